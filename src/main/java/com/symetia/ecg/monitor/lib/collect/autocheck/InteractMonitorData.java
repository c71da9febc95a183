/*
 * Drives one ECG capture session in one of two modes chosen at construction. In real mode it sets
 * filters on the shared Bluetooth tools, attaches a receiver and handlers, and registers for
 * system Bluetooth broadcasts. In simulation mode it loads fixed 128-byte packets from an asset
 * file and feeds them on a 16 ms timer. Public calls such as startSearch, startDigestECGAction,
 * catchExceptionAction and startFactoryModeCatchData only set flags, prefixes and indexes; the
 * handler, receiver and thread objects handed `this` read that state. Results reach the subclass
 * through the abstract callbacks. destroyAction undoes whichever mode was set up.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.ErrorReceiveData;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;
import com.symetia.ecg.axd.lib.collect.otherTools.AppStateHolder;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import com.symetia.ecg.axd.lib.utils.FileSaveUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import heartrate.tools.BeatDetector;

/**
 * Many fields are package-private or static, so the helper handlers, receivers and save threads
 * given `this` can read and write them directly; the static lists, flags and status arrays are
 * shared by every instance.
 */
public abstract class InteractMonitorData{
	/**
	 * Message code that destroyAction removes from the simulation handler along with
	 * DEAL_PACKAGE_DATA.
	 */
	public static int DEAL_CLEAR_DATA = 701;
	FileSaveUtils fileSaveUtils;
	private Activity activity;
	private TextView mCountDown;
	private ViewGroup mRootView;
	private LayoutInflater mLayoutInflater;
	BeatDetector mCalculateHeartRate4Leads;
	String mTargetBinFileNamePrefix;
	boolean mReceiveBluetoothAction;
	/**
	 * Static, so each construction reassigns the same process-wide singleton reference.
	 */
	static BluetoothTools mBluetoothTools;
	ReceiveDataFromDevice mReceiveDataFromDevice;
	static boolean mDigestFlag1;
	static boolean mDigestFlag2;

	List<ErrorReceiveData> mListErrorData;
	int mReceiveTotalPackageIndex1;
	int mReceiveTotalPackageIndexSimulation;
	int mLastReceive0PackageCountIndex;
	int mSimulationDataIndex;

	/**
	 * Static, so the packages here outlive one instance until destroyAction clears them in real
	 * mode.
	 */
	static List<CompletePackageData> mRealTimeHeartRatePackage = new ArrayList<CompletePackageData>();
	int mTotalReceivePackageCount2;

	int mTotalPackageIndex2;
	int mCurrentPointerWriteIndex2;

	/**
	 * 导联脱落状态
	 */
	static int[] mLeadFallStatus;
	/**
	 * Simulation mode fixes this at 4; real mode leaves it to the receiver side.
	 */
	static int mPowerStatus;
	static int LEAD_COUNT = 8;

	/**
	 * Static, so the most recently built real-mode instance owns it; it is bound to the activity's
	 * main looper.
	 */
	public static Handler mHandlerDigestRealTime;

	private static List<CompletePackageData2> mRealTimeHeartRatePackage2 = new ArrayList<CompletePackageData2>();
	boolean mDigestCatchDataBehind1, mDigestCatchDataBehind2;
	static List<CompletePackageData> mRealTimeHeartRatePackageBehind = new ArrayList<>();
	static List<CompletePackageData2> mRealTimeHeartRatePackage2Behind = new ArrayList<>();
	boolean mFactoryCatchDataBehind1, mFactoryCatchDataBehind2;
	long lastAlarmTime = 0L;

