/*
 * Manages the Bluetooth link to an ECG recorder. It opens the socket and writes command frames to
 * mBTOutputStream. A single ReadThread passes incoming bytes to a reader chosen by
 * DATA_READ_TYPE_FLAG, and each send method sets that flag before writing, so the reply reaches
 * the matching reader. A version reply fixes mDeviceVersionFlag and triggers a status query, and a
 * collect-info reply starts sampling through sendStartCmdToDevice2 and its timers. Sample bytes
 * pass through readData into the ring buffer mDataReceiveTotal, and the checkAndConstructObject
 * methods turn checked frames into package objects for InteractMonitorData.mHandlerDigestRealTime.
 * Firmware upgrade sends a start frame carrying the file's CRC16 and length, then 128-byte blocks
 * paced by the device's replies, and much state is shared through static AppBluetoothMsg fields.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.settings.ServerSetting;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import android.app.Activity;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;
import com.symetia.ecg.axd.lib.utils.AndroidUtils;
import com.symetia.ecg.axd.lib.utils.LogUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 主要是监听蓝牙状态信息，获得远程设备的版本信息
 * 
 *
 */
public abstract class ReceiveDataFromDevice {
	
	private static final String TAG = "ReceiveDataFromDevice";
	/**
	 * Values stored in mDeviceVersionFlag and AppBluetoothMsg.g_remoteDeviceVersion; they choose
	 * the command bytes, timer tasks and frame parser used for the connected device.
	 */
	public static final int REMOTE_DEVICE_VERSION_1 = 1;
	public static final int REMOTE_DEVICE_VERSION_2 = 2;
	public static final int REMOTE_DEVICE_VERSION_3 = 3;
	public static final int REMOTE_DEVICE_VERSION_2_250HZ = 4;
	/**
	 * In the shown code this value is only written to AppBluetoothMsg.g_remoteDeviceVersionrate,
	 * never to mDeviceVersionFlag, so sharing the value 1 with REMOTE_DEVICE_VERSION_1 does not
	 * affect the version checks here.
	 */
	public static final int REMOTE_DEVICE_VERSION_3_250HZ = 1;
	
	
	/**
	 * Message codes posted to mHandlerEvent; for example SEND_START_CMD_TO_DEVICE goes out 400 ms
	 * after a 1.0 version reply, and SEND_BIN_DATA_TO_DEVICE carries the firmware block index in
	 * arg1.
	 */
	static final int SEND_START_CMD_TO_DEVICE = 456;
	static final int SEND_RESULT_VERSION_FAIL = 666;
	static final int SEND_BIN_DATA_TO_DEVICE = 165;
	static final int SEND_OPEN_BLUE2_CMD = 168;
	static final int SEND_END_TO_DEVICE = 167;
	static final int SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA = 457;//避免获取不到数据
	static final int SEND_START_CMD_TO_DEVICE_AGAIN = 458;//再次发送获取设备信息
	/**
	 * Address used by getRemoteDeviceSocket; connectTargetDevice(String) sets it just before
	 * connecting.
	 */
	private String mCurBTDevAddr = null;
	
	/**
	 * Static, so every instance shares one socket; getRemoteDeviceSocket sets it, while
	 * releaseReadWriteRelevantProperty and disconnectedDevice close it and set it to null.
	 */
	public static BluetoothConnector.BluetoothSocketWrapper mBTSocket;
	private Context mContext;
	private Activity activity;
	public BluetoothAdapter mBTAdapter;
	BluetoothIBridgeDevice bluetoothIBridgeDevice;
	BluetoothIBridgeAdapter bluetoothIBridgeAdapter;
	BluetoothSocket bluetoothSocket;
	public BroadcastReceiver mBTReceiver; 
	InputStream mBTInputStream; 
	OutputStream mBTOutputStream; 
	/**
	 * Replaced, not copied, by setTargetMacs.
	 */
	List<String> mTargetMacs = new ArrayList<String>();
	
	Handler mHandlerEvent = new DeviceMessageHandler(this);
	/**
	 * Reset to 0 by startBTSearch, which also posts what=1 to cutdownHandler one second later;
	 * destroy removes any pending what=1.
	 */
	int countdown = 0;
	Handler cutdownHandler = new DiscoverCountdownHandler(this);
	/**
	 * 上次获取的目标mac
	 */
	String mTargetMac;
	/**
	 * Both set by startBTSearch from its argument and before discovery begins.
	 */
	int mReceiveActionIntFlag;
	boolean mReceiveRemoteDeviceFlag;
	Handler handlerData = new NoSdkMessageHandler(this);
	
	/**
	 * 读线程处理数据的类型标识，0：数据
	 */
	private int DATA_READ_TYPE_FLAG;
	/**
	 * Reset to 0 by initRelevantProperty at each sampling start.
	 */
	int mWriteFreeCmdCount = 0;
	
	//解析数据相关属性
	String Tag = "ReceiveDataFromDevice";
	private static final long TIME_STAMP_D_VALUE = 200;
	/**
	 * Header bytes that checkAndConstructObject2 and its 250 Hz variant look for at the start of
	 * each sample frame.
	 */
	private byte[] mHead2 = {(byte)0xaa,(byte)0x58};
	/**
	 * Set back to -1 by initRelevantProperty for the 2.0 family, so sequence checking restarts
	 * with each sampling session.
	 */
	private int mLastCheckSequenceNum = -1;
	/**
	 * Counts accepted frames whose sequence byte is 255, which the parsers log together with each
	 * frame.
	 */
	private int mCountOf255=0;
	private CompletePackageData mCompletePackageData1;
	private CompletePackageData2 mCompletePackageData2 ;
	private CompletePackageData250Hz2 completePackageData250Hz2 ;
	private CompletePackageOffestData2 mCompletePackageDataOffest;
	private byte[] mDataToConstructObject1,mDataToConstructObject2,mDataToConstructObject2_250hz,mDataToConstructObjectOffest;
	private boolean mEnRead;
	
	private ReadThread mReadThread;
	/**
	 * Same two header bytes as mHead2, used by checkAndConstructObject3 for variable-length
	 * frames.
	 */
	private byte[] mHeadoffest={(byte)0xaa,(byte)0x58};
	private int mLastCheckSequenceoffestNum = -1;
	private int mCountoffestOf255=0;
	
	/**
	 * Timer for the lost-package task; sendStartCmdToDevice2 starts it 500 ms after sampling
	 * begins with a 200 ms period, and releaseReadWriteRelevantProperty cancels it and clears
	 * mLostPackageArrays.
	 */
	private Timer mWriteLostCmdTimer;
	private TimerTask mTimerTaskSendLostCmd;
	List<LostPackage> mLostPackageArrays = new ArrayList<LostPackage>();
	boolean mWriteLostCmdFlag = true;
	/**
	 * notifyLostPackageStatusToDevice builds this text from sequence numbers and copies it to
	 * AppBluetoothMsg.mSdkBody.
	 */
	String info = "";
	String info1 = "";
	private byte[] mHead1 = {};
	
	
	private int mUpgradeBinFileLength;
	Timer mCheckResultTimer1,mCheckResultTimer2;
	TimerTask mCheckResultTimerTask1, mCheckResultTimerTask2;
	SelfDialogMix mForceUpgradeDialog;
	SelfDialogMix mSelectUpgradeDialog;
	CustomDownLoadDialog mDownLoadFile;
	/**
	 * Selects which of mBuffer1 and mBuffer2 the next read fills; it flips only after a read that
	 * returned bytes.
	 */
	boolean mFlagWrite;
	boolean mFreeSignal1,mFreeSignal2;
	TimerTask mTaskFree1,mTaskFree2;
	Timer mTimerFree1,mTimerFree2;
	private SelfDialogMix mNotUpgradeVersionKnows;
	private SelfDialogMix mDeviceInBootDialog;
	int mFreeErrorCount1,mFreeErrorCount2;
	boolean mReadFlag1,mReadFlag2;
	String mTargetModel;
	int mLastTotal1,mLastTotal2,mLastRead1,mLastRead2;
	int mBuffer1Pointer ,mBuffer2Pointer ;
	/**
	 * Limits for the error counters used by the free-command and block-check timer tasks.
	 */
	int mFreeErrorMaxCount1 = 30,mFreeErrorMaxCount2 = 30;
	byte[] mFreeCmd1 = {}, mFreeCmd2 = {(byte) 0xaa, (byte) 0x58, 0x00, 0x00, 0x00, (byte) 0xcb}; 

	int mBlockCount1,mBlockCount2;
	/**
	 * Reads request BUFFER_LENGTH - 20 = 780 bytes, so each chunk passed to dealReceiveData holds
	 * at most 780 bytes.
	 */
	int mBlockMaxCount1 = 800,mBlockMaxCount2 = 800;
	int BUFFER_LENGTH = 800;
	byte[] mBuffer1 = new byte[BUFFER_LENGTH],mBuffer2 = new byte[BUFFER_LENGTH];
	int mIndexTotal,mIndexTotalRead;
	long mIndexTotalReadBytes,mIndexTotalWriteBytes;
	boolean isSendstartcmdagain = false;
	
	
	//写数据相关属性
	FileOutputStream fos;//写入本地文件流对象
	/**
	 * 156000 bytes leaves room past MAX_EFFECTIVE_LENGTH (154000) for the 800-byte overflow zone
	 * plus one full 780-byte chunk; the highest index dealReceiveData can reach is 154799 + 779 =
	 * 155578.
	 */
	byte[] mDataReceiveTotal = new byte[156000];
	private boolean endTag = false;
	/**
	 * Built once at construction from AppBluetoothMsg.mEcgWorkDirectory; saveData writes to this
	 * file.
	 */
	String pathparent =AppBluetoothMsg. mEcgWorkDirectory + "";
	File myfile = new File(pathparent);
	/**
	 * Stays 0 until a version reply arrives; with 0, the release, end and start methods match no
	 * branch and do nothing.
	 */
	int mDeviceVersionFlag = 0;
	private int mReceiveUpgradeCmdCount = 0;
	int mSequenceNum = 0;
	private boolean mWriteUpgradeEndCmdFlag = false;

	String mBinFileAbsolutePath;
	byte[] mTempAppUpgradeBytes;
	private boolean mLaunchBinFileToDeviceFlag;
	float objVersion; 
	float mCurrentVersionDetails;
	
	CustomDownLoadDialog mNoticeUpgradeFinishDialog;
	SelfDialogMix mUpgradeExceptionDialog;
	CustomDownLoadDialog mWriteBinFileToDeviceDialog;
	ProgressBar mProgressBarWrite;
	/**
	 * 15-byte upgrade start frame, filled by sendUpgradeDeviceVersionCmdToDevice and kept in a
	 * field so a later task can resend it.
	 */
	byte[] mUpgradeStartCmdBytes = new byte[15];

	/**
	 * enter the device status
	 */
	private boolean mDeviceStatusBootOrApp = true;
	
	/**
	 * send device collect info count
	 */
	private int sendevicecollectinfocount = 0;
	
	private String versionStrAll = "";

	/**
	 * Taken from byte i+6 of the 0x86 version reply; requestServerToUpdateData switches on it.
	 */
	private byte device_code;
	
	
	/**
	 * The application context is kept so the broadcast receiver registered in init is not bound to
	 * a caller's activity; the AppBluetoothMsg fields are cleared before init, and the instance is
	 * published last as g_receiveDataFromDevice.
	 */
	public ReceiveDataFromDevice(Context context){
		mContext = context.getApplicationContext();
		
		AppBluetoothMsg.mTargetMac = "";
		AppBluetoothMsg.mCurrentVersionDetails = "";
		AppBluetoothMsg.issaveData = false;
		init();
		AppBluetoothMsg.g_receiveDataFromDevice = this;
	}
	
	
	/**
	 * save the searched device address when searching
	 * @param targetMac
	 */
	private void setTargetMac(String targetMac) {
		mTargetMac = targetMac;
	}
	
