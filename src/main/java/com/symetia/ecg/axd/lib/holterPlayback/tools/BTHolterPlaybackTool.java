/*
 * Manages a Bluetooth serial link to an ECG recorder. It finds and connects the device, learns its
 * firmware version and state, asks for the stored recording's start time, events and total time,
 * and streams ECG playback data. The command methods write a framed request to mBTOutputStream and
 * set DATA_READ_TYPE_FLAG. A CaptureThread polls mBTInputStream and passes each reply to the
 * reader method for that flag, so the flag must be set before the reply arrives. The usual order
 * is searchDevice, connectTargetDevice, getRemoteStream, a version query and then a status query.
 * During playback, dealReceiveData copies raw bytes into a ring array, checkAndConstructObject2
 * checks each package and stores it in a slot chosen by its sequence number, and missing sequences
 * are kept in mLostPackageArrays. destroyResource closes the socket and streams, cancels the
 * timers and resets the counters and the shared version fields.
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
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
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
 * Subclasses must implement textFromDevice. The constructor stores each new instance in
 * ECGGlobalSettings.g_btHolterReceiveData, so the most recently built tool is the one other code
 * reaches there. The helper tasks, runnables and handlers get this instance passed to them.
 */
public abstract class BTHolterPlaybackTool {
    String TAG = "BTHolterPlaybackTool";

    // model of connect device
    String mTargetModel = "1612";

    // device to be searched
    ArrayList<String> mTargetMacs;
    String mTargetMac;

    // do we receive the remote device
    boolean mReceiveRemoteDeviceFlag;

    // whether the receiving workflow is working
    private boolean mEnRead;

    // buffer used to assemble the data to fill the data completely
    private byte[] mDataToConstructObject2;

    // object used to obtain data from constructed objects
    private CompletePackageData2 mCompletePackageData2;

    // the Time that search for Timeout
    private int mTimeDelayed;

    // class to process event
    Handler mHandlerEvent;

    // handler of search status message
    static final int DISCOVER_FINISHED = 0x78;
    /**
     * Sent to mHandlerEvent by judgeDeviceSupportHolterOrNot when the reported firmware version is
     * above 2.12.
     */
    static final int START_TO_WRITE_FREE_CMD = 0xb5;

    // holter 相关事件 回传消息
    static final int HOLTER_COLLECT_EVENT_LIST = 0xb6;
    /**
     * Both holter codes are posted with a delay by the start-time and event readers, and
     * destroyResource removes any that are still queued.
     */
    static final int HOLTER_COLLECT_TOTAL_TIME = 0xb7;
    // read thread
    private CaptureThread mReadThread;

    /**
     * mDeviceVersionFlag starts at 0, which matches neither value, so the command methods that
     * test it write nothing until sendStartCmdToDeviceAfterReadVersion has parsed a version reply.
     */
    public static final int REMOTE_DEVICE_VERSION_1 = 1;
    public static final int REMOTE_DEVICE_VERSION_2 = 2;

    // Bluetooth adapter
    private BroadcastReceiver mBTReceiver;
    /**
     * Taken from BluetoothAdapter.getDefaultAdapter in the constructor and used for discovery and
     * to look up the remote device by address.
     */
    BluetoothAdapter mBTAdapter;
    /**
     * Both streams come from the shared mBTSocket in getRemoteStream. They are set to null when
     * that fails, before each connect attempt and in destroyResource. A CaptureThread reads
     * whatever input stream was set when it started.
     */
    InputStream mBTInputStream;
    OutputStream mBTOutputStream;
    Context mContext;
    /**
     * Its application context becomes mContext for registering the receiver and sending
     * broadcasts, and the activity itself sends the connected broadcast.
     */
    Activity mSourceActivity;
    private String mCurBTDevAddr;
    /**
     * Reset to false by searchDevice when discovery starts, and set to true by connectTargetDevice
     * before the socket attempt, whether or not that attempt succeeds.
     */
    boolean mFoundTargetDevice;
    private IntentFilter mBTIntentFilter;

    // object send to the device
    byte[] mFreeCmd2;
    /**
     * The two start bytes of a data package; checkAndConstructObject2 only checks a candidate
     * package where these appear in order.
     */
    private byte[] mHead2;
    int mWriteFreeCmdCount;

    // constructed object list
    List<CompletePackageData2> mCompletePackageData2List;

    private int ATotalPackageLength;
    /**
     * checkAndConstructObject2 stops scanning this many bytes before the end, so a full package
     * always fits after the start it checks. After a valid package it also returns the start plus
     * this length.
     */
    int ATotalPackageLength2;
    /**
     * Sized MAX_EFFECTIVE_LENGTH + 2000 (156000 bytes), which gives room for the mirrored tail
     * that dealReceiveData writes past the wrap point.
     */
    byte[] mDataReceiveTotal;
    // package sequence tracking
    private int mLastReceiveDataFrameSequence = -1;
    /**
     * The sequence number of the first package after playback starts. Subtracting it makes that
     * package land in slot 0; for example, a first sequence of 37 gives index 37 + 0 - 37 = 0.
     */
    private int mFistPackageDistanceFrom0_2 = -1;
    /**
     * The number of times the 0..255 sequence has wrapped, so a slot index is sequence + count *
     * 256 - first sequence.
     */
    private int mGroup256Count2 = 0;
    /**
     * The slot index of the most recent in-order package, also copied to
     * mCurrentPointerWriteIndex2.
     */
    int mTotalPackageIndex2;
    private int mCurrentPointerWriteIndex2;
    /**
     * The received-package count at the time of the last wrap. It is used to ignore a second wrap
     * signal that comes fewer than 230 packages later.
     */
    private int mLastReceive0PackageCountIndex;

    // size of read buffer 1 and 2 is 800 bytes
    int BUFFER_LENGTH;
    /**
     * Two 800-byte read buffers used in turn by readHolterEcgDataFromDevice. mFlagWrite selects
     * which one the next read fills.
     */
    byte[] mBuffer1;
    int mBuffer1Pointer;
    byte[] mBuffer2;
    int mBuffer2Pointer;

    // receive data information
    private static final long TIME_STAMP_D_VALUE = 200;
    /**
     * The number of package slots. A package whose computed index is 2000 or more is not stored.
     */
    private static final int HOLTER_BUFFER_ARRAY_SIZE = 2000;
    /**
     * The ring length of mDataReceiveTotal. Positions reached past it are mirrored to the front,
     * and mIndexTotal wraps modulo this value.
     */
    int MAX_EFFECTIVE_LENGTH;
    /**
     * The next write position in mDataReceiveTotal, kept below MAX_EFFECTIVE_LENGTH + 800 by
     * dealReceiveData.
     */
    int mIndexTotal;
    int mIndexTotalRead;
    /**
     * The total number of bytes ever passed to dealReceiveData. It is never wrapped, unlike
     * mIndexTotal.
     */
    long mIndexTotalWriteBytes;
    long mIndexTotalReadBytes;
    private int mTotalReceivePackageCount2;//total packages received from device
    int mBlockCount2;
    int mBlockMaxCount2;
    int mFreeErrorCount2;
    int mFreeErrorMaxCount2;
    // constructed object cache array
    CompletePackageData2[] mCompletePackageDataBuffer2;
    /**
     * Flags that run parallel to mCompletePackageDataBuffer2. true means that slot holds a package
     * received since its flag was last cleared.
     */
    private boolean[] mCompletePackageDataBufferFlag2;
    /**
     * Set true by writeFreeCmdToDevice and false by destroyResource.
     */
    boolean mFreeSignal2;
    // variable to check resend data
    int mLastRead2;
    int mLastTotal2;
    /**
     * Runs LostPackageTask every 200 ms during playback. It is replaced on each playback command
     * and cancelled in destroyResource.
     */
    private Timer mWriteLostCmdTimer;
    private TimerTask mTimerTaskSendLostCmd;
    // timer used to write free cmd to device
    boolean mFlagWrite;
    /**
     * Runs FreeCmdTask. writeFreeCmdToDevice creates it only while both this timer and its task
     * are null, and destroyResource sets both back to null.
     */
    Timer mTimerFree2;
    TimerTask mTaskFree2;
    // read checkout task used to check out data received

