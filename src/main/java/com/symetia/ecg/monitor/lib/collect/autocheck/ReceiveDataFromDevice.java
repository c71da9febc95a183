/*
 * Manages a Bluetooth link to an ECG recorder: it discovers and connects to the device, reads
 * replies on a background ReadThread, and hands incoming bytes to a parser chosen by
 * DATA_READ_TYPE_FLAG. Streamed bytes go into a wraparound buffer, and XOR-checked frames found by
 * the checkAndConstructObject methods are posted to InteractMonitorData's handler. It also builds
 * command frames for device status, 24-hour recording setup and firmware upgrade. An upgrade reads
 * a bin file, sends a start frame carrying the file's CRC16 and length, then writes 128-byte
 * blocks as the device acknowledges them. The static socket, the two streams, the read-mode flag
 * and the version-specific timer sets are shared by all these paths;
 * releaseReadWriteRelevantProperty tears down the set that matches mDeviceVersionFlag.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.DeviceRegistry;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothConnector;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract because subclasses must supply write24HoursCmdStatus; the constructor publishes each
 * instance to AppBluetoothMsg.g_receiveDataFromDevice1, so other classes reach the most recently
 * created one.
 */
public abstract class ReceiveDataFromDevice {

	private static final String TAG = "ReceiveDataFromDevice";

	private Context mContext;

	public BluetoothAdapter mBTAdapter;
	public BroadcastReceiver mBTReceiver;

	private String mCurBTDevAddr = null;

	/**
	 * Holds the code passed to startBTSearch, stored before discovery starts.
	 */
	int mReceiveActionIntFlag;

	/**
	 * Static, so every instance shares one socket; getRemoteDeviceSocket sets it, and
	 * releaseReadWriteRelevantProperty or disconnectedDevice closes it and nulls it.
	 */
	public static BluetoothConnector.BluetoothSocketWrapper mBTSocket;

	InputStream mBTInputStream;
	OutputStream mBTOutputStream;

	BluetoothSocket bluetoothSocket;

	BluetoothIBridgeDevice bluetoothIBridgeDevice;
	boolean mReceiveRemoteDeviceFlag;
	String mTargetMac;
	List<String> mTargetMacs = new ArrayList<String>();

	/**
	 * Receives the SEND_* message codes declared below, some of them posted with delays from the
	 * read thread and timers.
	 */
	Handler mHandlerEvent = new UpgradeHandler(this);

	BluetoothIBridgeAdapter bluetoothIBridgeAdapter;

	/**
	 * Reset to 0 on every startBTSearch, just before message 1 is posted to cutdownHandler with a
	 * one-second delay.
	 */
	int countdown = 0;
	Handler cutdownHandler = new DiscoveryCountdownHandler(this);

	/**
	 * Message codes for mHandlerEvent; they only need to be distinct from each other.
	 */
	static final int SEND_START_CMD_TO_DEVICE = 456;
	static final int SEND_BIN_DATA_TO_DEVICE = 165;
	static final int SEND_END_TO_DEVICE = 167;
	static final int SEND_OPEN_BLUE2_CMD = 168;
	static final int SEND_RESULT_VERSION_FAIL = 666;
	static final int SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA = 457;
	static final int SEND_START_CMD_TO_DEVICE_AGAIN = 458;

	ConnectedResultListener connectedResultListener;

	int mWriteFreeCmdCount = 0;

	public static final int REMOTE_DEVICE_VERSION_1 = 1;
	public static final int REMOTE_DEVICE_VERSION_2 = 2;
	/**
	 * Selects the parser ReadThread uses: 0 streaming data, 4 device status, 5 upgrade replies, 6
	 * version reply, 11 the 24-hour reply. Any other value, such as 20, leaves available bytes
	 * unread.
	 */
	private int DATA_READ_TYPE_FLAG;

	private android.app.Activity activity;

	private ReadThread mReadThread;

	/**
	 * ReadThread keeps looping only while this is true; each start path sets it before or after
	 * creating the thread.
	 */
	private boolean mEnRead;

	/**
	 * Becomes 1 or 2 once the version reply is parsed, and chooses which timers and counters the
	 * start and release paths touch; at 0 neither branch runs.
	 */
	private int mDeviceVersionFlag;

	private static final long TIME_STAMP_D_VALUE = 200;

	/**
	 * Two-byte header that checkAndConstructObject2 searches for at the start of a version-2
	 * frame.
	 */
	private byte[] mHead2 = {(byte) 170, (byte) 88};

	private byte[] mDataToConstructObject2;

	private byte[] mDataToConstructObject1;


	String Tag = TAG;

	/**
	 * Distance returned past a valid version-2 frame; the frame itself is copied as 266 bytes.
	 */
	int ATotalPackageLength2 = 267;

	/**
	 * Parsed from the version reply as major.minor, for example bytes 3 and 5 give "3.05", which
	 * becomes 3.05f; version-1 devices and the forced path store 1.0f.
	 */
	float mCurrentVersionDetails;

	/**
	 * Counts the 8B 01 8A 00 upgrade replies: the first schedules WriteUpgradeCmdTask, the second
	 * resets the count to 0.
	 */
	private int mReceiveUpgradeCmdCount;

	int mIndexTotal;
	int mIndexTotalRead;
	long mIndexTotalReadBytes;
	long mIndexTotalWriteBytes;

	SelfDialogMix mForceUpgradeDialog;
	SelfDialogMix mSelectUpgradeDialog;

	private SelfDialogMix mNotUpgradeVersionKnows;

	SelfDialogMix mUpgradeExceptionDialog;

	CustomDownLoadDialog mDownLoadFile;

	/**
	 * Index of the next 128-byte block to send; reset to 0 when an upgrade starts and incremented
	 * after each block written.
	 */
	int mSequenceNum;

	/**
	 * Relative to AppBluetoothMsg.mEcgWorkDirectory, which is prepended when the file is opened.
	 */
	String mBinFileAbsolutePath;

	/**
	 * Makes writeUpgradeEndToDevice write its frame at most once per upgrade;
	 * sendUpgradeDeviceVersionCmdToDevice clears it.
	 */
	private boolean mWriteUpgradeEndCmdFlag;

	/**
	 * Number of bytes actually read from the bin file; it goes into the big-endian length field of
	 * the start frame.
	 */
	private int mUpgradeBinFileLength;

	byte[] mUpgradeStartCmdBytes = new byte[15];


	ProgressBar mProgressBarWrite;

	CustomDownLoadDialog mWriteBinFileToDeviceDialog;

	CustomDownLoadDialog mNoticeUpgradeFinishDialog;

	/**
	 * Set by the device-status reply; only while true does the first 8B 01 8A 00 reply schedule
	 * WriteUpgradeCmdTask.
	 */
	private boolean mDeviceStatusBootOrApp = true;

	SelfDialogMix mDeviceInBootDialog;

	/**
	 * Makes sure only the first 'C' reply of an upgrade starts the block transfer; later ones fall
	 * through to the other checks.
	 */
	private boolean mLaunchBinFileToDeviceFlag;

	public interface ConnectedResultListener {
		public void conncetSuc();

		public void connectFail();

		public void discoverFinished(boolean result);

		public void getVersionFail();
	}

	/**
	 * Keeps the application context, which outlives any Activity passed in, because the receiver
	 * is registered on it. init runs before the instance is published globally.
	 */
	public ReceiveDataFromDevice(Context context) {
		this.mContext = context.getApplicationContext();
		init();
		AppBluetoothMsg.g_receiveDataFromDevice1 = this;

	}

	private void setTargetMac(String mac) {
		this.mTargetMac = mac;
	}

	public String getTargetMac() {
		return mTargetMac;

	}

	public void setTargetMacs(List<String> macs) {
		mTargetMacs = macs;
	}