	/**
	 * Mode is decided once here from isRealTime and stored in mRealTime_Simulation; every public
	 * method branches on it. reserved is not read by this constructor.
	 */
	public InteractMonitorData(Activity g_reviewActivity, int _reviewView,
			boolean isRealTime, int _dependPopViewResId, int muscleFilter,
			String model,List<String> macs, int reserved) {

		mRealTime_Simulation = isRealTime;
		mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
		mLeadFallStatus = new int[8];

		{
			// Layout inflater and root view come from the activity; _dependPopViewResId must name
			// a ViewGroup in the current layout, or the cast fails.
			mLayoutInflater = LayoutInflater.from(g_reviewActivity);
			mRootView = (ViewGroup) g_reviewActivity
					.findViewById(_dependPopViewResId);
			dependpopupwin = dependpopupwin;
			g_reviewActivity.findViewById(_reviewView);
		}
		// 初始化心跳检测器
		mCalculateHeartRate4Leads = new BeatDetector();

		/** 真实模式 */
		if (mRealTime_Simulation) {
			// Published globally so other collection classes can reach the activity; destroyAction
			// sets it back to null.
			AppBluetoothMsg.g_reviewActivity = g_reviewActivity;

			// Filters are set on the shared singleton before the receiver is created, so packets
			// it receives are processed with them on.
			mBluetoothTools.setBaseFilter(true);
			mBluetoothTools.setMuscleFilter(muscleFilter);
			mBluetoothTools.setFreFilter(true);

			mReceiveDataFromDevice = new HolterReceiver(this,g_reviewActivity);
			// The receiver is also published globally; destroyAction sends the end command,
			// destroys and disconnects through this global rather than the field.
			AppBluetoothMsg.g_receiveDataFromDevice1 = mReceiveDataFromDevice;
			mReceiveDataFromDevice.setModel(model);
			// A null MAC list leaves the receiver's targets untouched; setTargetDeviceMacs can
			// supply them later.
			if (macs != null) {
				mReceiveDataFromDevice.setTargetMacs(macs);
			}
			mReceiveDataFromDevice
					.setConnectedResultListener(new ConnectResultListener(this,g_reviewActivity));
			registerBluetoothReceiver(g_reviewActivity);

			mListErrorData = new ArrayList<ErrorReceiveData>();

			// Replaces any handler left by an earlier instance, because the field is static.
			mHandlerDigestRealTime = new ReceiveHandler(this,g_reviewActivity.getMainLooper());
		} else {
			/** 模拟模式 */
			AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
			// Calls connectedRemoteDevice immediately. This happens inside the base constructor,
			// so a subclass override runs before the subclass's own field initializers.
			registerBluetoothReceiverSimulation();
			mPowerStatus = 4;
			for (int i = 0; i < mLeadFallStatus.length; i++) {
				mLeadFallStatus[i] = 0;
			}
			// Loaded before the timer is scheduled, so the feed task finds the packet list already
			// filled.
			mSimulationDataSetSource = getDataFromAssets(g_reviewActivity);
			mHandlerDigestSimulation = new SimulationDigestHandler(this);
			mSimulationTimer = new Timer();
			mSimulationTimerTask = new SimulationFeedTask(this);
			// First run after 200 ms, then every 16 ms, about 62 runs per second; destroyAction
			// cancels both the task and the timer.
			mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
		}
	}



	// 采集

	/** 对外接口 开始搜寻 */
	public void startSearch() {
		// Starts a real-mode search and arms the digest flags. In simulation mode it only arms
		// mDigestFlagSimulation.
		Log.i("blb", "real time mode:" + mRealTime_Simulation);
		if (mRealTime_Simulation) {
			// A fresh random token from AppStateHolder is kept in mDisconnectedRandomInt and
			// passed to startBTSearch.
			mDisconnectedRandomInt = AppStateHolder.getInstance()
					.nextRandomInt();

			mReceiveBluetoothAction = true;
			mReceiveDataFromDevice.startBTSearch(mDisconnectedRandomInt);

			mDigestFlag1 = true;

			mDigestFlag2 = true;
			// Sequence tracking and the 256-group counter are reset so a new connection does not
			// continue from counts left by the previous one.
			mLastReceiveDataFrameSequence = -1;
			mGroup256Count2 = 0;
			Log.i("blb", "start search");
		} else {
			mDigestFlagSimulation = true;
		}
	}

	/** 对外接口 发送开始指令 */
	public void sendStartCMDToDevice() {
		// Real mode sends the start command through the version upgrade check; in simulation mode
		// the method does nothing.
		if (mRealTime_Simulation) {
			mReceiveDataFromDevice.judgeRemoteDeviceVersionUpgradeOrNot();
		}
	}

	/** 对外接口 发送关闭指令 */
	public void sendEndCMDToDevice() {
		if (mRealTime_Simulation) {
			mReceiveDataFromDevice.sendEndCmdToDevice();
		}
	}

	/** 注册系统蓝牙广播接收器 */
	private BroadcastReceiver mStateReceiver;