    boolean mReadFlag2;
    /**
     * Runs ReadCheckTask every 16 ms during playback. Any previous timer is cancelled before a new
     * one is made.
     */
    Timer mCheckResultTimer2;
    TimerTask mCheckResultTimerTask2;
    // collect start time of device
    private String collectStartTime = "";

    // true: device in app state, false: device in boot state
    private boolean mDeviceStatusBootOrApp = true;
    /**
     * readDeviceStatusInReadThread posts the boot warning runnable only while this is null.
     */
    SelfDialogMix mDeviceInBootDialog;

    public abstract void textFromDevice(String rec);

    /**
     * Sets the buffer sizes, frames and counters, then builds the handler and receiver around this
     * instance. mBTAdapter is read here, so the adapter must exist when the tool is constructed.
     */
    public BTHolterPlaybackTool() {
        // used data
        mReceiveRemoteDeviceFlag = false;
        mFoundTargetDevice = false;
        // The ring holds 154000 bytes, and the array adds 2000 spare bytes for writes that run
        // past the wrap point.
        MAX_EFFECTIVE_LENGTH = 154000;
        ATotalPackageLength = 265;
        ATotalPackageLength2 = 267;
        mDataReceiveTotal = new byte[MAX_EFFECTIVE_LENGTH + 2000];
        // Reads fill at most BUFFER_LENGTH - 20 = 780 bytes of each buffer.
        BUFFER_LENGTH = 800;
        mBuffer1 = new byte[BUFFER_LENGTH];
        mBuffer1Pointer = 0;
        mBuffer2 = new byte[BUFFER_LENGTH];
        mBuffer2Pointer = 0;
        mIndexTotal = 0;
        mIndexTotalRead = 0;
        mIndexTotalWriteBytes = 0;
        mIndexTotalReadBytes = 0;
        mBlockCount2 = 0;
        mBlockMaxCount2 = 125;
        mFreeErrorCount2 = 0;
        mFreeErrorMaxCount2 = 30;
        mFreeSignal2 = false;
        // Both slot arrays are cleared in full by sendHolterPlayBackCmd before each playback.
        mCompletePackageDataBuffer2 = new CompletePackageData2[HOLTER_BUFFER_ARRAY_SIZE];
        mCompletePackageDataBufferFlag2 = new boolean[HOLTER_BUFFER_ARRAY_SIZE];
        mFlagWrite = false;
        mTotalReceivePackageCount2 = 0;

        mWriteFreeCmdCount = 0;
        // A six-byte frame that starts with the same 0xaa 0x58 pair as data packages and ends with
        // 0xcb.
        mFreeCmd2 = new byte[]{(byte) 0xaa, (byte) 0x58, 0x00, 0x00, 0x00, (byte) 0xcb};
        mHead2 = new byte[]{(byte) 0xaa, (byte) 0x58};

        // used to set up message
        mBTIntentFilter = new IntentFilter();
        mBTIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        mBTIntentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        mBTIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        mBTIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");

        // construct bluetooth target device list
        mTargetMacs = new ArrayList<String>();
        // init bluetooth adapter
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.i("blb", TAG + ", is enable:" + mBTAdapter.isEnabled());
        // construct Handler object
        mHandlerEvent = new ToolMessageHandler(this);
        mBTReceiver = new BluetoothEventReceiver(this);

        // This global reference is replaced by each new instance.
        ECGGlobalSettings.g_btHolterReceiveData = this;

        mCompletePackageData2List = new ArrayList<CompletePackageData2>();
    }

