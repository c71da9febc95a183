/*
 * Runs the Bluetooth session with a remote recording device: it discovers devices, opens a socket,
 * reads the device's version and status, then asks for the recording's start time, event list and
 * total time, and finally streams playback data. Each request sets DATA_READ_TYPE_FLAG before
 * writing its command, and one CaptureThread polling the input stream uses that flag to pick the
 * parser for whatever bytes arrive next, so each reply must arrive before the flag changes again.
 * Parsers chain into the next step by sending the next command directly or by posting message
 * codes to mHandlerEvent. Timers repeat the free command and, during playback, check read blocks
 * and resend lost-package requests. Playback bytes go into a ring buffer, and
 * checkAndConstructObject2 turns 137-byte frames into package objects placed by a running sequence
 * count, recording gaps in the lost-package list.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothConnector;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:holter tool for remote device ,the version is 2.0.
 * The main task is search device,receive device status msg,collect data from the remote device.
 */
public abstract class BTHolterPlaybackTool250Hz {

    String TAG="BTHolterPlaybackTool";

    Context mContext;

    /** remote device protocol version
     * */
    public final static int REMOTE_DEVICE_VERSION_1=1;
    public final static int REMOTE_DEVICE_VERSION_2=2;

    /**
     * Set from the version reply as major.minor. For example, bytes 2 and 13 give 2.13f. A version
     * 1 reply sets 1.0f instead.
     */
    float mCurrentVersionDetails;

    /**
     * Stays 0 until a version reply is parsed. Every send method below writes no command unless
     * this is 2, so nothing goes out before the version step has finished.
     */
    private int mDeviceVersionFlag=0;

    /**
     * Posted by searchDevice after the scan delay. getRemoteStream removes it once both streams
     * are open.
     */
    static final int DISCOVER_FINISHED=120;

    /**
     * Cleared when a search starts and set as soon as connectTargetDevice begins.
     */
    boolean mFoundTargetDevice;

    Activity mSourceActivity;

    BluetoothAdapter mBTAdapter;

    InputStream mBTInputStream;

    OutputStream mBTOutputStream;

    private IntentFilter mBTIntentFilter=new IntentFilter();

    boolean mReceiveRemoteDeviceFlag;

    /**
     * Static, so every instance shares one socket. destroyResource closes it and clears it.
     */
    public static BluetoothConnector.BluetoothSocketWrapper mBTSocket;

    private String mCurBTDevAddr;

    private int mTimeDelayed;

    /**
     * Written by readDeviceStatusInReadThread: true when the status reply contains the ...0000
     * form, false for the ...0001 form.
     */
    private boolean mDeviceStatusBootOrApp =true;

    SelfDialogMix mDeviceInBootDialog;

    private SelfDialogMix mForceUpgradeDialog;

    private SelfDialogMix mSelectUpgradeDialog;

    private SelfDialogMix mNotUpgradeVersionKnows;

    /**
     * 0 ,free <br/>
     * 4,get device status<br/>
     * 6,get device version<br/>
     * 12,get holter collect time<br/>
     * 13,get holter collect event<br/>
     * 15,read holter playback data<br/>
     * 17,get holter collect total time
     * */
    private int DATA_READ_TYPE_FLAG;

    /**
     * Handler codes. 181 is posted when the version check passes. 182 is posted 300 ms after a
     * collect-time reply is read, and 183 is posted 400 ms after an event-list reply is read.
     */
    static final int START_TO_WRITE_FREE_CMD=181;

    static final int HOLTER_COLLECT_EVENT_LIST=182;

    static final int HOLTER_COLLECT_TOTAL_TIME=183;

    /**
     * Filled by copying in searchDevice, so later changes to the caller's list do not reach it.
     */
    ArrayList<String> mTargetMacs;

    String mTargetMac;

    String mTargetModel="1612";

    private static final long TIME_STAMP_D_VALUE=200;

    Handler mHandlerEvent=new Tool250HzMessageHandler(this);

    /**
     * Registered in searchDevice for the four actions added in the constructor, and unregistered
     * in destroyResource.
     */
    private BroadcastReceiver mBTReceiver=new DeviceEventReceiver(this);

    public BTHolterPlaybackTool250Hz(){

        // The filter is filled once here. Every later call to searchDevice reuses it when
        // registering the receiver.
        mBTIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        mBTIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mBTIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mBTIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);


        mTargetMacs=new ArrayList<>();

        mBTAdapter=BluetoothAdapter.getDefaultAdapter();

        Log.i("blb",TAG+", is enable:"+mBTAdapter.isEnabled());

        // Publishes this instance through a global, so the most recently constructed tool replaces
        // any earlier one there.
        ECGGlobalSettings.g_btHolterReceiveData250Hz=this;