	/**
	 * Registers for six system actions: device found, discovery started and finished, ACL
	 * connected and disconnected, and adapter state changed. A registration failure is only
	 * logged, so destroyAction wraps the matching unregister in its own try.
	 */
	private void registerBluetoothReceiver(Activity _reviewActivity) {
		mStateReceiver = new BluetoothStateReceiver(this, _reviewActivity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.device.action.FOUND");
		filter
				.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
		filter
				.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		filter
				.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		filter
				.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		filter
				.addAction("android.bluetooth.adapter.action.STATE_CHANGED");

		try {
			_reviewActivity.registerReceiver(this.mStateReceiver,
					filter);
		} catch (Exception e) {
			Log.i("blb", "-------register recevier exception error");
		}
	}

	boolean mCatchExceptionFlag1, mCatchExceptionFlag2;
	int mCatchExceptionPackageCount1;
	private int mCatchExceptionPackageCount2;
	/**
	 * Capture length in seconds; catchExceptionAction and startDigestECGAction overwrite it. The
	 * two 5-second fields below are only starting values until catchExceptionAction recomputes
	 * them.
	 */
	int mDigestTotalTime = 15;
	boolean mCatchExceptionFlagSimulation;
	int mCatchExceptionPackageSimulationCount;
	int mExceptionTimeHasCost = 5;
	int mExceptionTimeExtraNeeded = 5;

	/**
	 * Splits timeLength into an elapsed half and a remaining half with integer division: 15 gives
	 * 7 and 8, so an odd length puts the extra second in mExceptionTimeExtraNeeded. In real mode
	 * the flag armed depends on the remote version; for any version other than 1 or 2 no flag is
	 * set and the prefix is left unchanged.
	 */
	public void catchExceptionAction(String fileNameMac, int timeLength) {
		mDigestTotalTime = timeLength;
		mExceptionTimeHasCost = mDigestTotalTime / 2;
		mExceptionTimeExtraNeeded = mDigestTotalTime - mExceptionTimeHasCost;

		if (mRealTime_Simulation) {
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mTargetBinFileNamePrefix = fileNameMac;
				mCatchExceptionFlag1 = true;
				Log.i("blb", "-----blb run version 1");
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
				this.mTargetBinFileNamePrefix = fileNameMac;
				this.mCatchExceptionFlag2 = true;
			}
		} else {
			this.mTargetBinFileNamePrefix = fileNameMac;
			mCatchExceptionFlagSimulation = true;
		}
	}

	/**
	 * Matches the 3000-entry buffer and flag arrays declared further down.
	 */
	private static final int REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE = 3000;
	private static final int GET_SOCKET_SUCCESSFUL = 0;
	private static final int GET_SOCKET_FAILED = 1;
	public final static int DEAL_PACKAGE_DATA = 611;
	public static final int DEAL_PACKAGE_DATA2 = 613;
	static final int CAL_HEART_RATE_SIGNAL = 301;
	static final int SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER = 104;

	static final int SEND_HOLTER_CMD_TO_DEVICE = 105;

	PersonInfoFor24Hours mPersonInfoHolter;
	Handler mHandleCalHeartRate = new HeartRateHandler(this);

	/**
	 * Only stores the person info and posts message 104 to mHandlerDrawView after 400 ms. Nothing
	 * is sent from this method, and a second call within the delay overwrites the stored info.
	 */
	public void send24HoursCmdToDevice(PersonInfoFor24Hours personInfo24Hours) {
		mPersonInfoHolter = personInfo24Hours;
		this.mHandlerDrawView.sendEmptyMessageDelayed(
				SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER, 400);
	}

	/**
	 * Forwards straight to the receiver, so it needs real mode; in simulation mode
	 * mReceiveDataFromDevice is null.
	 */
	final void sendHolterCmdToDevice(PersonInfoFor24Hours person24Hours) {
		mReceiveDataFromDevice.send24HourCmdToDevice(person24Hours);
		Log.i("blb", "---holter send holter cmd to deivce");
	}

	/**
	 * Reset to -1 by startSearch and destroyAction.
	 */
	int mLastReceiveDataFrameSequence = -1;