    /**
     * Scans listBytes from start up to end - 267 for the 0xaa 0x58 head. A candidate is valid when
     * the XOR of bytes start+6 through start+264 is zero. A valid package has 266 bytes copied
     * into a new CompletePackageData2, is placed in a slot chosen by its sequence number, and the
     * method returns its start + 267. If no valid package is found, it returns end - 267.
     */
    final int checkAndConstructObject2(byte[] listBytes, int start, int end) {
        int index;
        // save data in the list
        for (index = start; index < end - ATotalPackageLength2; index++) {
            if (listBytes[index] == mHead2[0] && listBytes[index + 1] == mHead2[1]) {
                // checkBit starts as byte index+264, and the loop XORs in bytes index+6 through
                // index+263. The package is accepted only if the result is zero.
                int lastBitIndex = index + 264 - 1;
                byte checkBit = listBytes[lastBitIndex + 1];
                for (int i = index + 5; i < lastBitIndex; i++) {
                    checkBit ^= listBytes[i + 1];
                }
                // Masking with 0xff turns the signed byte into a 0..255 sequence number, so 0xff
                // gives 255 rather than -1.
                int sequenceNum = listBytes[index + 2] & 0xff;
                Log.i("blb", "---------checkBit:" + checkBit + ", sequence num:" + sequenceNum);
                if (checkBit == (byte) 0x00) {
                    // A new array is made for each package, so each stored CompletePackageData2
                    // gets its own bytes.
                    this.mDataToConstructObject2 = new byte[266];
                    System.arraycopy(listBytes, index, this.mDataToConstructObject2, 0, this.mDataToConstructObject2.length);
                    CompletePackageData.bytesToHexString(mDataToConstructObject2);
                    this.mCompletePackageData2 = new CompletePackageData2(this.mDataToConstructObject2);

                    // This count of valid packages feeds the wrap guard below.
                    mTotalReceivePackageCount2++;
                    int innerIndex = 0;
                    // The first package after a reset sets both the last sequence and the
                    // first-sequence offset. With mGroup256Count2 at 0 its index becomes 0.
                    if (mLastReceiveDataFrameSequence == -1) {
                        mLastReceiveDataFrameSequence = sequenceNum;
                        mFistPackageDistanceFrom0_2 = sequenceNum;
                        this.mTotalPackageIndex2 = sequenceNum + (this.mGroup256Count2 << 8) - this.mFistPackageDistanceFrom0_2;
                        this.mCurrentPointerWriteIndex2 = this.mTotalPackageIndex2;
                        mCompletePackageDataBufferFlag2[this.mCurrentPointerWriteIndex2] = true;
                        this.mCompletePackageDataBuffer2[this.mCurrentPointerWriteIndex2] = this.mCompletePackageData2;
                    } else {
                        // A sequence of 0 starts a new group of 256 only if at least 230 valid
                        // packages have arrived since the last wrap. This keeps a resent package 0
                        // from counting twice.
                        if (sequenceNum == 0x0) {
                            // In the first group the first-sequence offset is added, because that
                            // group started partway through. For example, with a first sequence of
                            // 40, 0 arrives after 216 packages: 216 + 40 - 0 = 256, which is at
                            // least 230, so the group count rises.
                            if (this.mGroup256Count2 > 0) {
                                // totalReceivePackageCount - indexLastReceive0LindPackage >= 230
                                int offsetTemp = mTotalReceivePackageCount2 - this.mLastReceive0PackageCountIndex;
                                if (offsetTemp >= 230) {
                                    mGroup256Count2++;
                                }
                            } else {
                                // 加一个偏移量
                                // totalReceivePackageCount + fistPackageDistanceFrom0
                                //                            - indexLastReceive0LindPackage >= 230
                                int offsetTemp = this.mTotalReceivePackageCount2 + this.mFistPackageDistanceFrom0_2
                                        - this.mLastReceive0PackageCountIndex;
                                if (offsetTemp >= 230) {
                                    mGroup256Count2++;
                                }
                            }
                            this.mLastReceive0PackageCountIndex = this.mTotalReceivePackageCount2;
                        }
                        // A sequence 1 to 19 steps ahead of the last one (mod 256) counts as an
                        // in-order package. Anything else counts as a resent package. For example,
                        // with last = 250, sequence 3 is (250 + 9) % 256 and so is in order, while
                        // sequence 200 is resent.
                        if (sequenceNum != (mLastReceiveDataFrameSequence + 1) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 2) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 3) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 4) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 5) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 6) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 7) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 8) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 9) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 10) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 11) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 12) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 13) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 14) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 15) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 16) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 17) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 18) % 256
                                && sequenceNum != (mLastReceiveDataFrameSequence + 19) % 256
                        ) {
                            // is lost package; one above the last forward sequence belongs to the previous group
                            int insertGroup = sequenceNum > mLastReceiveDataFrameSequence && this.mGroup256Count2 > 0
                                    ? this.mGroup256Count2 - 1 : this.mGroup256Count2;
                            // A resent sequence above the last one must come from before the last
                            // wrap, so it goes in the previous group. For example, with last = 5,
                            // group = 1, first = 10 and sequence = 240, the index is 240 + 0 - 10
                            // = 230.
                            int insertIndex = sequenceNum + (insertGroup << 8) - this.mFistPackageDistanceFrom0_2;
                            // Resent packages fill their slot but leave
                            // mLastReceiveDataFrameSequence and mTotalPackageIndex2 unchanged.
                            if (insertIndex < HOLTER_BUFFER_ARRAY_SIZE) {
                                mCompletePackageDataBufferFlag2[insertIndex] = true;
                                mCompletePackageDataBuffer2[insertIndex] = this.mCompletePackageData2;
                            }
                            // isLost = true means this sequence has now arrived, so it is removed
                            // from the lost list.
                            notifyLostPackageStatusToDevice((byte) ((sequenceNum + 256) % 256), true);
                            int sequenceTemp = (byte) sequenceNum;
                            Log.i("blb", "lost information: get lost data from device, sequence:" + sequenceTemp
                                    + ", insert index:" + insertIndex);
                        } else {
                            // is not lost package and connected frame; a wrap past 0 without receiving 0 starts a new group
                            if (sequenceNum != 0 && sequenceNum < mLastReceiveDataFrameSequence) {
                                // If the sequence moves backward past 0 without a package 0
                                // arriving, the wrap is counted here instead. For example, last =
                                // 254 and sequence = 3 (within the 19-step window) raises the
                                // group count and resets the wrap guard.
                                mGroup256Count2++;
                                this.mLastReceive0PackageCountIndex = this.mTotalReceivePackageCount2;
                            }
                            // Example: first = 10, group = 2, sequence = 4 gives 4 + 512 - 10 =
                            // 506.
                            this.mTotalPackageIndex2 = sequenceNum + (this.mGroup256Count2 << 8) - this.mFistPackageDistanceFrom0_2;
                            this.mCurrentPointerWriteIndex2 = this.mTotalPackageIndex2;
                            if (mCurrentPointerWriteIndex2 < HOLTER_BUFFER_ARRAY_SIZE) {
                                mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true;
                                this.mCompletePackageDataBuffer2[this.mCurrentPointerWriteIndex2] = this.mCompletePackageData2;
                            }
                            // From slot 20 onward, each in-order package looks back over the 20
                            // slots before it. For example, at index 50 it checks slots 30..49. If
                            // slot 45 is empty, the sequence 5 below the current one is added to
                            // the lost list.
                            if (mTotalPackageIndex2 >= 20 && mTotalPackageIndex2 < HOLTER_BUFFER_ARRAY_SIZE) {
                                for (innerIndex = 1; innerIndex <= 20; innerIndex++) {
                                    if (this.mTotalPackageIndex2 + innerIndex < HOLTER_BUFFER_ARRAY_SIZE) {
                                        // Clearing the 20 flags ahead means those slots count as
                                        // received only when a package is stored there after this
                                        // point.
                                        mCompletePackageDataBufferFlag2[this.mTotalPackageIndex2 + innerIndex] = false;
                                    }
                                    // The offset 21 - innerIndex runs from 20 down to 1, so the
                                    // look-back covers the slots from index - 20 to index - 1,
                                    // oldest first.
                                    if (!mCompletePackageDataBufferFlag2[this.mTotalPackageIndex2 - (21 - innerIndex)]) {
                                        int sequenceTemp = sequenceNum - (21 - innerIndex);
                                        // Adding 256 before taking the remainder keeps the lost
                                        // sequence in 0..255 when the subtraction goes below zero.
                                        sequenceTemp = (sequenceTemp + 256) % 256;
                                        notifyLostPackageStatusToDevice((byte) sequenceTemp, false);
                                    }
                                }
                            }
                            // Only in-order packages move the last sequence forward. A resent
                            // package leaves the window where it is.
                            mLastReceiveDataFrameSequence = sequenceNum;
                        }
                    }
                    // Returns the position just past this package so the caller can resume
                    // scanning there.
                    index = index + this.ATotalPackageLength2;
                    return index;
                } else {
                    // A failed checksum does not stop the scan. The loop goes on from the next
                    // byte.
                    Log.i("blb", "dev test check data inappropriate data, index = " + index);
                }
            }
        }
        // No valid package was found, so the examined bytes are logged and end - 267 is returned.
        // That is the first offset this call did not check.
        byte[] testArray = new byte[end - ATotalPackageLength2 - start];
        System.arraycopy(listBytes, start, testArray, 0, end - ATotalPackageLength2 - start);
        String inappropriateTestSourceString = bytesToHexString(testArray, testArray.length);
        Log.i("blb", "dev test check data no head in this length from " + start + " to " + (end - ATotalPackageLength2) + ", source:" + inappropriateTestSourceString);
        return end - ATotalPackageLength2;
    }

    /**
     * Resets all playback state, including read positions, the package list, the lost list, the
     * sequence tracking and every slot. It then sends the playback frame carrying
     * totalTimeReceived and starts the check timer and the lost-package timer.
     */
    public void sendHolterPlayBackCmd(int totalTimeReceived) {
        // Mode 15 makes the CaptureThread send incoming bytes to readHolterEcgDataFromDevice. It
        // is set before the command is written so the first reply goes there.
        this.DATA_READ_TYPE_FLAG = 15;
        this.mBuffer1Pointer = 0;
        this.mBuffer2Pointer = 0;
        this.mFlagWrite = false;

        this.mIndexTotal = 0;
        this.mIndexTotalWriteBytes = 0;
        this.mIndexTotalRead = 0;
        this.mIndexTotalReadBytes = 0;

        this.mCompletePackageData2List.clear();
        mLostPackageArrays.clear();
        this.mLastReceiveDataFrameSequence = -1;
        this.mGroup256Count2 = 0;
        this.mTotalPackageIndex2 = 0;
        this.mFistPackageDistanceFrom0_2 = 0;
        this.mLastReceive0PackageCountIndex = 0;

        // Clearing every slot and flag is needed because the gap check relies on the flags, and
        // leftovers from an earlier playback would hide gaps.
        for (int i = 0; i < mCompletePackageDataBuffer2.length; i++) {
            mCompletePackageDataBuffer2[i] = null;
            mCompletePackageDataBufferFlag2[i] = false;
        }
        this.mBlockCount2 = 0;

        // 发送命令给设备
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
            // version 1

        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            // version 2
            if (mReadThread == null) {
                // A CaptureThread is started only when none is recorded. destroyResource sets the
                // reference back to null.
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead = true;
            // playback command carrying the given time value
            byte[] cmdBytes = new byte[11];
            cmdBytes[0] = (byte) 0xaa;
            cmdBytes[1] = (byte) 0x55;
            cmdBytes[2] = 0x08;
            cmdBytes[3] = (byte) 0x04;
            cmdBytes[4] = (byte) (cmdBytes[2] ^ cmdBytes[3]);
            // ByteBuffer writes big-endian by default. For example, 300 becomes 00 00 01 2c, so
            // the value check byte is 0x00 ^ 0x00 ^ 0x01 ^ 0x2c = 0x2d.
            ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES);
            buffer.putInt(totalTimeReceived);
            byte[] arrayTest = buffer.array();
            System.arraycopy(arrayTest, 0, cmdBytes, 5, 4);

            byte checkBit = arrayTest[0];
            for (int i = 1; i < 4; i++) {
                checkBit = (byte) (checkBit ^ arrayTest[i]);
            }
            cmdBytes[9] = checkBit;
            cmdBytes[10] = (byte) 0xcb;

            try {
                mBTOutputStream.write(cmdBytes);
                Log.i("blb", "holter cmd str:" + bytesToHexString(cmdBytes, cmdBytes.length));
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("blb", "write holter cmd to device exception:" + e.getMessage());
            }

            // Cancelling the old timer first keeps just one ReadCheckTask schedule running after
            // repeated playback commands.
            if (mCheckResultTimer2 != null) {
                mCheckResultTimer2.cancel();
            }
            mCheckResultTimer2 = new Timer();
            mCheckResultTimerTask2 = new ReadCheckTask(this);
            mReadFlag2 = true;
            // ReadCheckTask first runs after 1 s and then every 16 ms.
            mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2, 1000, 16);

            if (mWriteLostCmdTimer != null) {
                mWriteLostCmdTimer.cancel();
            }
            mWriteLostCmdTimer = new Timer();
            mTimerTaskSendLostCmd = new LostPackageTask(this);
            // LostPackageTask first runs after 500 ms and then every 200 ms.
            mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 500, 200);
        }
    }

    /**
     * 发送命令给设备端 获取设备 holter total time
     */
    final void sendCmdToGetCollectTotalTime() {
        // 发送命令给设备
        DATA_READ_TYPE_FLAG = 17;
        // Mode 17 sends the reply to readHolterCollectTotalTime.
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {

        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            if (mReadThread == null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead = true;

            // Uses the same six-byte layout as the other queries: head, command byte, 0x00, their
            // XOR, and 0xcb.
            byte[] cmdBytes = {(byte) 0xaa, (byte) 0x55, 0x0e, 0x00, 0x0e, (byte) 0xcb};
            try {
                mBTOutputStream.write(cmdBytes, 0, 6);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送命令给设备端 获取设备 holter event
     */
    public String sendCmdToGetCollectEvent() {
        // 发送命令给设备
        DATA_READ_TYPE_FLAG = 13;
        // Returns the written frame as hex, or an empty string if the device is not version 2 or
        // the write fails. Mode 13 sends the reply to readCollectEventFromDevice.
        String cmdStr = "";
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {

        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            if (mReadThread == null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead = true;

            // The check byte is 0x0a ^ 0x00 = 0x0a.
            byte[] cmdBytes = new byte[6];
            cmdBytes[0] = (byte) 0xaa;
            cmdBytes[1] = (byte) 0x55;
            cmdBytes[2] = 0x0a;
            cmdBytes[3] = 0x00;
            cmdBytes[4] = (byte) (cmdBytes[2] ^ cmdBytes[3]);
            cmdBytes[5] = (byte) 0xcb;
            try {
                mBTOutputStream.write(cmdBytes, 0, 6);
                cmdStr = bytesToHexString(cmdBytes, 6);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cmdStr;
    }

    /**
     * 发送命令给设备端 获取设备 holter collect start time
     */
    public String sendCmdToGetCollectTime() {
        // 发送命令给设备
        DATA_READ_TYPE_FLAG = 12;
        // Mode 12 sends the reply to readCollectTimeFromDevice. The return value follows the same
        // rules as sendCmdToGetCollectEvent.
        String cmdStr = "";
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {

        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            if (mReadThread == null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead = true;
            Log.i("blb", TAG + ": run version 2 cmd to get collect time");
            byte[] cmdBytes = new byte[6];
            cmdBytes[0] = (byte) 0xaa;
            cmdBytes[1] = (byte) 0x55;
            cmdBytes[2] = 0x09;
            cmdBytes[3] = 0x00;
            cmdBytes[4] = (byte) (cmdBytes[2] ^ cmdBytes[3]);
            cmdBytes[5] = (byte) 0xcb;
            try {
                mBTOutputStream.write(cmdBytes, 0, 6);
                cmdStr = bytesToHexString(cmdBytes, 6);
                Log.i("blb", TAG + ":" + cmdStr);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("blb", TAG + ", write get time cmd to device error:" + e.getMessage());
            }
        }
        return cmdStr;
    }

    /**
     * 开始搜索目标设备，超时后发送搜索结束消息
     */
    public void searchDevice(ArrayList<String> listMacs, Activity clzz, int timeDelayed) {
        // The caller's list is copied, so later changes to listMacs do not affect mTargetMacs.
        mTargetMacs.clear();
        for (int i = 0; i < listMacs.size(); i++) {
            mTargetMacs.add(listMacs.get(i));
        }
        this.mSourceActivity = clzz;
        mContext = this.mSourceActivity.getApplicationContext();
        // Unregistering first stops a repeated search from registering the receiver twice. The
        // exception thrown when the receiver was never registered is ignored.
        try {
            mContext.unregisterReceiver(mBTReceiver);
        } catch (Exception e) {
        }

        mContext.registerReceiver(mBTReceiver, mBTIntentFilter);
        // An ongoing discovery is cancelled so that startDiscovery begins a fresh scan.
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }
        // DISCOVER_FINISHED is delivered after timeDelayed ms, unless getRemoteStream removes it
        // once both streams are open.
        this.mTimeDelayed = timeDelayed;
        mReceiveRemoteDeviceFlag = true;
        mBTAdapter.startDiscovery();
        this.mFoundTargetDevice = false;
        // 开始计时
        mHandlerEvent.sendEmptyMessageDelayed(DISCOVER_FINISHED, this.mTimeDelayed);
    }

    /**
     * 0 until a version reply is parsed, and then REMOTE_DEVICE_VERSION_1 or _2.
     */
    private int mDeviceVersionFlag = 0;
    /**
     * For version 2 this comes from two reply bytes, for example 2 and 13 giving 2.13. Version 1
     * sets it to 1.0.
     */
    float mCurrentVersionDetails;
    /**
     * 开启读取线程 并且定时发送命令去读取版本信息
     */
    public void judgeRemoteDeviceVersionUpgradeOrNot() {
        // 发送命令给设备
        DATA_READ_TYPE_FLAG = 6;
        // This is the only command path that sets mEnRead solely when it creates the thread. The
        // others set it every time they run.
        if (mReadThread == null) {
            mEnRead = true;
            mReadThread = new CaptureThread();
            mReadThread.start();
        }

        // Version1CmdTask runs at 200 ms and Version2CmdTask at 400 ms, each once, on the same
        // timer thread. Mode 6 is already set so the reply goes to the version parser.
        final Timer timerVersion = new Timer();
        timerVersion.schedule(new Version1CmdTask(this), 200);
        final TimerTask version2Task = new Version2CmdTask(this);
        // The second task cancels the timer in a finally block, so the timer thread ends even if
        // that task throws.
        timerVersion.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    version2Task.run();
                } finally {
                    timerVersion.cancel();
                }
            }
        }, 400);
    }

    private SelfDialogMix mForceUpgradeDialog;
    private SelfDialogMix mNotUpgradeVersionKnows;
    private SelfDialogMix mSelectUpgradeDialog;

    /**
     * current read mode, used by the capture thread to dispatch received data
     */
    private int DATA_READ_TYPE_FLAG;

    /**
     * Mode 0 makes the CaptureThread skip reading. The method starts a FreeCmdTask schedule if
     * none exists and, after 600 ms, runs GetCollectTimeRunnable on the handler.
     */
    final void writeFreeCmdToDevice() {
        // 发送命令给设备
        DATA_READ_TYPE_FLAG = 0;
        // The free-command error count starts again from 0 each time this is called.
        mFreeErrorCount2 = 0;
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {

        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            // 1.开启读取线程
            // 2.设置发送标签
            try {
                if (mReadThread == null) {
                    mReadThread = new CaptureThread();
                    mReadThread.start();
                }
                mEnRead = true;

                // Checking both fields makes repeated calls reuse the schedule started first: a 1
                // s delay, then every 4 s.
                if ((mTimerFree2 == null) && (mTaskFree2 == null)) {
                    mTimerFree2 = new Timer();
                    // construct timertask
                    mTaskFree2 = new FreeCmdTask(this);
                    mTimerFree2.schedule(mTaskFree2, 1000, 4000);
                }
                this.mFreeSignal2 = true;
                mHandlerEvent.postDelayed(new GetCollectTimeRunnable(this), 600);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens both streams on the shared socket. On success it broadcasts the connected action and
     * cancels the pending discovery timeout, then starts version detection. On any exception both
     * streams are set to null, which makes connectTargetDevice return false.
     */
    public void getRemoteStream() {
        try {
            this.mBTInputStream = mBTSocket.getInputStream();
            this.mBTOutputStream = mBTSocket.getOutputStream();
            Log.i("blb", "----get socket successful:");
            // The timeout is removed only when both streams exist, so DISCOVER_FINISHED can still
            // fire if either is missing.
            if (mBTInputStream != null && mBTOutputStream != null) {
                Intent intent = new Intent();
                intent.setAction("com.symetia.device.connected");
                mSourceActivity.sendBroadcast(intent);
                mHandlerEvent.removeMessages(DISCOVER_FINISHED);
            }
            judgeRemoteDeviceVersionUpgradeOrNot();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("blb", "----------e:" + e.toString());
            this.mBTOutputStream = null;
            this.mBTInputStream = null;
        }
    }

    /**
     * 获取 socket连接
     */
    public boolean getRemoteDeviceSocket() {
        // Builds a connector for the stored address and keeps the resulting socket in the static
        // mBTSocket. A failed connect clears the socket and broadcasts the connect-failed action.
        // The result is true when mBTSocket is non-null.
        if (mCurBTDevAddr != null) {
            BluetoothDevice btDev = mBTAdapter.getRemoteDevice(mCurBTDevAddr);
            BluetoothConnector bluetoothConnector = new BluetoothConnector(mContext, btDev, true, mBTAdapter, null);
            Log.i("blb", "-----connect before");
            try {
                mBTSocket = bluetoothConnector.connect();
                Log.i("blb", "------------connect");
            } catch (Exception e) {
                mBTSocket = null;
                Log.i("blb", "-------get failed");
                Intent intent = new Intent();
                intent.setAction("com.symetia.device.connected.failed");
                mContext.sendBroadcast(intent);
            }
        }
        return (mBTSocket != null);
    }

    /**
     * Stops discovery, records the address and tries to connect. It returns true only when the
     * socket and both streams were obtained.
     */
    final boolean connectTargetDevice(String targetMacAddress) {
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }
        this.mFoundTargetDevice = true;

        // The streams are cleared first so the return value reflects this attempt, not an earlier
        // connection.
        mBTInputStream = null;
        mBTOutputStream = null;
        try {
            mCurBTDevAddr = targetMacAddress;
            Log.i("blb", "-------connect try");
            if (getRemoteDeviceSocket()) {
                getRemoteStream();
                return mBTInputStream != null && mBTOutputStream != null;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mode 4 sends the reply to readDeviceStatusInReadThread. The frame check byte is 0x0c ^ 0x00
     * = 0x0c.
     */
    public void sendDeviceStatusCmdToDevice() {
        // 向设备发送命令
        DATA_READ_TYPE_FLAG = 4;
        // 1. 开启读取线程
        // 2. 设置发送标签
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {

        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            if (mReadThread == null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead = true;

            byte[] cmdBytes = new byte[6];
            cmdBytes[0] = (byte) 0xaa;
            cmdBytes[1] = 0x55;
            cmdBytes[2] = (byte) 0x0c;
            cmdBytes[3] = 0x00;
            cmdBytes[4] = (byte) (cmdBytes[2] ^ cmdBytes[3]);
            cmdBytes[5] = (byte) 0xcb;
            try {
                mBTOutputStream.write(cmdBytes);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("blb", "write device status error");
            }
        }
    }

    /**
     * get current version ,judge current device support holter or not
     *
     * @param currentVersion
     */
    final void judgeDeviceSupportHolterOrNot(float currentVersion) {
        // The comparison is strict: 2.12 does not enable holter, while 2.13 does.
        if (currentVersion > 2.12f) {
            //current device support holter
            Log.i("blb", TAG + ": currentVersion:" + currentVersion);
            mHandlerEvent.sendEmptyMessage(START_TO_WRITE_FREE_CMD);
        }
    }

    /**
     * @param listBytes
     * @param realLength 有效数据长度
     */
    public void dealReceiveData(byte[] listBytes, int realLength) {
        // The whole chunk is logged as hex before it is stored.
        String dataStr = bytesToHexString(listBytes, realLength);
        Log.i("blb", "-----write index:" + mIndexTotal + ", write string:" + dataStr);
        // Below 154000 the bytes are copied straight in. Any byte whose position reaches 154000 or
        // more is also written at position - 154000. For example, at 153900 with 200 bytes,
        // positions 154000..154099 are also copied to 0..99, and mIndexTotal becomes 154100.
        if (mIndexTotal < MAX_EFFECTIVE_LENGTH) {
            // write data, bytes beyond MAX_EFFECTIVE_LENGTH are mirrored to the start
            for (int i = 0; i < realLength; i++) {
                mDataReceiveTotal[(mIndexTotal + i)] = listBytes[i];
                if (mIndexTotal + i >= MAX_EFFECTIVE_LENGTH) {
                    mDataReceiveTotal[(mIndexTotal + i - MAX_EFFECTIVE_LENGTH)] = listBytes[i];
                }
            }
            mIndexTotal = (mIndexTotal + realLength);
        } else if (mIndexTotal < (MAX_EFFECTIVE_LENGTH + 800)) {
            for (int i = 0; i < realLength; i++) {
                mDataReceiveTotal[(mIndexTotal + i)] = listBytes[i];
                mDataReceiveTotal[(mIndexTotal + i - MAX_EFFECTIVE_LENGTH)] = listBytes[i];
            }
            // Between 154000 and 154800 every byte is mirrored. Once the new position reaches
            // 154800 it wraps; for example, 154100 + 780 = 154880 becomes 880.
            if (mIndexTotal + realLength < MAX_EFFECTIVE_LENGTH + 800) {
                mIndexTotal = (mIndexTotal + realLength);
            } else {
                mIndexTotal = (mIndexTotal + realLength) % MAX_EFFECTIVE_LENGTH;
            }
        } else {
            for (int i = 0; i < realLength; i++) {
                mDataReceiveTotal[(mIndexTotal + i)] = listBytes[i];
                mDataReceiveTotal[(mIndexTotal + i - MAX_EFFECTIVE_LENGTH)] = listBytes[i];
            }
            // At 154800 or above the position always wraps modulo 154000 after the mirrored copy.
            mIndexTotal = (mIndexTotal + realLength) % MAX_EFFECTIVE_LENGTH;
            Log.i("blb", "write data length >= MAX_EFFECTIVE_LENGTH + 800");
        }
        // Counts every byte passed in, including the mirrored ones only once.
        mIndexTotalWriteBytes = mIndexTotalWriteBytes + realLength;
    }

    /**
     * @param reader
     */
    private void readHolterCollectTotalTime(InputStream reader) {
        // Reads one chunk of up to 300 bytes and logs it as hex. No state changes here apart from
        // consuming the bytes.
        byte[] initBuffer = new byte[300];
        int pointer;
        try {
            pointer = reader.read(initBuffer);
            String getStr = bytesToHexString(initBuffer, pointer);
            Log.i("blb", TAG + " collect total time :" + getStr);
            getStr.contains("aa558907");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb", "" + TAG);
        }
    }


    /**
     * Runs once per CaptureThread pass in mode 15. Each pass reads into the current buffer and
     * hands any bytes to dealReceiveData.
     */
    public void readHolterEcgDataFromDevice(InputStream reader) {
        // 读取数据
        Log.i("blb", "------read data from device:");
        // The buffers switch only after a read that returned bytes, so a read of 0 or -1 leaves
        // the same buffer selected for the next pass.
        if (!mFlagWrite) {
            // read buffer 1
            Log.i("blb", "-----read one");
            try {
                // At most 780 bytes are read. If read throws, the pointer stays 0 from its last
                // reset and nothing is stored.
                mBuffer1Pointer = reader.read(mBuffer1, 0, this.mBuffer1.length - 20);
                Log.i("blb", "-----read one" + mBuffer1Pointer);
            } catch (IOException e) {
                Log.i("blb", e.toString());
                e.printStackTrace();
            }


            // check whether real length is 0
            if (mBuffer1Pointer > 0) {
                // change write flag
                this.mFlagWrite = (!mFlagWrite);
                // deal receive data
                dealReceiveData(mBuffer1, mBuffer1Pointer);
                String result1 = bytesToHexString(mBuffer1, mBuffer1Pointer);
                Log.i("blb", "------------result1:" + result1 + ", realLen:" + mBuffer1Pointer);
                // The pointer is reset after each use so that a later failed read cannot hand over
                // the old length again.
                mBuffer1Pointer = 0;
            }
        } else {
            // read buffer 2
            Log.i("blb", "-----read two");
            try {
                mBuffer2Pointer = reader.read(mBuffer2, 0, this.mBuffer2.length - 20);

                Log.i("blb", "-----read two:" + mBuffer2Pointer);
            } catch (IOException e) {
                Log.i("blb", e.toString());
                e.printStackTrace();
            }
            if (mBuffer2Pointer > 0) {
                // changed write flag
                this.mFlagWrite = (!mFlagWrite);
                dealReceiveData(mBuffer2, mBuffer2Pointer);

                String result2 = bytesToHexString(mBuffer2, mBuffer2Pointer);
                Log.i("blb", "------------result2:" + result2 + ", realLen:" + mBuffer2Pointer);
                mBuffer2Pointer = 0;
            }
        }
    }

    /**
     * 获取holter event
     *
     * @param reader
     */
    private void readCollectEventFromDevice(InputStream reader) {
        // Reads one chunk of up to 300 bytes and looks for the 0xaa 0x55 0x8a reply. The events
        // are broadcast as an int array, or the same action is broadcast without an extra if there
        // are none. In every case where the read succeeds, HOLTER_COLLECT_TOTAL_TIME is queued.
        byte[] initBuffer = new byte[300];
        int pointer;
        try {
            pointer = reader.read(initBuffer);
            String result = bytesToHexString(initBuffer, pointer);
            Log.i("blb", TAG + " result: " + result);

            if (result.contains("aa558a")) {
                String sequence = "aa558a";
                int biasA = result.indexOf(sequence);
                // Each byte takes two hex characters, so half the string index gives the byte
                // offset of the header.
                int bias = biasA / 2;
                int eventCount = 0;
                // The byte after the header triple gives the length. For example, 9 gives (9 - 1)
                // / 4 = 2 events. A negative byte value gives a count of 0 or less, so nothing is
                // sent as events.
                if (bias + 3 < pointer) {
                    eventCount = (initBuffer[bias + 3] - 1) / 4;
                    // only take the events that were actually received
                    int availableCount = (pointer - (bias + 6)) / 4;
                    if (eventCount > availableCount) {
                        eventCount = availableCount;
                    }
                }
                if (eventCount > 0) {
                    int swapCount = eventCount;
                    ByteBuffer byteBuffer = ByteBuffer.allocate(100);
                    byteBuffer.order(ByteOrder.BIG_ENDIAN);
                    int[] intListEvent = new int[swapCount];
                    for (int i = 0; i < swapCount; i++) {
                        byte[] sampleBytes = new byte[4];
                        // Event i is read from byte bias + 6 + 4 * i.
                        System.arraycopy(initBuffer, bias + 5 + 1 + i * 4, sampleBytes, 0, 4);
                        String testStr = bytesToHexString(sampleBytes, sampleBytes.length);
                        Log.i("blb", TAG + ", source sample:" + testStr);
                        // ByteBuffer.wrap reads big-endian, so 00 00 01 2c becomes 300.
                        int intValue = ByteBuffer.wrap(sampleBytes).getInt();
                        intListEvent[i] = intValue;
                        byteBuffer.clear();
                    }

                    Intent intent = new Intent();
                    intent.setAction("com.symetia.holter.event");
                    intent.putExtra("ecg_holter_event_list", intListEvent);
                    mContext.sendBroadcast(intent);
                } else {
                    // no holter event list
                    Intent intent = new Intent();
                    intent.setAction("com.symetia.holter.event");
                    mContext.sendBroadcast(intent);
                }
            }
            // Queued even when the header was not found, so the handler still gets the next-step
            // message.
            mHandlerEvent.sendEmptyMessageDelayed(HOLTER_COLLECT_TOTAL_TIME, 400);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从远程设备获取 collect start time
     *
     * @param reader
     */
    private void readCollectTimeFromDevice(InputStream reader) {
        // Reads one chunk of up to 300 bytes. If a full start-time reply is present, it formats
        // the time, stores it in collectStartTime and broadcasts it. If the read succeeds,
        // HOLTER_COLLECT_EVENT_LIST is queued 300 ms later.
        byte[] initBuffer = new byte[300];
        int pointer;
        try {
            pointer = reader.read(initBuffer);
            String getStr = bytesToHexString(initBuffer, pointer);
            Log.i("blb", TAG + " collect time :" + getStr);
            // The reply must contain the 0xaa 0x55 0x89 0x07 bytes, and byte bias + 11 must lie
            // within the bytes read, so all six fields are present.
            if (getStr.contains("aa558907") && getStr.indexOf("aa5589") / 2 + 11 < pointer) {
                String sequence = "aa5589";
                int biasA = getStr.indexOf(sequence);
                int bias = biasA / 2;
                // build start time string
                String year = initBuffer[bias + 6] + 1980 + "-";
                // The remaining five fields are padded to two digits, for example 5 becomes "05",
                // and are joined with "-", " " and ":".
                if (initBuffer[bias + 7] >= 10) {
                    year = year + initBuffer[bias + 7] + "-";
                } else {
                    year = year + "0" + initBuffer[bias + 7] + "-";
                }
                if (initBuffer[bias + 8] >= 10) {
                    year = year + initBuffer[bias + 8];
                } else {
                    year = year + "0" + initBuffer[bias + 8];
                }
                year = year + " ";
                if (initBuffer[bias + 9] >= 10) {
                    year = year + initBuffer[bias + 9] + ":";
                } else {
                    year = year + "0" + initBuffer[bias + 9] + ":";
                }
                if (initBuffer[bias + 10] >= 10) {
                    year = year + initBuffer[bias + 10] + ":";
                } else {
                    year = year + "0" + initBuffer[bias + 10] + ":";
                }

                if (initBuffer[bias + 11] >= 10) {
                    year = year + initBuffer[bias + 11];
                } else {
                    year = year + "0" + initBuffer[bias + 11];
                }
                collectStartTime = year;
                Intent intent = new Intent();
                intent.setAction("com.symetia.start.collect.time");
                intent.putExtra("ecg_holter_start_time", this.collectStartTime);
                mContext.sendBroadcast(intent);
                Log.i("blb", TAG + ": collect time" + collectStartTime);
            }
            // The event-list request is chained through the handler whether or not the time was
            // parsed.
            mHandlerEvent.sendEmptyMessageDelayed(HOLTER_COLLECT_EVENT_LIST, 300);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb", "" + TAG);
        }
    }

    /**
     * Reads the status reply. The app-state pattern starts JudgeHolterThread. The boot-state
     * pattern shows dialogs on the UI thread of AppBluetoothMsg.g_reviewActivity. Exceptions,
     * including a null activity, are logged and dropped.
     */
    private void readDeviceStatusInReadThread(InputStream reader) {
        byte[] initBuffer = new byte[300];
        int pointer;
        try {
            pointer = reader.read(initBuffer);
            String deviceStatusStr = bytesToHexString(initBuffer, pointer);
            Log.i("blb", "----deviceStatusStr:" + deviceStatusStr);

            // The match is on the hex text, so the five-byte pattern can be found anywhere in the
            // chunk that was read.
            if (deviceStatusStr.contains("8c028e0000")) {
                // 处于app状态
                mDeviceStatusBootOrApp = true;
                // start another thread to judge holter support
                Thread judgeHolter = new JudgeHolterThread(this);
                // The holter check runs on its own thread so this read thread can keep polling.
                judgeHolter.start();
            } else if (deviceStatusStr.contains("8c028e0001")) {
                // 处于boot状态
                mDeviceStatusBootOrApp = false;
                // The warning is created only once, while the dialog field is still null. The boot
                // dialog runnable is posted every time.
                if (mDeviceInBootDialog == null) {
                    AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowBootWarningRunnable(this));
                }
                AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowBootDialogRunnable(this));
            }
        } catch (Exception e) {
            Log.i("blb_BTReadThread", "exception in read device status");
        }
    }

    /**
     * 监听版本信息并且判断是否支持 holter功能
     *
     * @param reader
     */
    private void sendStartCmdToDeviceAfterReadVersion(InputStream reader) {
        // Reads the version reply and stores its hex text globally. It then looks for 0xaa 0x55
        // followed by 0x86 (version 2) or 0xaa (version 1) and stops at the first match.
        Log.i("blb", "----read versionData:");
        byte[] initBuffer = new byte[300];
        int pointer;
        try {
            pointer = reader.read(initBuffer);
            String versionStr = bytesToHexString(initBuffer, pointer);
            Log.i("blb", "----version msg:" + versionStr);
            // Stored before parsing, so the raw reply is available even if no pattern is found.
            AppBluetoothMsg.g_remoteDeviceVersionSourceString = versionStr;
            // 接 收成功的字符串 去处理
            for (int i = 0; i < pointer - 3; i++) {
                // The bound i < pointer - 3 keeps i + 2 within the bytes read.
                if (initBuffer[i] == (byte) 0xaa
                        && initBuffer[i + 1] == (byte) 0x55
                        && initBuffer[i + 2] == (byte) 0x86) {
                    Log.i("blb", "---2.0 remote device is connected");
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
                    // The minor number is padded to two digits before parsing, so bytes 2 and 5
                    // give 2.05 and bytes 2 and 13 give 2.13.
                    mCurrentVersionDetails = Float.parseFloat(initBuffer[i + 9] + "."
                            + (initBuffer[i + 10] < 10 ? "0" : "") + initBuffer[i + 10]);
                    AppBluetoothMsg.g_remoteDeviceVersionFloatDetails = mCurrentVersionDetails;
                    AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;
                    // 发送设备状态
                    sendDeviceStatusCmdToDevice();
                    break;
                } else if (initBuffer[i] == (byte) 0xaa && initBuffer[i + 1] == (byte) 0x55
                        && initBuffer[i + 2] == (byte) 0xaa) {
                    Log.i("blb", "---1.0 remote device is connected");
                    // Version 1 sends no status query, so the flow stops here for such a device.
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_1;
                    mCurrentVersionDetails = 1.0f;
                    AppBluetoothMsg.g_remoteDeviceVersionFloatDetails = mCurrentVersionDetails;
                    AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;

                    Log.i("blb", TAG + ": current device not support holter");
                    break;
                }
            }
        } catch (Exception e) {
            Log.i("blb", "----read version msg error");
        }
    }

    /**
     * Static, so every instance shares one socket. getRemoteDeviceSocket sets it and
     * destroyResource clears it.
     */
    public static BluetoothConnector.BluetoothSocketWrapper mBTSocket;

    /**
     * Each step has its own try so that a field which was never created does not stop the rest of
     * the teardown. The steps are: unregister the receiver, stop the read loop, close the socket
     * and streams, cancel the timers, reset counters, clear the shared version fields, and drop
     * queued holter messages.
     */
    public void destroyResource() {
        try {
            mContext.unregisterReceiver(mBTReceiver);
        } catch (Exception e) {
        }


        // Clearing mEnRead ends the CaptureThread loop at its next check. Setting the reference to
        // null lets the next command start a new thread.
        mEnRead = false;
        mReadThread = null;
        // Closing the socket before the streams makes a blocking read fail, and the CaptureThread
        // leaves its loop on that exception.
        if (mBTSocket != null) {
            try {
                mBTSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBTSocket = null;
        }
        try {
            mBTOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mBTOutputStream = null;
        }
        try {
            mBTInputStream.close();
        } catch (Exception e) {
        } finally {
            mBTInputStream = null;
        }
        this.mFreeSignal2 = false;
        try {
            mTimerFree2.cancel();
        } catch (Exception e) {
            Log.i("blb", "cancel timer exception");
        } finally {
            mTimerFree2 = null;
        }
        try {
            mTaskFree2.cancel();
        } catch (Exception e) {
        } finally {
            mTaskFree2 = null;
        }

        // The read and write positions go back to 0 so the next session starts at the front of the
        // ring.
        this.mIndexTotal = 0;
        this.mIndexTotalReadBytes = 0;

        this.mIndexTotalRead = 0;
        this.mIndexTotalWriteBytes = 0;

        try {
            mCheckResultTimerTask2.cancel();
        } catch (Exception e) {
        } finally {
            mCheckResultTimerTask2 = null;
        }
        try {
            mCheckResultTimer2.cancel();
        } catch (Exception e) {
        } finally {
            mCheckResultTimer2 = null;
        }
        try {
            mWriteLostCmdTimer.cancel();
        } catch (Exception e) {
        } finally {
            mWriteLostCmdTimer = null;
        }

        // reset related variable
        this.mBuffer1Pointer = 0;
        this.mBuffer2Pointer = 0;
        // Clears the shared version fields that the version parser filled.
        AppBluetoothMsg.g_remoteDeviceVersionFloatDetails = 0.0f;
        AppBluetoothMsg.g_remoteDeviceVersionSourceString = "";
        AppBluetoothMsg.g_remoteDeviceVersion = 0;
        // Removing these stops a pending event or total-time step from running after teardown.
        if (mHandlerEvent != null && mHandlerEvent.hasMessages(HOLTER_COLLECT_EVENT_LIST)) {
            mHandlerEvent.removeMessages(HOLTER_COLLECT_EVENT_LIST);
        }
        if (mHandlerEvent != null && mHandlerEvent.hasMessages(HOLTER_COLLECT_TOTAL_TIME)) {
            mHandlerEvent.removeMessages(HOLTER_COLLECT_TOTAL_TIME);
        }
    }

    /**
     * 读设备 线程
     */
    final class CaptureThread extends Thread {
        private int pollIntervalMs;

        public CaptureThread() {
            this.pollIntervalMs = 50;
        }

        @Override
        public final void run() {
            Log.i("loop", "enter capture thread");
            try {
                // The stream is captured once. If no stream exists when the thread starts, it ends
                // at once.
                InputStream reader = mBTInputStream;
                if (reader == null) {
                    return;
                }
                // 读取数据等
                while (mEnRead) {
                    Log.i("blb", "thread is in running:" + CaptureThread.this.getId());
                    try {
                        // 判断是否有数据
                        if (reader.available() > 0) {
                            Log.i("blb", "thread is running");
                            // In mode 0 waiting bytes are left unread.
                            if (DATA_READ_TYPE_FLAG == 0) {
                                // free command mode, nothing to read
                            } else if (DATA_READ_TYPE_FLAG == 6) {
                                // 获取版本信息
                                sendStartCmdToDeviceAfterReadVersion(reader);
                            } else if (DATA_READ_TYPE_FLAG == 4) {
                                // 解析设备状态
                                readDeviceStatusInReadThread(reader);
                            } else if (DATA_READ_TYPE_FLAG == 12) {
                                readCollectTimeFromDevice(reader);
                            } else if (DATA_READ_TYPE_FLAG == 13) {
                                // holter event list
                                readCollectEventFromDevice(reader);
                            } else if (DATA_READ_TYPE_FLAG == 15) {
                                Log.i("blb", "read data from 15");
                                // read holter ecg data from device
                                readHolterEcgDataFromDevice(reader);
                            } else if (DATA_READ_TYPE_FLAG != 16 && DATA_READ_TYPE_FLAG == 17) {
                                //get total time of current holter
                                readHolterCollectTotalTime(reader);
                            }
                        } else {
                            CaptureThread.this.sleep(10l);
                        }
                    } catch (Exception e) {
                        Log.e("blb", "-----exception read:" + e.getMessage());
                        e.printStackTrace();
                        // Any exception while reading ends the loop, and with it the thread.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * 16进制byte数组转16进制字符串 便于对数据调试
     *
     * @param value
     * @param length
     * @return
     */
    public static String bytesToHexString(byte[] value, int length) {
        // Gives two lowercase hex digits per byte, for example {0x0a, (byte) 0xff} becomes "0aff".
        // It returns null for a null or empty array and an empty string for a length of 0 or less.
        // A length past the array end throws.
        StringBuilder sb = new StringBuilder();
        if (value != null && value.length > 0) {
            for (int i = 0; i < length; i++) {
                String hv = Integer.toHexString(value[i] & 0xff);
                if (hv.length() < 2) {
                    sb.append(0);
                }
                sb.append(hv);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * @param lostSequence
     * @param isLost
     */
    synchronized public void notifyLostPackageStatusToDevice(byte lostSequence, boolean isLost) {
        // Edits only mLostPackageArrays, locked on both this instance and the list, which
        // LostPackageTask also uses. isLost = false adds the sequence if it is not already listed.
        // isLost = true removes the entries whose sequence matches.
        synchronized (mLostPackageArrays) {
            // Sequences are compared as signed bytes on both sides, so 200 is stored and matched
            // as -56 the same way every time.
            if (!isLost) {
                // check whether contains this package
                int difLossPackage = 0;
                for (int i = 0; i < mLostPackageArrays.size(); i++) {
                    if (mLostPackageArrays.get(i).getSequence() == lostSequence) {
                        Log.i("blb", "lost information: lost package is in list, index"
                                + i + ", size:" + mLostPackageArrays.size()
                                + ", sequence index:" + lostSequence);
                        break;
                    }
                    difLossPackage++;
                }
                // The counter reaches the list size only when the loop finished without finding a
                // match, which prevents duplicate entries.
                if (difLossPackage == mLostPackageArrays.size()) {
                    LostPackage lostPackage = new LostPackage(lostSequence);
                    mLostPackageArrays.add(lostPackage);
                    // add to list
                    Log.i("blb", "lost information: lost package not in list, add to list, sequence:" + lostSequence + ", size:" +
                            mLostPackageArrays.size());
                }
            } else {
                // remove this element
                for (int i = 0; i < mLostPackageArrays.size(); i++) {
                    // Removal happens when a resent package for this sequence arrives in
                    // checkAndConstructObject2.
                    if (mLostPackageArrays.get(i).getSequence() == lostSequence) {
                        mLostPackageArrays.remove(i);
                        Log.i("blb", "lost information: remove from lost package list, sequence:"
                                + lostSequence + ", size:" + mLostPackageArrays.size()
                                + ", time differ value:");
                    }
                }
            }
        }
    }

    /**
     * One missing sequence number, with a timestamp, a list of timestamps and a command-written
     * flag. These are set through the methods below.
     */
    final class LostPackage {
        private byte sequence;
        private long timeStamp;
        /**
         * A new list is created for each LostPackage, and addTimeStamp appends to it.
         */
        private List<Long> timeStamps;
        private boolean receiveStatus;
        private boolean writeCmdFlag;

        public LostPackage(byte sequence) {
            timeStamps = new ArrayList<Long>();
            this.sequence = sequence;
        }

        public final byte getSequence() {
            return sequence;
        }

        public final void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public final long getTimeStamp() {
            return timeStamp;
        }

        public final boolean getReceiveStatus() {
            return receiveStatus;
        }

        public final void setWriteCmdFlag() {
            this.writeCmdFlag = true;
        }

        public final boolean getWriteCmdFlag() {
            return writeCmdFlag;
        }

        @Override
        public final String toString() {
            return "sequence:" + sequence + ", timeStamp:" + timeStamp
                    + ", receive status:" + receiveStatus
                    + ", writeCmdFlag:" + writeCmdFlag;
        }

        /**
         * 记录时间戳
         *
         * @param timeStamp
         */
        public final void addTimeStamp(long timeStamp) {
            timeStamps.add(timeStamp);
        }
    }

    // record loss packages
    List<LostPackage> mLostPackageArrays = new ArrayList<LostPackage>();
    boolean mWriteLostCmdFlag = true;
}