        mCompletePackageData250Hz2List=new ArrayList<>();
    }

    public void searchDevice(ArrayList<String> BtMacs, Activity activity,int timeDelayed){
        // Any previous target list is replaced, not merged.
        mTargetMacs.clear();
        for (int i=0;i<BtMacs.size();i++){
            mTargetMacs.add(BtMacs.get(i));
        }
        mSourceActivity=activity;
        mContext=mSourceActivity.getApplicationContext();

        // Unregistering first keeps repeated searches from registering the receiver twice. The
        // exception thrown when it was not registered yet is ignored.
        try {
            mContext.unregisterReceiver(mBTReceiver);
        }catch (Exception e){}

        mContext.registerReceiver(mBTReceiver,mBTIntentFilter);

        // An ongoing scan is cancelled so that startDiscovery begins a fresh one.
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }
        mTimeDelayed=timeDelayed;
        mReceiveRemoteDeviceFlag=true;

        mBTAdapter.startDiscovery();

        mFoundTargetDevice=false;

        Log.e("ble","start");
        // After timeDelayed ms the handler receives DISCOVER_FINISHED, unless getRemoteStream has
        // removed that message after a successful connection.
        mHandlerEvent.sendEmptyMessageDelayed(DISCOVER_FINISHED,mTimeDelayed);
    }

    /**
     * Discovery is cancelled before connecting since an ongoing scan slows Bluetooth connections.
     * Returns true once a socket and both of its streams are obtained.
     */
    final boolean connectTargetDevice(String address){
        if (mBTAdapter.isDiscovering()){
            mBTAdapter.cancelDiscovery();
        }

        mFoundTargetDevice=true;

        // Cleared so the result below reflects only this attempt and not streams left over from an
        // earlier connection.
        mBTInputStream=null;
        mBTOutputStream=null;

        try {
            this.mCurBTDevAddr=address;
            Log.i("blb","-------connect try");
            if (getRemoteDeviceSocket()){
                getRemoteStream();
                // getRemoteStream catches its own exceptions and nulls the streams on failure, so
                // success is judged by the streams rather than by an exception.
                return mBTInputStream!=null && mBTOutputStream!=null;
            }
            return false;

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * mBTSocket is static, so it is shared by all instances. A failed connect clears it and
     * broadcasts "com.symetia.device.connected.failed"; with a null address the previous socket is
     * kept and reported.
     */
    public boolean getRemoteDeviceSocket() {
        String remoteAddress=mCurBTDevAddr;
        if (remoteAddress!=null){
            BluetoothDevice bluetoothDevice=mBTAdapter.getRemoteDevice(remoteAddress);
            BluetoothConnector connector=new BluetoothConnector(mContext,bluetoothDevice,true,mBTAdapter,null);

            Log.i("blb","-----connect before");
            try {
                mBTSocket=connector.connect();
                Log.i("blb","------------connect");
            }catch (Exception e){
                mBTSocket=null;
                Log.i("blb","-------get failed");

                Intent intent=new Intent();
                intent.setAction("com.symetia.device.connected.failed");
                mContext.sendBroadcast(intent);

            }
        }
        return mBTSocket!=null;
    }

    /**
     * On success, broadcasts "com.symetia.device.connected" and cancels the discovery timeout before
     * the version query starts.
     */
    public void getRemoteStream() {
        try {
            mBTInputStream=mBTSocket.getInputStream();
            mBTOutputStream=mBTSocket.getOutputStream();
            Log.i("blb","----get socket successful:");

            if (mBTInputStream!=null && mBTOutputStream!=null){
                Intent intent=new Intent();
                intent.setAction("com.symetia.device.connected");
                mSourceActivity.sendBroadcast(intent);

                mHandlerEvent.removeMessages(DISCOVER_FINISHED);
            }

            // The version query starts whether or not the null check above passed.
            judgeRemoteDeviceVersionUpgradeOrNot();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("blb","----------e:"+e.toString());
            // Both streams are nulled on failure, so connectTargetDevice reports false.
            mBTOutputStream=null;
            mBTInputStream=null;
        }
    }


    public void judgeRemoteDeviceVersionUpgradeOrNot(){
        // Set before the read thread starts, so the first bytes it sees go to the version parser.
        DATA_READ_TYPE_FLAG=6;

        // Only one read thread is created. Later calls reuse it, and in this method mEnRead is set
        // only when a new thread is made.
        if (mReadThread==null) {
            mEnRead=true;
            mReadThread = new CaptureThread();
            mReadThread.start();
        }

        // Both version commands share one timer: the first runs at 200 ms and the second at 400
        // ms. The wrapper cancels the timer after the second runs, so the timer thread ends even
        // if that task throws.
        final Timer timer=new Timer();

        timer.schedule(new VersionCmd1Task(this),200);
        final TimerTask version2Task=new VersionCmd2Task(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    version2Task.run();
                } finally {
                    timer.cancel();
                }
            }
        },400);
    }

    /**
     * Copies length bytes into the ring mDataReceiveTotal at mIndexTotal. The ring holds
     * MAX_EFFECTIVE_LENGTH bytes, but writes may run up to 800 bytes past its end. Each byte
     * written past the end is also mirrored to its wrapped position, so a frame that crosses the
     * end can be read in one piece from either copy.
     */
    public void dealReceiveData(byte[] data,int length){

        final String dataStr=bytesToHexString(data,length);

        Log.i("blb","-----write index:"+mIndexTotal+", write string:"+dataStr);
        // Below the end, bytes are written directly, and the index may step past
        // MAX_EFFECTIVE_LENGTH without wrapping. Reads are capped at 780 bytes, so it stays under
        // MAX + 800.
        if (mIndexTotal<MAX_EFFECTIVE_LENGTH){
            for (int i = 0; i < length; i++) {

                mDataReceiveTotal[mIndexTotal+i]=data[i];
                if (mIndexTotal+i>=MAX_EFFECTIVE_LENGTH){
                    mDataReceiveTotal[mIndexTotal+i-MAX_EFFECTIVE_LENGTH]=data[i];
                }
            }
            mIndexTotal+=length;

        }else if (mIndexTotal<MAX_EFFECTIVE_LENGTH+800){
            for (int i = 0; i < length; i++) {
                mDataReceiveTotal[mIndexTotal+i]=data[i];
                mDataReceiveTotal[mIndexTotal+i-MAX_EFFECTIVE_LENGTH]=data[i];
            }

            // The index stays past the end while the overflow area still has room, and otherwise
            // wraps modulo MAX_EFFECTIVE_LENGTH.
            if (mIndexTotal+length<MAX_EFFECTIVE_LENGTH+800) {
                mIndexTotal += length;
            }else{
                mIndexTotal = (mIndexTotal + length) % MAX_EFFECTIVE_LENGTH;
            }

        }else{
            for (int i = 0; i < length; i++) {

                mDataReceiveTotal[mIndexTotal+i]=data[i];
                mDataReceiveTotal[mIndexTotal+i-MAX_EFFECTIVE_LENGTH]=data[i];
            }
            mIndexTotal = (mIndexTotal + length) % MAX_EFFECTIVE_LENGTH;

            Log.i("blb","write data length >= MAX_EFFECTIVE_LENGTH + 800");
        }
        // Running total of all bytes written, never wrapped. Only sendHolterPlayBackCmd and
        // destroyResource reset it.
        mIndexTotalWriteBytes+=length;
    }


    /**
     * 获取心电总时间
     * */
    private void readHolterCollectTotalTime(InputStream inputStream1){
        // Reads whatever part of the reply is waiting, up to 300 bytes, and logs it as hex.
        byte[] buffer=new byte[300];
        try {
            String result = bytesToHexString(buffer, inputStream1.read(buffer));
            Log.i("blb", TAG + " collect total time :" + result);
            if (result.contains("aa558907")) {

            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb","" +
                    "" +TAG);
        }
    }

    /**
     * Resets every playback index, package slot and lost-package entry, so numbering restarts from
     * the next frame received. Then, for version 2 devices only, it sends the playback request for
     * the given time and starts the block-check and lost-resend timers.
     */
    public void sendHolterPlayBackCmd(int time){
        DATA_READ_TYPE_FLAG=15;
        mBuffer1Pointer=0;
        mBuffer2Pointer=0;
        mFlagWrite = false;
        mIndexTotal = 0;
        mIndexTotalWriteBytes = 0;
        mIndexTotalRead = 0;
        mIndexTotalReadBytes = 0;
        mCompletePackageData250Hz2List.clear();
        mLostPackageArrays.clear();
        // -1 marks that no frame has arrived yet, so checkAndConstructObject2 takes the next
        // frame's sequence as the new base.
        mLastReceiveDataFrameSequence=-1;
        mGroup256Count2=0;
        mTotalPackageIndex2=0;
        mFistPackageDistanceFrom0_2=0;
        mLastReceive0PackageCountIndex=0;
        for (int i = 0; i< mCompletePackageDataBuffer2.length; i++){
            mCompletePackageDataBuffer2[i]=null;
            mCompletePackageDataBufferFlag2[i]=false;
        }
        mBlockCount2=0;

        if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_1){

        }else if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_2){
            // An existing read thread is reused. mEnRead is set in every case.
            if (mReadThread==null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead=true;

            // Frame as built here: AA 55 08 04, then 08 XOR 04 = 0C, then the 4-byte time in
            // big-endian order, then the XOR of those four bytes, then CB. Example: time 258 gives
            // 00 00 01 02 with check byte 03.
            byte[] cmd=new byte[11];
            cmd[0]=(byte)0xaa;
            cmd[1]=0x55;
            cmd[2]=0x08;
            cmd[3]=0x04;
            cmd[4]=(byte)((int)cmd[2]^(int)cmd[3]);

            byte[] timeArray= ByteBuffer.allocate(4).putInt(time).array();
            System.arraycopy(timeArray,0,cmd,5,4);
            byte lrc=timeArray[0];
            for (int i=1;i<timeArray.length;i++){
                lrc^=timeArray[i];
            }
            cmd[9]=lrc;
            cmd[10]=(byte)0xCB;

            try {
                mBTOutputStream.write(cmd);

                Log.i("blb", "holter cmd str:" + bytesToHexString(cmd,cmd.length));
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("blb","write holter cmd to device exception:"+e.getMessage());
            }

            // Earlier timers are cancelled first, so repeated playback requests do not leave old
            // tasks running.
            if (mCheckResultTimer2!=null) {
                mCheckResultTimer2.cancel();
            }
            if (mWriteLostCmdTimer!=null) {
                mWriteLostCmdTimer.cancel();
            }
            mCheckResultTimer2=new Timer();
            mCheckResultTimerTask2=new ReadBlockCheckTask(this);
            mReadFlag2=true;
            // Block checks run every 16 ms starting at 1 s. Lost-package resends run every 200 ms
            // starting at 0.5 s. Each runs on its own timer thread.
            mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2,1000,16);

            mWriteLostCmdTimer = new Timer();
            mTimerTaskSendLostCmd=new LostPackageResendTask(this);
            mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd,500,200);
        }
    }

    /**
     * 获取采集总时间
     * */
    final void sendCmdToGetCollectTotalTime(){
        // The reply is routed to readHolterCollectTotalTime.
        DATA_READ_TYPE_FLAG=17;
        if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_1){

        }else if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_2){
            if (mReadThread==null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead=true;

            // The check byte 0E equals 0E XOR 00, the same layout as the other commands.
            byte[] getCollectTotalTimeCmd={(byte) 0xAA,0x55,0x0E,0x00,0x0E,(byte)0xCB};
            try {
                mBTOutputStream.write(getCollectTotalTimeCmd,0,getCollectTotalTimeCmd.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取设备事件
     * @return hex string of the sent command
     * */
    public String sendCmdToGetCollectEvent(){
        // The reply goes to readCollectEventFromDevice, which then schedules the total-time
        // request.
        DATA_READ_TYPE_FLAG=13;
        String eventString="";
        if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_1){

        }else if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_2){
            if (mReadThread==null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead=true;

            byte[] getCollectEventCmd={(byte) 0xAA,0x55,0x0A,0x00,0x00,(byte)0xCB};
            // Byte 4 is the XOR of bytes 2 and 3, here 0A.
            getCollectEventCmd[4]=(byte)((int) getCollectEventCmd[2]^(int) getCollectEventCmd[3]);

            try {
                mBTOutputStream.write(getCollectEventCmd,0,getCollectEventCmd.length);
                eventString=bytesToHexString(getCollectEventCmd,getCollectEventCmd.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Empty when the device is not version 2 or the write failed.
        return eventString;
    }

    /**
     * 读取设备采集事件
     * */
    private void readCollectEventFromDevice(InputStream inputStream){
        // Parses one reply chunk of up to 300 bytes and broadcasts the event list found after the
        // marker.
        byte[] buffer=new byte[300];
        try {
            String result = bytesToHexString(buffer, inputStream.read(buffer));
            Log.i("blb", TAG + " result: " + result);
            if (result.contains("aa558a")) {
                // The hex string has two characters per byte, so halving the match position gives
                // the marker's byte offset.
                int earlierStartPosition = result.indexOf("aa558a") / 2;

                int length=0;
                if (earlierStartPosition+3<buffer.length) {
                    // The byte 3 places after the marker gives the count: minus one, divided by
                    // four. For example, 9 gives 2 events. The count is capped so that every
                    // 4-byte value, starting 6 bytes past the marker, fits inside the 300-byte
                    // buffer.
                    length = (buffer[earlierStartPosition + 3] - 1) / 4;
                    length = Math.min(length, (buffer.length - earlierStartPosition - 6) >> 2);
                }
                if (length>0) {
                    ByteBuffer theBuffer=ByteBuffer.allocate(100);
                    theBuffer.order(ByteOrder.BIG_ENDIAN);

                    int[] events=new int[length];
                    for (int i=0;i<length;i++) {
                        byte[] buffer1 = new byte[4];
                        // Event i occupies bytes 6+4i to 9+4i after the marker and is read as a
                        // big-endian int.
                        System.arraycopy(buffer, (i<<2)+earlierStartPosition + 6, buffer1, 0, buffer1.length);
                        Log.i("blb", TAG + ", source sample:" + bytesToHexString(buffer1, buffer1.length));

                        events[i] = ByteBuffer.wrap(buffer1).getInt();
                        theBuffer.clear();
                    }
                    Intent intent=new Intent();
                    intent.setAction("com.symetia.holter.event");
                    intent.putExtra("ecg_holter_event_list",events);

                    mContext.sendBroadcast(intent);
                }else{
                    // With no events, the same action is broadcast without the list extra.
                    Intent intent=new Intent();
                    intent.setAction("com.symetia.holter.event");

                    mContext.sendBroadcast(intent);
                }
            }
            // Posted whether or not the marker was found, so the total-time step follows any
            // reply. Only an IOException stops the chain.
            mHandlerEvent.sendEmptyMessageDelayed(HOLTER_COLLECT_TOTAL_TIME,400);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取心电采集日期时间
     * @return hex string of the sent command
     * */
    public String sendCmdToGetCollectTime(){
        // The reply goes to readCollectTimeFromDevice.
        DATA_READ_TYPE_FLAG=12;
        String collectTimeString="";

        if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_1){

        }else if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_2){
            if (mReadThread==null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead=true;

            Log.i("blb",TAG+": run version 2 cmd to get collect time");

            // The check byte works out to 09, the XOR of 09 and 00.
            byte[] getCollectTimeCmd={(byte) 0xAA,0x55,0x09,0x00,0x00,(byte)0xCB};
            getCollectTimeCmd[4]=(byte)((int) getCollectTimeCmd[2]^(int) getCollectTimeCmd[3]);

            try {
                mBTOutputStream.write(getCollectTimeCmd,0,getCollectTimeCmd.length);

                collectTimeString=bytesToHexString(getCollectTimeCmd,getCollectTimeCmd.length);

                Log.i("blb",TAG+":"+collectTimeString);

            } catch (IOException e) {
                e.printStackTrace();
                Log.i("blb",TAG  + ", write get time cmd to device error:"+e.getMessage());

            }
        }
        return collectTimeString;
    }

    /**
     * 读取设备采集时间
     * */
    private void readCollectTimeFromDevice(InputStream inputStream){
        byte[] buffer=new byte[300];
        try {
            String result = bytesToHexString(buffer, inputStream.read(buffer));
            Log.i("blb", TAG + " collect time :" + result);
            // Bytes 6 to 11 after the marker are read as year (offset from 1980), month, day,
            // hour, minute and second. The bound check keeps byte 11 inside the buffer.
            int earlierStartPosition = result.indexOf("aa5589") / 2;
            if (result.contains("aa558907") && earlierStartPosition+11<buffer.length) {
                String timeStr="";
                timeStr+=((int)buffer[earlierStartPosition+6]+1980)+"-";

                // Values under 10 get a leading zero, so 7 becomes 07.
                if (buffer[earlierStartPosition+7]>=10){
                    timeStr+=buffer[earlierStartPosition+7]+"-";
                }else{
                    timeStr+="0"+buffer[earlierStartPosition+7]+"-";
                }

                if (buffer[earlierStartPosition+8]>=10){
                    timeStr+=buffer[earlierStartPosition+8];
                }else{
                    timeStr+="0"+buffer[earlierStartPosition+8];
                }
                timeStr+=" ";
                if (buffer[earlierStartPosition+9]>=10){
                    timeStr+=buffer[earlierStartPosition+9]+":";
                }else{
                    timeStr+="0"+buffer[earlierStartPosition+9]+":";
                }

                if (buffer[earlierStartPosition+10]>=10){
                    timeStr+=buffer[earlierStartPosition+10]+":";
                }else{
                    timeStr+="0"+buffer[earlierStartPosition+10]+":";
                }

                if (buffer[earlierStartPosition+11]>=10){
                    timeStr+=buffer[earlierStartPosition+11];
                }else{
                    timeStr+="0"+buffer[earlierStartPosition+11];
                }

                collectStartTime=timeStr;


                Intent intent=new Intent();

                intent.setAction("com.symetia.start.collect.time");
                intent.putExtra("ecg_holter_start_time",collectStartTime);

                mContext.sendBroadcast(intent);
                Log.i("blb",TAG+": collect time"+collectStartTime);
            }
            // Posted even when no valid time was parsed, so the event-list step follows any reply
            // read without an IOException.
            mHandlerEvent.sendEmptyMessageDelayed(HOLTER_COLLECT_EVENT_LIST,300);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb","" +
                    "" +TAG);
        }
    }


    public void sendDeviceStatusCmdToDevice(){
        // The reply goes to readDeviceStatusInReadThread.
        DATA_READ_TYPE_FLAG=4;
        if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_1){

        }else if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_2){
            if (mReadThread==null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead=true;

            byte[] deviceStatusCmd={(byte) 0xAA,0x55,0x0c,0x00,0,(byte) 0xCB};
            deviceStatusCmd[4]=(byte)((int) deviceStatusCmd[2]^(int) deviceStatusCmd[3]);

            try {
                mBTOutputStream.write(deviceStatusCmd);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("blb","write device status error");
            }
        }
    }

    /**
     * Reads one reply chunk. The ...0000 form starts DeviceSupportCheckThread, and the ...0001
     * form queues dialog tasks on the review activity's UI thread. Any other reply changes
     * nothing.
     */
    private void readDeviceStatusInReadThread(InputStream inputStream1){
        byte[] buffer=new byte[300];
        try {
            String deviceStatusStr=bytesToHexString(buffer,inputStream1.read(buffer));
            Log.i("blb","----deviceStatusStr:"+deviceStatusStr);
            if (deviceStatusStr.contains("8c028e0000")){
                mDeviceStatusBootOrApp =true;
                new DeviceSupportCheckThread(this).start();
            }else if (deviceStatusStr.contains("8c028e0001")){
                mDeviceStatusBootOrApp =false;

                // The error-dialog task is queued only while no boot dialog exists. The
                // device-dialog task is queued every time.
                if (mDeviceInBootDialog==null){
                    AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowDeviceErrorDialogTask(this));
                }

                AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowDeviceDialogTask(this));
            }
        } catch (Exception e) {
            Log.i("blb_BTReadThread", "exception in read device status");
        }
    }

    /**
     * versions above 2.12 support holter, then start to write free cmd
     * */
    final void judgeDeviceSupportHolterOrNot(float version){
        // Only versions strictly above 2.12 go on. The version is parsed from "major.minor" text
        // with a two-digit minor, so minor 10 reads as 2.1 and minor 5 as 2.05; both fail.
        if (version>2.12f){
            Log.i("blb",TAG+": currentVersion:"+version);
            // Versions at or below 2.12 post nothing, so the free-command step is never reached
            // for them.
            mHandlerEvent.sendEmptyMessage(START_TO_WRITE_FREE_CMD);
        }
    }

    /**
     * Scans the reply chunk for the marker of either protocol generation and stops at the first
     * match. Only the version 2 branch continues the chain, by requesting device status.
     */
    private void sendStartCmdToDeviceAfterReadVersion(InputStream inputStream){
        Log.i("blb", "----read versionData:");
        byte[] buffer = new byte[300];
        try {
            int length=inputStream.read(buffer);
            String versionDetails=bytesToHexString(buffer,length);

            Log.i("blb", "----version msg:" + versionDetails);

            AppBluetoothMsg.g_remoteDeviceVersionSourceString=versionDetails;
            // The scan stops three bytes short of the end, so the three-byte marker compare stays
            // within what was read. A read of -1 skips the loop entirely.
            for (int i=0;i<length-3;i++) {
                if (buffer[i] == (byte) 0xAA && buffer[i + 1] == (byte) 0x55 && buffer[i + 2] == (byte) 0x86) {
                    Log.i("blb", "---2.0 remote device is connected");
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;

                    // The minor part is padded to two digits, so bytes 2 and 13 give 2.13 and
                    // bytes 2 and 5 give 2.05.
                    mCurrentVersionDetails = Float.parseFloat(buffer[i + 9] + "."
                            + (buffer[i + 10] < 10 ? "0" : "") + buffer[i + 10]);
                    AppBluetoothMsg.g_remoteDeviceVersionFloatDetails=mCurrentVersionDetails;
                    AppBluetoothMsg.g_remoteDeviceVersion=mDeviceVersionFlag;

                    // Switches the read type to 4, so the status reply reaches its parser.
                    sendDeviceStatusCmdToDevice();
                    break;

                }else if (buffer[i] == (byte) 0xAA && buffer[i + 1] == (byte) 0x55 && buffer[i + 2] == (byte) 0xAA) {
                    Log.i("blb", "---1.0 remote device is connected");
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_1;
                    mCurrentVersionDetails= 1.0f;
                    AppBluetoothMsg.g_remoteDeviceVersionFloatDetails=mCurrentVersionDetails;
                    AppBluetoothMsg.g_remoteDeviceVersion=mDeviceVersionFlag;
                    Log.i("blb",TAG+": current device not support holter");
                    break;
                }
            }
        } catch (Exception e) {
            Log.i("blb","----read version msg error");
        }
    }

    /**
     * Alternates between two read buffers. mFlagWrite picks the buffer and flips only after a read
     * returns data, so a failed or empty read retries the same buffer. Each read takes at most
     * BUFFER_LENGTH - 20 = 780 bytes, which limits how far dealReceiveData can run past the ring's
     * end.
     */
    public void readHolterEcgDataFromDevice(InputStream inStream){
        Log.i("blb","------read data from device:");

        if (false == mFlagWrite) {
            Log.i("blb","-----read one");
            try {
                mBuffer1Pointer = inStream.read(mBuffer1, 0, mBuffer1.length - 20);
                Log.i("blb","-----read one"+mBuffer1Pointer);

            } catch (IOException e) {
                Log.i("blb", e.toString());
                e.printStackTrace();
            }
            if (mBuffer1Pointer > 0) {
                mFlagWrite = !mFlagWrite;
                dealReceiveData(mBuffer1, mBuffer1Pointer);
                Log.i("blb","------------result1:"+bytesToHexString(mBuffer1,mBuffer1Pointer)+", realLen:"+mBuffer1Pointer);
                // Reset so that a later failed read, which leaves the pointer untouched, does not
                // copy the same bytes again.
                mBuffer1Pointer = 0;
            }
        }else{
            Log.i("blb","-----read two");
            try {
                mBuffer2Pointer = inStream.read(mBuffer2, 0, mBuffer2.length - 20);
                Log.i("blb","-----read two:"+mBuffer2Pointer);
            } catch (IOException e) {
                Log.i("blb", e.toString());
                e.printStackTrace();
            }
            if (mBuffer2Pointer > 0) {
                mFlagWrite = !mFlagWrite;
                dealReceiveData(mBuffer2, mBuffer2Pointer);
                Log.i("blb","------------result2:"+bytesToHexString(mBuffer2,mBuffer2Pointer)+", realLen:"+mBuffer2Pointer);
                mBuffer2Pointer = 0;
            }
        }
    }

    int mIndexTotalRead;

    long mIndexTotalReadBytes;

    int mIndexTotal;
    long mIndexTotalWriteBytes;
    /**
     * Number of package slots. Indexes outside 0 to 1999 are not stored.
     */
    private final static int HOLTER_BUFFER_ARRAY_SIZE=2000;
    private String collectStartTime="";
    int mBlockCount2;

    /**
     * Which Package is successfully
     * */
    int mTotalPackageIndex2;


    /**
     * following is for 2.0
     * */

    public abstract void textFromDevice(String str);

    /**
     * 每256个包，重新确定一个起始位置
     * */
    private int mGroup256Count2=0;
    /**
     * 第一个包（除去第一个包序号是1）的序号距离0的距离，一般是0（不是第一个包去掉的那种除法取余余数）
     * */
    private int mFistPackageDistanceFrom0_2=-1;
    /**
     * 最后收到的有效包的序号，这里不记录丢包的序号
     * */
    private int mLastReceiveDataFrameSequence=-1;


    /**
     * Slot that the latest forward frame was written to.
     */
    private int mCurrentPointerWriteIndex2;

    /**
     * 缓存总数据
     */
    CompletePackageData250Hz2[] mCompletePackageDataBuffer2=new CompletePackageData250Hz2[HOLTER_BUFFER_ARRAY_SIZE];
    private boolean[] mCompletePackageDataBufferFlag2=new boolean[HOLTER_BUFFER_ARRAY_SIZE];
    /**
     * Ring length used by dealReceiveData. The array below is 2000 bytes longer, which leaves room
     * for the overflow area.
     */
    int MAX_EFFECTIVE_LENGTH=154000;
    private int ATotalPackageLength=265;

    /**
     * Frame length used by checkAndConstructObject2: a two-byte head, the sequence byte at offset
     * 2, and the check byte at offset 136.
     */
    int ATotalPackageLength2=137;
    private CaptureThread mReadThread;
    private boolean mEnRead;
    /**
     * 缓存输出总数据，之后可以从这里解析包。
     */
    byte[] mDataReceiveTotal=new byte[156000];
    int BUFFER_LENGTH=800;
    byte[] mBuffer1=new byte[BUFFER_LENGTH];
    int mBuffer1Pointer=0;
    byte[] mBuffer2=new byte[BUFFER_LENGTH];
    int mBuffer2Pointer=0;
    /**
     * Chooses which of the two buffers the next read fills.
     */
    boolean mFlagWrite;

    private CompletePackageData250Hz2 mCompletePackageData250Hz2;
    List<CompletePackageData250Hz2> mCompletePackageData250Hz2List;
    /**
     * Holds mTotalReceivePackageCount2 from when sequence 0 or a wrap was last seen. A new group
     * is counted only 230 or more frames later, so a resent sequence 0 does not open another
     * group.
     */
    private int mLastReceive0PackageCountIndex;

    private TimerTask mTimerTaskSendLostCmd;
    private Timer mWriteLostCmdTimer;
    private byte[] mHead2={(byte)0xAA,0x58};
    /**
     * 缓存一个还原数据。
     */
    private byte[] mDataToConstructObject2;

    /**
     * Scans mReceiveData from i for the next frame whose head matches and whose check passes, and
     * stores it in the slot derived from its sequence number. It returns where scanning should
     * resume: just past that frame, or arrayLength - 137 when no frame is found. A head whose
     * check fails is passed over, and the search goes on from the next byte.
     */
    final int checkAndConstructObject2(byte[] mReceiveData, int i, int arrayLength){
        boolean flag2=false;
        int startIndex=i;
        for (;i<arrayLength- ATotalPackageLength2;i++) {
            if (mReceiveData[i]==mHead2[0] && mReceiveData[i+1]==mHead2[1]){
                /* 检查校验位，如果不匹配，则向前偏移一位，再判断 */
                byte check=mReceiveData[i+ ATotalPackageLength2-1];
                // The check passes when the XOR of bytes 6 to 135 equals byte 136, which leaves 0.
                for (int j=i+6;j<i+ ATotalPackageLength2-1;j++){
                    check^=mReceiveData[j];
                }
                int sequenceNum=0xFF&mReceiveData[i+2];

                Log.i("blb","---------checkBit:"+check+", sequence num:"+sequenceNum);
                if (check==0) {

                    //new object
                    mDataToConstructObject2=new byte[138];
                    System.arraycopy(mReceiveData,i,mDataToConstructObject2,0,mDataToConstructObject2.length);
                    Log.i("lyj", "----------total package data in hex form:"+CompletePackageData.bytesToHexString(mDataToConstructObject2)+", sequenceNum:"+sequenceNum+", mCount255:");
                    mCompletePackageData250Hz2=new CompletePackageData250Hz2(mDataToConstructObject2);

                    //put into buffer.
                    mTotalReceivePackageCount2++;

                    // First frame after a reset: its sequence becomes the base, so it lands in
                    // slot 0. With a first sequence of 5, sequence 5 maps to slot 0, 6 to 1 and
                    // 255 to 250.
                    if (mLastReceiveDataFrameSequence==-1){
                        mLastReceiveDataFrameSequence=sequenceNum;
                        mFistPackageDistanceFrom0_2=sequenceNum;
                        mTotalPackageIndex2=(mGroup256Count2<<8)+sequenceNum-mFistPackageDistanceFrom0_2;
                        mCurrentPointerWriteIndex2=mTotalPackageIndex2;
                        if (isPackageBufferIndex2(mCurrentPointerWriteIndex2)) {
                            mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true;
                            mCompletePackageDataBuffer2[mCurrentPointerWriteIndex2] = mCompletePackageData250Hz2;
                        }
                    }else{
                        // Sequence 0 opens a new 256-frame group only if enough frames have passed
                        // since the last one; in group 0 the base is added to the count. Example:
                        // with base 5, frames 5 to 255 count 251, so sequence 0 is frame 252.
                        // Since 252 + 5 - 0 >= 230, the group becomes 1 and sequence 0 maps to
                        // slot 256 + 0 - 5 = 251.
                        if (sequenceNum==0) {
                            if (mGroup256Count2>0) {
                                if (mTotalReceivePackageCount2 - mLastReceive0PackageCountIndex >= 230) {
                                    mGroup256Count2++;
                                }
                            }else {
                                if (mTotalReceivePackageCount2+mFistPackageDistanceFrom0_2 - mLastReceive0PackageCountIndex >= 230) {
                                    mGroup256Count2++;
                                }
                            }
                            mLastReceive0PackageCountIndex=mTotalReceivePackageCount2;
                        }

                        // Any sequence outside the next 19 after the last forward one (mod 256) is
                        // treated as a resend of a lost frame.
                        if (sequenceNum!=(mLastReceiveDataFrameSequence+ 1)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 2)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 3)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 4)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 5)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 6)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 7)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 8)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 9)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 10)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 11)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 12)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 13)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 14)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 15)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 16)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 17)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 18)%256 &&
                                sequenceNum!=(mLastReceiveDataFrameSequence+ 19)%256 ){

                            /* not within the next 19 sequences: a resent lost package,
                             * write it to its own index in the local buffer */
                            int insertGroup=sequenceNum>mLastReceiveDataFrameSequence?mGroup256Count2-1:mGroup256Count2;
                            // Example: with base 0, group 2 and last 10, a resend of 250 is above
                            // 10, so it goes to group 1 and slot 256 + 250 = 506.
                            int insertIndex=(insertGroup<<8)+sequenceNum-mFistPackageDistanceFrom0_2;
                            // A resend above the last forward sequence belongs to the previous group,
                            // otherwise to the current one, using the same group * 256 + sequence -
                            // base mapping.
                            if (isPackageBufferIndex2(insertIndex)) {
                                mCompletePackageDataBufferFlag2[insertIndex] = true;
                                mCompletePackageDataBuffer2[insertIndex] = mCompletePackageData250Hz2;
                            }

                            // A resend that arrives removes its sequence from the lost list.
                            notifyLostPackageStatusToDevice((byte) ((sequenceNum+256)%256),true);

                            Log.i("blb","lost information: get lost data from device, sequence:"+(byte)sequenceNum+", insert index:"+insertIndex);

                        }else{
                            // A wrap past 0 without receiving sequence 0 also starts a new group.
                            if (sequenceNum!=0 && sequenceNum<mLastReceiveDataFrameSequence) {
                                // Example: last 250, then 3 with 0 never seen. Since 3 < 250, the
                                // group advances and the frame maps into the next group.
                                mGroup256Count2++;
                                mLastReceive0PackageCountIndex=mTotalReceivePackageCount2;
                            }
                            mTotalPackageIndex2=(mGroup256Count2<<8)+sequenceNum-mFistPackageDistanceFrom0_2;
                            mCurrentPointerWriteIndex2=mTotalPackageIndex2;
                            if (isPackageBufferIndex2(mCurrentPointerWriteIndex2)) {
                                mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true;
                                mCompletePackageDataBuffer2[mCurrentPointerWriteIndex2] = mCompletePackageData250Hz2;
                            }

                            // Once the index reaches 20, each of the 20 slots before this one that
                            // is still empty is reported lost by its wrapped sequence byte. In the
                            // same loop, the 20 slots ahead are marked empty. Example: slot 30
                            // with sequence 35 checks slots 10 to 29, which are sequences 15 to
                            // 34.
                            if (mTotalPackageIndex2>=20 && isPackageBufferIndex2(mTotalPackageIndex2)){
                                for (int lostPackageBackCount=1;lostPackageBackCount<=20;lostPackageBackCount++){

                                    if (isPackageBufferIndex2(mTotalPackageIndex2+lostPackageBackCount)) {
                                        mCompletePackageDataBufferFlag2[mTotalPackageIndex2 + lostPackageBackCount] = false;
                                    }
                                    if (!mCompletePackageDataBufferFlag2[mTotalPackageIndex2-(20 +1-lostPackageBackCount)]){

                                        //一个一个添加丢包序号到通知设备里，让设备把包重传
                                        byte lrcSequence= (byte) (sequenceNum - (20 +1-lostPackageBackCount));
                                        // Step k looks at slot index-(21-k), so its sequence is
                                        // the current one minus that same amount, wrapped to a
                                        // byte.
                                        notifyLostPackageStatusToDevice((byte) ((lrcSequence+256)%256),false);
                                    }
                                }
                            }
                            // Only forward frames update the last sequence; resends leave it
                            // unchanged.
                            mLastReceiveDataFrameSequence=sequenceNum;
                        }
                    }
                    flag2=true;
                    break;
                }else{
                    Log.i("blb","lyj test check data inappropriate data, index = "+i);
                }
            }
        }

        // With no valid frame, scanning resumes at the scan limit, past every position already
        // tried.
        if (!flag2){
            byte[] as=new byte[arrayLength- ATotalPackageLength2-startIndex];
            System.arraycopy(mReceiveData,startIndex,as,0,arrayLength- ATotalPackageLength2-startIndex);
            Log.i("blb","lyj test check data no head in this length from "+startIndex+" to "+(arrayLength- ATotalPackageLength2)+", source:"+bytesToHexString(as,as.length));
            i=arrayLength- ATotalPackageLength2;
        }else{
            // i still points at the head, so this skips the whole frame.
            i+= ATotalPackageLength2;
        }
        return i;
    }

    /**
     * Keeps slot indexes within both arrays, from 0 to 1999.
     */
    private boolean isPackageBufferIndex2(int index){
        return index>=0 && index<mCompletePackageDataBuffer2.length && index<mCompletePackageDataBufferFlag2.length;
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns two lowercase hex digits per
     * byte for the first length bytes, so {0x0A, 0xFF} gives 0aff. A negative length, such as the
     * -1 that read returns at end of stream, gives an empty string.
     */
    public static String bytesToHexString(byte[] src,int length) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    private int mTotalReceivePackageCount2;

    /**
     * 丢包
     */
    List<LostPackage> mLostPackageArrays=new ArrayList<>();
    boolean mWriteLostCmdFlag=true;
    /**
     * One missing sequence, identified only by its byte value. notifyLostPackageStatusToDevice
     * keeps at most one entry per value.
     */
    final class LostPackage{
        private byte sequence;
        private boolean receiveStatus;
        private List<Long> timeStampList=new ArrayList<>();
        private long timeStamp;
        private boolean writeCmdFlag;

        public LostPackage(byte sequence) {
            this.sequence=sequence;
        }

        public final byte getSequence() {
            return sequence;
        }

        public final void setTimeStamp(long timeStamp) {
            this.timeStamp=timeStamp;
        }

        public final long getTimeStamp() {
            return timeStamp;
        }

        /**
         * 添加时间戳到列表
         * */
        public final void addTimeStamp(long timeStamp){
            timeStampList.add(timeStamp);
        }

        public final boolean getReceiveStatus() {
            return receiveStatus;
        }

        public final void setWriteCmdFlag(){
            writeCmdFlag=true;
        }

        public final boolean getWriteCmdFlag() {
            return writeCmdFlag;
        }

        @Override
        public final String toString() {
            return "sequence:"+sequence+", timeStamp:"+timeStamp+", receive status:"+receiveStatus+", writeCmdFlag:"+writeCmdFlag;
        }
    }
    /**
     * 通知丢包情况的设备
     */
    synchronized public void notifyLostPackageStatusToDevice(byte sequence,boolean receiveStatus){
        // receiveStatus false adds the sequence if it is not already listed; true removes the
        // entry with that sequence. The method locks both this instance and the list, so code that
        // synchronizes on the list alone cannot interleave either.
        synchronized (mLostPackageArrays){
            if (!receiveStatus){
                int temp=0;
                for (int i=0;i<mLostPackageArrays.size();i++){
                    temp++;
                    if (mLostPackageArrays.get(i).getSequence()==sequence){
                        Log.i("blb","lost information: lost package is in list, index"+i+", size:"+mLostPackageArrays.size()+", sequence index:"+sequence);
                        return;
                    }
                }
                // temp counts every entry checked, so it equals the size whenever no match
                // returned early.
                if (temp==mLostPackageArrays.size()){
                    LostPackage lostPackage=new LostPackage(sequence);
                    mLostPackageArrays.add(lostPackage);
                    Log.i("blb","lost information: lost package not in list, add to list, sequence:"+sequence+", size:"+mLostPackageArrays.size());
                }
            }else{

                for (int i=0;i<mLostPackageArrays.size();i++){
                    if (mLostPackageArrays.get(i).getSequence()==sequence){
                        mLostPackageArrays.remove(i);

                        Log.i("blb","lost information: remove from lost package list, sequence:"+sequence+", size:"+mLostPackageArrays.size()+", time differ value:");
                    }
                }
            }
        }
    }

    boolean mReadFlag2;
    int mBlockMaxCount2=400;

    int mLastTotal2,mLastRead2;
    int mWriteFreeCmdCount=0;
    int mFreeErrorCount2;
    int mFreeErrorMaxCount2=30;
    byte[] mFreeCmd2={(byte)0xAA,0x58,0,0,0,(byte)0xCB};

    boolean mFreeSignal2;

    Timer mTimerFree2;

    TimerTask mTaskFree2;

    /**
     * 写释放指令
     */
    final void writeFreeCmdToDevice(){
        // Free state: the read thread leaves incoming bytes unparsed until the next request
        // changes the type.
        DATA_READ_TYPE_FLAG=0;

        mFreeErrorCount2=0;
        if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_1){

        }else if (mDeviceVersionFlag==REMOTE_DEVICE_VERSION_2){

            try {

                if (mReadThread==null) {
                    mReadThread = new CaptureThread();
                    mReadThread.start();
                }
                mEnRead = true;

                // The free-command timer is created once and reused. It first runs 1 s later and
                // then every 4 s, until destroyResource cancels it.
                if (mTimerFree2==null && mTaskFree2==null){
                    mTimerFree2 = new Timer();
                    mTaskFree2=new FreeCmdWriteTask(this);
                    mTimerFree2.schedule(mTaskFree2, 1000, 4000);
                }
                mFreeSignal2=true;

                // GetCollectTimeTask is posted to run 600 ms later on the handler's thread.
                mHandlerEvent.postDelayed(new GetCollectTimeTask(this),600);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears down in order: receiver, read flag, socket, streams, timers, counters, global version
     * info and pending handler messages. Each step has its own try block or null check, so a
     * missing piece, such as mContext when no search ran, does not skip the steps after it.
     */
    public void destroyResource(){
        try {
            mContext.unregisterReceiver(mBTReceiver);
        }catch (Exception e){}

        mEnRead=false;
        // Clearing the reference lets the next request start a fresh thread. The old thread leaves
        // its loop when it next sees mEnRead false.
        mReadThread=null;

        if (mBTSocket!=null){
            try {
                mBTSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBTSocket=null;
        }
        try {
            mBTOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            mBTOutputStream=null;
        }

        try {
            mBTInputStream.close();
        } catch (Exception e) {
        }finally {
            mBTInputStream=null;
        }

        mFreeSignal2=false;

        try {
            mTimerFree2.cancel();
        }catch (Exception e){
            Log.i("blb","cancel timer exception");
        }
        finally {
            mTimerFree2=null;
        }

        try {
            mTaskFree2.cancel();
        }catch (Exception e){
        }finally {
            mTaskFree2=null;
        }
        mIndexTotal = 0;
        mIndexTotalReadBytes = 0;
        mIndexTotalRead = 0;
        mIndexTotalWriteBytes = 0;

        try {
            mCheckResultTimerTask2.cancel();
        }catch (Exception e){
        }finally {
            mCheckResultTimerTask2=null;
        }

        try {
            mCheckResultTimer2.cancel();
        }catch (Exception e){
        }finally {
            mCheckResultTimer2=null;
        }

        if (mWriteLostCmdTimer!=null) {
            mWriteLostCmdTimer.cancel();
            mWriteLostCmdTimer=null;
        }

        mBuffer1Pointer=0;
        mBuffer2Pointer=0;
        // Globals set by the version parser are reset, so a later connection starts with no known
        // version.
        AppBluetoothMsg.g_remoteDeviceVersionFloatDetails=0;
        AppBluetoothMsg.g_remoteDeviceVersionSourceString="";
        AppBluetoothMsg.g_remoteDeviceVersion=0;

        // Only the event-list and total-time messages are removed here.
        if (mHandlerEvent!=null && mHandlerEvent.hasMessages(HOLTER_COLLECT_EVENT_LIST)){
            mHandlerEvent.removeMessages(HOLTER_COLLECT_EVENT_LIST);
        }
        if (mHandlerEvent!=null && mHandlerEvent.hasMessages(HOLTER_COLLECT_TOTAL_TIME)){
            mHandlerEvent.removeMessages(HOLTER_COLLECT_TOTAL_TIME);
        }
    }

    /**
     * Timer to check the read result of the playback data,
     * started in [sendHolterPlayBackCmd].
     */
    Timer mCheckResultTimer2;

    /**
     * TimerTask for [mCheckResultTimer2]
     * */
    TimerTask mCheckResultTimerTask2;

    /**
     * Single reader for the socket. It polls available(), and when bytes are waiting it hands the
     * stream to the parser chosen by DATA_READ_TYPE_FLAG at that moment. It keeps the stream it
     * saw at start, so a new connection needs a new thread.
     */
    final class CaptureThread extends Thread {

        private int waitMillis=50;

        public CaptureThread(){
            this.waitMillis=50;
        }

        @Override
        public final void run() {
            Log.i("loop","enter capture thread");
            InputStream inputStream = mBTInputStream;
            try {
            // Without a stream the thread ends at once.
            if (inputStream == null)
                return;

                while (mEnRead) {
                    Log.i("blb","thread is in running:"+getId());
                    try {

                        int availableCount=inputStream.available();
                        if (availableCount>0){
                            Log.i("blb","thread is running");
                            if (DATA_READ_TYPE_FLAG==0){
                                //free state, nothing to read

                            }else if (DATA_READ_TYPE_FLAG==6){
                                sendStartCmdToDeviceAfterReadVersion(inputStream);

                            }else if (DATA_READ_TYPE_FLAG==4){
                                readDeviceStatusInReadThread(inputStream);
                            }else if (DATA_READ_TYPE_FLAG==12){
                                //获取时间，获取事件，总时间
                                readCollectTimeFromDevice(inputStream);
                            }else if (DATA_READ_TYPE_FLAG==13){
                                readCollectEventFromDevice(inputStream);
                            }else if (DATA_READ_TYPE_FLAG==15){
                                //如果已开启回放模式，进入该方法
                                Log.i("blb","read data from 15");
                                readHolterEcgDataFromDevice(inputStream);
                            }else if (DATA_READ_TYPE_FLAG==16){

                            }else if (DATA_READ_TYPE_FLAG==17){
                                //读取采集总时间
                                readHolterCollectTotalTime(inputStream);
                            }
                        }else{
                            // The short wait keeps the poll from spinning while no bytes are
                            // waiting.
                            sleep(10);
                        }
                    } catch (Exception e) {
                        Log.e("blb","-----exception read:"+e.getMessage());
                        e.printStackTrace();
                        // Any read or parse exception ends the loop, and with it the thread.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