	/**
	 * Ends factory capture for the current remote version and hands saving to a background thread.
	 * Version 2 also re-arms mDigestFlag2. Nothing happens in simulation mode or for other
	 * versions.
	 */
	public void stopFactoryModeCatchData() {
		if (mRealTime_Simulation) {
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mFactoryCatchDataBehind1 = false;
				new SaveCompleteThread(this).start();
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
				mDigestFlag2 = true;
				mFactoryCatchDataBehind2 = false;
				new SaveBinFileThread(this).start();
			}
		}
	}

	/**
	 * Clears the previous factory buffer for the version and returns the package index current at
	 * the start, so the caller can relate later indexes to it. It returns 0 in simulation mode and
	 * for unknown versions, though the prefix is stored in every case.
	 */
	public int startFactoryModeCatchData(String targetBinFileName2) {
		mTargetBinFileNamePrefix = targetBinFileName2;
		if (mRealTime_Simulation) {
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mFactoryCatchDataModeBehind.clear();
				mFactoryCatchDataBehind1 = true;
				return this.mReceiveTotalPackageIndex1;
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
				mFactoryCatchDataModeBehind2.clear();
				// -1 is the value restored before each version 2 factory capture begins.
				mFactoryCatchDataBehindStartIndexDistance = -1;
				mFactoryCatchDataBehind2 = true;
				return this.mTotalPackageIndex2;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Only arms the flag for the detected version, or the simulation flag; the packages themselves
	 * are collected by the code reading these flags, using the stored prefix and duration.
	 */
	public void startDigestECGAction(String targetBinFileNamePrefix, int timeLength) {
		mDigestTotalTime = timeLength;
		mTargetBinFileNamePrefix = targetBinFileNamePrefix;
		if (mRealTime_Simulation) {
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mDigestCatchDataBehind1 = true;
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
				mDigestCatchDataBehind2 = true;
			}
		} else {
			mDigestCatchDataBehindSimulation = true;
		}
	}

	/** 取消当前采集行为 */
	public void cancelCurrentCollectAction() {
		// Resets both version 1 and version 2 state whatever version is connected: flags off,
		// counters 0, pointers -1, buffers emptied. The size checks only skip clear() on lists
		// that are already empty.
		if (mRealTime_Simulation) {
			mDigestCatchDataBehind1 = false;
			if (mRealTimeHeartRatePackageBehind != null
					&& mRealTimeHeartRatePackageBehind.size() != 0) {
				mRealTimeHeartRatePackageBehind.clear();
			}

			mDigestCatchDataBehind2 = false;
			mDigestDataBehindStartIndex = -1;
			if (mRealTimeHeartRatePackage2Behind != null
					&& mRealTimeHeartRatePackage2Behind.size() != 0) {
				mRealTimeHeartRatePackage2Behind.clear();
			}

			mCatchExceptionFlag1 = false;
			mCatchExceptionPackageCount1 = 0;
			mCurrentPointerIndex1 = -1;
			if (mExceptionPackage1 != null && mExceptionPackage1.size() != 0) {
				mExceptionPackage1.clear();
			}
			mCatchExceptionFlag2 = false;
			mCatchExceptionPackageCount2 = 0;
			mCurrentPointerIndex2 = -1;
			if (mExceptionPackage2 != null && mExceptionPackage2.size() != 0) {
				mExceptionPackage2.clear();
			}
		} else {
			mDigestCatchDataBehindSimulation = false;
			if (mListDataSetSimulation != null
					&& mListDataSetSimulation.size() != 0) {
				mListDataSetSimulation.clear();
			}
			mCatchExceptionFlagSimulation = false;
			mCatchExceptionPackageSimulationCount = 0;
			mCurrentPointerSimulationIndex = -1;
			if (mExceptionPackageSimulation != null
					&& mExceptionPackageSimulation.size() != 0) {
				mExceptionPackageSimulation.clear();
			}
		}
	}

	// 在销毁当前面板或页面时需要执行的操作
	public void destroyAction() {
		// Real mode tears down in this order: collection state, digest lists, both broadcast
		// receivers, the device link, then the global version fields, which reset to 0 and an
		// empty string.
		if (mRealTime_Simulation) {
			// 1、取消当前所有状态
			cancelCurrentCollectAction();

			// 2、清空心跳数据列表

			mDigestFlag1 = false;
			if (mRealTimeHeartRatePackage != null
					&& mRealTimeHeartRatePackage.size() != 0) {
				mRealTimeHeartRatePackage.clear();
			}
			mDigestFlag2 = false;
			mLastReceiveDataFrameSequence = -1;
			mGroup256Count2 = 0;
			if (mRealTimeHeartRatePackage2 != null
					&& mRealTimeHeartRatePackage2.size() != 0) {
				mRealTimeHeartRatePackage2.clear();
			}

			if (AppBluetoothMsg.g_reviewActivity != null) {
				// Each unregister has its own try, so a failure on the activity receiver does not
				// stop the application-context scan receiver from being released.
				try {
					AppBluetoothMsg.g_reviewActivity
							.unregisterReceiver(mStateReceiver);
				} catch (Exception e) {
					Log.i("blb", "unregister receiver error");
				}
				try {
					// The recorder link's scan receiver, registered on the application context;
					// its destroy() keeps it, as a new search after a lost link reuses it.
					AppBluetoothMsg.g_reviewActivity.getApplicationContext()
							.unregisterReceiver(mReceiveDataFromDevice.mBTReceiver);
				} catch (Exception e) {
					Log.i("blb", "unregister receiver error");
				}
				// Cleared only after both unregisters, since they are reached through this
				// reference.
				AppBluetoothMsg.g_reviewActivity = null;
			}
			Log.v("destroyAction",
					"destroyAction()" + (AppBluetoothMsg.g_receiveDataFromDevice1 != null));
			if (AppBluetoothMsg.g_receiveDataFromDevice1 != null) {
				// The end command is sent before destroy and disconnect, while the link is still
				// up.
				AppBluetoothMsg.g_receiveDataFromDevice1.sendEndCmdToDevice();
				AppBluetoothMsg.g_receiveDataFromDevice1.destroy();
				AppBluetoothMsg.g_receiveDataFromDevice1
						.disconnectDevice();
			}
			AppBluetoothMsg.g_remoteDeviceVersion = 0;
			AppBluetoothMsg.g_remoteDeviceVersionSourceString = "";
			if (mHandlerDigestRealTime != null) {
			}
		} else {
			// 1、取消当前所有状态
			cancelCurrentCollectAction();
			// 2、清空心跳数据列表

			mDigestFlagSimulation = false;

			// Task and timer are cancelled in separate try blocks and nulled in finally, so both
			// fields end up null even if a cancel throws.
			try {
				mSimulationTimerTask.cancel();
			} catch (Exception e) {
			} finally {
				mSimulationTimerTask = null;
			}

			try {
				mSimulationTimer.cancel();
			} catch (Exception e) {
			} finally {
				mSimulationTimer = null;
			}
			// Pending feed and clear messages are dropped before the handler reference is
			// released.
			mHandlerDigestSimulation.removeMessages(DEAL_PACKAGE_DATA);
			mHandlerDigestSimulation.removeMessages(DEAL_CLEAR_DATA);
			mHandlerDigestSimulation = null;

			if (mSimulationHeartRatePackage != null
					&& mSimulationHeartRatePackage.size() != 0) {
				mSimulationHeartRatePackage.clear();
			}
		}
	}

	/**
	 * Parallel arrays: each flag entry goes with the package slot at the same index, 3000 slots
	 * each.
	 */
	CompletePackageData2[] mCompletePackageDataBuffer2 = new CompletePackageData2[3000];
	boolean[] mCompletePackageDataBufferFlag2 = new boolean[3000];
	int mCurrentPointerIndex1 = -1;
	int mCurrentPointerIndex2 = -1;
	List<CompletePackageData> mExceptionPackage1 = new ArrayList<>();
	List<CompletePackageData2> mExceptionPackage2 = new ArrayList<>();
	/**
	 * Packages expected per second of recording.
	 */
	int mPackageCountPerSecond = 32;
	int mFistPackageDistanceFrom0_2 = -1;
	int mGroup256Count2 = 0;

	public void setTargetDeviceMacs(List<String> deviceMacs) {
		if (mRealTime_Simulation) {
			mReceiveDataFromDevice.setTargetMacs(deviceMacs);
		}
	}

	/**
	 * Returns true only if the hex string holds the marker bytes 0xaa 0x55 0x86 and, counting from
	 * the marker start i, byte i+9 is at least 2 and byte i+10 at least 14. Example: marker at 0
	 * with bytes 9 and 10 equal to 2 and 14 gives true; byte 9 equal to 1 keeps scanning. Bytes
	 * are signed, so values of 0x80 and above fail the checks. A null message gives false.
	 */
	public static boolean judgeCurrentDeviceSupportHolter(String msg) {
		if (msg == null) {
			return false;
		}
		boolean canUseHolter = false;
		Log.i("blb", "version msg:" + msg);
		byte[] infos = CompletePackageData.hexStringToByte(msg);
		for (int i = 0; i < infos.length - 3; i++) {
			if ((infos[i] == (byte)0xaa) && infos[i + 1] == (byte)0x55
					&& infos[i + 2] == (byte)0x86) {
				Log.i("blb", "---device version");
				int index = i + 10;
				// i+10 can fall past the end even though the loop bound keeps i+2 in range, so it
				// is checked before being read.
				if (index < infos.length) {
					if ((infos[i + 9] >= 2) && (infos[index] >= 14)) {
						canUseHolter = true;
						break;
					}
				}

			}
		}
		return canUseHolter;
	}

	private String mRemoteDeviceMac;

	/**
	 * In real mode it refreshes and returns the receiver's target MAC each call; simulation mode
	 * returns an empty string.
	 */
	public String getRemoteDeviceMac() {
		if (mRealTime_Simulation) {
			mRemoteDeviceMac = mReceiveDataFromDevice.getTargetMac();
			return mRemoteDeviceMac;
		}
		return "";
	}

	/** 构造一个内容固定的数据包，frameSequence 为帧序号 */
	final CompletePackageData2 generateCustomPackageData(byte frameSequence) {
		// 266 bytes: 6 header bytes, 256 data bytes, 2 status bytes, a checksum byte and the tail
		// byte.
		byte[] packet = new byte[266];
		// 帧头
		packet[0] = (byte) 0xaa;
		packet[1] = 0x58;
		packet[2] = frameSequence;
		// 数据长度
		ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
		// A new ByteBuffer is big-endian by default, so 16 is written as 0x00 then 0x10.
		lengthBuffer.putShort((short) 16);
		lengthBuffer.order(ByteOrder.BIG_ENDIAN);
		byte[] lengthBytes = lengthBuffer.array();
		packet[3] = lengthBytes[0];
		packet[4] = lengthBytes[1];
		// 头部校验
		packet[5] = (byte) (packet[2] ^ packet[3] ^ packet[4]);
		// 16 组，每组 8 导联，每导联 2 字节
		for (int i = 0; i < 16; i++) {
			// Each group takes 16 bytes (8 leads × 2), so group i starts at 16i + 6; group 15 ends
			// at byte 261.
			int offset = (i << 4) + 6;
			for (int lead = 0; lead < 8; lead++) {
				// Lead n gets high byte (n+1) << 4 and low byte 0: lead 0 is 0x10 and lead 7 is
				// 0x80.
				packet[offset + lead * 2] = (byte) ((lead + 1) << 4);
				packet[offset + lead * 2 + 1] = 0;
			}
		}
		packet[262] = 0;
		packet[263] = 4;
		// 数据区校验
		packet[264] = packet[6];
		for (int i = 7; i < 264; i++) {
			packet[264] ^= packet[i];
		}
		// 帧尾
		packet[265] = (byte) 0xcb;
		return new CompletePackageData2(packet);
	}

	/**
	 * Filled once by getDataFromAssets and reused after that.
	 */
	List<EffectivePackageData> mSimulationDataSetSource = new ArrayList<>();
	List<EffectivePackageData> mListDataSetSimulation = new ArrayList<>();
	Handler mHandlerDigestSimulation;
	List<EffectivePackageData> mSimulationHeartRatePackage = new ArrayList<>();
	int mCurrentPointerSimulationIndex = -1;

	List<EffectivePackageData> mExceptionPackageSimulation = new ArrayList<>();
	private boolean issave = true;

	int mFactoryCatchDataBehindStartIndexDistance = -1;
	List<CompletePackageData> mFactoryCatchDataModeBehind = new ArrayList<>();
	List<CompletePackageData2> mFactoryCatchDataModeBehind2 = new ArrayList<>();
	int mDigestDataBehindStartIndex = -1;
	boolean mDigestCatchDataBehindSimulation, mDigestFlagSimulation;

	/**
	 * Returns the cached list if it already has packets. Otherwise it reads all of
	 * heartSimulation.bin as available() reports it and cuts it into 128-byte packets, dropping
	 * any trailing remainder. A 1000-byte file gives 7 packets and ignores the last 104 bytes.
	 */
	private List<EffectivePackageData> getDataFromAssets(Activity _reviewActivity) {
		if (mSimulationDataSetSource.size() != 0) {
			return mSimulationDataSetSource;
		}
		InputStream mInputStream = null;
		try {
			mInputStream = _reviewActivity.getAssets().open(
					"heartSimulation.bin");
		} catch (Exception ex) {
		}

		try {
			byte[] totalData = new byte[mInputStream.available()];
			mInputStream.read(totalData);
			for (int i = 0; i < totalData.length / ATotalEffectiveDataLength; i++) {
				byte[] mD = new byte[ATotalEffectiveDataLength];
				for (int j = 0; j < mD.length; j++) {
					mD[j] = totalData[i * ATotalEffectiveDataLength + j];
				}
				EffectivePackageData s = new EffectivePackageData(mD);
				mSimulationDataSetSource.add(s);
			}
			mInputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mSimulationDataSetSource;
	}

	private static final int SAVE_HEART_RATE_DATA = 103;

	private int mDisconnectedRandomInt;
	private Timer mSimulationTimer;

	private TimerTask mSimulationTimerTask;
	private boolean mRealTime_Simulation;

	/** 模拟数据中每个有效数据包的字节长度 */
	private int ATotalEffectiveDataLength = 128;

	boolean isTuelageMode = false;

	com.symetia.ecg.axd.lib.collect.tutelage.CommandSender tutelageManager;

	/**
	 * Connects the singleton sender and calls its static pause. The remote MAC is sent and
	 * tutelage mode marked active only if the connection reports success; in simulation mode the
	 * MAC sent is an empty string.
	 */
	public void startTuelageMode() {
		tutelageManager = com.symetia.ecg.axd.lib.collect.tutelage.CommandSender
				.getInstance();
		tutelageManager.connect();
		com.symetia.ecg.axd.lib.collect.tutelage.CommandSender.pause();
		Log.e("TAG","startTuelageMode: " + tutelageManager.isConnected());


		if (tutelageManager.isConnected()) {
			tutelageManager.sendMacAddress(this.getRemoteDeviceMac());
			isTuelageMode = true;
		}

	}

	/**
	 * Clears the mode flag before disconnecting. The null check covers a call made before
	 * startTuelageMode ever ran.
	 */
	public void endTulageMode() {
		isTuelageMode = false;
		if (tutelageManager != null) {
			tutelageManager.disconnect();
		}
	}

	/**
	 * Abstract callbacks the subclass implements to receive heart rate, package indexes,
	 * connection, power and lead status, save results and Bluetooth adapter changes. Of these, the
	 * code here calls connectedRemoteDevice directly; the others are reached through the helper
	 * objects given `this`.
	 */
	public abstract void heartRateChangeCallBack(int heartRate);

	public abstract void totalPackageIndex(int index);

	public abstract void connectedSuccess();

	public abstract void connectedRemoteDevice();

	public abstract void disconnectedRemoteDevice();

	private void registerBluetoothReceiverSimulation() {
		connectedRemoteDevice();
	}

	public abstract void refreshPower_LeadFall(int power, int[] confArr);

	/** 回调 */
	public abstract void binFileIsAlreadySave(boolean saveSuccess, String msg,
			String binFileName, int successCounts);

	public abstract void refreshExtraLeftTime(int extraTime);

	private void stopAction() {
	}

	public abstract void discoveryFinish(int length);

	public abstract void recieveData(byte[] data, int length);

	public abstract void bluetoothOn();

	public abstract void bluetoothOff();

	public abstract void bluetoothOffing();

	public abstract void bluetoothOning();

	public abstract void getVersionFailed();

	public abstract void sendHolterCmdResult(boolean result);

	private LinearLayout dependpopupwin;

	/**
	 * Both codes are private to this class and not read in the code here.
	 */
	private final int NOTIFY_DATA_CHANGE = 101;
	private final int SAVE_VIEW_TO_PICTURE = 102;
	/**
	 * Created as the instance initializes; send24HoursCmdToDevice posts its delayed message here.
	 */
	Handler mHandlerDrawView = new MonitorHandler(this);
}