	public String getTargetMac() {
		return mTargetMac;
	}
	
	
	public void setTargetMacs(List<String> targetMacList) {
		mTargetMacs = targetMacList;
	}
	
	
	
	/**
	 * step 1,enter the bluetooth
	 */
	private void init() {
		// Any exception from bluetoothInit is only logged, so construction still completes,
		// possibly without a registered receiver.
		try {
			bluetoothInit();
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	public void setModel(String model) {
		mTargetModel = model;
	}


	/**
	 * step 2 , initialize the bluetooth
	 */
	public void bluetoothInit(){
		boolean isOpen = false;
		// A null adapter shows a toast but does not stop the method: the receiver below is still
		// registered.
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();// 初始化本机蓝牙功能
		if (mBTAdapter == null) { // 手机不支持蓝牙
			Toast.makeText(mContext," No devices supporting Bluetooth! ",Toast.LENGTH_SHORT).show();
		}
		if (mBTAdapter != null) {
			if(mBTAdapter.isEnabled() == true){ //bluetooth is open
				isOpen = true;
			}
			else{
				isOpen = false;
			}
		}
		if (!isOpen) { // 手机没开启蓝牙功能
			Log.i("", "----------bluetooth is not in open status");
		}else{
			Log.i("", "-----------bluetooth is open");
		}
	
		// One receiver handles device-found, discovery-finished, ACL-connected and
		// ACL-disconnected broadcasts; destroy unregisters it through mBTReceiver.
		this.mBTReceiver = new BluetoothDiscoveryReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND); 
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		mContext.registerReceiver(this.mBTReceiver, filter);
	}
	
	/**
	 * step 3  , connect the target device
	 * @param device
	 */
	public void connectTargetDevice(BluetoothDevice device ,String connectByWifi){
				// The bridge device and adapter are kept in fields; disconnectDevice uses both
				// later, and getBluetoothIBridgeDevice exposes the device.
				bluetoothIBridgeDevice = com.symetia.ecg.axd.lib.collect.btConnectBridge.e.a().a(device, BluetoothIBridgeDevice.c_2);
				bluetoothIBridgeAdapter = BluetoothIBridgeAdapter.a(mContext);
				bluetoothIBridgeAdapter.d();
				// 设置蓝牙连接事件监听
				BluetoothConnectEventReceiver receiver = new BluetoothConnectEventReceiver(this ,connectByWifi);
				bluetoothIBridgeAdapter.a(receiver);
				bluetoothIBridgeAdapter.a(bluetoothIBridgeDevice);
	}
	
	
	/**
	 * 开始搜索蓝牙设备，并开始倒计时
	 * @param receiveActionFlag
	 * @return
	 */
	public boolean startBTSearch(int receiveActionFlag){
		// The flags are set before discovery starts so the discovery receiver sees them on the
		// first ACTION_FOUND broadcast.
		mReceiveActionIntFlag = receiveActionFlag;
		mReceiveRemoteDeviceFlag = true;
		
		boolean isEnable = mBTAdapter.isEnabled();
		boolean result = mBTAdapter.startDiscovery();
		
		Log.i("", "discovery result:" + result + ", isOpen:" +isEnable);
		// The countdown restarts at 0 on every search; the first tick arrives at cutdownHandler
		// one second later.
		countdown = 0;
		cutdownHandler.sendEmptyMessageDelayed(1, 1000);
		return result;
	}
	
	public boolean cancelSearch(){
		return mBTAdapter.cancelDiscovery();
	}
	
	/**
	 * If mCurBTDevAddr is null, no connection is attempted and the result only reports whether the
	 * static mBTSocket is already set from an earlier connection.
	 */
	public boolean getRemoteDeviceSocket(){
		BluetoothDevice device;
		if(mCurBTDevAddr != null){
			device = mBTAdapter.getRemoteDevice(mCurBTDevAddr);
			BluetoothConnector btConnector = new BluetoothConnector(mContext, device 
							, true, mBTAdapter, null);
			
			try {
				Log.i("", "-----connect before");
				mBTSocket = btConnector.connect();
				Log.i("", "------------connect");
			} catch (Exception e) { 
				// A failed connect clears the shared socket, so any earlier connection object is
				// dropped.
				mBTSocket = null;
				Log.i("", "-------get failed");
				return false;
			}
		} 
		
		if (mBTSocket != null) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * connect device by socket through BT server's mac address
	 * @param address 
	 * @return 
	 */
	private boolean connectTargetDevice(String address) {
		// Discovery is cancelled first because an active discovery slows down Bluetooth
		// connections.
		if (mBTAdapter.isDiscovering()) {
			mBTAdapter.cancelDiscovery();
		}
		
		try {
			mCurBTDevAddr = address;
			Log.i("", "-------connect try");
			if (!getRemoteDeviceSocket()) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Reached only after the socket is set; getRemoteStream takes its streams and writes the
		// version query.
		getRemoteStream();
		return true;
	}

	/**
	 * read the response of the 24 hours cmd
	 * @param is
	 */
	private void read24HoursResponse(InputStream is){
		// One read of up to 300 bytes; if it throws, or returns -1 or 0, the hex text is empty and
		// the status reported is false.
		byte[] mBuffer3 = new byte[300];
		int realLen1 = 0;
		try {
			realLen1 = is.read(mBuffer3);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("", "holter read exception:" + e.getMessage());
		}
			String result = bytesToHexString(mBuffer3, realLen1);
			SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			String date = format.format(new Date());
			LogUtil.log(date, String.valueOf(result), 'i');
			Log.i("", "--------holter bytes response string:" + bytesToHexString(mBuffer3, realLen1));
			// Success is reported only when the reply's hex text contains aa5587, for example a
			// reply starting AA 55 87.
			if (result.contains("aa5587")) {
				write24HoursCmdStatus(true);
				Log.i("", "holter response str:" + result);
			}else {
				write24HoursCmdStatus(false);
			}
	}
	
	/**
	 * send 24 hours cmd to device
	 * 24 个小时数据采集
	 * @param ecgcollectinfo
	 */
	public  void send24HourCmdToDevice(PersonInfoFor24Hours ecgcollectinfo) {
		
		// Flag 11 is set first, so the next bytes the read thread sees go to read24HoursResponse
		// instead of the sample reader.
		DATA_READ_TYPE_FLAG = 11;
		
		// Stops both timer families, because the holter command runs instead of live sampling;
		// cancelling a null timer throws, and that exception is caught and logged.
		mFreeSignal1 = false;
		try {
			mTimerFree1.cancel();
		} catch (Exception e) {
			Log.i("", "cancel timer exception");
		}
		mTaskFree1 = null;
		mTimerFree1 = null;
		
		mReadFlag1 = false;
		try {
			mCheckResultTimer1.cancel();
		} catch (Exception e) {
			Log.i(Tag, "cancel check result timer error");
		}
		mCheckResultTimerTask1 = null;
		mCheckResultTimer1 = null;
		
		mFreeSignal2 = false;
		try {
			mTimerFree2.cancel();
		} catch (Exception e) {
			Log.i("", "cancel timer exception");
		}
		mTaskFree2 = null;
		mTimerFree2 = null;
		mReadFlag2 = false;
		try {
			mCheckResultTimer2.cancel();
		} catch (Exception e) {
			Log.i(Tag, "cancel check result timer error");
		}
		mCheckResultTimerTask2 = null;
		mCheckResultTimer2 = null;
		
		
		// Frame layout: AA 55, command 0x07, payload length 0x18 (24 bytes, indexes 5 to 28), byte
		// 4 = 0x07 XOR 0x18 = 0x1F, then an XOR checksum at 29 and end byte CB at 30.
		byte cmd[] = new byte[31];
		cmd[0] = (byte)0xAA;
		cmd[1] = (byte)0x55;
		cmd[2] = (byte)0x07;
		cmd[3] = (byte) 0x18;
		cmd[4] = (byte) (cmd[2] ^ cmd[3]);
		//姓名
		byte[] name = null;
		
		try {
			// The name is sent in GBK; a two-character Chinese name becomes 4 bytes at indexes 5
			// to 8, and indexes 9 to 14 become 0.
			name = ecgcollectinfo.getName().getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (name != null) {
			// The name field holds 10 bytes (5 to 14); a longer name is cut there.
			System.arraycopy(name, 0, cmd, 5, Math.min(name.length, 10));
			for (int i = name.length; i < 10; i++) {
				cmd[i+5] = 0x00;
			}
		}else {
			for (int i = 0; i < 10; i++) {
				cmd[i+5] = 0x00;
			}
		}
		
		//出生年月日
		cmd[15] = ecgcollectinfo.getBirthYear();
		cmd[16] = ecgcollectinfo.getBirthMonth();
		cmd[17] = ecgcollectinfo.getBirthDay();
		
		//性别
		cmd[18] = ecgcollectinfo.getSex();
		
		//当前时间，年月日时分秒
		cmd[19] =ecgcollectinfo.getYear();
		cmd[20] = ecgcollectinfo.getMonth();
		cmd[21] = ecgcollectinfo.getDay();
		cmd[22] = ecgcollectinfo.getHour();
		cmd[23] = ecgcollectinfo.getMinute();
		cmd[24] = ecgcollectinfo.getSecond();
		
		//数据采集时间，24指24小时
		cmd[25] = 24;
		
		cmd[26] = (byte) 2;
		
		//起搏脉冲数
		if (ecgcollectinfo.getPacingPulse() != null && ecgcollectinfo.getPacingPulse().equals("1")) {
			cmd[27] = (byte) 1;
		}else {
			cmd[27] = 0;
		}
		
		//起搏脉冲导联
		if (ecgcollectinfo.getPacingPulseLead() != null && !ecgcollectinfo.getPacingPulseLead().equals("")) {
			if (ecgcollectinfo.getPacingPulseLead().equals("i1")) {
				cmd[28] = 2;
			}else if (ecgcollectinfo.getPacingPulseLead().equals("i2")) {
				cmd[28] = 3;
			}else if (ecgcollectinfo.getPacingPulseLead().equals("v1")) {
				cmd[28] = 4;
			}else if (ecgcollectinfo.getPacingPulseLead().equals("v2")) {
				cmd[28] = 5;
			}else if (ecgcollectinfo.getPacingPulseLead().equals("v3")) {
				cmd[28] = 6;
			}else if (ecgcollectinfo.getPacingPulseLead().equals("v4")) {
				cmd[28] = 7;
			}else if (ecgcollectinfo.getPacingPulseLead().equals("v5")) {
				cmd[28] = 8;
			}
		} else{
			cmd[28] = 1;
		}
		
		// Checksum is the XOR of payload bytes 5 to 28; the header XOR in byte 4 is not included.
		cmd[29] = cmd[5];
		for (int i = 6; i < 29; i++) {
			cmd[29]^= cmd[i];
		}
		
		cmd[30] = (byte) 0xCB;
		try {
			// With no output stream nothing is written, and no status is reported through
			// write24HoursCmdStatus.
			if (mBTOutputStream != null) {
				LogUtils.e("cmd-->" + AndroidUtils.toHexString(cmd));
				mBTOutputStream.write(cmd);
				Log.i("", "holter start to write holter cmd"); 
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("", "----write user info bytes error");
		}
	}
	
	/**
	 * abstract function，report the 24 hours cmd status 
	 * @param isFlag
	 */
	public abstract void write24HoursCmdStatus(boolean isFlag);
	
	
	/**
	 * 往设备写停止指令
	 */
	public void sendEndCmdToDevice() {
		
		LogUtils.e("sendEndCmdToDevice");
		// Flag 101 routes following replies to readEndCmdToDevice, which looks for the end
		// acknowledgment and keeps storing sample bytes.
		DATA_READ_TYPE_FLAG = 101;
		
		if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
			byte endCmdBuff[] = {};
			try {
				if (mBTOutputStream != null) {
					
					SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
					String date = format.format(new Date());
					LogUtil.log(date, String.valueOf(""), 'i');
					mBTOutputStream.write(endCmdBuff);
				}
			} catch (Exception e) {
				Log.i("", "write end cmd to device error");
				e.printStackTrace();
			}
		}else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 
				|| mDeviceVersionFlag ==  REMOTE_DEVICE_VERSION_3
				|| mDeviceVersionFlag ==  REMOTE_DEVICE_VERSION_2_250HZ) {
			// End frame for the 2.0 family: command 0x02, zero payload length, XOR byte 0x02 0x00
			// = 0x02, end CB.
			byte endCmdBuff[] = {(byte) 0xAA, (byte) 0x55, (byte) 0x02, (byte) 0x00, (byte) 0x02, (byte) 0xCB};
			try {
				if (mBTOutputStream != null) {
					
					SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
					String date = format.format(new Date());
					LogUtil.log(date, String.valueOf(""), 'i');
					mBTOutputStream.write(endCmdBuff);
				}
			} catch (IOException e) {
				Log.i("", "write end cmd to device error");
				e.printStackTrace();
			} 
		}
	}
		
		
	
	
	/**
	 * obtain the streams of the socket and write the version cmd
	 */
	public void getRemoteStream(){
		try {
			// An exception here, such as a null mBTSocket, is logged by the outer catch and the
			// streams keep their previous values.
			mBTInputStream = mBTSocket.getInputStream();
			mBTOutputStream = mBTSocket.getOutputStream();
			try {
				// Version query frame: command 0x06, zero length, XOR byte 0x06; the loop plus the
				// line after it write it 11 times in total.
				byte cmd[] = {(byte) 0xAA, (byte) 0x55, (byte) 0x06, (byte) 0x00, (byte) 0x06, (byte) 0xCB};
				if (mBTOutputStream != null) {
					for (int i = 0; i < 10; i++) {
						mBTOutputStream.write(cmd);
					}
				}
				mBTOutputStream.write(cmd);
				Log.i("", "----write 2.0 cmd");
			} catch (Exception e) {
				Log.i("", "----write 2.0 version cmd error");
			}
			Log.i("", "----get socket successful:");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("", "" + e.toString());
		}
	}
	
	 /**
	  * Recover all of mobile phone open for reading and writing before resources
	  */
	public void releaseReadWriteRelevantProperty(){


				// Only a known version flag triggers release; with mDeviceVersionFlag still 0 the
				// socket and timers are left untouched.
				if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
					// Setting mReadThread to null does not stop the thread; its loop ends only
					// when mEnRead is false or a read throws, which closing the socket causes.
					mReadThread = null;
					if (mBTSocket != null) {
						try {
							mBTSocket.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						mBTSocket = null;
					}
					mBTInputStream = null;
					mBTOutputStream = null;
					
					mFreeSignal1 = false;
					try {
						mTimerFree1.cancel();
					} catch (Exception e) {
						Log.i("", "cancel timer exception");
					}
					mTaskFree1 = null;
					mTimerFree1 = null;
					
					mReadFlag1 = false;
					try {
						mCheckResultTimer1.cancel();
					} catch (Exception e) {
						Log.i(Tag, "cancel check result timer error");
					}
					mCheckResultTimerTask1 = null;
					mCheckResultTimer1 = null;
					
				}else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 
						|| mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3
						|| mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ ) {
					
					
					mReadThread = null;
					// Resets the retry counter used by readDeviceCollectInfoCmdToDevice, so a new
					// connection gets two empty-reply retries again.
					sendevicecollectinfocount = 0;
					if (mBTSocket != null) {
						try {
							mBTSocket.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						mBTSocket = null;
					}
					mBTInputStream = null;
					mBTOutputStream = null;
					
					mFreeSignal2 = false;
					try {
						mTimerFree2.cancel();
					} catch (Exception e) {
						Log.i("", "cancel timer exception");
					}
					mTaskFree2 = null;
					mTimerFree2 = null;
					mReadFlag2 = false;
					try {
						mCheckResultTimer2.cancel();
					} catch (Exception e) {
						Log.i(Tag, "cancel check result timer error");
					}
					mCheckResultTimerTask2 = null;
					mCheckResultTimer2 = null;
					//write lost cmd if necessary
					try {
						mWriteLostCmdTimer.cancel();
						mTimerTaskSendLostCmd.cancel();
					} catch (Exception e) {
					}finally{
						mLostPackageArrays.clear();
						mWriteLostCmdTimer = null;
						mTimerTaskSendLostCmd = null;
					}
			}
	}
	
	/**
	 * reset the read and write relevant property
	 */
	private void initRelevantProperty() {
		// Called at each sampling start so buffer pointers, ring-buffer indexes and error counters
		// begin at 0.
		if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
			mFlagWrite = false;
			mBuffer1Pointer = 0;
			mBuffer2Pointer = 0;
			mIndexTotal  = 0;
			mIndexTotalRead = 0;
			mFreeErrorCount1 = 0;
		} else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 
				|| mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3
				|| mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ) {
			mFlagWrite = false;
			mBuffer1Pointer = 0;
			mBuffer2Pointer = 0;
			mIndexTotal  = 0;
			mIndexTotalRead = 0;
			mFreeErrorCount2 = 0;
			mLastCheckSequenceNum = -1;
		}
		mIndexTotalReadBytes= 0;
		mIndexTotalWriteBytes = 0;
		mWriteFreeCmdCount = 0;
	}
	
	/**
	 * 往设备写开始命令，并启动读线程与定时任务
	 */
	private void sendStartCmdToDevice2() {
		// Flag 0 routes incoming bytes to readData, so every branch below starts live sample
		// collection.
		DATA_READ_TYPE_FLAG = 0;
		
		if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
			
			try {
				
				byte cmd[] = {};
				
				initRelevantProperty();
				
				if (mReadThread == null) {
					mReadThread = new ReadThread();
					mEnRead = true; // set before the thread starts, or its loop may end at once
					mReadThread.start();
				}
				mEnRead  =true;
			
			// The free-command timer is created only when none exists, so repeated starts keep one
			// 1 s period timer for version 1.
			if (mTimerFree1 == null && mTaskFree1 == null) {
				mTimerFree1 = new Timer();
				mTaskFree1 = new FreeCmdWriteTask1(this);
				mTimerFree1.schedule(mTaskFree1, 1000, 1000);
			}
			
			mFreeSignal1 = true;
			
				// Block checking starts 1 s later and then runs every 16 ms at a fixed rate.
				mCheckResultTimer1 = new Timer();
				mCheckResultTimerTask1 = new CheckBlockTask1(this);
				mReadFlag1 = true;
				mCheckResultTimer1.scheduleAtFixedRate(mCheckResultTimerTask1, 1000, 16);
		
			
			
				SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
				String date = format.format(new Date());
				LogUtil.log(date, ""+Arrays.toString(cmd), 'i');
				mBTOutputStream.write(cmd);
				
			} catch (Exception e) {
				Log.i("", "write start cmd to device error");
			}
			
			
		}else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
			
				initRelevantProperty();
				
				if (mReadThread == null) {
					mReadThread =  new ReadThread();
					mEnRead = true; // set before the thread starts, or its loop may end at once
					mReadThread.start();
				}
				mEnRead = true;
				
				if (mTimerFree2 == null && mTaskFree2 ==null) {
				mTimerFree2 = new Timer();
				mTaskFree2 = new FreeCmdWriteTask2(this);
				// For the 2.0 family the free command repeats every 4 s after a 1 s delay.
				mTimerFree2.schedule(mTaskFree2, 1000, 4000);
				}
			
				mFreeSignal2 = true;
			
				mCheckResultTimer2 = new Timer();
				mCheckResultTimerTask2 = new CheckBlockTask2(this);
				mReadFlag2  = true;
				mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2, 1000, 16);
				
				
				//write lost sequence cmd
				mWriteLostCmdTimer = new Timer();
				mTimerTaskSendLostCmd = new LostPackageResendTask(this);
				// Lost-package checks start after 500 ms and repeat every 200 ms, using the task
				// class that matches this device version.
				mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 500, 200);
			
		}else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ) {
			// The 250 Hz branch has the same timing as the 2.0 branch but its own task classes for
			// free commands, block checks and lost packages.
			LogUtils.e("mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ");
			
				initRelevantProperty();
				if (mReadThread == null) {
					mReadThread =  new ReadThread();
					mEnRead = true; // set before the thread starts, or its loop may end at once
					mReadThread.start();
				}
				mEnRead = true;
				
				if (mTimerFree2 == null && mTaskFree2 ==null) {
					mTimerFree2 = new Timer();
					mTaskFree2 = new FreeCommandTask(this);
					mTimerFree2.schedule(mTaskFree2, 1000, 4000);
				}
				mFreeSignal2 = true;
			
				mCheckResultTimer2 = new Timer();
				mCheckResultTimerTask2 = new BlockCheckTask(this);
				mReadFlag2  = true;
				mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2, 1000, 16);
				
				
				//write lost sequence cmd
				mWriteLostCmdTimer = new Timer();
				mTimerTaskSendLostCmd = new LostPackageCheckTask(this);
				
				mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 500, 200);
			
		}else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3) {
			
				initRelevantProperty();
				
				if (mReadThread == null) {
					mReadThread =  new ReadThread();
					mEnRead = true; // set before the thread starts, or its loop may end at once
					mReadThread.start();
				}
				mEnRead = true;
				
				if (mTimerFree2 == null && mTaskFree2 ==null) {
					mTimerFree2 = new Timer();
					mTaskFree2 = new FreeCmdWriteTask(this);
					mTimerFree2.schedule(mTaskFree2, 1000, 4000);
				}
			
				mFreeSignal2 = true;
			
				mCheckResultTimer2 = new Timer();
				mCheckResultTimerTask2 = new BlockCheckTask2(this);
				mReadFlag2  = true;
				mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2, 1000, 16);
				
				
				//write lost sequence cmd
				mWriteLostCmdTimer = new Timer();
				mTimerTaskSendLostCmd = new LostPackageRetryTask(this);
				mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 500, 200);
			
		}
	}
	
	/***
	 * 获取硬件设备的信息
	 */
	public void sendDeviceCollectInfoCmdToDevice() {
		
		// Flag 9 sends the next reply to readDeviceCollectInfoCmdToDevice, which picks the final
		// device version and then starts sampling.
		DATA_READ_TYPE_FLAG = 9;
		
		if (mReadThread == null) {
			mReadThread = new ReadThread();
			mEnRead = true; // set before the thread starts, or its loop may end at once
			mReadThread.start();
		}
		
		mEnRead = true;
		
		if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 
				|| mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ) {
			
			// Collect-info frame: command 0x01, length 0x03, XOR 0x02, payload 02 00 00, checksum
			// 0x02 (XOR of the payload), end CB.
			byte cmd[] = {(byte) 0xAA, 0x55, 0x01, 0x03, 0x02, 0x02, 0x00, 0x00, 0x02, (byte) 0xCB};
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			String date = format.format(new Date());
			LogUtil.log(date, "", 'i');
			if (mBTOutputStream != null) {
				try {
					mBTOutputStream.write(cmd);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
			
			sendStartCmdToDevice2();
		}
	}

	/**
	 * read the collect info (data type and sampling rate) of the device
	 */
	public void readDeviceCollectInfoCmdToDevice(InputStream is){
		Log.i("", "----read DeviceCollectInfoCmdToDevice:"); 
		// Up to 20 bytes are read; the reply frame scanned for below is 9 bytes, from AA to CB.
		byte[] mBuffer3 = new byte[20];
		int realLen3 = 0;
		try {
			realLen3 = is.read(mBuffer3);
			
			String result3;
			result3 = bytesToHexString(mBuffer3, realLen3);
			SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			String date = format.format(new Date());
			LogUtil.log(date, String.valueOf(result3), 'i');
			Log.i("", "----collectinfo msg:"+result3);
			
			// An empty reply triggers up to two retries 800 ms apart through mHandlerEvent; after
			// that, the defaults below are used.
			if (TextUtils.isEmpty(result3) && 
					sendevicecollectinfocount < 2) {
				mHandlerEvent.sendEmptyMessageDelayed(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA, 800);
				sendevicecollectinfocount++;
				
				return;
			}
			String datatype = null,samplingrate = null;
				// The realLen3 - i > 8 check keeps index i+8 inside the bytes actually read.
				for (int i = 0; i < realLen3-3; i++) {
					if ((realLen3-i) > 8) {
						if (mBuffer3[i] == (byte) 0xaa && mBuffer3[i+1] == (byte)0x55
								&& mBuffer3[i+2] == (byte)0x81 && mBuffer3[i+8] == (byte)0xcb) {
							// Type and rate are taken from hex characters 12 to 15, meaning buffer
							// bytes 6 and 7 counted from the start of the buffer, whatever the
							// value of i.
							datatype = result3.substring(12, 14);
							samplingrate = result3.substring(14, 16);
							LogUtils.e("datatype--->" + datatype);
							LogUtils.e("samplingrate--->" + samplingrate);
						}
					}
				}
				
				
				// If no reply frame was found, type 00 and rate 01 are assumed, which selects
				// REMOTE_DEVICE_VERSION_2.
				if (TextUtils.isEmpty(datatype)) {
					datatype = "00";
				}
				if (TextUtils.isEmpty(samplingrate)) {
					samplingrate = "01";
				}
				
				LogUtils.e("datatype1--->" + datatype);
				LogUtils.e("samplingrate1--->" + samplingrate);
				
				// Type 00 with rate 01 gives version 2, and type 00 with any other rate gives the
				// 250 Hz variant. Any other type gives version 3; a rate other than 01 also sets
				// g_remoteDeviceVersionrate.
				if (datatype.equals("00")) {
					if (samplingrate.equals("01")) {
						mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
						AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_2;
					}else {
						mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2_250HZ;
						AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_2_250HZ;
					}
				}else {
					if (samplingrate.equals("01")) {
						mDeviceVersionFlag = REMOTE_DEVICE_VERSION_3;
						AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_3;
					}else {
						mDeviceVersionFlag = REMOTE_DEVICE_VERSION_3;
						AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_3;
						AppBluetoothMsg.g_remoteDeviceVersionrate = REMOTE_DEVICE_VERSION_3_250HZ;
					}
				}
				// Sampling starts right after the version is chosen, so the start branch matches
				// the reply just parsed.
				sendStartCmdToDevice2();
				
			} catch (Exception e1) {
				Log.i("", "----read version msg error");
			}
	}
	
	/**
	 * read version information from  device and read device status
	 * @param is
	 */
	private void sendStartCmdToDeviceAfterReadVersion(InputStream is){
		Log.i("", "----read versionData:"); 
		// Reads up to 300 bytes; the hex text is also added to versionStrAll, so that text grows
		// across calls until the instance is replaced.
		byte[] mBuffer3 = new byte[300];
		int realLen3 = 0;
		
		try {
			realLen3 = is.read(mBuffer3);
			
			String result3;
			
			result3 = bytesToHexString(mBuffer3, realLen3);
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			String date = format.format(new Date());
			LogUtil.log(date, String.valueOf(result3), 'i');
			versionStrAll += result3;
			Log.i("", "----version msg:"+result3);
			
			
			// Hex aa58 matches the sample-frame header in mHead2. If it appears while
			// isSendstartcmdagain is false, the output stream is closed and message 580 goes to
			// the real-time handler instead of parsing a version.
			if (!TextUtils.isEmpty(result3) && result3.contains("aa58") && !isSendstartcmdagain) {
				if (mBTOutputStream != null) {
						mBTOutputStream.close();
						mBTOutputStream = null;
				}
				
				if(InteractMonitorData.mHandlerDigestRealTime != null){
					Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
					msg.what = 580;
					InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
					return;
				}
			}else{
			
				// Every string starts with the empty string, so the second group is always true.
				// The stream is closed and 580 posted whenever the accumulated text is empty or
				// does not begin with aa55.
				if((versionStrAll==null||"".equals(versionStrAll)||!versionStrAll.startsWith("aa55")) && (versionStrAll==null||"".equals(versionStrAll)||versionStrAll.startsWith(""))){
						
						if (mBTOutputStream != null) {
								mBTOutputStream.close();
								mBTOutputStream = null;
						}
						
						if(InteractMonitorData.mHandlerDigestRealTime != null){
							Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
							msg.what = 580;
							InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
						}
				}
				
				// The raw hex reply is kept for other code even when no version frame is found in
				// it.
				AppBluetoothMsg.g_remoteDeviceVersionSourceString = result3;
			
				for (int i = 0; i < realLen3-3; i++) {
					String currentVersionDetailsStr = null;
					if (mBuffer3[i] == (byte) 0xaa && mBuffer3[i+1] == (byte)0x55
							&& mBuffer3[i+2] == (byte)0x86) {
						// A 22-byte reply takes its version from bytes i+10 to i+12, so 3, 1, 2
						// give "3.12". Both lengths select REMOTE_DEVICE_VERSION_2, which the
						// collect-info reply may change later.
						if (realLen3 == 22) {
							Log.i("", "---3.0 remote device is connected");
							mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
							
							currentVersionDetailsStr = mBuffer3[i+10] + "." + mBuffer3[i+11] + mBuffer3[i+12];
						}else {
							Log.i("", "---2.0 remote device is connected");
							mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
							byte result1 = mBuffer3[i+9];
							byte result2 = mBuffer3[i+10];
							// A byte of -1 (0xFF) in either position gives "2.0". Otherwise the
							// minor part is zero-padded, so 3 and 5 give "3.05" and 3 and 12 give
							// "3.12".
							if (result1 == -1 || result2 == -1) {
								currentVersionDetailsStr = "2.0"; // 初始化为2.0
								
							}else {
								currentVersionDetailsStr = result1 + "." + (result2 < 10 ? "0" : "") + result2;
							}
						}
						device_code = mBuffer3[i+6];
						AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_2;
						Log.i("", "-currentVersionDetailsStr"+currentVersionDetailsStr);
						mCurrentVersionDetails = Float.parseFloat(currentVersionDetailsStr);
						AppBluetoothMsg.mCurrentVersionDetails = mCurrentVersionDetails + "";
						// After a 0x86 version reply the next step is the device status query,
						// which switches the read thread to flag 4.
						sendDeviceStatusCmdToDevice();
						
						break;			
					}else if (mBuffer3[i] == (byte) 0xaa && mBuffer3[i+1] == (byte)0x55
							&& mBuffer3[i+2] == (byte)0xaa) {
						Log.i("", "---1.0 remote device is connected");
						
						mDeviceVersionFlag = REMOTE_DEVICE_VERSION_1;
						mCurrentVersionDetails = 1.0f; // 初始化 1.0
						AppBluetoothMsg.mCurrentVersionDetails = mCurrentVersionDetails + "";
						AppBluetoothMsg.mCurrentMode = "";
						AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;
						
						// Version 1 devices skip the status query; sampling starts 400 ms later
						// through mHandlerEvent.
						mHandlerEvent.sendEmptyMessageDelayed(SEND_START_CMD_TO_DEVICE, 400);

						break;
					}
				}
			}
			
		} catch (Exception e1) {
			Log.i("", "----read version msg error");
		}
	}
	
	
	
	/**
	 * 存储完整样本数据
	 */
	int ATotalPackageLength2 = 267;
	/**
	 * Scans data from start for a 267-byte frame (header AA 58). It returns the index just past
	 * the first frame with a valid checksum, or realLen1 - 267 when none is found. Only headers
	 * with 267 bytes left are tried, so one nearer the end waits for more data. start must not
	 * exceed realLen1 - 267, because that difference sizes the source array below.
	 */
	final int checkAndConstructObject2(byte[] data, int start, int realLen1) {
		
		for(int i = start; i < realLen1 - ATotalPackageLength2; i++){
			if(data[i]== mHead2[0] && data[i+1] == mHead2[1]){
				// The checksum byte at offset 264 XORed with payload offsets 6 to 263 must give 0;
				// the header bytes 0 to 5 are not included.
				byte checkBit = data[i + 264];
				int sequenceNum = 0;
				
				for(int j = i+6; j < i + 264; j++){			
					checkBit ^= data[j];
				}
				
				// The sequence byte at offset 2 is read as unsigned, 0 to 255.
				sequenceNum = 0x00FF & data[i + 2];
				
				Log.i(Tag, "---------checkBit:" + checkBit + ", sequence num:" + sequenceNum);
				
				// This first copy is used only for the hex log line below; the frame object is
				// built from the copy made after the checksum passes.
				mDataToConstructObject2 = new byte[266];
				System.arraycopy(data, i, mDataToConstructObject2, 0, mDataToConstructObject2.length);
				
				String headStr = CompletePackageData.bytesToHexString(mDataToConstructObject2);
				Log.i("", "bytes to hex str head:" + headStr);
				
				if(checkBit == 0){
														
					if (sequenceNum == 255) {
						mCountOf255++;
					}
					
					/**
					 * 完整数据结构解析与合成
					 */
					mDataToConstructObject2 = new byte[ATotalPackageLength2 - 1];			
					System.arraycopy(data, i, mDataToConstructObject2, 0, mDataToConstructObject2.length);
					String str = CompletePackageData.bytesToHexString(mDataToConstructObject2);					
					mCompletePackageData2 = new CompletePackageData2(mDataToConstructObject2);
					Log.i("", "----------total package data in hex form:" + str 
							+ ", sequenceNum:" + mCompletePackageData2.getFrameSequence() + ", mCount255:" + mCountOf255);
					if (InteractMonitorData.mHandlerDigestRealTime != null) {
						Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
						message.what = InteractMonitorData.DEAL_PACKAGE_DATA2;
						message.obj = mCompletePackageData2;
						InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
					}
					// Example: a valid frame at i = 10 returns 277, where the next scan begins.
					return i + ATotalPackageLength2;
				}else{
					Log.i(Tag, "lyj test check data inappropriate data, index = " + i);
				}
			}
		}
		// Logs the scanned bytes and then hands back the last start position that can still hold a
		// whole frame.
		byte[] source = new byte[realLen1 - ATotalPackageLength2 - start];
		System.arraycopy(data, start, source, 0, realLen1 - ATotalPackageLength2 - start);
		String sourceHex = bytesToHexString(source, source.length);
		Log.i(Tag, "lyj test check data no head in this length from " 
				+ start + "" + (realLen1 - ATotalPackageLength2) + ", source:" + sourceHex);
		return realLen1 - ATotalPackageLength2;
	}

	
	int ATotalPackageLength2_250hz = 137;
	/**
	 * Same scan for the 250 Hz frame: spacing 137, checksum byte at offset 136 covering offsets 6
	 * to 135, and a 138-byte copy passed to CompletePackageData250Hz2.
	 */
	final int checkAndConstructObject2_250hz(byte[] data, int start, int realLen1) {
		
		for(int i = start; i < realLen1 - ATotalPackageLength2_250hz; i++){
			
			if(data[i]== mHead2[0] && data[i+1] == mHead2[1]){
				byte checkBit = data[i + 136];
				int sequenceNum = 0;
				
				for(int j = i+6; j < i + 136; j++){			
					checkBit ^= data[j];
				}
				
				sequenceNum = 0x00FF & data[i + 2];
				
				Log.i(Tag, "---------checkBit:" + checkBit + ", sequence num:" + sequenceNum);
				
				mDataToConstructObject2_250hz = new byte[138];
				System.arraycopy(data, i, mDataToConstructObject2_250hz, 0, mDataToConstructObject2_250hz.length);
				
				String headStr = CompletePackageData.bytesToHexString(mDataToConstructObject2_250hz);
				Log.i("", "bytes to hex str head:" + headStr);
				
				if(checkBit == 0){
														
					if (sequenceNum == 255) {
						mCountOf255++;
					}
					
					/**
					 * 完整数据结构解析与合成
					 */
					mDataToConstructObject2_250hz = new byte[ATotalPackageLength2_250hz + 1];			
					System.arraycopy(data, i, mDataToConstructObject2_250hz, 0, mDataToConstructObject2_250hz.length);
					String str = CompletePackageData.bytesToHexString(mDataToConstructObject2_250hz);					
					completePackageData250Hz2 = new CompletePackageData250Hz2(mDataToConstructObject2_250hz);
					Log.i("", "----------total package data in hex form:" + str 
							+ ", sequenceNum:" + completePackageData250Hz2.getFrameSequence() + ", mCount255:" + mCountOf255);
					if (InteractMonitorData.mHandlerDigestRealTime != null) {
						Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
						message.what = InteractMonitorData.DEAL_PACKAGE_DATA2_250HZ;
						message.obj = completePackageData250Hz2;
						InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
					}
					// Example: a valid frame at i = 0 returns 137.
					return i + ATotalPackageLength2_250hz;
				}else{
					Log.i(Tag, "lyj test check data inappropriate data, index = " + i);
				}
			}
		}
		
		byte[] source = new byte[realLen1 - ATotalPackageLength2_250hz - start];
		System.arraycopy(data, start, source, 0, realLen1 - ATotalPackageLength2_250hz - start);
		String sourceHex = bytesToHexString(source, source.length);
		Log.i(Tag, "lyj test check data no head in this length from " 
				+ start + "" + (realLen1 - ATotalPackageLength2_250hz) + ", source:" + sourceHex);

		return realLen1 - ATotalPackageLength2_250hz;
	}
	
	
	int ATotalPackageLength3 = 400;
	/**
	 * 存储  偏移量与丢包补偿数据
	 */
	final int checkAndConstructObject3(byte[] data, int start, int realLen1) {
		
		// Scans for variable-length frames with header AA 58. It returns the index past a valid
		// frame, or i+2 to step over a header whose length, end byte or checksum fails, or
		// realLen1 - 400 when no header is in range.
		for(int i = start; i < realLen1 - ATotalPackageLength3; i++){
			if(data[i]== mHeadoffest[0] && data[i+1] == mHeadoffest[1]){
				
				// Big-endian length from offsets 3 and 4, cast to short, so lengths of 0x8000 or
				// more turn negative and are rejected by the check below.
				int length2 = (short)((data[i+3]& 0xff)<<8|(data[i+4]& 0xff));
				Log.e("", ""+length2);
				if (length2 > 0) {
					// the check byte follows the payload and is followed by the end byte 0xcb
					int checkIndex = i + 6 + length2;
					if (checkIndex + 1 < realLen1 && checkIndex + 1 < data.length
							&& data[checkIndex + 1] == (byte) 0xcb) {
						byte checkBit = data[checkIndex];
						int sequenceNum = 0;
						
						// Only the payload, from offset 6 up to the check byte, takes part in the
						// XOR.
						for(int j = i+6; j < checkIndex; j++){			
							checkBit ^= data[j];
						}
						
						sequenceNum = 0x00FF & data[i + 2];
						
						Log.i(Tag, "---------checkBit:" + checkBit + ", sequence num:" + sequenceNum
								+"---from---"+start );
						
						if(checkBit == 0){
							LogUtils.v("ReceiveDataFromDevicewfq111111");
													
							if (sequenceNum == 255) {
								mCountOf255++;
							}
							
							mDataToConstructObjectOffest = new byte[length2+8];			
							System.arraycopy(data, i, mDataToConstructObjectOffest, 0, mDataToConstructObjectOffest.length);
							String headStr = CompletePackageData.bytesToHexString1(mDataToConstructObjectOffest);
							LogUtils.v("hex str head complete:" + headStr);
							mCompletePackageDataOffest  = new CompletePackageOffestData2(mDataToConstructObjectOffest);
							if (InteractMonitorData.mHandlerDigestRealTime != null) {
								Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
								message.what = InteractMonitorData.DEAL_PACKAGE_DATA3;
								message.obj = mCompletePackageDataOffest;
								InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
							}
							// Returns the index just past the CB end byte, so the next scan starts
							// at the following frame.
							return i + mDataToConstructObjectOffest.length;
						}
						LogUtils.v("ReceiveDataFromDevicewfq" + null);
						return i+2;
					}
				}
				return i+2;
			}
		}
		
		
		byte[] source = new byte[realLen1 - ATotalPackageLength3 - start];
		System.arraycopy(data, start, source, 0, realLen1 - ATotalPackageLength3 - start);
		String sourceHex = bytesToHexString(source, source.length);
		Log.i(Tag, "lyj test check data no head in this length from " 
				+ start + "" + (realLen1 - ATotalPackageLength3) + ", source:" + sourceHex);
		return realLen1 - ATotalPackageLength3;
	}
		
	/**
	 * One entry per missing frame sequence; notifyLostPackageStatusToDevice adds and removes
	 * entries, and the resend timer tasks receive this instance.
	 */
	final class LostPackage{
		
		private byte sequence;
		private long timeStamp;
		private boolean receiveStatus;
		/**
		 * Set only through setWriteCmdFlag; there is no way to clear it once set.
		 */
		private boolean writeCmdFlag;//sign writed flag has been sent
		private List<Long> timeStamps = new ArrayList<Long>();
		
		public LostPackage(byte seq){
			sequence = seq;
		}
		
		/**
		 * 
		 * @return get current frame sequence
		 */
		public final byte getSequence(){
			return sequence;
		}
		
		public final void setTimeStamp(long ts){
			timeStamp = ts;
		}
		
		public final long getTimeStamp(){
			return timeStamp;
		}
		
		public final boolean isReceiveStatus() {
			return receiveStatus;
		}

		public final void setWriteCmdFlag() {
			this.writeCmdFlag = true;
		}
		
		public final boolean isWriteCmdFlag(){
			return writeCmdFlag;
		}

		
		@Override
		public final String toString(){
			String timeStampsString = "sequence:" + sequence + ", timeStamp:" + timeStamp + ", receive status:" + receiveStatus + ", writeCmdFlag:" + writeCmdFlag; 
			return timeStampsString;
		}
		
		public final void addTimeStamp(long addValue){
			timeStamps.add(addValue);
		}
	}
	
	/**
	 * insert the lost package into LostPackage list, or remove it when received
	 * @param sequence
	 * @param isRceivedFlag
	 */
	public synchronized void notifyLostPackageStatusToDevice(byte sequence, boolean isRceivedFlag){
		synchronized (mLostPackageArrays) {
			int i;
			if (!isRceivedFlag) {
				for (i = 0; i < mLostPackageArrays.size(); i++) {
					if (mLostPackageArrays.get(i).getSequence() == sequence) {
						Log.i("", "lost information: lost package is in list, index" 
								+ i + ", size:" + mLostPackageArrays.size() + ", sequence index:" + sequence);
						return;
					}
				}
				if (i == mLostPackageArrays.size()) {
					LostPackage lostPackage = new LostPackage(sequence);
					mLostPackageArrays.add(lostPackage);
					// Puts every listed sequence in front of the existing text each time an entry
					// is added. With info "3" and a list now holding 3 and 7, info becomes "733".
					// Sequences print as signed bytes, so 0xC8 shows as -56.
					for(int j = 0; j < mLostPackageArrays.size(); j++){
						info = mLostPackageArrays.get(j).getSequence() + "" + info;
					}
					Log.i("", "lost information: lost package not in list, add to list, sequence:" + sequence + ", size:" + mLostPackageArrays.size());
				}
				AppBluetoothMsg.mSdkBody = "" + info;
			}else {
				// Each sequence is added at most once, so at most one entry matches and removing
				// inside the forward loop does not skip a match.
				for (i = 0; i < mLostPackageArrays.size(); i++) {
					if (mLostPackageArrays.get(i).getSequence() == sequence) {
						mLostPackageArrays.remove(i);
						Log.i("", "lost information: remove from lost package list, sequence:" 
								+ sequence + ", size:" + mLostPackageArrays.size() + ", time differ value:");
					}
				}
			
			}
		}
	}
	
	int ATotalPackageLength = 265;
	/**
	 * Parses a version 1 frame: a three-byte header from mHead1, a big-endian length at offsets 4
	 * and 5, a frame of length + 7 bytes, and a whole-frame XOR that must be 0. It returns i + 265
	 * after a valid frame, whatever its real length.
	 */
	final int checkAndConstructObject1(byte[] data, int start, int realLen1) {
		
		for(int i = start; i < realLen1 - ATotalPackageLength; i++){
			if(data[i]== mHead1[0] && data[i+1] == mHead1[1] && data[i+2] == mHead1[2]){
				int length2 = ((data[i+4] & 0xff) << 8) + (data[i+5] & 0xff);
				Log.i(Tag, "-------getLength:" + length2 + "length 0:" + data[i+4] + ", length 1:" + data[i+5]);
				if (length2 < 0 || length2 > 258) {
					Log.v("ReceiveDataFromDevice", "totalLength------->" + length2);
				}
				// If the declared length runs past the bytes read, scanning stops and the caller
				// is told to resume at realLen1 - 265.
				if (length2 < 0 || i + length2 + 7 > realLen1 || i + length2 + 7 > data.length) {
					return realLen1 - ATotalPackageLength;
				}
				byte checkBit = data[i + length2 + 6];
				
				// Unlike the 2.0 parsers, this XOR covers the header and length bytes as well, up
				// to the check byte at i + length + 6.
				for(int j = i; j < i + length2 + 6 ; j++){
					checkBit ^= data[j];
				}
				
				Log.i(Tag, "---------checkBit:" + checkBit);
				if(checkBit == 0){
					length2 = length2 + 7;											
					mDataToConstructObject1 = new byte[length2];
					int tt = 0;
					for(int j = i; tt < mDataToConstructObject1.length; j++, tt++){
						mDataToConstructObject1[tt] = data[j];
					}
					
					String str = CompletePackageData.bytesToHexString(mDataToConstructObject1);
					
					Log.i("", "----------total package data in hex form:" + str);
					
					
					/**
					 * 完整数据结构解析与合成
					 */
					mCompletePackageData1 = new CompletePackageData(mDataToConstructObject1);
					
					if(InteractMonitorData.mHandlerDigestRealTime != null){
						Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
						msg.what = InteractMonitorData.DEAL_PACKAGE_DATA;
						msg.obj = mCompletePackageData1;
						msg.arg1 = 0;
						InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
					}
				
					return i + ATotalPackageLength;
				}else{
					Log.i(Tag, "lyj test check data inappropriate data, index = " + i);
				}
			}
		}
		Log.i(Tag, "lyj test check data no head in this length from " + start + "" + (realLen1 - ATotalPackageLength));
		return realLen1 - ATotalPackageLength;
	}
	
	/**
	 * Order: socket and timers are released first, then the pending collect-info retry is removed,
	 * then the receiver is unregistered and the countdown stopped. Unregistering a receiver that
	 * is not registered throws, which is why it is caught.
	 */
	public void destroy() {
		
		releaseReadWriteRelevantProperty();
		
		if (mHandlerEvent != null && mHandlerEvent.hasMessages(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA)) {
			mHandlerEvent.removeMessages(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA);
		}
		try
		{
			mContext.unregisterReceiver(mBTReceiver);
		}
		catch (Exception e)
		{
				Log.i("","unregister receiver of bluetooth error, just ignore this exception");
		}
		if (cutdownHandler != null && cutdownHandler.hasMessages(1)) {
			cutdownHandler.removeMessages(1);
		}
		if(bluetoothSocket != null){ // 关闭蓝牙连接
			try {
				bluetoothSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing without a bridge adapter; the stream references are dropped without being
	 * closed here.
	 */
	public void disconnectDevice() {
		if(bluetoothIBridgeAdapter != null){
			bluetoothIBridgeAdapter.c(bluetoothIBridgeDevice);	//disconnect
			bluetoothIBridgeAdapter.a();						//destroy 
			mBTInputStream = null;
			mBTOutputStream = null;
		}
	}

	public float getRemoteConnectedDeviceVersion() {
		return mCurrentVersionDetails;
	}


	/**
	 * Unlike the other senders, this always starts a new read thread with flag 6, even if
	 * mReadThread is already set. It writes the version query once, then runs WriteVersion1CmdTask
	 * once on a new Timer after 200 ms.
	 */
	public void judgeRemoteDeviceVersionUpgradeOrNot() {
		DATA_READ_TYPE_FLAG = 6;
		mReadThread = new ReadThread();
		mEnRead = true; // set before the thread starts, or its loop may end at once
		mReadThread.start();
		mEnRead = true;
				
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
					String date = format.format(new Date());
					
					LogUtil.log(date, "", 'i');
					byte cmd[] = {(byte) 0xAA, (byte) 0x55, (byte) 0x06, (byte) 0x00, (byte) 0x06, (byte) 0xCB};
					if (mBTOutputStream != null) {
						mBTOutputStream.write(cmd);
					}
					Log.i("", "----write 2.0 cmd");
				} catch (Exception e) {
					Log.i("blb-Exception", e.toString());
					Log.i("", "----write 2.0 version cmd error");
				}
		Timer timer = new Timer();
		timer.schedule(new WriteVersion1CmdTask(this), 200);
	}
	
	/**
	 * 
	 * 向设备写升级结束命令，只发送一次
	 */
	final void writeUpgradeEndToDevice(){
		// The single byte 0x04 is sent at most once per upgrade;
		// sendUpgradeDeviceVersionCmdToDevice clears the flag, and the flag is set even if the
		// write failed or there was no stream.
		if (!mWriteUpgradeEndCmdFlag) {
			Log.i("", "---write upgrade end cmd to device");
			byte empty[] = {0x04};
			try {
				if (mBTOutputStream != null) {
					mBTOutputStream.write(empty);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			mWriteUpgradeEndCmdFlag = true;
		}
		
	}
	
	
	/**
	 * 
	 * 往设备写升级文件的一包内容（128字节）
	 */
	final int mWriteBinFileContentToDevice(int index){
		byte mCmdBuff[] = new byte[3+128+2];
		mCmdBuff[0] = 0x01;
		mCmdBuff[1] = (byte) (0x01+index);
		mCmdBuff[2] = (byte) (~mCmdBuff[1]);
		Log.i("", "upgrade bytes data8");
		int ended = 128 * (index+1);
		// Example with a 300-byte file: index 2 has ended = 384 > 300 and started = 256 < 300, so
		// 44 bytes go to offsets 3 to 46 and offsets 47 to 130 are padded with 26.
		if (ended > mTempAppUpgradeBytes.length) { // 升级文件已到了最后
			int started = index * 128;
			if (started < mTempAppUpgradeBytes.length) {
				System.arraycopy(mTempAppUpgradeBytes, started, mCmdBuff, 3, mTempAppUpgradeBytes.length - started);
				for (int i = mTempAppUpgradeBytes.length - started + 3; i < 3+128; i++) {
					mCmdBuff[i] = 26;
				}
				Log.i("", "upgrade bytes data1");
			}
			else {
				mHandlerEvent.sendEmptyMessageDelayed(SEND_END_TO_DEVICE, 50);
				Log.i("", "upgrade bytes data2");
				return mCmdBuff[1]+1;
			}
		}
		else {
			int start = 128 * index;
			int end = 128 * (index+1);
			if (start >= mTempAppUpgradeBytes.length) { // 文件已到最后
				mHandlerEvent.sendEmptyMessageDelayed(SEND_END_TO_DEVICE, 50);
				Log.i("", "upgrade bytes data2");
				 return mCmdBuff[1]+1;
			}
			if (end < mTempAppUpgradeBytes.length) { //还没到最后
				System.arraycopy(mTempAppUpgradeBytes, start, mCmdBuff, 3, 128);
				Log.i("", "upgrade bytes data3");
			}
			else { // 够一包
				System.arraycopy(mTempAppUpgradeBytes, start, mCmdBuff, 3, 128);
				Log.i("", "upgrade bytes data 128");
			}
		}
		// The CRC covers only the 128 data bytes, not the three header bytes.
		int crc_total = calCrc16Tool(mCmdBuff, 3, 128);
		mCmdBuff[131] = (byte) (crc_total >> 8);
		mCmdBuff[132] = (byte) (crc_total);
		try {
			if (mBTOutputStream != null) {
				mBTOutputStream.write(mCmdBuff);
			}
			Log.i("", "upgrade bytes data10write bin data to device successful");
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("", "upgrade bytes data9write bin data to device error");
		}
		
		if (mWriteBinFileToDeviceDialog != null && mWriteBinFileToDeviceDialog.isShowing()) { // 刷新进度条
			mProgressBarWrite = (ProgressBar) mWriteBinFileToDeviceDialog.findViewById(R.id.wr_download_processBar);
			// The progress bar is updated through runOnUiThread because this runs on the read
			// thread and Android views may only be touched on the UI thread.
			AppBluetoothMsg.g_reviewActivity.runOnUiThread(new UpgradeProgressUpdater(this));
		}
		
		Log.i("", "---------upgrade bytes data4:" + bytesToHexString(mCmdBuff, mCmdBuff.length));
		// Advanced only after a block is built and written, so the next 0x06 reply sends the
		// following block.
		mSequenceNum++;
		
		return mCmdBuff[1]+1;
	}
	
	
	/**
	 * Posts the block index in arg1 so mHandlerEvent can call mWriteBinFileContentToDevice with it
	 * after the given delay in milliseconds.
	 */
	private void notifyHandlerSendData(int index, int delaytime) {
		Message msg = mHandlerEvent.obtainMessage();
		msg.what = SEND_BIN_DATA_TO_DEVICE;
		msg.arg1 = index;
		mHandlerEvent.sendMessageDelayed(msg, delaytime);
		Log.i("", "upgrade bytes data7");
	}
	
	/**
	 * 升级完成之后，向设备写切换蓝牙的命令
	 */
	final void writeOpenBt2CmdToDeviceAfterUpgradeSuccessful() {
		// The 15-byte ASCII command plus carriage return gives a 16-byte payload, wrapped in a
		// 23-byte frame: AA 55, command 0x0D, length 0x10, XOR 0x1D, payload, XOR checksum at 21,
		// CB at 22.
		byte[] cmdBuf = "AT+RANDOMADDR=1".getBytes();
		byte[] buff = new byte[cmdBuf.length+1];
		System.arraycopy(cmdBuf, 0, buff, 0, cmdBuf.length);
		buff[cmdBuf.length] = 0x0D;
		
		byte[] cmdBuff_NEW = new byte[buff.length + 5 + 2];
		cmdBuff_NEW[0] = (byte) 0xAA;
		cmdBuff_NEW[1] = 0x55;
		cmdBuff_NEW[2] = (byte) 0x0D;
		cmdBuff_NEW[3] = (byte) buff.length;
		cmdBuff_NEW[4] = (byte) (cmdBuff_NEW[2]^cmdBuff_NEW[3]);
		System.arraycopy(buff, 0, cmdBuff_NEW, 5, buff.length);
		cmdBuff_NEW[buff.length+5] = cmdBuff_NEW[5];
		for (int i = 6; i < buff.length + 5; i++) {
			cmdBuff_NEW[buff.length+5] = (byte) (cmdBuff_NEW[i]^cmdBuff_NEW[buff.length+5]);
		}
		cmdBuff_NEW[buff.length + 6] = (byte) 0xCB;
		try {
			if (mBTOutputStream != null) {
				mBTOutputStream.write(cmdBuff_NEW);
			}
			if (mWriteBinFileToDeviceDialog != null) {
				mWriteBinFileToDeviceDialog.cancel();
			}
			// The finish notice is built here and shown through runOnUiThread, and only after the
			// write did not throw.
			mNoticeUpgradeFinishDialog = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, false, false);
			mNoticeUpgradeFinishDialog.setTitleText("升级完毕，需要重新连接设备，正在断开!");
			AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowUpgradeFinishDialog(this));
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(Tag, "write bluetooth 2.0 cmd switch failed");
			Log.i("", "upgrade bytes data 15");
		}
	}
	/**
	 * check whether the result contains at least 8 bytes of 0x53
	 * @param mBuffer3
	 * @param realLen3
	 */
	private boolean checkUpgradeDataResult(byte[] mBuffer3, int realLen3){
		int count53 = 0;
		
		for (int i = 0; i < realLen3; i++) {
			if (mBuffer3[i]== 0x53) {
				count53++;
			}
		}
		if (count53 >= 8 ) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 阻塞读取升级时的返回结果
	 * @param is
	 */
	private void readUpgradeResponseInReadThread(InputStream is){
		// Each reply is read up to 180 bytes into a fresh 200-byte buffer, so the fixed-index
		// checks below reach at most index 12 and read zeros past the data.
		byte[] mBuffer3 = new byte[200];
		int realLen3 = 0;
		try {
			realLen3 = is.read(mBuffer3, 0, 180);
			String result3 = bytesToHexString(mBuffer3, realLen3);
			Log.i("", "----upgrade bytes result:" + result3);
			Log.i("", "upgrade bytes data6");
			SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			String date = format.format(new Date());
			LogUtil.log(date, String.valueOf(result3), 'i');
			// Checks run in priority order: exact reply aa558d018c00ffcb disconnects, eight or
			// more 0x53 bytes send the switch command after 1.5 s, and a first byte 0x43 starts
			// block transfer once.
			if (realLen3 >= 8 && result3.contains("aa558d018c00ffcb")) {
				disconnectedDevice();
				return;
			} else if (realLen3 >= 8 && checkUpgradeDataResult(mBuffer3, realLen3)) {
				mHandlerEvent.sendEmptyMessageDelayed(SEND_OPEN_BLUE2_CMD, 1500);
				return;
			}else if (mBuffer3[0] == 0x43 && !mLaunchBinFileToDeviceFlag) {
				// 收到0x43，开始发送升级文件
				notifyHandlerSendData(mSequenceNum, 400);
				mLaunchBinFileToDeviceFlag = true;
				return;
			}
			// 判断是否有“%%%”
			for (int i = 0; i <= realLen3-3; i++) {
				if (mBuffer3[i]== 0x25 && mBuffer3[i+1] == 0x25 && mBuffer3[i+2] == 0x25) {
					return;
				}
			}
			
			// 判断是否有0X8B,0X01,0X8A,0X00
			for (int i = 0; i < 10; i++) {
				if ((mBuffer3[i] == (byte)0x8B) && (mBuffer3[i+1] == 0x01)
						&& (mBuffer3[i+2] == (byte)0x8A) && (mBuffer3[i+3] == 0x00)) {
					mReceiveUpgradeCmdCount++;
					if (mReceiveUpgradeCmdCount == 1) {
						
						if(mDeviceStatusBootOrApp == true){ // 在boot模式下才能发送命令
							Timer timer = new Timer();
							timer.schedule(new UpgradeStartCmdTask(this), 800);
						}
						
						Log.i("", "upgrade bytes data5");
						return;
					}else if (mReceiveUpgradeCmdCount == 2) {
						mReceiveUpgradeCmdCount = 0;
						return;
					}
				}
			}
			
			// A first byte of 0x06 sends the block at mSequenceNum after 50 ms; it is checked
			// last, so a reply matching an earlier rule does not advance the transfer.
			if (mBuffer3[0] == 0x06) { // 接收0X06，发送下一包固件文件
				notifyHandlerSendData(mSequenceNum, 50);
				return;
			}
		} catch (IOException e) {
			Log.i("exception:", e.toString());
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 
	 * 向设备发送升级开始命令（包含升级文件的CRC与长度）
	 * 
	 * @return false when the bin file cannot be read; nothing is sent then
	 */
	public boolean sendUpgradeDeviceVersionCmdToDevice() {
		// Flag 5 routes replies to readUpgradeResponseInReadThread, and the counters are reset so
		// each upgrade starts from block 0. Devices other than version 2 or 3 return true without
		// anything being sent.
		DATA_READ_TYPE_FLAG = 5;
		
		if (mReadThread == null) {
			mReadThread = new ReadThread();
			mEnRead = true; // set before the thread starts, or its loop may end at once
			mReadThread.start();
		}
		mEnRead = true;
		mReceiveUpgradeCmdCount = 0; // 写升级开始命令之前，要把计数变量清空
		mSequenceNum = 0; // 固件传输的包序号
		mWriteUpgradeEndCmdFlag = false; // 写结束命令还没发
		mLaunchBinFileToDeviceFlag = false; // 启动升级
		if (mDeviceVersionFlag != REMOTE_DEVICE_VERSION_1 
				&& (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 || mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3)) {
			
			mUpgradeStartCmdBytes[0] = (byte) 0xAA;
			mUpgradeStartCmdBytes[1] = (byte) 0x55;
			mUpgradeStartCmdBytes[2] = (byte) 0x0B;
			mUpgradeStartCmdBytes[3] = 0x08;
			// Start frame header: command 0x0B, length 0x08, XOR 0x03; payload at 5 to 12 holds
			// the CRC, the file length and two fixed bytes.
			mUpgradeStartCmdBytes[4] = (byte) (mUpgradeStartCmdBytes[2] ^ mUpgradeStartCmdBytes[3]); // 校验和
			
			InputStream inputStream = null;
			try {
				// The file path is AppBluetoothMsg.mEcgWorkDirectory joined directly with
				// mBinFileAbsolutePath; if opening fails, inputStream stays null and the next
				// block returns false.
				inputStream = new FileInputStream(AppBluetoothMsg.mEcgWorkDirectory+mBinFileAbsolutePath);
				Log.i("", "binFilePath:" + mBinFileAbsolutePath + ", length:" + inputStream.available());
			} catch (Exception e) {
				Log.i(Tag, "assert bin file not found exception");
			} 
			
			try {
				mTempAppUpgradeBytes = new byte[inputStream.available()];
				Log.i("", "-------bin file size:" + mTempAppUpgradeBytes.length);
				mUpgradeBinFileLength = inputStream.read(mTempAppUpgradeBytes);
				inputStream.close();
			} catch (Exception e2) {
				e2.printStackTrace();
				Log.i(Tag, "read assert file error");
				return false;
			}
			
			int crc_total = calCrc16Tool(mTempAppUpgradeBytes, 0, mTempAppUpgradeBytes.length);
			byte[] crc_ll = new byte[] {(byte) (crc_total>> 0), (byte) (crc_total >> 8)};
			Log.i("", "--all file crc result:" + bytesToHexString(crc_ll, 2));
			// The whole-file CRC16 is stored high byte first at 5 and low byte at 6.
			mUpgradeStartCmdBytes[5] = crc_ll[1];
			mUpgradeStartCmdBytes[6] = crc_ll[0];
			
			ByteBuffer byteBuffer =ByteBuffer.allocate(4);  
			// ByteBuffer writes big-endian, so a length of 70000 (0x00011170) becomes bytes 00 01
			// 11 70 at indexes 7 to 10.
			byteBuffer.putInt(mUpgradeBinFileLength);
			byte[] lengthBytes=  byteBuffer.array();
			mUpgradeStartCmdBytes[7] = lengthBytes[0];
			mUpgradeStartCmdBytes[8] = lengthBytes[1];
			mUpgradeStartCmdBytes[9] = lengthBytes[2];
			mUpgradeStartCmdBytes[10] = lengthBytes[3];
			
			mUpgradeStartCmdBytes[11] = 0x02;
			mUpgradeStartCmdBytes[12] = 0x0C;
			mUpgradeStartCmdBytes[13] = mUpgradeStartCmdBytes[5];
			// Checksum at 13 is the XOR of payload bytes 5 to 12.
			for (int i = 6; i < 13; i++) {
				mUpgradeStartCmdBytes[13] ^= mUpgradeStartCmdBytes[i];
			}
			
			mUpgradeStartCmdBytes[14] = (byte) 0xCB;
			try {
				mBTOutputStream.write(mUpgradeStartCmdBytes);
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(Tag, "write start upgrade cmd first");
			}
			Log.i(Tag, "upgrade action call, str:" + bytesToHexString(mUpgradeStartCmdBytes, mUpgradeStartCmdBytes.length));
		}
		return true;
	}
	
	/**
	 * disconnect bluetooth device, release the stream which ued to send data
	 */
	public void disconnectedDevice(){
		// Each close has its own try, so a failure closing one stream does not skip the others;
		// the static socket is cleared for every instance.
		try {
			if (mBTInputStream != null) {
				mBTInputStream.close();
				mBTInputStream = null;
			}
			
		} catch (Exception e) {
			Log.i(Tag, "close socket exception");
		}
		
		try {
			if (mBTOutputStream != null) {
				mBTOutputStream.close();
				mBTOutputStream = null;
			}
			
		} catch (Exception e) {
			Log.i(Tag, "close socket exception");
		}
		try {
			if (mBTSocket != null) {
				mBTSocket.close();
				mBTSocket = null;
			}
		} catch (Exception e) {
			Log.i(Tag, "close socket exception");
		}
	}
	
	 /**
	  * show the upgrade dialog and start the thread which writes the bin file to the device
	  */
	final void upgradeDeviceVersion(String downloadUrl){
		// The download dialog is shown on the UI thread, then the write dialog is prepared for
		// mWriteBinFileToDeviceDialog before the download thread starts.
		AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowDownloadDialogRunnable(this));
		mWriteBinFileToDeviceDialog = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, false, true);
		mWriteBinFileToDeviceDialog.setTitleText("升级文件准备完毕，升级中，请勿关闭心电记录仪电源！请勿执行其他操作！");
		
		new BinFileDownloadThread(this, downloadUrl).start();
		
	}
	
	
	/**
	 * 
	 * 请求服务器获取设备版本信息
	 */
	private void requestServerToGetData(float currentVersionDetailsFloat){
		String result = ApiUrls.getDeviceVersionUrl();
		URL url;
		try {
			url = new URL(ServerSetting.url(result));
			new VersionCheckThread(this, url, currentVersionDetailsFloat).start();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// If the URL cannot be built, the version check is skipped and sampling starts through
			// SEND_START_CMD_TO_DEVICE.
			mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
		}
	}
	/**
	 * 
	 * After get the bin file, see whether upgrading is needed
	 */
	final void getUpgradeCompareResult(int upgradeResult, String downloadUrl, String versionText, float currentVersion, float newVersion){
		// 0 starts sampling, 1 offers an optional upgrade, 2 forces one, and 4 shows the
		// forced-upgrade message; any other value, such as 3, does nothing.
		if (upgradeResult == 0) { // 不用升级
			mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
		}
		else if (upgradeResult == 1) {
			AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowOptionalUpgradeDialogRunnable(this, versionText, newVersion, currentVersion, downloadUrl));
		}
		else if(upgradeResult == 2) {
			AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowForceUpgradeDialogRunnable(this, versionText, newVersion, downloadUrl));
		}else if(upgradeResult == 4) {
			AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowForceUpgradeMessageRunnable(this, versionText, downloadUrl));
		}
	}

	
	/**
	 * 向服务端请求版本信息
	 */
	final void requestServerToUpdateData(final float currentVersionDetailsFloat, String resultMac){
		LogUtils.e("result mac--->" + resultMac);
		String string="";
		HashMap<String, String> params = new HashMap<>();
		
		switch (device_code) {
		case 0:
			string="";
			break;
		case 1:
			string="";
			break;
		case 2:
			string="";
			break;
		case 3:
			string="";
			break;
		case 4:
			string="";
			break;
		case 5:
			string="";
			break;
		default:
			break;
		}
		AppBluetoothMsg.mCurrentMode = string+"";
		// A non-empty MAC is sent alone as mac_addr. Otherwise device_code and the version are
		// sent, and a version of 3.05 is sent as "3.05".
		if (!"".equals(resultMac)) 
		{
			LogUtils.e("result---mac_addr>" + resultMac);
			params.put("mac_addr", resultMac);
		}else{
			params.put("device_code", string);
			params.put("device_version", String.valueOf(currentVersionDetailsFloat));
			LogUtils.e("currentVersion-->" + currentVersionDetailsFloat);
		}
		
		LogUtils.e("result--->"+ ApiUrls.getDeviceVersionUrl());
		
		// The reply is handled by VersionCheckCallback, which gets the same MAC and version that
		// were used to build the request.
		OkHttpUtil.getInstance().post2(ApiUrls.getDeviceVersionUrl(), params, new VersionCheckCallback(this, resultMac, currentVersionDetailsFloat));
	}
	
	
	
	private void readDeviceStatusInReadThread(InputStream is){
		byte[] mBuffer3 = new byte[300];
		int realLen3 = 0;
		try {
			// One read of up to 300 bytes; the status is matched as hex text, so a reply holding
			// 8C 02 8E 00 01 anywhere counts as the first case.
			realLen3 = is.read(mBuffer3);
			String deviceStatusStr = bytesToHexString(mBuffer3, realLen3);
			Log.i("", "----deviceStatusStr:" + deviceStatusStr);
			SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			String date = format.format(new Date());
			LogUtil.log(date, String.valueOf(deviceStatusStr), 'i');
			// The three cases are tested in order, and a reply matching none leaves the state
			// unchanged and starts no thread.
			if (deviceStatusStr.contains("8c028e0001")) { // 设备在boot模式下
				mDeviceStatusBootOrApp = true;
				AppBluetoothMsg.isHolterRuning = false;
				new TargetMacUpdateThread(this).start();
			}
			else if(deviceStatusStr.contains("8c028e0002")){
				// The 0002 reply marks the holter as running and leaves mDeviceStatusBootOrApp as
				// it was.
				AppBluetoothMsg.isHolterRuning = true;
				new EmptyMacUpdateRetryThread(this).start();
			}else if (deviceStatusStr.contains("8c028e0000")) { // 设备在app情况下
				mDeviceStatusBootOrApp = false;
				AppBluetoothMsg.isHolterRuning = false;
				new EmptyMacUpdateThread(this).start();
			}
		} catch (Exception e) {
			Log.i("blb_BTReadThread","exception in read device status");
		}
	}
	
	
	/**
	 * write the device status cmd to the device
	 */
	public void sendDeviceStatusCmdToDevice() {
		// Flag 4 routes the reply to readDeviceStatusInReadThread; version 1 and 250 Hz devices
		// get the flag but no frame.
		DATA_READ_TYPE_FLAG = 4;
		
		if (mReadThread == null) {
			mReadThread = new ReadThread();
			mEnRead = true; // set before the thread starts, or its loop may end at once
			mReadThread.start();
		}
		mEnRead = true;
		
		if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 
				|| mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3) {
			
			byte deviceStatusCmd[] = new byte[6];
			deviceStatusCmd[0] = (byte) 0xAA;
			deviceStatusCmd[1] = (byte) 0x55;
			deviceStatusCmd[2] = (byte) 0x0C;
			deviceStatusCmd[3] = (byte) 0x00;
			// Status frame: command 0x0C, zero length, XOR byte 0x0C, end CB.
			deviceStatusCmd[4] = (byte) (deviceStatusCmd[2] ^ deviceStatusCmd[3]);
			deviceStatusCmd[5] = (byte) 0xCB;
			SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			String date = format.format(new Date());
			LogUtil.log(date, "(byte) 0xaa,0x55,0x0c,0x00,(byte) (deviceStatusCmd[2] ^ deviceStatusCmd[3]),(byte) 0xcb", 'i');
			try {
				if (mBTOutputStream != null) {
					mBTOutputStream.write(deviceStatusCmd);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(Tag, "write device status error");
			}
		}
	}

	/**
	 * 读数据线程
	 */
	final class ReadThread extends Thread {
		private int waitTime = 50; // 读数据间隔
		public ReadThread() {
			waitTime = 50;
		}

		/**
		 * Uses the input stream present when the thread starts; a stream replaced later is not
		 * seen by this thread.
		 */
		@Override
		public final void run() { // 读取底层模块的数据
			Log.w("loop", "enter capture thread");

			try {
				InputStream is = mBTInputStream;
				if (is == null) {
					return;
				}

				while (mEnRead) {
					try {
						// Readers are called only after available() reports bytes, so their
						// blocking reads return quickly; otherwise the loop sleeps 10 ms.
						if (is.available() > 0) {
							if (DATA_READ_TYPE_FLAG == 0) { // 0
								readData(is);
							}else if(DATA_READ_TYPE_FLAG == 6){
								sendStartCmdToDeviceAfterReadVersion(is);
							}
							else if(DATA_READ_TYPE_FLAG == 4){ // 设备的模式
								readDeviceStatusInReadThread(is);
							}else if(DATA_READ_TYPE_FLAG == 5){ // 升级时的返回信息
								readUpgradeResponseInReadThread(is);
							}
							else if(DATA_READ_TYPE_FLAG == 11){ // 24小时指令的返回
								read24HoursResponse(is);
							}else if(DATA_READ_TYPE_FLAG == 9){ // 采集信息类型
								readDeviceCollectInfoCmdToDevice(is);
							}else if(DATA_READ_TYPE_FLAG == 101){ // 发送停止
								readEndCmdToDevice(is);
							}
						}
						else {
							
							Thread.sleep(10); 
						}
					} catch (Exception e) {
						Log.e("", "-----exception read:" + e.getMessage());
						e.printStackTrace();
						// Any exception ends the thread without clearing mEnRead or mReadThread.
						// Senders that start a thread only when mReadThread is null then start
						// none until it is set to null.
						return; 
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * 交替使用两个缓冲区读取数据，并存入总的数据缓冲区
	 */
	private void readData(InputStream is) {
		// Reads fill the two buffers in turn, at most 780 bytes each, and every chunk is stored
		// through dealReceiveData.
		Log.i("", "------read data from device");
		if (!mFlagWrite) {
			Log.i("", "-----read one");
			try {
				mBuffer1Pointer = is.read(mBuffer1, 0, mBuffer1.length - 20);
				Log.i("", "-----read one" + mBuffer1Pointer);
			} catch (IOException e) {
				Log.i("exception:", e.toString());
				e.printStackTrace();
			}

			// A read that returns 0 or -1, or throws, leaves mFlagWrite as it was, so the same
			// buffer is filled again on the next call.
			if (mBuffer1Pointer > 0) {
				mFlagWrite = !mFlagWrite;
				Log.i("", "------------result1:" + bytesToHexString(mBuffer1, mBuffer1Pointer) + ", realLen:" + mBuffer1Pointer);
				dealReceiveData(mBuffer1, mBuffer1Pointer);
				mBuffer1Pointer = 0;
			}
		} else {
			Log.i("", "-----read two");
			try {

				mBuffer2Pointer = is.read(mBuffer2, 0, mBuffer2.length - 20);

				Log.i("", "-----read two:" + mBuffer2Pointer);
			} catch (IOException e) {

				Log.i("", e.toString());
				e.printStackTrace();
			}

			if (mBuffer2Pointer > 0) {
				mFlagWrite = !mFlagWrite;
				Log.i("", "------------result2:" + bytesToHexString(mBuffer2, mBuffer2Pointer)+ ", realLen:" + mBuffer2Pointer);
				dealReceiveData(mBuffer2, mBuffer2Pointer);
				
				mBuffer2Pointer = 0;
			}
		}
	}
	
	/**
	 * Size of the ring in mDataReceiveTotal; indexes past it form the overflow zone that
	 * dealReceiveData mirrors to the start.
	 */
	int MAX_EFFECTIVE_LENGTH =154000;//存储有效数据的长度
	/**
	 * 处理每次读到的心电数据
	 * @param mDataBytes 从读接口中读到的字节数据
	 * @param length 字节数据有效的长度
	 */
	public void dealReceiveData(byte[] mDataBytes, int length) {
		String result = bytesToHexString(mDataBytes, length);
		LogUtil.log("", String.valueOf(result), 'i');
		Log.i("", "-----write index:" + mIndexTotal + ", write string:" + result);
		
		// Example: at index 153900, a 300-byte chunk fills 153900 to 154199, mirrors 154000 to
		// 154199 onto 0 to 199, and leaves mIndexTotal at 154200.
		if (mIndexTotal < MAX_EFFECTIVE_LENGTH) {
			for(int t=0;t<length;t++)
			{
				mDataReceiveTotal[mIndexTotal+t] = mDataBytes[t];
				// 超过有效长度的部分同时写到缓冲区开头
				if(mIndexTotal+t>=MAX_EFFECTIVE_LENGTH )
					mDataReceiveTotal[mIndexTotal+t-MAX_EFFECTIVE_LENGTH] = mDataBytes[t];
			}
			mIndexTotal += length;
		}else if(mIndexTotal < MAX_EFFECTIVE_LENGTH+800){
			for(int t=0;t<length;t++)
			{
				mDataReceiveTotal[mIndexTotal+t] = mDataBytes[t];
				mDataReceiveTotal[mIndexTotal+t-MAX_EFFECTIVE_LENGTH] = mDataBytes[t];
			}
			// Continuing the example: a 780-byte chunk at 154200 reaches 154980, at least 154800,
			// so mIndexTotal wraps to 154980 % 154000 = 980, just past the mirrored bytes.
			if (mIndexTotal+length<MAX_EFFECTIVE_LENGTH+800) {
				mIndexTotal += length;
			}else {
				mIndexTotal = (mIndexTotal+length) % MAX_EFFECTIVE_LENGTH;
			}
		}else {
			for(int t=0;t<length;t++)
			{
				mDataReceiveTotal[mIndexTotal+t] = mDataBytes[t];
				mDataReceiveTotal[mIndexTotal+t-MAX_EFFECTIVE_LENGTH] = mDataBytes[t];
			}
			mIndexTotal = (mIndexTotal+length) % MAX_EFFECTIVE_LENGTH;
			Log.i("", "write data length >= MAX_EFFECTIVE_LENGTH + 800");
		}
		// Counts every byte received, with no wrap, unlike mIndexTotal.
		mIndexTotalWriteBytes += length; // 统计总共写入的字节数
	}
	
	public void saveData(byte[] body){
		
		try {
			// Creates the parent directories and the file first; a failure is only logged and the
			// write below is still tried.
			File file = myfile.getParentFile();
			if (!file.exists()) {
				file.mkdirs();
			}
			
			if (!myfile.exists()) {
				LogUtils.e("---createNewFile()");
				myfile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		try {
			// The stream is opened once without append mode, which empties an existing file; later
			// calls keep adding to the same open stream.
			if (fos == null) {
				fos = new FileOutputStream(myfile);	
				LogUtils.e("-----------------------------");
			}
			fos.write(body);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
			
	/**
	 * CRC16 of the given range
	 * @param data
	 * @param start
	 * @param length
	 * @return
	 */
	private static int calCrc16Tool( byte[] data,int start, int length)
	{
		// Starts at 0 and keeps 16 bits. Each byte swaps the CRC's bytes, XORs in the data, then
		// applies three shift-and-XOR steps, so an empty range returns 0.
		int crc = 0;
		int tmp;
		
		for(int i = start; i < start + length; i++)
		{
			tmp = (((crc & 0xffff) << 8) | ((crc & 0xffff) >>8)) & 0xffff;
			crc = ((tmp & 0xffff) ^ (data[i]& 0xff)) & 0xffff;
			crc = (crc ^ ((crc & 0xff) >> 4)) & 0xffff;
			crc = (crc ^ ((crc & 0xffff) << 12)) & 0xffff;
			crc = (crc ^ ((crc & 0xff) << 5)) & 0xffff;
		}
		return crc;
	}
	
	/**
	 * 把字节数组转成对应的十六进制字符串
	 * 
	 * @return 十六进制字符串，每个字节两位，不足补零
	 */
	public static String bytesToHexString(byte[] bytes, int length) {
		// Lowercase, two characters per byte: {0x0A, 0xCB} gives "0acb". A null or empty array
		// returns null, and a length of 0 or less returns "". The contains checks elsewhere rely
		// on the lowercase form.
		StringBuilder stringBuilder = new StringBuilder();
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	
	/**
	 * 
	 * @param param
	 * @param start
	 * @param length
	 * @return hex string with the index of each byte
	 */
	public static String bytesToHexString(byte[] param, int start, int length) {
		StringBuilder stringBuilder = new StringBuilder();
		if (param != null && param.length > 0) {
			for (int i = start; i < start+length; i++) {
				int v = param[i] & 0xFF;
				String hv = Integer.toHexString(v);
				
				stringBuilder.append(i + ":");
				
				if (hv.length() < 2) {
					stringBuilder.append(0);
				}
				
				stringBuilder.append(hv);
				stringBuilder.append(".");
			}
		} else {
			return null;
		}
		return stringBuilder.toString();
	}

	

	public BluetoothIBridgeDevice getBluetoothIBridgeDevice() {
		return bluetoothIBridgeDevice;
	}
	
	
	public void setConnectedResultListener(
			ConnectedResultListener connectedResultListener) {
		this.connectedResultListener = connectedResultListener;
	}
	
	ConnectedResultListener connectedResultListener;


	/**
	 * Callbacks for connect failure, version-read failure, discovery end and connect success; an
	 * implementation is stored in connectedResultListener through setConnectedResultListener.
	 */
	public interface ConnectedResultListener{
		
		void connectFail();
		
		void getVersionFail();
		
		void discoverFinished(boolean isConnected);

		void conncetSuc();
		
	}
	
	
	/**
	 * Uses the same alternating buffers as readData. A chunk whose hex contains aa5582 sets
	 * endTag, and every chunk is still passed to dealReceiveData, so sample bytes that arrive with
	 * the reply are kept.
	 */
	public void readEndCmdToDevice(InputStream inputStream){
		
		Log.i("readEndcontains", "1");
		if (!mFlagWrite) {
				try {
					mBuffer1Pointer = inputStream.read(mBuffer1, 0, mBuffer1.length-20);
				} catch (IOException e) {
					e.printStackTrace();
				} 

				if (mBuffer1Pointer > 0) {
					mFlagWrite = !mFlagWrite;
					String end = bytesToHexString(mBuffer1, mBuffer1Pointer);
					Log.i("readEndcontains", "----readEndCmdToDevice"+end);
					if (end.contains("aa5582")) {
						Log.i("readEndcontains", "----readEndCmdToDevice"+end);
						SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
						String date = format.format(new Date());
						LogUtil.log(date, "end:" + String.valueOf(end), 'i');
						endTag = true;
						isEndTag();
					}
					dealReceiveData(mBuffer1, mBuffer1Pointer);
					mBuffer1Pointer = 0;
				}
		} else {
				try {
					mBuffer2Pointer = inputStream.read(mBuffer2, 0, mBuffer2.length-20);
				} catch (IOException e) {
					e.printStackTrace();
				} 

				if (mBuffer2Pointer > 0) {
					mFlagWrite = !mFlagWrite;

					String end = bytesToHexString(mBuffer2, mBuffer2Pointer);
					Log.i("readEndcontains", "----readEndCmdToDevice"+end);
					if (end.contains("aa5582")) {
						Log.i("readEndcontains", "----readEndCmdToDevice"+end);
						SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
						String date = format.format(new Date());
						LogUtil.log(date, "end:" + String.valueOf(end), 'i');
						endTag = true;
						isEndTag();
					}
					dealReceiveData(mBuffer2, mBuffer2Pointer);
					mBuffer2Pointer = 0;
				}
		}
		
	}
	public boolean isEndTag() {
		return endTag;
	}


}