	/**
	 * Wraps bluetoothInit so that a failure, for example from registering the receiver, is logged
	 * instead of aborting the constructor.
	 */
	private void init() {

		try {
			this.bluetoothInit();
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	String mTargetModel;

	public void setModel(String model) {
		this.mTargetModel = model;
	}


	/**
	 * Stops streaming for the current version: it closes the socket, drops the streams, cancels
	 * the keep-alive and check timers, and clears the flags their tasks read. Cancelling a timer
	 * that is already null throws and is caught, so the method can run when the timers were never
	 * created. With mDeviceVersionFlag still 0, nothing is released.
	 */
	public void releaseReadWriteRelevantProperty() {
		if (1 == mDeviceVersionFlag) {
			if (mReadThread != null) {
				// Dropping the reference lets the next start call create a new ReadThread; a
				// thread already running keeps looping as long as mEnRead stays true.
				mReadThread = null;
			}
			if (null != mBTSocket) {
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
		} else if (2 == mDeviceVersionFlag) {
			if (mReadThread != null) {
				mReadThread = null;
			}
			if (null != mBTSocket) {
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
			// Version 2 also stops the lost-package resend task. The finally block empties the
			// list and nulls the timer even if cancel throws, so the null checks in
			// sendStartCmdToDevice2 can create a fresh one.
			try {
				mWriteLostCmdTimer.cancel();
				mTimerTaskSendLostCmd.cancel();
			} catch (Exception e) {

			} finally {
				mLostPackageArrays.clear();
				mWriteLostCmdTimer = null;
				mTimerTaskSendLostCmd = null;
			}
		}

	}

	/**
	 * Resets buffer pointers and byte counters before streaming starts. Version 2 also sets
	 * mLastCheckSequenceNum back to -1, meaning no frame sequence has been checked yet.
	 */
	private void initRelevantProperty() {

		if (1 == mDeviceVersionFlag) {
			mFlagWrite = false;
			mBuffer1Pointer = 0;
			mBuffer2Pointer = 0;
			mIndexTotal = 0;
			mIndexTotalRead = 0;
			mFreeErrorCount1 = 0;
		} else if (2 == mDeviceVersionFlag) {
			mFlagWrite = false;
			mBuffer1Pointer = 0;
			mBuffer2Pointer = 0;
			mIndexTotal = 0;
			mIndexTotalRead = 0;
			mFreeErrorCount2 = 0;
			mLastCheckSequenceNum = -1;
		}
		mIndexTotalReadBytes = 0;
		mIndexTotalWriteBytes = 0;
		mWriteFreeCmdCount = 0;
	}

	/**
	 * A null default adapter means the device has no Bluetooth; a toast is shown, but the receiver
	 * for ACTION_FOUND and ACTION_DISCOVERY_FINISHED is still registered. Later calls such as
	 * startBTSearch dereference mBTAdapter without a check.
	 */
	public void bluetoothInit() {

		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBTAdapter == null) {
			Toast.makeText(mContext, " No devices supporting Bluetooth! ",
					Toast.LENGTH_SHORT).show();
		}
		boolean isOpen = mBTAdapter != null && mBTAdapter.isEnabled();
		if (isOpen == false) {
			Log.i("", "----------bluetooth is not in open status");
		} else {
			Log.i("", "-----------bluetooth is open");
		}

		mBTReceiver = new BluetoothScanReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mContext.registerReceiver(mBTReceiver, filter);

	}

	/**
	 * Connects through the IBridge library rather than a raw socket. The adapter is prepared
	 * before the listener is set and the connect is issued, and BridgeConnectionListener receives
	 * the outcome together with the title.
	 */
	public void connectTargetDevice(BluetoothDevice device, String title) {

		bluetoothIBridgeDevice = DeviceRegistry.getInstance().obtainDevice(
				device, BluetoothIBridgeDevice.DEFAULT_TYPE);
		bluetoothIBridgeAdapter = BluetoothIBridgeAdapter.getInstance(mContext);
		bluetoothIBridgeAdapter.prepare();
		bluetoothIBridgeAdapter
				.setConnectionListener(new BridgeConnectionListener(this, title));
		bluetoothIBridgeAdapter.connectDevice(bluetoothIBridgeDevice);
	}

	/**
	 * Starts discovery and returns whether startDiscovery accepted the request. Found devices and
	 * the end of discovery arrive at BluetoothScanReceiver, while cutdownHandler gets its first
	 * tick one second later.
	 */
	public boolean startBTSearch(int code) {
		this.mReceiveActionIntFlag = code;
		mReceiveRemoteDeviceFlag = true;
		boolean isOpen = mBTAdapter.isEnabled();
		boolean result = mBTAdapter.startDiscovery();
		Log.i("", "discovery result:" + result + ", isOpen:" + isOpen);
		countdown = 0;
		cutdownHandler.sendEmptyMessageDelayed(1, 1000);
		return result;

	}

	/**
	 * Returns the result of cancelDiscovery, that is, whether the cancel request was accepted,
	 * despite the local variable's name.
	 */
	public boolean cancelSearch() {
		boolean isOpen = mBTAdapter.cancelDiscovery();
		return isOpen;
	}

	/**
	 * Only tries a connection when mCurBTDevAddr is set; a failed connect leaves the static socket
	 * null. With no address set, the result just reflects whatever socket is already held.
	 */
	public boolean getRemoteDeviceSocket() {

		if (mCurBTDevAddr != null) {

			BluetoothDevice mmDevice = mBTAdapter
					.getRemoteDevice(mCurBTDevAddr);
			BluetoothConnector connector = new BluetoothConnector(mContext,
					mmDevice, true, mBTAdapter, null);
			Log.i("", "-----connect before");
			try {
				mBTSocket = connector.connect();
				Log.i("", "------------connect");
			} catch (Exception e) {
				mBTSocket = null;
				Log.i("", "-------get failed");
			}
		}
		return mBTSocket != null;
	}

	/**
	 * Cancels a running discovery first, as Android advises, because discovery slows connection
	 * attempts. Returns true when a socket exists and getRemoteStream did not throw;
	 * getRemoteStream catches its own errors, so the streams may still be null.
	 */
	private boolean connectTargetDevice(String mac) {
		if (mBTAdapter.isDiscovering()) {
			mBTAdapter.cancelDiscovery();
		}
		try {
			mCurBTDevAddr = mac;
			Log.i("", "-------connect try");
			getRemoteDeviceSocket();
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}

		if (mBTSocket != null) {
			try {
				getRemoteStream();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * Polls the input stream and dispatches each chunk to the parser selected by
	 * DATA_READ_TYPE_FLAG. An exception thrown by any parser breaks the loop and ends the thread.
	 */
	final class ReadThread extends Thread {

		private int sleepMillis = 50;

		public ReadThread() {
			sleepMillis = 50;
		}

		@Override
		public void run() {
			Log.w("loop", "enter capture thread");

			try {
				// Takes the stream once at start, so reassigning mBTInputStream later does not
				// affect a running thread; with no stream the thread exits at once.
				InputStream stream = mBTInputStream;
				if (stream == null)
					return;
				while (mEnRead) {
					try {
						int hasAvailable = stream.available();
						// Sleeps 10 ms when nothing is buffered, so the loop does not block inside
						// read and can notice mEnRead.
						if (hasAvailable <= 0) {
							sleep(10);
							continue;
						}
						if (DATA_READ_TYPE_FLAG == 0) {
							readData(stream);
						} else if (DATA_READ_TYPE_FLAG == 6) {
							sendStartCmdToDeviceAfterReadVersion(stream);
						} else if (DATA_READ_TYPE_FLAG == 4) {
							readDeviceStatusInReadThread(stream);
						} else if (DATA_READ_TYPE_FLAG == 5) {
							readUpgradeResponseInReadThread(stream);
						} else if (DATA_READ_TYPE_FLAG == 11) {

							read24HoursResponse(stream);
						}
					} catch (Exception e) {
						Log.e("", "-----exception read:" + e.getMessage());
						e.printStackTrace();
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void getRemoteStream() {
		try {
			mBTInputStream = mBTSocket.getInputStream();
			mBTOutputStream = mBTSocket.getOutputStream();
			Log.i("", "----get socket successful:");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("", "" + e.toString());
		}
	}

	/**
	 * Fills the two 800-byte buffers alternately, reading at most 780 bytes each time, and appends
	 * each positive read to the ring through dealReceiveData. A read that returns 0 or -1, or
	 * throws, leaves mFlagWrite unchanged, so the same buffer is tried again.
	 */
	private void readData(InputStream input) {
		Log.i("", "------read data from device");
		// two buffers are filled alternately
		if (!mFlagWrite) {
			Log.i("", "-----read one");
			try {
				mBuffer1Pointer = input.read(mBuffer1, 0, mBuffer1.length - 20);
				Log.i("", "-----read one" + mBuffer1Pointer);
			} catch (IOException e) {
				Log.i("exception:", e.toString());
				e.printStackTrace();
			}
			if (mBuffer1Pointer > 0) {
				mFlagWrite = !mFlagWrite;
				Log.i("", "------------result1:"
						+ bytesToHexString(mBuffer1, mBuffer1Pointer)
						+ ", realLen:" + mBuffer1Pointer);
				dealReceiveData(mBuffer1, mBuffer1Pointer);
				mBuffer1Pointer = 0;
			}
		} else {
			Log.i("", "-----read two");
			try {
				mBuffer2Pointer = input.read(mBuffer2, 0, mBuffer2.length - 20);
				Log.i("", "-----read two:" + mBuffer2Pointer);
			} catch (IOException e) {
				Log.i("", e.toString());
				e.printStackTrace();
			}
			if (mBuffer2Pointer > 0) {
				mFlagWrite = !mFlagWrite;
				Log.i("", "------------result2:"
						+ bytesToHexString(mBuffer2, mBuffer2Pointer)
						+ ", realLen:" + mBuffer2Pointer);
				dealReceiveData(mBuffer2, mBuffer2Pointer);
				mBuffer2Pointer = 0;
			}
		}
	}

	/**
	 * Appends to mDataReceiveTotal, a 154000-byte ring with a 2000-byte overflow tail; bytes
	 * landing at or beyond 154000 are also copied to the front. Example: index 153900 plus 300
	 * bytes writes 153900..154199, mirrors the last 200 bytes to 0..199, and leaves the index at
	 * 154200. A further 700 bytes reaches 154900, at least 154800, so the index becomes 154900 %
	 * 154000 = 900. With reads capped at 780 bytes, the index never reaches the last branch and
	 * writes stay inside the array.
	 */
	public void dealReceiveData(byte[] data, int length) {
		String writeStr = bytesToHexString(data, length);
		Log.i("", "-----write index:" + mIndexTotal + ", write string:" + writeStr);
		// bytes written beyond MAX_EFFECTIVE_LENGTH are mirrored to the front, so the buffer wraps around
		if (mIndexTotal < MAX_EFFECTIVE_LENGTH) {
			for (int i = 0; i < length; i++) {
				mDataReceiveTotal[mIndexTotal + i] = data[i];
				if (mIndexTotal + i >= MAX_EFFECTIVE_LENGTH) {
					mDataReceiveTotal[mIndexTotal + i - MAX_EFFECTIVE_LENGTH] = data[i];
				}
			}
			mIndexTotal += length;
		} else if (mIndexTotal < MAX_EFFECTIVE_LENGTH + 800) {
			for (int i = 0; i < length; i++) {
				mDataReceiveTotal[mIndexTotal + i] = data[i];
				mDataReceiveTotal[mIndexTotal + i - MAX_EFFECTIVE_LENGTH] = data[i];
			}
			if (mIndexTotal + length < MAX_EFFECTIVE_LENGTH + 800) {
				mIndexTotal += length;
			} else {
				mIndexTotal = (mIndexTotal + length) % MAX_EFFECTIVE_LENGTH;
			}
		} else {
			for (int i = 0; i < length; i++) {
				mDataReceiveTotal[mIndexTotal + i] = data[i];
				mDataReceiveTotal[mIndexTotal + i - MAX_EFFECTIVE_LENGTH] = data[i];
			}
			mIndexTotal = (mIndexTotal + length) % MAX_EFFECTIVE_LENGTH;
			Log.i("", "write data length >= MAX_EFFECTIVE_LENGTH + 800");
		}
		// Counts every byte ever appended, without wrapping, unlike mIndexTotal.
		mIndexTotalWriteBytes += length;
	}

	/**
	 * Reads up to 300 bytes and reports success only if their lowercase hex form contains aa5587.
	 * A failed read leaves nByteRead at 0, and a -1 read produces no hex at all, so both report
	 * false.
	 */
	private void read24HoursResponse(InputStream mBTInputStream) {
		int nByteRead = 0;
		byte[] bFeedBack = new byte[300];
		String result = "";

		try {
			nByteRead = mBTInputStream.read(bFeedBack);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("", "holter read exception:" + e.getMessage());

		}

		result = bytesToHexString(bFeedBack, nByteRead);
		Log.i("", "--------holter bytes response string:"
				+ bytesToHexString(bFeedBack, nByteRead));
		if (result.contains("aa5587")) {
			write24HoursCmdStatus(true);
			Log.i("", "holter response str:" + result);
		} else {
			write24HoursCmdStatus(false);
		}

	}

	/**
	 * Called on ReadThread, not the UI thread, with the outcome of the 24-hour command.
	 */
	public abstract void write24HoursCmdStatus(boolean result);



	/**
	 * Switches the read mode to 11 before writing, so the reply goes to read24HoursResponse. It
	 * also stops the keep-alive and check timers of both versions, whichever version is connected.
	 * The 27-byte frame is header, command 7, length 0x14, their XOR, 20 payload bytes, a payload
	 * XOR, and the 0xCB trailer.
	 */
	public void send24HourCmdToDevice(PersonInfoFor24Hours personInfoFor24Hours) {
		DATA_READ_TYPE_FLAG = 11;
		int nCount = 0;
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
		byte[] mWrite24hourStartCmdBytes = new byte[27];
		mWrite24hourStartCmdBytes[0] = (byte) 0xAA;
		mWrite24hourStartCmdBytes[1] = 0x55;
		mWrite24hourStartCmdBytes[2] = 7;
		mWrite24hourStartCmdBytes[3] = 0x14;
		// The header check byte is command XOR length, here 7 ^ 0x14 = 0x13.
		mWrite24hourStartCmdBytes[4] = (byte) (mWrite24hourStartCmdBytes[2] ^ mWrite24hourStartCmdBytes[3]);
		byte[] personName;

		try {
			// The name is encoded in GBK; if that encoding is unavailable the name field is left
			// as zeros.
			personName = personInfoFor24Hours.getName().getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			personName = null;
			e.printStackTrace();
		}

		if (personName != null) {
			// The name field holds 10 bytes (5 to 14); a longer name is cut there.
			System.arraycopy(personName, 0, mWrite24hourStartCmdBytes, 5,
					Math.min(personName.length, 10));
			// Pads the name field with zeros, for example a 4-byte name zeroes bytes 9 to 14; a
			// name of 10 or more bytes needs no padding.
			nCount = personName.length;
			while (nCount < 10) {

				mWrite24hourStartCmdBytes[5 + nCount] = (byte) 0;
				nCount++;
			}
		} else {
			nCount = 0;
			while (nCount < 10) {
				mWrite24hourStartCmdBytes[5 + nCount] = (byte) 0;
				nCount++;
			}
		}
		// Bytes 15 to 24 each take one byte from PersonInfoFor24Hours: birth date, sex, then date
		// and time.
		mWrite24hourStartCmdBytes[15] = personInfoFor24Hours.getBirthYear();
		mWrite24hourStartCmdBytes[16] = personInfoFor24Hours.getBirthMonth();
		mWrite24hourStartCmdBytes[17] = personInfoFor24Hours.getBirthDay();
		mWrite24hourStartCmdBytes[18] = personInfoFor24Hours.getSex();
		mWrite24hourStartCmdBytes[19] = personInfoFor24Hours.getYear();
		mWrite24hourStartCmdBytes[20] = personInfoFor24Hours.getMonth();
		mWrite24hourStartCmdBytes[21] = personInfoFor24Hours.getDay();

		mWrite24hourStartCmdBytes[22] = personInfoFor24Hours.getHour();
		mWrite24hourStartCmdBytes[23] = personInfoFor24Hours.getMinute();
		mWrite24hourStartCmdBytes[24] = personInfoFor24Hours.getSecond();
		// Byte 25 becomes the XOR of bytes 5 through 24, covering the whole payload.
		mWrite24hourStartCmdBytes[25] = mWrite24hourStartCmdBytes[5];
		for (int j = 6; j < 25; j++) {
			mWrite24hourStartCmdBytes[25] = (byte) (mWrite24hourStartCmdBytes[j] ^ mWrite24hourStartCmdBytes[25]);
		}
		mWrite24hourStartCmdBytes[26] = (byte) 0xCB;
		try {
			// With no stream the write is skipped silently, and the log line still reports that
			// the command was written.
			if (mBTOutputStream != null) {
				mBTOutputStream.write(mWrite24hourStartCmdBytes);
			}
			Log.i("", "holter start to write holter cmd");


		} catch (IOException e) {
			e.printStackTrace();
			Log.i("", "----write user info bytes error");
		}
	}

	/**
	 * Writes the end frame for whichever version is connected; a write error is logged and ends
	 * the call.
	 */
	public void sendEndCmdToDevice() {
		LogUtils.e("sendEndCmdToDevice");
		if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
			try {
				if (null != mBTOutputStream) {
					mBTOutputStream.write(new byte[] {});
				}
			} catch (Exception e) {
				Log.i("", "write end cmd to device error");
				e.printStackTrace();
				return;
			}

		} else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
			try {
				if (null != mBTOutputStream) {
					mBTOutputStream.write(new byte[] {});
				}
			} catch (IOException e) {
				Log.i("", "write end cmd to device error");
				e.printStackTrace();
				return;
			}
		}

	}

	/**
	 * Selects which of mBuffer1 and mBuffer2 readData fills next; it flips only after a read
	 * returns data.
	 */
	boolean mFlagWrite;
	int mBuffer1Pointer;
	int mBuffer2Pointer;
	/**
	 * Ring length for mDataReceiveTotal; the array is 2000 bytes longer, so data written past the
	 * wrap point fits before it is mirrored.
	 */
	int MAX_EFFECTIVE_LENGTH = 154000;
	int BUFFER_LENGTH = 800;

	int ATotalPackageLength = 265;
	byte[] mDataReceiveTotal = new byte[156000];

	byte[] mBuffer1 = new byte[BUFFER_LENGTH];

	byte[] mBuffer2 = new byte[BUFFER_LENGTH];

	byte[] mTempAppUpgradeBytes;

	private byte[] mHead1 = {};

	int mFreeErrorCount1;

	int mFreeErrorMaxCount1 = 30;

	byte[] mFreeCmd1 = new byte[] {};

	/**
	 * Version-1 keep-alive timer; sendStartCmdToDevice2 schedules it every 1000 ms, while the
	 * version-2 one runs every 4000 ms.
	 */
	Timer mTimerFree1;

	TimerTask mTaskFree1;

	boolean mFreeSignal1;

	/**
	 * Created with a fixed 16 ms rate after a one-second delay; cancelled and nulled by the
	 * release paths.
	 */
	Timer mCheckResultTimer1;

	TimerTask mCheckResultTimerTask1;

	boolean mReadFlag1;


	int mLastRead1;

	int mLastRead2;

	boolean mReadFlag2;

	/**
	 * -1 means no version-2 frame sequence has been checked since initRelevantProperty.
	 */
	private int mLastCheckSequenceNum = -1;

	int mLastTotal1;

	boolean mFreeSignal2;

	int mFreeErrorCount2;

	int mFreeErrorMaxCount2 = 30;

	byte[] mFreeCmd2 = new byte[] {};

	Timer mTimerFree2;

	Timer mCheckResultTimer2;

	TimerTask mCheckResultTimerTask2;

	TimerTask mTaskFree2;

	int mLastTotal2;

	int mBlockCount1;

	int mBlockMaxCount1 = 800;

	int mBlockCount2;

	int mBlockMaxCount2 = 800;

	/**
	 * Counts valid version-2 frames whose sequence byte is 0xFF, one per cycle of the 8-bit
	 * sequence.
	 */
	private int mCountOf255;

	private CompletePackageData2 mCompletePackageData2;

	private CompletePackageData mCompletePackageData1;

	/**
	 * Records one missing version-2 frame by its sequence byte; callers match entries on that
	 * byte. The time stamps and write flag are kept for the resend task.
	 */
	final class LostPackageInfo {
		private byte sequenceNum;
		private boolean writeCmdFlag;

		public byte getSequenceNum() {
			return sequenceNum;
		}

		public void setTimeStamp(long timeStamp) {
			this.timeStamp = timeStamp;
		}

		public long getTimeStamp() {
			return timeStamp;
		}

		public boolean isReceiveStatus() {
			return receiveStatus;
		}

		public void markWriteCmdFlag() {
			this.writeCmdFlag = true;
		}

		@Override
		public String toString() {
			return "sequence:" + sequenceNum + ", timeStamp:" + timeStamp
					+ ", receive status:" + receiveStatus + ", writeCmdFlag:"
					+ writeCmdFlag;
		}

		private long timeStamp;
		private boolean receiveStatus;

		public boolean isWriteCmdFlag() {
			return writeCmdFlag;
		}

		private List<Long> timeStamps = new ArrayList<Long>();

		public void addTimeStamp(long timeStamp) {
			timeStamps.add(timeStamp);
		}

		public LostPackageInfo(byte sequenceNum) {
			this.sequenceNum = sequenceNum;
		}
	}

	/**
	 * Shared with LostPackageResendTask, which runs on a Timer thread every 200 ms;
	 * notifyLostPackageStatusToDevice synchronizes on this list when changing it.
	 */
	List<LostPackageInfo> mLostPackageArrays = new ArrayList<LostPackageInfo>();

	boolean mWriteLostCmdFlag = true;

	Timer mWriteLostCmdTimer;

	TimerTask mTimerTaskSendLostCmd;

	boolean isSendstartcmdagain = false;

	/**
	 * Enters streaming mode (flag 0): it resets counters, makes sure a ReadThread exists, starts
	 * the keep-alive and check timers for the detected version, and writes the start frame. For
	 * version 1 the start frame is written only when the check timer is newly created.
	 */
	final void sendStartCmdToDevice2() {
		DATA_READ_TYPE_FLAG = 0;
		if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
			try {
				initRelevantProperty();
				if (mReadThread == null) {
					mReadThread = new ReadThread();
					mReadThread.start();
				}
				mEnRead = true;

				if (mTimerFree1 == null && mTaskFree1 == null) {
					mTimerFree1 = new Timer();
					mTaskFree1 = new FreeCommandTask1(this);
					mTimerFree1.schedule(mTaskFree1, 1000, 1000);
				}
				mFreeSignal1 = true;

				if (mCheckResultTimer1 == null
						&& mCheckResultTimerTask1 == null) {
					mCheckResultTimer1 = new Timer();
					mCheckResultTimerTask1 = new CheckBlockTask1(this);
					mReadFlag1 = true;
					mCheckResultTimer1.scheduleAtFixedRate(
							mCheckResultTimerTask1, 1000, 16);
					byte[] bytes = new byte[] {};
					mBTOutputStream.write(bytes);
				}
			} catch (Exception e) {
				Log.i("", "write start cmd to device error");
			}
		} else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
			try {
				initRelevantProperty();
				if (mReadThread == null) {
					mReadThread = new ReadThread();
					mReadThread.start();
				}
				mEnRead = true;

				if (mTimerFree2 == null && mTaskFree2 == null) {
					mTimerFree2 = new Timer();
					mTaskFree2 = new FreeCommandTask2(this);
					mTimerFree2.schedule(mTaskFree2, 1000, 4000);
				}
				mFreeSignal2 = true;

				// Unlike the version-1 branch, the check timer and its task are created on every
				// call, not only when null.
				mCheckResultTimer2 = new Timer();
				mCheckResultTimerTask2 = new BlockCountCheckTask(this);
				mReadFlag2 = true;
				mCheckResultTimer2.scheduleAtFixedRate(
						mCheckResultTimerTask2, 1000, 16);
				byte[] bytes = new byte[] {};
				if (mBTOutputStream != null) {
					mBTOutputStream.write(bytes);
				}
				// Posts SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA 800 ms after the start frame;
				// destroy removes it if it is still pending.
				mHandlerEvent.sendEmptyMessageDelayed(
						SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA, 800);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Sits outside the try, so the lost-package resend task starts even when writing the
			// start frame failed; it first runs after 500 ms, then every 200 ms.
			if (mWriteLostCmdTimer == null && mTimerTaskSendLostCmd == null) {
				mWriteLostCmdTimer = new Timer();
				mTimerTaskSendLostCmd = new LostPackageResendTask(this);
				mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 500, 200);
			}
		}
	}

	/** @return false when the bin file cannot be read; nothing is sent then */
	public boolean sendUpgradeDeviceVersionCmdToDevice() {
		// Read mode 5 is set first, so every reply during the upgrade goes to
		// readUpgradeResponseInReadThread. The per-upgrade counters are reset here. Only version 2
		// builds and sends the start frame; a version-1 device gets nothing and the method returns
		// true.
		DATA_READ_TYPE_FLAG = 5;
		if (mReadThread == null) {
			mReadThread = new ReadThread();
			mReadThread.start();
		}
		mEnRead = true;

		mReceiveUpgradeCmdCount = 0;
		mSequenceNum = 0;
		mWriteUpgradeEndCmdFlag = false;
		mLaunchBinFileToDeviceFlag = false;

		if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
			mUpgradeStartCmdBytes[0] = (byte) 170;
			mUpgradeStartCmdBytes[1] = 85;
			mUpgradeStartCmdBytes[2] = 0xB;
			mUpgradeStartCmdBytes[3] = 8;
			mUpgradeStartCmdBytes[4] = (byte) (mUpgradeStartCmdBytes[2] ^ mUpgradeStartCmdBytes[3]);
			InputStream inputStream = null;

			try {

				// If opening the file fails, inputStream stays null, and the available() call
				// below throws; that is caught and the method returns false.
				inputStream = new FileInputStream(
						AppBluetoothMsg.mEcgWorkDirectory
								+ mBinFileAbsolutePath);

				Log.i("", "binFilePath:" + mBinFileAbsolutePath + ", length:"
						+ inputStream.available());
			} catch (Exception e) {
				Log.i(Tag, "assert bin file not found exception");
			}

			try {
				mTempAppUpgradeBytes = new byte[inputStream.available()];
				Log.i("", "-------bin file size:"
						+ mTempAppUpgradeBytes.length);
				mUpgradeBinFileLength = inputStream.read(mTempAppUpgradeBytes);
				inputStream.close();
			} catch (Exception e2) {
				e2.printStackTrace();
				Log.i(Tag, "read assert file error");
				return false;
			}
			// CRC16 over the whole file; bytes 5 and 6 of the frame store it high byte first.
			int nCrcResult = calCrc16Tool(mTempAppUpgradeBytes, 0,
					mTempAppUpgradeBytes.length);
			byte[] crcBytes = new byte[]{(byte) (nCrcResult),
					(byte) (nCrcResult >> 8)};
			Log.i("", "--all file crc result:"
					+ bytesToHexString(crcBytes, 2));
			mUpgradeStartCmdBytes[5] = crcBytes[1];
			mUpgradeStartCmdBytes[6] = crcBytes[0];
			// Bytes 7 to 10 carry the length big-endian; for example 70000 becomes 00 01 11 70.
			ByteBuffer mByteBuffer = ByteBuffer.allocate(4);
			mByteBuffer.putInt(mUpgradeBinFileLength);
			byte[] mByte = mByteBuffer.array();
			mUpgradeStartCmdBytes[7] = mByte[0];
			mUpgradeStartCmdBytes[8] = mByte[1];
			mUpgradeStartCmdBytes[9] = mByte[2];
			mUpgradeStartCmdBytes[10] = mByte[3];
			mUpgradeStartCmdBytes[11] = 0x2;
			mUpgradeStartCmdBytes[12] = 12;
			// Byte 13 is the XOR of bytes 5 through 12, and byte 14 is the trailer.
			mUpgradeStartCmdBytes[13] = mUpgradeStartCmdBytes[5];
			for (int j = 6; j < 13; j++) {
				mUpgradeStartCmdBytes[13] = (byte) (mUpgradeStartCmdBytes[13] ^ mUpgradeStartCmdBytes[j]);
			}
			mUpgradeStartCmdBytes[14] = (byte) 0xCB;

			try {
				mBTOutputStream.write(mUpgradeStartCmdBytes);

			} catch (IOException e) {
				e.printStackTrace();
				Log.i(Tag, "write start upgrade cmd first");
			}
			Log.i(Tag, "upgrade action call, str:"
					+ bytesToHexString(mUpgradeStartCmdBytes,
					mUpgradeStartCmdBytes.length));
		}
		return true;
	}

	/**
	 * Parses the version reply in read mode 6 and stores its hex form globally. On AA 55 86 it
	 * records version 2, builds major.minor from offsets 9 and 10 with the minor zero-padded (2
	 * and 7 give "2.07"), and asks for device status. On AA 55 AA it records version 1 as 1.0 and
	 * posts a start message after 400 ms. The scan stops before the last three bytes read, and any
	 * parse error is logged and ignored.
	 */
	private void sendStartCmdToDeviceAfterReadVersion(InputStream input) {
		Log.i("", "----read versionData:");
		int nByteRead = 0;
		byte[] bFeedBack = new byte[300];
		try {
			nByteRead = input.read(bFeedBack);
			String result = ReceiveDataFromDevice.bytesToHexString(
					bFeedBack, nByteRead);
			Log.i("", "----version msg:" + result);

			AppBluetoothMsg.g_remoteDeviceVersionSourceString = result;


			for (int bytesIndex = 0; bytesIndex < nByteRead - 3; bytesIndex++) {
				if ((bFeedBack[bytesIndex] == (byte) 0XAA)
						&& (bFeedBack[bytesIndex + 1] == 0X55)
						&& (bFeedBack[bytesIndex + 2] == (byte) 0X86)) {
					Log.i("", "---2.0 remote device is connected");
					mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
					String currentVersionDetailsStr = bFeedBack[bytesIndex + 9]
							+ "."
							+ (bFeedBack[bytesIndex + 10] < 10 ? "0" : "")
							+ bFeedBack[bytesIndex + 10];
					Log.i("", "-currentVersionDetailsStr"
							+ currentVersionDetailsStr);

					mCurrentVersionDetails = Float
							.parseFloat(currentVersionDetailsStr);
					AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;
					sendDeviceStatusCmdToDevice();
					break;
				}

				if ((bFeedBack[bytesIndex] == (byte) 0XAA)
						&& (bFeedBack[bytesIndex + 1] == 0X55)
						&& (bFeedBack[bytesIndex + 2] == (byte) 0XAA)) {
					Log.i("", "---1.0 remote device is connected");
					mDeviceVersionFlag = REMOTE_DEVICE_VERSION_1;
					mCurrentVersionDetails = 1.0f;
					AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;
					mHandlerEvent
							.sendEmptyMessageDelayed(SEND_START_CMD_TO_DEVICE, 400);
					break;
				}
			}

		} catch (Exception e) {
			Log.i("", "----read version msg error");
		}

	}

	/**
	 * Releases the IBridge connection and drops the stream references, so later writes are skipped
	 * by their null checks; without an IBridge adapter nothing happens.
	 */
	public void disconnectDevice() {
		if (bluetoothIBridgeAdapter != null) {
			bluetoothIBridgeAdapter.disconnectDevice(bluetoothIBridgeDevice);
			bluetoothIBridgeAdapter.release();
			bluetoothIBridgeAdapter = null;
			mBTInputStream = null;
			mBTOutputStream = null;
		}
	}

	/**
	 * 0 starts streaming at once, 1 shows an optional upgrade dialog, 2 a forced one; any other
	 * value does nothing. The dialogs run on AppBluetoothMsg.g_reviewActivity's UI thread, so that
	 * field must be set.
	 */
	final void getUpgradeCompareResult(int compareResult, String binUrl,
								 String content, float currentVersion, float serverVersion) {
		if (compareResult == 0) {
			mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
		} else if (compareResult == 1) {
			AppBluetoothMsg.g_reviewActivity.runOnUiThread(new UpgradeDialogRunnable(this, content, currentVersion,
					serverVersion, binUrl));
		} else if (compareResult == 2) {
			AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ForceUpgradeDialogRunnable(this, content,
					currentVersion, serverVersion, binUrl));

		}
	}

	/**
	 * Runs the server version check on VersionCheckThread; if the URL is malformed it falls back
	 * to starting the measurement without the check.
	 */
	final void requestServerToGetData(float currentVersionDetailsTemp) {
		String result = ApiUrls.getDeviceVersionUrl();
		URL url;
		try {
			url = new URL(result);
			new VersionCheckThread(this, url, currentVersionDetailsTemp)
					.start();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
			return;
		}
	}

	/**
	 * Handles the device-status reply in read mode 4. The first branch marks the device as running
	 * its application and starts the server request. The second marks it as in boot mode, builds
	 * the boot dialog only when none exists, then shows it on the UI thread.
	 */
	private void readDeviceStatusInReadThread(InputStream input) {
		byte[] bFeedBack = new byte[300];
		int nByteRead = 0;
		try {
			nByteRead = input.read(bFeedBack);
			String deviceStatusStr = ReceiveDataFromDevice.bytesToHexString(
					bFeedBack, nByteRead);
			Log.i("", "----deviceStatusStr:" + deviceStatusStr);
			if (deviceStatusStr.contains("")) {
				mDeviceStatusBootOrApp = true;
				new ServerDataRequestThread(this).start();

			} else if (deviceStatusStr.contains("")) {
				mDeviceStatusBootOrApp = false;
				if (null == mDeviceInBootDialog) {
					AppBluetoothMsg.g_reviewActivity
							.runOnUiThread(new DeviceErrorDialogRunnable(this));
				}
				AppBluetoothMsg.g_reviewActivity
						.runOnUiThread(new ShowDeviceErrorDialogRunnable(this));
			}
		} catch (Exception e) {
			Log.i("ecg_BTReadThread", "exception in read device status");
		}
	}

	/**
	 * Switches to read mode 4 and, for version 2 only, writes the 6-byte status frame: header,
	 * command 12, length 0, their XOR (12), and the trailer. A version-1 device still gets the
	 * mode switch but no frame.
	 */
	public void sendDeviceStatusCmdToDevice() {
		DATA_READ_TYPE_FLAG = 4;
		if (mReadThread == null) {
			mReadThread = new ReadThread();
			mReadThread.start();
		}
		mEnRead = true;
		if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
			byte[] bytesMsg = new byte[6];

			bytesMsg[0] = (byte) 0xAA;
			bytesMsg[1] = (byte) 0x55;
			bytesMsg[2] = 12;
			bytesMsg[3] = 0;
			bytesMsg[4] = (byte) (bytesMsg[2] ^ bytesMsg[3]);
			bytesMsg[5] = (byte) 0xCB;
			try {

				if (mBTOutputStream != null) {
					mBTOutputStream.write(bytesMsg);

				}

			} catch (IOException e) {
				e.printStackTrace();
				Log.i(Tag, "write device status error");
				return;
			}
		}
	}

	/**
	 * Handles upgrade replies in a fixed order of checks: the disconnect marker, then eight or
	 * more 'S' bytes meaning success, then the first 'C' that starts block 0 after 400 ms, then
	 * "%%%" which is ignored, then the 8B 01 8A 00 counter, and finally 0x06, which sends the next
	 * block after 50 ms. Reads are capped at 180 bytes into a 200-byte array, so the fixed-offset
	 * checks stay inside it.
	 */
	private void readUpgradeResponseInReadThread(InputStream input) {
		int nByteRead;
		String result;
		byte[] bFeedBack;
		try {
			bFeedBack = new byte[200];

			nByteRead = input.read(bFeedBack, 0, 180);
			result = ReceiveDataFromDevice.bytesToHexString(bFeedBack,
					nByteRead);

			Log.i("", "----upgrade bytes result:" + result);
			Log.i("", "upgrade bytes data6");
			if (nByteRead >= 8 && result.contains("")) {
				disconnectedDevice();
			} else if (nByteRead >= 8 && checkUpgradeDataResult(bFeedBack, nByteRead)) {
				// On success the switch command is posted 1.5 s later through SEND_OPEN_BLUE2_CMD.
				mHandlerEvent.sendEmptyMessageDelayed(SEND_OPEN_BLUE2_CMD, 1500);
			} else if (bFeedBack[0] == (byte) 0X43 && !mLaunchBinFileToDeviceFlag) {
				notifyHandlerSendData(mSequenceNum, 400);
				mLaunchBinFileToDeviceFlag = true;
			} else {
				boolean deviceReady = false;
				for (int i = 0; i < nByteRead - 3; i++) {
					if (bFeedBack[i] == '%' && bFeedBack[i + 1] == '%'
							&& bFeedBack[i + 2] == '%') {
						deviceReady = true;
						break;
					}
				}

				if (deviceReady) {
					return;
				}
				// Only the first ten start positions are checked; the pattern needs bytes i to
				// i+3, which stays within the array.
				for (int i = 0; i < 10; i++) {
					if (bFeedBack[i] == (byte) 0X8B
							&& bFeedBack[i + 1] == (byte) 0X01
							&& bFeedBack[i + 2] == (byte) 0X8A
							&& bFeedBack[i + 3] == (byte) 0X00) {
						mReceiveUpgradeCmdCount++;
						if (mReceiveUpgradeCmdCount == 1) {
							if (mDeviceStatusBootOrApp) {
								Timer timer = new Timer();
								timer.schedule(new WriteUpgradeCmdTask(this), 800);
							}
							Log.i("", "upgrade bytes data5");
							return;
						} else if (mReceiveUpgradeCmdCount == 2) {
							mReceiveUpgradeCmdCount = 0;
							return;
						}
					}
				}
				if (bFeedBack[0] == (byte) 0X06) {

					notifyHandlerSendData(mSequenceNum, 50);
				}
			}
		} catch (IOException e) {
			Log.i("exception:", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Counts 'S' bytes anywhere in the read, not in a row; for example eight separate 'S' bytes
	 * among other data still return true.
	 */
	private boolean checkUpgradeDataResult(byte[] feedData, int readLength) {
		int writeLenAddr = 0;

		for (int i = 0; i < readLength; i++) {
			if (feedData[i] == 'S') {
				writeLenAddr++;
			}
		}

		if (writeLenAddr >= 8) {
			return true;
		}

		return false;
	}

	/**
	 * Posts SEND_BIN_DATA_TO_DEVICE with the block index in arg1 after the given delay, so the
	 * block write runs on the handler's thread rather than ReadThread.
	 */
	private void notifyHandlerSendData(int sendSeqNum, int sleepTime) {
		Message message = mHandlerEvent.obtainMessage();
		message.what = SEND_BIN_DATA_TO_DEVICE;
		message.arg1 = sendSeqNum;
		mHandlerEvent.sendMessageDelayed(message, sleepTime);
		Log.i("", "upgrade bytes data7");
	}

	/**
	 * Wraps the text command plus a carriage return in a frame: header, command 0x0D, payload
	 * length, their XOR, payload, payload XOR, trailer. The 15-character text plus CR gives a
	 * 16-byte payload at bytes 5 to 20, the XOR at byte 21 and 0xCB at byte 22, 23 bytes in all.
	 * After writing, it swaps the progress dialog for the finish notice on the UI thread.
	 */
	final void writeOpenBt2CmdToDeviceAfterUpgradeSuccessful() {
		String sourceCmdAt = "AT+RANDOMADDR=1";
		byte[] cmdAt = sourceCmdAt.getBytes();
		byte[] sourceWrithCmdToBt = new byte[cmdAt.length + 1];
		System.arraycopy(cmdAt, 0, sourceWrithCmdToBt, 0, cmdAt.length);
		sourceWrithCmdToBt[cmdAt.length] = 0xD;
		byte[] writeCmdToBt = new byte[sourceWrithCmdToBt.length + 7];
		writeCmdToBt[0] = (byte) 0xAA;
		writeCmdToBt[1] = (byte) 0x55;
		writeCmdToBt[2] = (byte) 0xD;
		writeCmdToBt[3] = (byte) sourceWrithCmdToBt.length;
		writeCmdToBt[4] = (byte) (writeCmdToBt[2] ^ writeCmdToBt[3]);
		System.arraycopy(sourceWrithCmdToBt, 0, writeCmdToBt, 5,
				sourceWrithCmdToBt.length);

		writeCmdToBt[sourceWrithCmdToBt.length + 5] = writeCmdToBt[5];
		for (int i = 6; i < sourceWrithCmdToBt.length + 5; i++) {
			writeCmdToBt[sourceWrithCmdToBt.length + 5] = (byte) (writeCmdToBt[i] ^ writeCmdToBt[sourceWrithCmdToBt.length + 5]);
		}
		writeCmdToBt[sourceWrithCmdToBt.length + 5 + 1] = (byte) 0xCB;

		try {

			if (mBTOutputStream != null) {
				mBTOutputStream.write(writeCmdToBt);
			}
			if (mWriteBinFileToDeviceDialog != null) {
				mWriteBinFileToDeviceDialog.cancel();
			}
			mNoticeUpgradeFinishDialog = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity,
					false, false);

			mNoticeUpgradeFinishDialog.setTitleText("升级完毕，需要重新连接设备，正在断开!");
			AppBluetoothMsg.g_reviewActivity
					.runOnUiThread(new ShowUpgradeFinishRunnable(this));
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(Tag, "write bluetooth 2.0 cmd switch failed");
			Log.i("", "upgrade bytes data 15");
		}
	}

	/**
	 * Closes the input stream, output stream and socket in separate try blocks, so a failure on
	 * one still lets the others close; each field is nulled only after its close succeeds.
	 */
	public void disconnectedDevice() {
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
	 * Releases streaming resources, removes the pending empty-data message and the countdown tick,
	 * and closes bluetoothSocket if it was set. The broadcast receiver stays registered.
	 */
	public void destroy() {
		releaseReadWriteRelevantProperty();

		if ((mHandlerEvent != null) && mHandlerEvent.hasMessages(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA)) {
			mHandlerEvent.removeMessages(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA);
		}
		if (cutdownHandler != null && cutdownHandler.hasMessages(1)) {
			cutdownHandler.removeMessages(1);
		}
		if (bluetoothSocket != null) {
			try {
				bluetoothSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the download dialog on the UI thread and prepares the write-progress dialog without
	 * showing it. The download itself runs on DownloadFileThread.
	 */
	final void upgradeDeviceVersion(String urlStr) {
		AppBluetoothMsg.g_reviewActivity
				.runOnUiThread(new ShowDownloadDialogRunnable(this));
		mWriteBinFileToDeviceDialog = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity,
				false, true);
		mWriteBinFileToDeviceDialog.setTitleText("升级文件准备完毕，升级中，请勿关闭心电记录仪电源！请勿执行其他操作！");
		DownloadFileThread thread = new DownloadFileThread(this, urlStr);
		thread.start();
	}

	/**
	 * Scans from productBegin for the two-byte header, up to sourceLength minus 267. A frame is
	 * valid when byte 264 XORed with bytes 6 to 263 gives zero. A valid frame is copied as 266
	 * bytes, posted as DEAL_PACKAGE_DATA2, and the method returns the header index plus 267.
	 * Otherwise it returns the first unscanned index: for 1000 bytes from 0, positions 0 to 732
	 * are tried and 733 is returned.
	 */
	final int checkAndConstructObject2(byte[] sourceData, int productBegin,
									   int sourceLength) {
		for (int j = productBegin; j < sourceLength - ATotalPackageLength2; j++) {
			if (sourceData[j] == mHead2[0] && sourceData[j + 1] == mHead2[1]) {

				// the check byte at offset 264 is XORed with the payload from offset 6
				int frameEnd = j + 264;
				byte checkBit = sourceData[frameEnd];
				for (int y = j + 5 + 1; y < frameEnd; y++) {
					checkBit = (byte) (checkBit ^ sourceData[y]);
				}

				// The sequence byte is read unsigned, so 0xFF is 255, not -1, and the mCountOf255
				// check below can match.
				int mLastCheckSequenceNumCurrent = ((int) sourceData[j + 2] & 0XFF);
				Log.i(Tag, "---------checkBit:" + checkBit
						+ ", sequence num:" + mLastCheckSequenceNumCurrent);

				// This copy serves only the log line; the frame is copied again after the check
				// passes.
				mDataToConstructObject2 = new byte[266];
				System.arraycopy(sourceData, j,
						mDataToConstructObject2, 0,
						mDataToConstructObject2.length);

				String mTotalPackHexString = CompletePackageData
						.bytesToHexString(mDataToConstructObject2);
				Log.i("",
						"bytes to hex str head:" + mTotalPackHexString);

				if (checkBit == 0) {
					if ((mLastCheckSequenceNumCurrent == 0xFF)) {

						mCountOf255 += 1;
					}

					mDataToConstructObject2 = new byte[266];
					System.arraycopy(sourceData, j,
							mDataToConstructObject2, 0,
							mDataToConstructObject2.length);
					mTotalPackHexString = CompletePackageData
							.bytesToHexString(mDataToConstructObject2);
					mCompletePackageData2 = new CompletePackageData2(
							mDataToConstructObject2);

					Log.i("",
							"----------total package data in hex form:"
									+ mTotalPackHexString
									+ ", sequenceNum:"
									+ mCompletePackageData2
									.getFrameSequence()
									+ ", mCount255:" + mCountOf255);
					// If the handler is not set, the decoded frame is dropped, but the scan
					// position still advances past it.
					if (InteractMonitorData.mHandlerDigestRealTime != null) {
						Message msg = InteractMonitorData.mHandlerDigestRealTime
								.obtainMessage();
						msg.what = InteractMonitorData.DEAL_PACKAGE_DATA2;
						msg.obj = mCompletePackageData2;
						InteractMonitorData.mHandlerDigestRealTime
								.sendMessage(msg);
					}

					return j + ATotalPackageLength2;
				}
				Log.i(Tag,
						"kzt test check data inappropriate data, index = "
								+ j);
			}
		}

		byte[] printData = new byte[sourceLength - ATotalPackageLength2
				- productBegin];
		System.arraycopy(sourceData, productBegin, printData, 0, sourceLength
				- ATotalPackageLength2 - productBegin);
		Log.i(Tag, "kzt test check data no head in this length from "
				+ productBegin + "" + (sourceLength - ATotalPackageLength2)
				+ ", source:"
				+ ReceiveDataFromDevice.bytesToHexString(printData,
				printData.length));
		return sourceLength - ATotalPackageLength2;
	}

	/**
	 * Keeps the list of missing version-2 frames. Reporting a frame as lost adds it once, and
	 * duplicates are ignored; reporting it as received removes matching entries. The lock on the
	 * list coordinates with the resend timer thread.
	 */
	public synchronized void notifyLostPackageStatusToDevice(byte sequenceNum, boolean received) {
		synchronized (mLostPackageArrays) {
			if (!received) {
				int checkedCount = 0;
				for (int i = 0; i < mLostPackageArrays.size(); i++) {
					if (mLostPackageArrays.get(i).getSequenceNum() == sequenceNum) {
						Log.i("", "lost information: lost package is in list, index" + i
								+ ", size:" + mLostPackageArrays.size()
								+ ", sequence index:" + (int) sequenceNum);
						return;
					}
					checkedCount++;
				}
				if (checkedCount == mLostPackageArrays.size()) {
					LostPackageInfo info = new LostPackageInfo(sequenceNum);
					mLostPackageArrays.add(info);
					Log.i("", "lost information: lost package not in list, add to list, sequence:"
							+ (int) sequenceNum + ", size:" + mLostPackageArrays.size());
				}
			} else {
				for (int i = 0; i < mLostPackageArrays.size(); i++) {
					if (mLostPackageArrays.get(i).getSequenceNum() == sequenceNum) {
						mLostPackageArrays.remove(i);
						Log.i("", "lost information: remove from lost package list, sequence:"
								+ (int) sequenceNum + ", size:" + mLostPackageArrays.size()
								+ ", time differ value:");
					}
				}
			}
		}
	}

	/**
	 * Finds a version-1 frame: a 3-byte header, then a big-endian length at bytes 4 and 5 (0x01
	 * 0x02 is 258), making a frame of length plus 7. A frame is valid when XORing every byte from
	 * the header through the check byte at length plus 6 gives zero. If the frame would run past
	 * the data, the method returns sourceLength minus 265 to wait for more bytes. A valid frame is
	 * posted as DEAL_PACKAGE_DATA, and the method returns the header index plus 265, whatever the
	 * actual length.
	 */
	final int checkAndConstructObject1(byte[] sourceData, int productBegin,
									   int sourceLength) {
		for (int j = productBegin; j < sourceLength - ATotalPackageLength; j++) {
			if ((sourceData[j] == mHead1[0])
					&& (sourceData[j + 1] == mHead1[1])
					&& (sourceData[j + 2] == mHead1[2])) {
				int getLength = ((sourceData[j + 4] & 0xff) << 8)
						+ (sourceData[j + 5] & 0xff);
				Log.i(Tag, "-------getLength:" + getLength
						+ "length 0:" + sourceData[j + 4] + ", length 1:"
						+ sourceData[j + 5]);
				if ((getLength < 0) || (getLength > 258)) {
					Log.v(TAG, "totalLength------->" + getLength);
				}
				if (getLength < 0 || j + getLength + 7 > sourceLength
						|| j + getLength + 7 > sourceData.length) {
					return sourceLength - ATotalPackageLength;
				}
				byte checkBit = sourceData[j + 5 + getLength + 1];
				for (int y = j; y < j + 5 + getLength + 1; y++) {
					checkBit = (byte) (checkBit ^ sourceData[y]);
				}
				Log.i(Tag, "---------checkBit:" + checkBit);
				if (checkBit == 0) {

					int finalLen = getLength + 7;
					mDataToConstructObject1 = new byte[finalLen];
					int nCurrentIndex = j;

					for (int las = 0; las < finalLen; las++) {
						mDataToConstructObject1[las] = sourceData[nCurrentIndex
								+ las];
					}
					String mTotalPackHexString = CompletePackageData
							.bytesToHexString(mDataToConstructObject1);
					Log.i("", "----------total package data in hex form:"
							+ mTotalPackHexString);

					mCompletePackageData1 = new CompletePackageData(
							mDataToConstructObject1);

					if (InteractMonitorData.mHandlerDigestRealTime != null)
					{
						Message completeMessage = InteractMonitorData.mHandlerDigestRealTime
								.obtainMessage();
						completeMessage
								.what = InteractMonitorData.DEAL_PACKAGE_DATA;
						completeMessage.obj = mCompletePackageData1;
						completeMessage.arg1 = 0;
						InteractMonitorData.mHandlerDigestRealTime
								.sendMessage(completeMessage);

					}
					return j + ATotalPackageLength;
				} else {
					Log.i(Tag,
							"kzt test check data inappropriate data, index = "
									+ j);
				}
			}
		}

		Log.i(Tag, "kzt test check data no head in this length from "
				+ productBegin + "" + (sourceLength - ATotalPackageLength));
		return sourceLength - ATotalPackageLength;
	}

	/**
	 * Skips the version reply and the server check: it assumes version 2 at 1.0 and posts the
	 * start message after 400 ms. Mode 20 matches no parser in ReadThread, and mEnRead is set only
	 * when a thread is created here.
	 */
	public void judgeRemoteDeviceVersionUpgradeOrNot() {
		DATA_READ_TYPE_FLAG = 20;
		if (mReadThread == null) {
			mReadThread = new ReadThread();
			mReadThread.start();
			mEnRead = true;
		}

		mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;

		mCurrentVersionDetails = 1.0f;
		AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;

		mHandlerEvent.sendEmptyMessageDelayed(
				SEND_START_CMD_TO_DEVICE, 400);
	}

	/**
	 * Writes the upgrade end frame once; later calls do nothing until the next upgrade clears the
	 * flag.
	 */
	final void writeUpgradeEndToDevice() {
		if (!mWriteUpgradeEndCmdFlag) {
			Log.i("", "---write upgrade end cmd to device");
			try {
				if (mBTOutputStream != null) {
					mBTOutputStream.write(new byte[] {});
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			mWriteUpgradeEndCmdFlag = true;
		}
	}


	public float getRemoteConnectedDeviceVersion() {
		return mCurrentVersionDetails;
	}

	/**
	 * Builds a 133-byte block: marker 0x01, block number sequenceNum+1, its bitwise complement,
	 * 128 data bytes from offset sequenceNum*128, and a CRC16 high then low. For a 300-byte file,
	 * blocks 0 and 1 are full, block 2 copies 44 bytes and pads bytes 47 to 130 with 0x1A, and
	 * call 3 finds nothing left, so it posts SEND_END_TO_DEVICE without writing or incrementing
	 * mSequenceNum. The return value is the signed block-number byte plus one.
	 */
	final int mWriteBinFileContentToDevice(int sequenceNum) {

		byte[] mWriteUpgradeCmdBytes = new byte[133];
		mWriteUpgradeCmdBytes[0] = (byte) 0X01;
		mWriteUpgradeCmdBytes[1] = (byte) (sequenceNum + 1);
		mWriteUpgradeCmdBytes[2] = (byte) (~mWriteUpgradeCmdBytes[1]);
		Log.i("", "upgrade bytes data8");
		// Taken when the block would run past the end of the file: either a partial last block
		// remains to be padded, or the data is exhausted.
		if (((sequenceNum + 1) << 7) > mTempAppUpgradeBytes.length) {
			if (sequenceNum << 7 < mTempAppUpgradeBytes.length) {
				System.arraycopy(mTempAppUpgradeBytes, sequenceNum << 7,
						mWriteUpgradeCmdBytes, 3, mTempAppUpgradeBytes.length
								- (sequenceNum << 7));
				int fillLength = 3 + (mTempAppUpgradeBytes.length - (sequenceNum << 7));
				while (fillLength < 131) {
					mWriteUpgradeCmdBytes[fillLength] = 0X1A;
					fillLength++;
				}
				Log.i("", "upgrade bytes data1");
			} else {



				mHandlerEvent.sendEmptyMessageDelayed(
						SEND_END_TO_DEVICE, 50);
				Log.i("", "upgrade bytes data2");
				return mWriteUpgradeCmdBytes[1] + 1;
			}
		} else {
			if (sequenceNum << 7 >= mTempAppUpgradeBytes.length) {

				mHandlerEvent.sendEmptyMessageDelayed(
						SEND_END_TO_DEVICE, 50);
				Log.i("", "upgrade bytes data2");
				return mWriteUpgradeCmdBytes[1] + 1;

			} else if (((sequenceNum + 1) << 7) < mTempAppUpgradeBytes.length) {
				System.arraycopy(mTempAppUpgradeBytes, sequenceNum << 7,
						mWriteUpgradeCmdBytes, 3, 128);
				Log.i("", "upgrade bytes data3");
			} else {
				System.arraycopy(mTempAppUpgradeBytes, sequenceNum << 7,
						mWriteUpgradeCmdBytes, 3, 128);
				Log.i("", "upgrade bytes data 128");
			}
		}

		// The CRC covers only the 128 data bytes, not the marker or block numbers.
		int nCrcResult = calCrc16Tool(mWriteUpgradeCmdBytes, 3, 128);

		mWriteUpgradeCmdBytes[131] = (byte) (nCrcResult >> 8);
		mWriteUpgradeCmdBytes[132] = (byte) (nCrcResult);

		try {
			if (mBTOutputStream != null) {
				mBTOutputStream.write(mWriteUpgradeCmdBytes);
			}
			Log.i("", "upgrade bytes data10"
					+ "write bin data to device successful");
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("", "upgrade bytes data9"
					+ "write bin data to device error");
		}

		// The progress bar is looked up and refreshed on the UI thread only while the write dialog
		// is showing.
		if (mWriteBinFileToDeviceDialog != null
				&& mWriteBinFileToDeviceDialog.isShowing()) {
			mProgressBarWrite = (ProgressBar) mWriteBinFileToDeviceDialog
					.findViewById(R.id.wr_download_processBar);
			AppBluetoothMsg.g_reviewActivity.runOnUiThread(new UpdateProgressRunnable(this));

		}


		Log.i("", "---------upgrade bytes data4:"
				+ bytesToHexString(mWriteUpgradeCmdBytes,
				mWriteUpgradeCmdBytes.length));

		mSequenceNum++;
		return mWriteUpgradeCmdBytes[1] + 1;

	}

	/**
	 * Writes each of the first len bytes as two lowercase hex digits, for example {0x0A, 0xFF}
	 * gives "0aff"; lowercase matters because callers match strings such as "aa5587". A null or
	 * empty array returns null, len must not exceed the array length, and a len of 0 or less
	 * returns an empty string.
	 */
	public static String bytesToHexString(byte[] src, int len) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * Like the two-argument form, but each byte is written as index, colon, hex and a period, for
	 * example "3:0a.4:ff." for two bytes starting at 3.
	 */
	public static String bytesToHexString(byte[] src, int start, int len) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = start; i < start + len; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			stringBuilder.append(i + ":");
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
			stringBuilder.append(".");
		}
		return stringBuilder.toString();
	}

	public BluetoothIBridgeDevice getBluetoothIBridgeDevice() {
		return this.bluetoothIBridgeDevice;
	}

	public void setConnectedResultListener(ConnectedResultListener connectedResultListener) {
		this.connectedResultListener = connectedResultListener;
	}

	/**
	 * Computes a 16-bit CRC, starting from 0, one byte at a time without a table. For each byte it
	 * swaps the CRC's two bytes, XORs in the data byte, XORs the low byte shifted right by 4, then
	 * the value shifted left by 12, then the low byte shifted left by 5, masking to 16 bits each
	 * time.
	 */
	private static int calCrc16Tool(byte[] dataIn, int offset, int dataLen) {
		int crc = 0;

		for (int i = offset; i < offset + dataLen; i++) {
			int temp = (crc & 0X0000FFFF);
			temp = (temp << 8) | (temp >> 8 & 0XFFFF);
			crc = ((temp & 0X0000FFFF) ^ (dataIn[i] & 0X000000FF));

			temp = (crc & 0X0000FFFF);
			temp = (crc ^ (temp & 0XFF) >> 4);
			crc = (temp & 0X0000FFFF);

			temp = (crc << 12 & 0X0000FFFF);
			crc = (crc ^ temp);
			crc = (crc & 0XFFFF);

			temp = (crc & 0X0000FFFF);
			temp = (temp & 0XFF);
			temp = temp << 5;

			crc = (crc ^ temp);
			crc = crc & 0X0000FFFF;
		}
		return crc;
	}
}
