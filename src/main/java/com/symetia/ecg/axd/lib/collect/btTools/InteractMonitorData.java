/*
 * Connects an activity's ECG screen either to a live Bluetooth device or to a timer that replays
 * ECG packages from assets, and holds the state that both paths share. The constructor picks the
 * path once from realTime_Simulation, inflates the cardiograph layout and wires up the message
 * handlers. Later calls switch modes by setting flags, clearing lists and resetting indexes:
 * startSearch, then startDigestECGAction, catchExceptionAction or the factory-mode pair, then
 * cancelCurrentCollectAction and destroyAction. Many fields are static, so buffers, lead status
 * and the real-time handler are shared by all instances. Helper handlers, threads and receivers
 * get this and read the package-private fields, while subclasses implement the abstract callbacks.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.collect.bean.ErrorReceiveData;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.Cardiograph12View1;
import com.dallatec.lib.collect.controls.GifView;
import com.symetia.ecg.axd.lib.collect.otherTools.AppStateHolder;
import com.symetia.ecg.axd.lib.collect.tutelage.CommandSender;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import com.symetia.ecg.axd.lib.utils.FileSaveUtils;
import com.symetia.ecg.axd.lib.utils.LogUtil;
import heartrate.tools.BeatDetector;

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

public abstract class InteractMonitorData {
	
	/**
	 * Static and public, so every instance shares one handler; it is replaced only when a
	 * real-time instance is constructed and otherwise keeps its earlier value, possibly null.
	 */
	public static Handler mHandlerDigestRealTime;
	Handler mHandlerDrawView;
	
	private static final int GET_SOCKET_SUCCESSFUL = 0;
	private static final int GET_SOCKET_FAILED = 1;
	private static final int SAVE_HEART_RATE_DATA = 103;
	/**
	 * Posted to mHandlerDrawView 400 ms after send24HoursCmdToDevice stores the person info.
	 */
	static final int SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER = 104;
	static final int SEND_HOLTER_CMD_TO_DEVICE = 105;
	static final int CAL_HEART_RATE_SIGNAL = 301;
	public static final int DEAL_PACKAGE_DATA = 611;
	public static final int DEAL_PACKAGE_DATA2 = 613;
	public static final int DEAL_PACKAGE_DATA2_250HZ = 615;
	public static final int DEAL_PACKAGE_DATA3 = 615;
	/**
	 * Not final, so code can reassign this value; destroyAction removes pending messages with
	 * whatever value it holds at that moment.
	 */
	public static  int DEAL_CLEAR_DATA = 701;
	
	private final int NOTIFY_DATA_CHANGE = 101;
	private final int SAVE_VIEW_TO_PICTURE = 102;
	
	private BroadcastReceiver mStateReceiver;//将发现蓝牙设备的action广播的对象
	private LayoutInflater mLayoutInflater;
	private ViewGroup mRootView;
	private Activity activity;
	private TextView mCountDown;
	static Cardiograph12View1 mCardiograph12View;
	FileSaveUtils fileSaveUtils;
	
	private static final int REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE = 3000;
	static List<CompletePackageData> mRealTimeHeartRatePackage = new ArrayList<CompletePackageData>();//心率包
	private static List<CompletePackageData2> mRealTimeHeartRatePackage2 = new ArrayList<CompletePackageData2>();
	
	static int LEAD_COUNT = 8;
	static boolean mDigestFlag1;
	static boolean mDigestFlag2;
	Handler mHandleCalHeartRate;
	BeatDetector mCalculateHeartRate4Leads;
	
	/**
	 * Static, so each construction replaces it with a new 8-element zero array for all instances;
	 * simulation mode then zeroes it again and pairs it with mPowerStatus 4.
	 */
	static int mLeadFallStatus[];
	static int[][] mLeadFallStatus3;
	static int mPowerStatus;
	static BluetoothTools mBluetoothTools;
	ReceiveDataFromDevice mReceiveDataFromDevice;
	List<ErrorReceiveData> mListErrorData;
	
	private boolean mRealTime_Simulation;
	
	CommandSender tutelageManager;
	
	/**
	 * Both handlers are created first because registerBluetoothReceiverSimulation posts to
	 * mHandlerDrawView during construction. The layout is inflated into the groupId container
	 * before the view lookups, because digestView and countDownTimer are looked up by name after
	 * the inflation. If a name is missing, getIdentifier returns 0 and the lookup returns null.
	 */
	public InteractMonitorData(final Activity g_reviewActivity, int groupId, 
			boolean realTime_Simulation, int muscleFilterWide, int connectingViewGroupId, String model, List<String> targetMacs, int gifId) {
		mHandleCalHeartRate = new HeartRateHandler(this);
		mHandlerDrawView = new MonitorMessageHandler(this);
		mRealTime_Simulation = realTime_Simulation;
		mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
		mLeadFallStatus = new int[8];
		mLayoutInflater = LayoutInflater.from(g_reviewActivity);
		mRootView = (ViewGroup) g_reviewActivity.findViewById(connectingViewGroupId);
		dependpopupwin=dependpopupwin;
		imgloading=(GifView) g_reviewActivity.findViewById(gifId);
		imgloading.setMovieResource(R.raw.ys_loading);
		ViewGroup viewGroupCardiographView = (ViewGroup) g_reviewActivity.findViewById(groupId);
		int viewId = g_reviewActivity.getResources().getIdentifier("cardiograph_view_layout", "layout", g_reviewActivity.getPackageName());
		mLayoutInflater.inflate(viewId, viewGroupCardiographView, true);
		int drawViewId = g_reviewActivity.getResources().getIdentifier("digestView", "id", g_reviewActivity.getPackageName());
		mCardiograph12View = (Cardiograph12View1) g_reviewActivity.findViewById(drawViewId);
		int countDownId =  g_reviewActivity.getResources().getIdentifier("countDownTimer", "id", g_reviewActivity.getPackageName());
		mCountDown = (TextView) g_reviewActivity.findViewById(countDownId);
		mCalculateHeartRate4Leads = new BeatDetector();
		// Real-time mode configures the shared BluetoothTools filters and publishes the receiver
		// through AppBluetoothMsg statics. Simulation mode instead fixes power and lead status and
		// starts the replay timer.
		if(mRealTime_Simulation) {
			AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
			mBluetoothTools.setBaseFilter(true);
			mBluetoothTools.setMuscleFilter(muscleFilterWide);
			mBluetoothTools.setFreFilter(true);
			mReceiveDataFromDevice = new HolterCmdReceiver(this, g_reviewActivity);
			AppBluetoothMsg.g_receiveDataFromDevice = mReceiveDataFromDevice;
			mReceiveDataFromDevice.setModel(model);
			if(targetMacs != null) {
				mReceiveDataFromDevice.setTargetMacs(targetMacs);
			}
			mReceiveDataFromDevice.setConnectedResultListener(new ConnectListener(this, g_reviewActivity));
			registerBluetoothReceiver(g_reviewActivity);
			mListErrorData = new ArrayList<ErrorReceiveData>();
			// Built on the activity's main looper, so package messages from the receiver are
			// handled on the UI thread.
			mHandlerDigestRealTime = new PackageMessageHandler(this, g_reviewActivity.getMainLooper());
		} else {
			AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
			registerBluetoothReceiverSimulation();
			mPowerStatus = 4;
			for(int i = 0; i < mLeadFallStatus.length; i++) {
				mLeadFallStatus[i] = 0;
			}
			mSimulationDataSetSource = getDataFromAssets(g_reviewActivity);
			mHandlerDigestSimulation = new SimulationDigestHandler(this);
			mSimulationTimer = new Timer();
			mSimulationTimerTask = new SimulationDigestTask(this);
			// First tick after 200 ms, then a tick every 16 ms, which is about 62 ticks per
			// second, each running SimulationDigestTask.
			mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200L, 16L);	
		}
	}
	
	/**
	 * Needs the constructor to have run. In real-time mode a fresh random int from AppStateHolder
	 * is passed to startBTSearch and stored in mDisconnectedRandomInt. The frame-sequence tracker
	 * and the 256-group counter go back to -1 and 0, the same values destroyAction sets.
	 * Simulation only turns its digest flag on.
	 */
	public void startSearch() {
		Log.i("blb", "real time mode:" + mRealTime_Simulation);
		if(mRealTime_Simulation) {
			mDisconnectedRandomInt = AppStateHolder.getInstance().nextRandomInt();
			mReceiveBluetoothAction = true;
			mReceiveDataFromDevice.startBTSearch(mDisconnectedRandomInt);
			mDigestFlag1 = true;
			mDigestFlag2 = true;
			mLastReceiveDataFrameSequence = -1;
			mGroup256Count2 = 0;
			Log.i("blb", "start search");
		} else {
			mDigestFlagSimulation = true;
		}
		imgloading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 说明：发送开始指令到设备
	 */
	final void sendStartCMDToDevice() {
		// Does nothing in simulation mode, where mReceiveDataFromDevice is never created.
		if(mRealTime_Simulation) {
			mReceiveDataFromDevice.judgeRemoteDeviceVersionUpgradeOrNot();
		}
	}
	
	public void sendEndCMDToDevice() {
		if(mRealTime_Simulation) {
			mReceiveDataFromDevice.sendEndCmdToDevice();
		}
	}
	
	/**
	 * 说明：注册一个广播接收者，回调方法获取蓝牙的状态变化
	 * @param activity 注册广播的界面
	 */
	private void registerBluetoothReceiver(Activity activity) {
		//实例化状态变化广播接收者
		mStateReceiver = new BluetoothStateReceiver(this);
		// Covers discovery start, finish and found, ACL connect and disconnect, and adapter state
		// changes; all of them are delivered to BluetoothStateReceiver.
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("android.bluetooth.device.action.FOUND");
		receiverFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
		receiverFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		receiverFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		receiverFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		receiverFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		// A failed registration is only logged, so construction goes on; destroyAction likewise
		// catches a failed unregister.
		try {
			activity.registerReceiver(mStateReceiver, receiverFilter);
		} catch(Exception e) {
			Log.i("blb", "-------register recevier exception error");
		}
	}
	
	/**
	 * -1 means no current pointer; cancelCurrentCollectAction puts both pointers back to -1.
	 */
	int mCurrentPointerIndex1 = -1;
	int mCurrentPointerIndex2 = -1;
	private int mCatchExceptionPackageCount2;
	List<CompletePackageData> mExceptionPackage1 = new ArrayList<CompletePackageData>();
	List<CompletePackageData2> mExceptionPackage2 = new ArrayList<CompletePackageData2>();
	List<CompletePackageOffestData2> mExceptionPackage3 = new ArrayList<CompletePackageOffestData2>();
	List<CompletePackageData250Hz2> mExceptionPackage2_250hz = new ArrayList<CompletePackageData250Hz2>();
	CompletePackageData2[] mCompletePackageDataBuffer2 = new CompletePackageData2[3000];
	CompletePackageData250Hz2[] completePackageData250Hz2s = new CompletePackageData250Hz2[3000];
	CompletePackageOffestData2[] mCompletePackageDataBuffer3 = new CompletePackageOffestData2[3000];
	boolean mCompletePackageDataBufferFlag2[] = new boolean[3000];
	int mCurrentPointerWriteIndex2;
	int mPackageCountPerSecond = 32;
	int mFistPackageDistanceFrom0_2 = -1;
	int mGroup256Count2 = 0;
	
	/**
	 * 说明：
	 * 		需截取数据并进行相应处理，前后各占采集总时长的一半
	 */
	public void catchExceptionAction(String name, int digestTotalTime) {
		mDigestTotalTime = digestTotalTime;
		mExceptionTimeHasCost = mDigestTotalTime / 2;
		mExceptionTimeExtraNeeded = mDigestTotalTime - mExceptionTimeHasCost;
		if(mRealTime_Simulation) {
			if(AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mTargetBinFileNamePrefix = name;
				mCatchExceptionFlag1 = true;
				Log.i("blb", "-----blb run version 1");
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2 
					|| AppBluetoothMsg.g_remoteDeviceVersion == 3 
					|| AppBluetoothMsg.g_remoteDeviceVersion == 4) {
				mTargetBinFileNamePrefix = name;
				mCatchExceptionFlag2 = true;
			}
		} else {
			mTargetBinFileNamePrefix = name;
			mCatchExceptionFlagSimulation = true;
		}
	}
		
	Handler mHandlerDigestSimulation;
	private Timer mSimulationTimer;
	private TimerTask mSimulationTimerTask;
	
	/**
	 * 说明：发送24小时采集指令到设备
	 * @param inPersonInfoForHolder   
	 */
	PersonInfoFor24Hours mPersonInfoHolter;
	/**
	 * The info is kept in a field because the delayed message is sent empty and carries no object.
	 */
	public void send24HoursCmdToDevice(PersonInfoFor24Hours inPersonInfoForHolder) {
	this.mPersonInfoHolter=inPersonInfoForHolder;
		mHandlerDrawView.sendEmptyMessageDelayed(SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER, 400L);
		
	}
	
	/**
	 * Expects real-time mode, where mReceiveDataFromDevice has been set.
	 */
	final void sendHolterCmdToDevice(PersonInfoFor24Hours inPersonInfoForHolder) {
		mReceiveDataFromDevice.send24HourCmdToDevice(inPersonInfoForHolder);
		Log.i("blb", "---holter send holter cmd to deivce");
	}
	

	/**
	 * 停止工厂模式采集数据
	 * 说明：
	 * 		需截取数据并进行相应处理
	 */
	public void stopFactoryModeCatchData() {
		// Picks the save thread by device version: 1, 2, 3 or 4 each start a different thread. The
		// collecting flag is cleared before that thread starts. Versions 2 to 4 also turn
		// mDigestFlag2 back on. Simulation mode and other versions do nothing.
		if(mRealTime_Simulation) {
			if(AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mFactoryCatchDataBehind1 = false;
				new CompleteDataSaveThread(this).start();
			} else if(AppBluetoothMsg.g_remoteDeviceVersion == 2) {
				mDigestFlag2 = true;
				mFactoryCatchDataBehind2 = false;
				new BinFileSaveThread(this).start();
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 3) {
				mDigestFlag2 = true;
				mFactoryCatchDataBehind2 = false;
				new SaveCompleteData3Thread(this).start();
			} else if(AppBluetoothMsg.g_remoteDeviceVersion == 4)
			{
				mDigestFlag2 = true;
				mFactoryCatchDataBehind2 = false;
				new SaveCompleteData250Hz2Thread(this).start();
			}
		}
	}
	
	/**
	 * 说明：
	 * 		需截取数据并进行相应处理
	 * @return int   返回值：当前获取到的数据的包总个数
	 */
	int mTotalReceivePackageCount2;
	int mTotalPackageIndex2;
	int mReceiveTotalPackageIndex1;
	int mSimulationDataIndex;
	int mReceiveTotalPackageIndexSimulation;
	boolean mCatchExceptionFlag1;
	int mCatchExceptionPackageCount1;
	boolean mCatchExceptionFlag2;
	boolean mCatchExceptionFlagSimulation;
	int mCatchExceptionPackageSimulationCount;
	int mLastReceive0PackageCountIndex;
	int allTotal = 0;
	/**
	 * Returns the running package index at the moment collection starts, so callers can mark where
	 * the capture begins. It returns 0 in simulation mode or for an unknown version, though the
	 * file prefix is stored in every case. The lists are emptied and the start distance is reset
	 * to -1 before the flag is set, so collection begins into empty lists.
	 */
	public int startFactoryModeCatchData(String name) {
		mTargetBinFileNamePrefix = name;
		if (mRealTime_Simulation) {
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mFactoryCatchDataModeBehind.clear();
				mFactoryCatchDataBehind1 = true;
				return mReceiveTotalPackageIndex1;
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2
					|| AppBluetoothMsg.g_remoteDeviceVersion == 3
					|| AppBluetoothMsg.g_remoteDeviceVersion == 4) {
				mFactoryCatchDataModeBehind2.clear();
				mFactoryCatchDataModeBehind3.clear();
				mFactoryCatchDataModeBehind250HZ.clear();
				mFactoryCatchDataBehindStartIndexDistance = -1;
				mFactoryCatchDataBehind2 = true;
				return mTotalPackageIndex2;
			}
		}
		return 0;
	}
	boolean mDigestCatchDataBehind1;
	boolean mFactoryCatchDataBehind1;
	boolean mFactoryCatchDataBehind2;
	int mFactoryCatchDataBehindStartIndexDistance = -1;
	List<CompletePackageData> mFactoryCatchDataModeBehind = new ArrayList<CompletePackageData>();
	List<CompletePackageData2> mFactoryCatchDataModeBehind2 = new ArrayList<CompletePackageData2>();
	List<CompletePackageData250Hz2> mFactoryCatchDataModeBehind250HZ = new ArrayList<CompletePackageData250Hz2>();
	List<CompletePackageOffestData2> mFactoryCatchDataModeBehind3 = new ArrayList<CompletePackageOffestData2>();
	private boolean issave = true;
	/**
	 * 说明：
	 * 		需截取数据并进行相应处理
	 */
	boolean mDigestCatchDataBehind2;
	int mDigestDataBehindStartIndex = -1;
	static List<CompletePackageData> mRealTimeHeartRatePackageBehind = new ArrayList<CompletePackageData>();
	static List<CompletePackageData2> mRealTimeHeartRatePackage2Behind = new ArrayList<CompletePackageData2>();
	static List<CompletePackageOffestData2> mRealTimeHeartRatePackage3Behind = new ArrayList<CompletePackageOffestData2>();
	static List<CompletePackageData250Hz2> mRealTimeHeartRatePackage250hzBehind = new ArrayList<CompletePackageData250Hz2>();
	/**
	 * Defaults until startDigestECGAction or catchExceptionAction overwrite them.
	 */
	int mDigestTotalTime = 15;
	int mExceptionTimeHasCost = 5;
	int mExceptionTimeExtraNeeded = 5;
	/**
	 * Only records the duration and prefix and raises the flag that matches the device version;
	 * collection itself happens where the flags are read.
	 */
	public void startDigestECGAction(String targetName, int targetDuration) {
		mDigestTotalTime = targetDuration;
		mTargetBinFileNamePrefix = targetName;
		if (mRealTime_Simulation) {
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mDigestCatchDataBehind1 = true;
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2
					|| AppBluetoothMsg.g_remoteDeviceVersion == 3
					|| AppBluetoothMsg.g_remoteDeviceVersion == 4) {
				mDigestCatchDataBehind2 = true;
			}
		} else {
			mDigestCatchDataBehindSimulation = true;
		}
	}

	/**
	 * 说明：取消当前正在进行的动作
	 */
	public void cancelCurrentCollectAction() {
		if(mRealTime_Simulation) {
			//采图部分
			mDigestCatchDataBehind1 = false;
			if(mRealTimeHeartRatePackageBehind != null) {
				if(mRealTimeHeartRatePackageBehind.size() == 0) {
				} else {
					mRealTimeHeartRatePackageBehind.clear();
				}
			}
			mDigestCatchDataBehind2 = false;
			mDigestDataBehindStartIndex = -1;
			if(mRealTimeHeartRatePackage2Behind != null) {
				if(mRealTimeHeartRatePackage2Behind.size() == 0) {
				} else {
					mRealTimeHeartRatePackage2Behind.clear();
				}
			}
			if(mRealTimeHeartRatePackage3Behind != null) {
				if(mRealTimeHeartRatePackage3Behind.size() == 0) {
				} else {
					mRealTimeHeartRatePackage3Behind.clear();
				}
			}
			if(mRealTimeHeartRatePackage250hzBehind != null) {
				if(mRealTimeHeartRatePackage250hzBehind.size() == 0) {
				} else {
					mRealTimeHeartRatePackage250hzBehind.clear();
				}
			}
			//截图部分
			mCatchExceptionFlag1 = false;
			mCatchExceptionPackageCount1 = 0;
			mCurrentPointerIndex1 = -1;
			if(mExceptionPackage1 != null) {
				if(mExceptionPackage1.size() == 0) {
				} else {
					mExceptionPackage1.clear();
				}
			}
			mCatchExceptionFlag2 = false;
			mCatchExceptionPackageCount2 = 0;
			mCurrentPointerIndex2 = -1;
			if(mExceptionPackage2 != null) {
				if(mExceptionPackage2.size() == 0) {
				} else {
					mExceptionPackage2.clear();
				}
			}
			if(mExceptionPackage3 != null) {
				if(mExceptionPackage3.size() == 0) {
				} else {
					mExceptionPackage3.clear();
				}
			}
			if(mExceptionPackage2_250hz != null) {
				if(mExceptionPackage2_250hz.size() == 0) {
				} else {
				mExceptionPackage2_250hz.clear();
				}
			}
		} else {
			//采图部分
			mDigestCatchDataBehindSimulation = false;
			if(mListDataSetSimulation != null) {
				if(mListDataSetSimulation.size() == 0) {
				} else {
					mListDataSetSimulation.clear();
				}
			}
			//截图部分
			mCatchExceptionFlagSimulation = false;
			mCatchExceptionPackageSimulationCount = 0;
			mCurrentPointerSimulationIndex = -1;
			if(mExceptionPackageSimulation != null) {
				if(mExceptionPackageSimulation.size() == 0) {
				} else {
					mExceptionPackageSimulation.clear();
				}
			}
		}
	}
	
	int mLastReceiveDataFrameSequence = -1;
	
	/**
	 * In real-time mode the collection state is cancelled before the Bluetooth teardown. The end
	 * command goes out before destroy and disconnect, while the link is still up. The device
	 * version fields are reset to 0 and empty so the next session has to learn them again. In
	 * simulation mode the timer task and timer are cancelled, pending messages are removed and the
	 * handler is set to null, so a simulation instance cannot be restarted afterwards.
	 */
	public void destroyAction() {
		if(mRealTime_Simulation) {
			cancelCurrentCollectAction();
			mDigestFlag1 = false;
			if(mRealTimeHeartRatePackage != null) {
				if(mRealTimeHeartRatePackage.size() == 0) {
				} else {
					mRealTimeHeartRatePackage.clear();
				}
			}
			mDigestFlag2 = false;
			mLastReceiveDataFrameSequence = -1;
			mGroup256Count2 = 0;
			if(mRealTimeHeartRatePackage2 != null) {
				if(mRealTimeHeartRatePackage2.size() == 0) {
				} else {
					mRealTimeHeartRatePackage2.clear();
				}
			}
			if(AppBluetoothMsg.g_reviewActivity != null) {
				try {
					AppBluetoothMsg.g_reviewActivity.unregisterReceiver(mStateReceiver);
				} catch(Exception e) {
					Log.i("blb", "unregister receiver error");
				}
				AppBluetoothMsg.g_reviewActivity = null;
			}
			Log.v("destroyAction", "destroyAction()" + (AppBluetoothMsg.g_receiveDataFromDevice != null));
			if(AppBluetoothMsg.g_receiveDataFromDevice != null) {
				AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
				if(LogUtil.MYLOG_SWITCH) {
					AppBluetoothMsg.g_receiveDataFromDevice.isEndTag();
				}
				AppBluetoothMsg.g_receiveDataFromDevice.destroy();
				AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
				AppBluetoothMsg.g_receiveDataFromDevice = null;
			}
			AppBluetoothMsg.g_remoteDeviceVersion = 0;
			AppBluetoothMsg.g_remoteDeviceVersionrate = 0;
			AppBluetoothMsg.g_remoteDeviceVersionSourceString = "";
			if(mHandlerDigestRealTime != null) {
			}
		} else {
			cancelCurrentCollectAction();
			mDigestFlagSimulation = false;
			try {
				mSimulationTimerTask.cancel();
			} catch(Exception e) {
			} finally {
				mSimulationTimerTask = null;
			}
			try {
				mSimulationTimer.cancel();
			} catch(Exception e) {
			} finally {
				mSimulationTimer = null;
			}
			mHandlerDigestSimulation.removeMessages(DEAL_PACKAGE_DATA);
			mHandlerDigestSimulation.removeMessages(DEAL_CLEAR_DATA);
			mHandlerDigestSimulation = null;
			if(mSimulationHeartRatePackage != null) {
				if(mSimulationHeartRatePackage.size() == 0) {
				} else {
					mSimulationHeartRatePackage.clear();
				}
			}
		}
	}
	
	/**
	 * 说明：设置连接特定蓝牙MAC地址的集合
	 * @param targetMacs
	 */
	public void setTargetDeviceMacs(List<String> targetMacs) {
		if(mRealTime_Simulation) {
			mReceiveDataFromDevice.setTargetMacs(targetMacs);
		}
	}
	
	/**
	 * Converts the hex string to bytes and looks for the marker 0xAA, 0x55, 0x86. It returns true
	 * only when byte i+9 is at least 2 and byte i+10 is at least 14 for a marker at i. The i+10 <
	 * length check is needed because the loop only keeps three bytes after i in range. Bytes are
	 * compared as signed values, so anything from 0x80 upward counts as negative and fails both
	 * tests. A null input returns false.
	 */
	public static boolean judgeCurrentDeviceSupportHolter(String info) {
		if(info == null) {
			return false;
		} else {
			Log.i("blb", "version msg:" + info);
			byte[] temp = CompletePackageData.hexStringToByte(info);
			for(int i = 0; i < temp.length - 3; i++) {
				if(temp[i] == (byte)0xAA) {
					if(temp[i + 1] == (byte)0x55 && temp[i + 2] == (byte)0x86) {
						Log.i("blb", "---device version");
						if(i + 10 < temp.length) {
							if(temp[i + 9] >= 2) {
								if(temp[i + 10] >= 14) {
									return true;
								}
							}
						}
					}
				}
			}
			return false;
		}
	}	
	
	/**
	 * In real-time mode the MAC is also stored in mRemoteDeviceMac; in simulation mode the result
	 * is empty.
	 */
	public String getRemoteDeviceMac() {
		String result = "";
		if(mRealTime_Simulation) {
			result = mRemoteDeviceMac = mReceiveDataFromDevice.getTargetMac();
		} else {
			result = "";
		}
		return result;
	}
	
	/**
	 * 说明：生成一个各导联为固定值的自定义数据包
	 */
	final CompletePackageData2 generateCustomPackageData(byte headerFlag) {
		byte[] packageBytes = new byte[266];
		packageBytes[0] = -86;
		packageBytes[1] = 88;
		packageBytes[2] = headerFlag;
		ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
		lengthBuffer.putShort((short) 16);
		lengthBuffer.order(ByteOrder.BIG_ENDIAN);
		byte[] lengthBytes = lengthBuffer.array();
		packageBytes[3] = lengthBytes[0];
		packageBytes[4] = lengthBytes[1];
		packageBytes[5] = (byte) (packageBytes[2] ^ packageBytes[3] ^ packageBytes[4]);
		// Each block holds eight byte pairs with first bytes 16, 32, ... 112 and -128, and second
		// bytes 0, so every block is identical.
		for(int i = 0; i < 16; i++) {
			int offset = (i << 4) + 6;
			packageBytes[offset] = 16;
			packageBytes[offset + 1] = 0;
			packageBytes[offset + 2] = 32;
			packageBytes[offset + 3] = 0;
			packageBytes[offset + 4] = 48;
			packageBytes[offset + 5] = 0;
			packageBytes[offset + 6] = 64;
			packageBytes[offset + 7] = 0;
			packageBytes[offset + 8] = 80;
			packageBytes[offset + 9] = 0;
			packageBytes[offset + 10] = 96;
			packageBytes[offset + 11] = 0;
			packageBytes[offset + 12] = 112;
			packageBytes[offset + 13] = 0;
			packageBytes[offset + 14] = -128;
			packageBytes[offset + 15] = 0;
		}
		packageBytes[262] = 0;
		packageBytes[263] = 4;
		//数据区异或校验
		packageBytes[264] = packageBytes[6];
		for(int i = 7; i < 264; i++) {
			packageBytes[264] ^= packageBytes[i];
		}
		packageBytes[265] = -53;
		return new CompletePackageData2(packageBytes);
	}
	
	private String mRemoteDeviceMac;
	private int mDisconnectedRandomInt;

	/**
	 * Callbacks that subclasses implement; they are invoked from the handlers, receivers and
	 * listeners that the constructor creates with this.
	 */
	public abstract void bluetoothOn();
	public abstract void bluetoothOning();
	public abstract void bluetoothOffing();
	public abstract void bluetoothOff();
	public abstract void discoveryFinish(int searchResult);
	public abstract void connectedSuccess();
	public abstract void connectedRemoteDevice();
	public abstract void disconnectedRemoteDevice();
	public abstract void refreshExtraLeftTime(int secondCount);
	public abstract void refreshPower_LeadFall(int power, final int[] leadFallStatus);
	public abstract void heartRateChangeCallBack(final int heartRateAverage);
	public abstract void getVersionFailed();
	/**
	 * 24小时指令是否发送成功
	 * @param result
	 */
	public abstract void sendHolterCmdResult(boolean result);
	/**
	 * 当前数据包总序号的回调
	 */
	public abstract void totalPackageIndex(int packageIndex);
	public abstract void binFileIsAlreadySave(boolean isSave, String fileName, String filePath, int fileSourceType);

	boolean mReceiveBluetoothAction;
	boolean isTuelageMode=false;
	boolean isstopondraw=false;
	long lastAlarmTime = 0;
	
		List<EffectivePackageData> mSimulationDataSetSource = new ArrayList<EffectivePackageData>();
		List<EffectivePackageData> mListDataSetSimulation = new ArrayList<EffectivePackageData>();
		List<EffectivePackageData> mSimulationHeartRatePackage = new ArrayList<EffectivePackageData>();
		int mCurrentPointerSimulationIndex = -1;
		List<EffectivePackageData> mExceptionPackageSimulation = new ArrayList<EffectivePackageData>();
		boolean mDigestFlagSimulation;
	/**
	 * 说明：从assets读取模拟心电数据并按固定长度拆分成数据包
	 */
	private List<EffectivePackageData> getDataFromAssets(Activity activity) {
		if(mSimulationDataSetSource.size() != 0) {
			return mSimulationDataSetSource;
		}
	    InputStream is = null;
		try {
			is = activity.getAssets().open("heartSimulation.bin");
		} catch(Exception e) {
		}
		try {	
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			for(int j = 0; j < buffer.length / ATotalEffectiveDataLength; j++) {
				byte[] single = new byte[ATotalEffectiveDataLength];
				for(int i = 0; i < single.length; i++) {
					single[i] = buffer[ATotalEffectiveDataLength * j + i];
				}
				EffectivePackageData effectivePackageData = new EffectivePackageData(single);
				mSimulationDataSetSource.add(effectivePackageData);
			}
			is.close();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}
		return mSimulationDataSetSource;
	}

	String mTargetBinFileNamePrefix;
	boolean mDigestCatchDataBehindSimulation;
	/**
	 * Chunk size used by getDataFromAssets; it must match the package size EffectivePackageData
	 * expects.
	 */
	private int ATotalEffectiveDataLength = 128;
	/**
	 * 开启监护模式
	 */
	public void startTuelageMode() {
		this.tutelageManager= CommandSender.getInstance();
		this.tutelageManager.connect();
		CommandSender.pause();
		Log.e("TAG", "startTuelageMode: "+ this.tutelageManager.isConnected());
		if(this.tutelageManager.isConnected()){
			this.tutelageManager.sendMacAddress(getRemoteDeviceMac());
			isTuelageMode=true;
		}
	}
	/**
	 * 结束监护模式
	 */
	public void endTulageMode(){
		isTuelageMode=false;
		if(this.tutelageManager!=null){
			this.tutelageManager.disconnect();
		}
	}
	/**
	 * 模拟器情况下的广播
	 */
	private void registerBluetoothReceiverSimulation() {
		// This is called from the constructor, so the call is posted: a subclass's
		// connectedRemoteDevice then runs after its own fields and constructor body are set.
		mHandlerDrawView.post(new Runnable() {
			@Override
			public void run() {
				connectedRemoteDevice();
			}
		});
	}
	
	/**
	 * Only stores the flag; other code that draws reads it.
	 */
	public void setStopOndraw(boolean stopOnDraw){
		isstopondraw=stopOnDraw;
	}
	
	private void stopAction() {
		
	}
	private LinearLayout dependpopupwin;
	GifView imgloading;

}
