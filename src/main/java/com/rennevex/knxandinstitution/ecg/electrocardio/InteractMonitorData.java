/*
 * Drives an ECG monitoring screen in one of two modes chosen at construction: real-time, where
 * packets from a Bluetooth device arrive as messages on a main-looper handler, or simulation,
 * where a timer replays 128-byte records read from an asset file. Each packet is drawn on the
 * cardiograph view, kept in a 3000-slot ring and reported to subclass callbacks for power, lead
 * status and running index. catchExceptionAction arms a capture; once enough later packets arrive,
 * a worker thread copies the window around the arm point out of the ring, saves it as a .bin file
 * and reports through binFileIsAlreadySave. Version-2 devices send an 8-bit frame sequence that is
 * unwrapped into a running index, and gaps in it trigger requests to the device. startCollect
 * enables processing, while stopAction and destroyAction end it.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import com.dallatec.lib.collect.controls.GifView;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class InteractMonitorData {

    private static final int SIMULATION_HEART_RATE_PACKAGE_MAX_SIZE = 3000;

    /**
     * Length of the version-2 buffer arrays and the modulus for every ring index; the two sizes
     * are equal, so an index reduced by one is valid in the other.
     */
    private static final int REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE = 3000;
    private static final int REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE = 3000;
    /**
     * Static list of version-2 packages; destroyAction clears it.
     */
    private static List<CompletePackageData2> mRealTimeHeartRatePackage2 = new ArrayList<>();
    /**
     * what codes posted to the handlers: DEAL_PACKAGE_DATA carries a version-1 or simulation
     * packet, DEAL_PACKAGE_DATA2 a version-2 packet.
     */
    public static final int DEAL_PACKAGE_DATA = 611;
    public static final int DEAL_PACKAGE_DATA2 = 613;
    /**
     * Handled by both the real-time and simulation handlers to reset the drawn waveform.
     */
    public static int DEAL_CLEAR_DATA = 701;
    /**
     * Version-1 ring of received packets: it grows by one entry per packet until it holds 3000,
     * after which slot (count % 3000) is overwritten, so it always holds the most recent 3000
     * packets.
     */
    private static List<CompletePackageData> mRealTimeHeartRatePackage = new ArrayList<>();
    /**
     * Shared singleton that filters real-time samples and writes capture files.
     */
    private static BluetoothTools mBluetoothTools;
    /**
     * Number of leads passed to filterRealTime together with the flattened samples.
     */
    private static int LEAD_COUNT = 8;
    private static List<Integer> mHeartRateListRealTime = new ArrayList<>();
    /**
     * true selects the Bluetooth device path and false the asset replay path; every public method
     * branches on it.
     */
    private boolean mRealTime_Simulation;
    /**
     * Public and static so other code can post DEAL_PACKAGE_DATA, DEAL_PACKAGE_DATA2 or
     * DEAL_CLEAR_DATA messages to the running instance; destroyAction sets it to null.
     */
    public static Handler mHandlerDigestRealTime;

    // 计算心率并回调
    private static final int CAL_HEART_RATE_SIGNAL = 301;
    /**
     * Expects msg.obj to be the lead samples as short[][]; element 1 of the calculator's result is
     * passed to heartRateChangeCallBack, and a null result is ignored. Created without a looper,
     * so it binds to the looper of the thread that constructs this object.
     */
    private Handler mHandleCalHeartRate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAL_HEART_RATE_SIGNAL) {
                short[][] twoDimenArray = (short[][]) msg.obj;
                int[] heartRate = mCalculateHeartRate4Leads.calculateHeartRate(twoDimenArray);
                if (heartRate != null) {
                    heartRateChangeCallBack(heartRate[1]);
                }
            }
        }
    };


    /**
     * State of a simulation capture, mirroring the version-1 fields below: digest switch, ring
     * slot at arm time (-1 when not armed), arm flag, packet count, copy list, ring and post-arm
     * counter.
     */
    private boolean mDigestFlagSimulation;
    private int mCurrentPointerIndexSimulation = -1;
    private boolean mCatchExceptionSimulation;
    private int mReceiveTotalPackageIndexSimulation;
    private List<EffectivePackageData> mExceptionPackageSimulation = new ArrayList<>();
    private List<EffectivePackageData> mListDataSetSimulation = new ArrayList<>();
    private int mCatchExceptionPackageCountSimulation;
    /**
     * Bytes per simulation record; the asset is cut into records of this length.
     */
    private int ATotalEffectiveDataLength = 128;
    /**
     * Receives simulation records from the timer thread and processes them on the looper of the
     * constructing thread.
     */
    private Handler mHandlerDigestSimulation;
    private Timer mSimulationTimer;
    private TimerTask mSimulationTimerTask;
    /**
     * Next record to replay; wraps to 0 at the end of the source list.
     */
    private int mSimulationDataIndex;
    private List<EffectivePackageData> mSimulationDataSetSource = new ArrayList<>();
    private String mPieceDataFileName;
    private List<Integer> mHeartRateListSimulation = new ArrayList<>();
    private BroadcastReceiver mStateReceiver;
    private Activity mReceiverActivity;
    /**
     * Static, so the most recently constructed instance's view is the one every handler draws on.
     */
    private static Cardiograph12View mCardiograph12View;
    private static int mPowerStatus;
    private static int[] mLeadFallStatus;
    /**
     * Static digest switches; the handler ignores version-1 or version-2 packets while its switch
     * is false.
     */
    private static boolean mDigestFlag1, mDigestFlag2;
    /**
     * Ring position (version 1) or unwrapped index (version 2) at which a capture was armed; -1
     * means the next packet fixes it.
     */
    private int mCurrentPointerIndex1 = -1, mCurrentPointerIndex2 = -1;
    private boolean mCatchExceptionFlag1, mCatchExceptionFlag2;
    private int mReceiveTotalPackageIndex1, mReceiveTotalPackageIndex2;
    private int mCatchExceptionPackageCount1, mCatchExceptionPackageCount2;
    /**
     * Capture window in seconds: total, seconds kept before the arm point, seconds collected after
     * it; the defaults split 10 into 5 and 5.
     */
    private int mCatchExceptionTotalTime = 10, mExceptionTimeHasCost = 5, mExceptionTimeExtraNeeded = 5;
    private List<CompletePackageData> mExceptionPackage1 = new ArrayList<CompletePackageData>();
    private List<CompletePackageData2> mExceptionPackage2 = new ArrayList<CompletePackageData2>();
    /**
     * Device packets per second used to turn seconds into packet counts; the simulation path uses
     * twice this, 64, close to one record per 16 ms timer tick.
     */
    private int mPackageCountPerSecond = 32;
    private TextView mFilterTextInfo;
    /**
     * Heart-rate calculator used by mHandleCalHeartRate; stopAction resets it.
     */
    private CalculateHeartRate4Leads mCalculateHeartRate4Leads;
    private LayoutInflater mLayoutInflater;
    private ViewGroup mRootView;
    private View mLoadingView;
    private GifView mGifView;

    /**
     * Error packets reported by the version-1 device, each tagged with the ring size at arrival;
     * only created in real-time mode.
     */
    private List<ErrorReceiveData> mListErrorData;
    /**
     * Called from the worker thread that saves a capture, not from the UI thread: true with the
     * file name and absolute path when the file exists and is non-empty, otherwise false with
     * nulls.
     */
    public abstract void binFileIsAlreadySave(boolean result,String title,String detailPath);

    /**
     * Sequence of the last in-order version-2 packet; -1 means the next packet is treated as the
     * first and sets the base.
     */
    private int mLastReceiveDataFrameSequence = -1;
    /**
     * mTotalPackageIndex2 is the unwrapped index of the newest in-order packet;
     * mCurrentPointerWriteIndex2 is that index reduced to a ring slot.
     */
    private int mTotalPackageIndex2, mCurrentPointerWriteIndex2;
    /**
     * Sequence of the first version-2 packet, subtracted so that packet gets index 0.
     */
    private int mFistPackageDistanceFrom0_2 = -1;
    /**
     * mLastReceive0PackageCountIndex records the value of mTotalReceivePackageCount2 when sequence
     * 0 last arrived.
     */
    private int mInitialPackageDistanceWith0, mLastReceive0PackageCountIndex;
    /**
     * mTotalReceivePackageCount2 counts every version-2 packet including resent ones;
     * mGroup256Count2 counts completed 256-sequence cycles.
     */
    private int mTotalReceivePackageCount2, mGroup256Count2 = 0;
    private CompletePackageData2[] mCompletePackageDataBuffer2 = new CompletePackageData2[REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE];
    //标记  completePackageDataBuffer 是否还要存储数据 true标记表示，里面存储了数据，数据不要覆盖, 没存数据，数据还可以覆盖
    private boolean[] mCompletePackageDataBufferFlag2 = new boolean[REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE];
    private int mReceive255TotalCount;

    /**
     * Splits the requested duration into seconds before and after the arm point, with the extra
     * second going after: 15 gives 7 before and 8 after. It then sets the arm flag for the current
     * mode, or for device version 1 or 2 in real-time mode; with any other version the split
     * changes but nothing is armed. The split may be shortened again when the first post-arm
     * packet finds too little history.
     */
    public void catchExceptionAction(String fileName, int duration) {
        mCatchExceptionTotalTime = duration;
        mExceptionTimeHasCost = mCatchExceptionTotalTime / 2;
        mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mExceptionTimeHasCost;
        if (mRealTime_Simulation) {
            if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                mPieceDataFileName = fileName;
                mCatchExceptionFlag1 = true;
                Log.i("blb", "-----blb run version 1");
            } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                mPieceDataFileName = fileName;
                mCatchExceptionFlag2 = true;
            }
        } else {
            mPieceDataFileName = fileName;
            mCatchExceptionSimulation = true;
        }
    }

    /**
     * Clears the digest switch first so the handler drops further packets, tells the device to
     * stop and empties that path's buffers. For version 2 it resets sequence tracking so the next
     * packet is taken as a new first packet and rebases the index to 0.
     */
    public void stopAction() {
        if (mRealTime_Simulation) {
            if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                mDigestFlag1 = false;
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                mRealTimeHeartRatePackage.clear();
                mListErrorData.clear();
                mExceptionPackage1.clear();
                mHeartRateListRealTime.clear();
                mCalculateHeartRate4Leads.resetAllProperty();
            } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                mDigestFlag2 = false;
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                mGroup256Count2 = 0;
                mFistPackageDistanceFrom0_2 = 0;
                mLastReceiveDataFrameSequence = -1;
                mExceptionPackage2.clear();
                mHeartRateListRealTime.clear();
                mCalculateHeartRate4Leads.resetAllProperty();
            }
        } else {
            mDigestFlagSimulation = false;
            mListDataSetSimulation.clear();
            mExceptionPackageSimulation.clear();
            mHeartRateListSimulation.clear();
        }
    }

    /**
     * In real-time mode unregisters the Bluetooth receiver, stops and releases the device link,
     * finishes the digest and review activities, and resets the sequence state and device version.
     * In simulation mode it drops pending packet messages, stops the replay timer and finishes the
     * same activities.
     */
    public void destroyAction() {
        if (mRealTime_Simulation) {
            Log.i("blb", "------heart rate list size:" + mHeartRateListRealTime.size());
            if (mStateReceiver != null && mReceiverActivity != null) {
                mReceiverActivity.unregisterReceiver(mStateReceiver);
                mReceiverActivity = null;
            }

            mDigestFlag1 = false;//初始不对数据进行处理
            if (mRealTimeHeartRatePackage != null && mRealTimeHeartRatePackage.size() != 0) {
                mRealTimeHeartRatePackage.clear();
            }
            if (mHeartRateListRealTime != null && mHeartRateListRealTime.size() != 0) {
                mHeartRateListRealTime.clear();
            }
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
                AppBluetoothMsg.g_receiveDataFromDevice = null;
            }
            if (mHandlerDigestRealTime != null)
                mHandlerDigestRealTime = null;
            if (AppBluetoothMsg.g_digestActivity != null) {
                AppBluetoothMsg.g_digestActivity.finish();
            }
            if (AppBluetoothMsg.g_reviewActivity != null) {
                AppBluetoothMsg.g_reviewActivity.finish();
            }
            mDigestFlag2 = false;//初始不对数据进行处理
            mFistPackageDistanceFrom0_2 = 0;
            mGroup256Count2 = 0;
            mLastReceiveDataFrameSequence = -1;
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
                AppBluetoothMsg.g_receiveDataFromDevice = null;
            }
            if (mRealTimeHeartRatePackage2 != null && mRealTimeHeartRatePackage2.size() != 0) {
                mRealTimeHeartRatePackage2.clear();
            }
            if (mHeartRateListRealTime != null && mHeartRateListRealTime.size() != 0) {
                mHeartRateListRealTime.clear();
            }
            if (mHandlerDigestRealTime != null) mHandlerDigestRealTime = null;
            if (AppBluetoothMsg.g_digestActivity != null) {
                AppBluetoothMsg.g_digestActivity.finish();
            }
            if (AppBluetoothMsg.g_reviewActivity != null) {
                AppBluetoothMsg.g_reviewActivity.finish();
            }
            if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
            } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
            }
            // With the version at 0, neither the version-1 nor the version-2 branch of any method
            // matches until other code sets it again.
            AppBluetoothMsg.g_remoteDeviceVersion = 0;
        } else {
            if (mHandlerDigestSimulation != null) {
                Log.i("blb", "------heart rate list size:" + mHeartRateListSimulation.size());
                mHandlerDigestSimulation.removeMessages(DEAL_PACKAGE_DATA);
                mHandlerDigestRealTime = null;
            }
            try {
                // Any exception from cancelling the timer is swallowed, so teardown continues.
                mSimulationTimer.cancel();
            } catch (Exception e) {
            }

            if (AppBluetoothMsg.g_digestActivity != null) {
                AppBluetoothMsg.g_digestActivity.finish();
                AppBluetoothMsg.g_digestActivity = null;
            }
            if (AppBluetoothMsg.g_reviewActivity != null) {
                AppBluetoothMsg.g_reviewActivity.finish();
                AppBluetoothMsg.g_reviewActivity = null;
            }
        }
    }


    /**
     * Inflates the loading animation into loadingViewContainer and the cardiograph layout into
     * cardiographInfoContainer, then sets up either the device path or the replay path and enables
     * processing through startCollect. startCollect reads AppBluetoothMsg.g_remoteDeviceVersion,
     * so in real-time mode it must already be 1 or 2 for packets to be processed.
     */
    public InteractMonitorData(final Activity activity, int cardiographInfoContainer, boolean realTime_Simulation, int loadingViewContainer, int filterLevel) {
        mRealTime_Simulation = realTime_Simulation;// false-simulation  true-realtime;
        mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
        // One status entry per lead; the real-time handlers replace the array with the one carried
        // by each packet.
        mLeadFallStatus = new int[8];

        mLayoutInflater = LayoutInflater.from(activity);
        mRootView = (ViewGroup) activity.findViewById(loadingViewContainer);
        mLoadingView = mLayoutInflater.inflate(R.layout.loading_view, mRootView, true);
        mGifView = (GifView) mLoadingView.findViewById(R.id.loadingCustomView);
        mGifView.setMovieResource(R.raw.ys);

        // Kept hidden until startCollect shows it; the handlers hide it again once enough data has
        // arrived.
        mGifView.setVisibility(View.INVISIBLE);
        mLayoutInflater.inflate(R.layout.cardiograph_view_layout_app, (ViewGroup) activity.findViewById(cardiographInfoContainer), true);
        mCardiograph12View = (Cardiograph12View) activity.findViewById(R.id.digestView);

        mCalculateHeartRate4Leads = new CalculateHeartRate4Leads();

        if (mRealTime_Simulation) {//真实环境
            AppBluetoothMsg.g_digestActivity = activity;
            // Enables the baseline and mains-frequency filters and sets the muscle filter to
            // filterLevel before any packet is filtered.
            mBluetoothTools.setBaseFilter(true);
            mBluetoothTools.setMuscleFilter(filterLevel);
            mBluetoothTools.setFreFilter(true);//删除工频
            registerBluetoothReceiverRealTime(activity);
            mListErrorData = new ArrayList<>();
            // Bound to the main looper so view updates run on the UI thread and packets are
            // processed one at a time in arrival order.
            mHandlerDigestRealTime = new Handler(activity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Version-1 path: arg1 0 marks a data packet and arg1 408 an error packet;
                    // anything else is ignored.
                    if (msg.what == DEAL_PACKAGE_DATA && AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                        if (mDigestFlag1) {
                            CompletePackageData completePackageData = null;
                            if (msg.arg1 == 0) {
                                completePackageData = (CompletePackageData) msg.obj;
                                // Flattens the per-lead samples, filters all leads in one call and
                                // reshapes the result for drawing.
                                short[] destination = completePackageData.transformTwoDimensArrayToOneDimenArray(completePackageData.getDataFromPackage());
                                short[][] dealWith12Leads = completePackageData.transformOneDimenArrayToTwoDimensArray(mBluetoothTools.filterRealTime(destination, LEAD_COUNT));
                                mLeadFallStatus = completePackageData.getLeadStatus();
                                mPowerStatus = completePackageData.getPower();
                                // Power and lead status are reported before the packet is drawn.
                                refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                                //显示源数据，包含肌电滤波
                                Log.i("lyj", "--------filter result:" + dealWith12Leads.length);
                                mCardiograph12View.addSourcePointNewSecond(dealWith12Leads, mBluetoothTools.getMuscleFilterSwitch());
                                //将每次收到的数据保存到mRealTimeHeartRatePackage中
                                if (mRealTimeHeartRatePackage.size() > mReceiveTotalPackageIndex1 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE) {
                                    mRealTimeHeartRatePackage.set(mReceiveTotalPackageIndex1 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE, completePackageData);
                                } else {
                                    mRealTimeHeartRatePackage.add(mReceiveTotalPackageIndex1 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE, completePackageData);
                                }


                                if (mCatchExceptionFlag1) {
                                    // The first packet after arming fixes the arm slot and checks
                                    // the history. At 32 packets per second and 5 seconds before,
                                    // 160 packets are needed; if only 96 have arrived, the before
                                    // part becomes 96/32 = 3 seconds and, with a 10-second total,
                                    // the after part becomes 7.
                                    if (mCurrentPointerIndex1 == -1) {
                                        mCurrentPointerIndex1 = mReceiveTotalPackageIndex1 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE;
                                        if (mReceiveTotalPackageIndex1 >= mPackageCountPerSecond * mExceptionTimeHasCost) {
                                            mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mExceptionTimeHasCost;
                                        } else {
                                            mExceptionTimeHasCost = (mReceiveTotalPackageIndex1 / mPackageCountPerSecond);
                                            mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - (mReceiveTotalPackageIndex1 / mPackageCountPerSecond);
                                        }
                                    }
                                    // Seconds still to collect: the after part minus whole seconds
                                    // of post-arm packets counted so far.
                                    refreshExtraLeftTime((mExceptionTimeExtraNeeded - mCatchExceptionPackageCount1 / mPackageCountPerSecond));
                                    // Once the post-arm counter reaches after-seconds × 32
                                    // packets, the capture is disarmed before saving so later
                                    // packets start no new save.
                                    if (mCatchExceptionPackageCount1 >= mExceptionTimeExtraNeeded * mPackageCountPerSecond) {
                                        Log.i("blb", "-----blb try to save data");
                                        mCatchExceptionFlag1 = false;
                                        try {
                                            //单独开线程将需要保存的数据从已存的数组列表里拿出来，放到一个新的数据列表，然后再去保存
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    mExceptionPackage1.clear();
                                                    for (int i = mCurrentPointerIndex1 - mExceptionTimeHasCost * mPackageCountPerSecond; i < mCurrentPointerIndex1 + mExceptionTimeExtraNeeded * mPackageCountPerSecond; i++) {
                                                        mExceptionPackage1.add(mRealTimeHeartRatePackage.get((i + REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE));
                                                    }
                                                    mBluetoothTools.saveToFile12Leads(mPieceDataFileName, mExceptionPackage1);
                                                    Log.i("blb", "----blb save data");
                                                    // Success is judged by the file <external
                                                    // storage>/doctor/<name>.bin existing with non-zero
                                                    // length after the save call.
                                                    File newFile = new File(Environment.getExternalStorageDirectory() + "/doctor/" + mPieceDataFileName + ".bin");
                                                    if ((!newFile.exists()) || newFile.length() == 0) {//文件还没有保存下来
                                                        mCatchExceptionPackageCount1 = 0;
                                                        binFileIsAlreadySave(false, null, null);
                                                    } else {
                                                        mCatchExceptionPackageCount1 = 0;
                                                        binFileIsAlreadySave(true,newFile.getName(),newFile.getAbsolutePath());
                                                    }
                                                    Log.i("blb", "-----blb save handler");
                                                    mExceptionPackage1.clear();
                                                    // Clearing the name and arm slot lets the next
                                                    // catchExceptionAction start a fresh window.
                                                    mPieceDataFileName = "";
                                                    mCurrentPointerIndex1 = -1;
                                                }
                                            };
                                            thread.start();
                                            // join makes the main-looper handler wait until the
                                            // copy and save finish, so no new packet is written
                                            // into the ring while it is being read.
                                            thread.join();
                                        } catch (InterruptedException e) {
                                            Log.i("blb", "----blb thread join exception");
                                            e.printStackTrace();
                                        }
                                    }
                                    // Counts only while still armed; on the saving packet the flag
                                    // is already false and the worker thread has reset the
                                    // counter.
                                    if (mCatchExceptionFlag1) mCatchExceptionPackageCount1++;
                                }
                                // Reports the count before incrementing, so the first packet
                                // reports 0.
                                totalPackageIndex(mReceiveTotalPackageIndex1);
                                mReceiveTotalPackageIndex1++;

                                // The loading animation disappears once 50 packets are stored.
                                if (mRealTimeHeartRatePackage.size() >= 50) {
                                    mGifView.setVisibility(View.GONE);
                                }
                            } else if (msg.arg1 == 408) {//是错误包，处理错误包
                                // Records the error with the ring size at that moment, i.e. the
                                // position where the faulty packet would have gone.
                                ErrorReceiveData errorReceiveData = (ErrorReceiveData) msg.obj;
                                errorReceiveData.setErrorIndex(mRealTimeHeartRatePackage.size());
                                mListErrorData.add(errorReceiveData);
                            }
                        }
                    } else if (msg.what == DEAL_CLEAR_DATA) {
                        mCardiograph12View.resetAllDataDouglas();
                        //处理版本2的数据包
                    } else if (msg.what == DEAL_PACKAGE_DATA2 && AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                        if (mDigestFlag2) {
                            // Same filtering and status reporting as version 1, applied to every
                            // version-2 packet, including resent ones that are stored but not
                            // drawn.
                            CompletePackageData2 completePackageData = (CompletePackageData2) msg.obj;
                            short[] dataInPackage = completePackageData.transformTwoDimensArrayToOneDimenArray(completePackageData.getDataFromPackage());
                            short[][] dealWith12Leads = completePackageData.transformOneDimenArrayToTwoDimensArray(mBluetoothTools.filterRealTime(dataInPackage, LEAD_COUNT));
                            mLeadFallStatus = completePackageData.getLeadStatus();
                            mPowerStatus = completePackageData.getPower();
                            refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                            Log.i("lyj", "--------filter result:" + dealWith12Leads.length);
                            // Sequence numbers run 0–255 and wrap; the code below turns them into
                            // an unwrapped index.
                            int currentFrameSequence = completePackageData.getFrameSequence();
                            // Incremented for every version-2 packet; it is used only to decide
                            // whether a sequence 0 starts a new cycle.
                            mTotalReceivePackageCount2++;

                            // First packet after start or stop: its sequence becomes both the last
                            // sequence and the base, so its index is group×256 + seq − seq = 0,
                            // which lands in slot 0.
                            if (mLastReceiveDataFrameSequence == -1) {
                                mLastReceiveDataFrameSequence = currentFrameSequence;
                                mFistPackageDistanceFrom0_2 = currentFrameSequence;
                                mCardiograph12View.addSourcePointNewSecond(dealWith12Leads, mBluetoothTools.getMuscleFilterSwitch());
                                mTotalPackageIndex2 = mGroup256Count2 * 256 + currentFrameSequence - mFistPackageDistanceFrom0_2;
                                mCurrentPointerWriteIndex2 = mTotalPackageIndex2 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE;
                                mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true;
                                mCompletePackageDataBuffer2[mCurrentPointerWriteIndex2] = completePackageData;
                                totalPackageIndex(mTotalPackageIndex2);
                            } else {
                                // 序列号回到0时，判断是否进入新的256包分组
                                if (currentFrameSequence == 0) {
                                    // A sequence 0 counts as a new cycle only if at least 230 (256
                                    // − 26) packets arrived since the previous 0, so a resent
                                    // packet 0 does not add a cycle. In the first cycle the first
                                    // packet's sequence is added: first sequence 200 puts sequence
                                    // 0 at count 57, and 57 + 200 ≥ 230 raises the group to 1.
                                    if (mGroup256Count2 >= 1) {
                                        if (mTotalReceivePackageCount2 - mLastReceive0PackageCountIndex >= 256 - 26) {
                                            mGroup256Count2++;
                                        }
                                    } else {
                                        if (mTotalReceivePackageCount2 + mFistPackageDistanceFrom0_2 - mLastReceive0PackageCountIndex >= 256 - 26) {
                                            mGroup256Count2++;
                                        }
                                    }
                                    mLastReceive0PackageCountIndex = mTotalReceivePackageCount2;
                                }

                                //不在接下来的19个序列号之内的包，视为设备重发的丢失包，只缓存不显示；
                                //否则更新显示图表，并检查之前20个包中是否有丢失，有丢失则通知设备重发
                                if (currentFrameSequence != (mLastReceiveDataFrameSequence + 1) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 2) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 3) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 4) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 5) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 6) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 7) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 8) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 9) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 10) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 11) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 12) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 13) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 14) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 15) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 16) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 17) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 18) % 256 &&
                                        currentFrameSequence != (mLastReceiveDataFrameSequence + 19) % 256
                                        ) {
                                    // A packet whose sequence is not 1 to 19 ahead of the last
                                    // in-order one is treated as a resent lost packet. Its index
                                    // is computed with the current group; if that lands ahead of
                                    // the newest index and is at least 256, it belongs to the
                                    // previous cycle, so 256 is subtracted. Example: base 0, group
                                    // 2, newest index 520; resent sequence 250 gives 762,
                                    // corrected to 506.
                                    int thisPackageIndexInWholeData = mGroup256Count2 * 256 + currentFrameSequence - mFistPackageDistanceFrom0_2;
                                    if (thisPackageIndexInWholeData > mTotalPackageIndex2 && thisPackageIndexInWholeData >= 256) {
                                        thisPackageIndexInWholeData -= 256;
                                    }
                                    int realCurrentIndex = thisPackageIndexInWholeData % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE;
                                    // The packet is only stored and marked present; it is not
                                    // drawn and does not move the newest index.
                                    mCompletePackageDataBufferFlag2[realCurrentIndex] = true;
                                    mCompletePackageDataBuffer2[realCurrentIndex] = completePackageData;

                                    // Reports the received sequence to the device with true; the
                                    // sequence is reduced to 0–255 before the byte cast.
                                    AppBluetoothMsg.g_receiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((currentFrameSequence + 256) % 256), true);
                                    Log.i("blb", "lost information: get lost data from device, sequence:" + (byte) currentFrameSequence + ", insert index:" + realCurrentIndex);
                                } else {

                                    // In-order packet, which may skip up to 18 sequences: the
                                    // newest index advances to it and the packet is stored at its
                                    // ring slot.
                                    int thisPackageIndexInWholeData = mGroup256Count2 * 256 + currentFrameSequence - mFistPackageDistanceFrom0_2;
                                    mTotalPackageIndex2 = mGroup256Count2 * 256 + currentFrameSequence - mFistPackageDistanceFrom0_2;
                                    mCurrentPointerWriteIndex2 = mTotalPackageIndex2 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE;
                                    int realCurrentIndex = thisPackageIndexInWholeData % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE;
                                    mCompletePackageDataBufferFlag2[realCurrentIndex] = true;
                                    mCompletePackageDataBuffer2[realCurrentIndex] = completePackageData;

                                    // After 20 packets, clears the presence flags of the next 20
                                    // slots so data left from 3000 packets earlier is not mistaken
                                    // for present, then checks the 20 slots before the current one
                                    // and reports each missing sequence with false. Example: index
                                    // 100 with sequence 100 checks indexes 80–99, sequences 80–99.
                                    if (mTotalPackageIndex2 >= 20) { //之前判断是否漏掉的包，缺失就重发
                                        for (int i = 1; i <= 20; i++) {
                                            mCompletePackageDataBufferFlag2[(mTotalPackageIndex2 + i) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE] = false;
                                            if (mCompletePackageDataBufferFlag2[(mTotalPackageIndex2 - (20 + 1) + i) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE] == false) {
                                                AppBluetoothMsg.g_receiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((currentFrameSequence - (20 + 1) + i + 256) % 256), false);
                                            }
                                        }

                                    }

                                    // Only in-order packets update the last sequence and reach the
                                    // view, so resent data goes only into the buffer.
                                    mLastReceiveDataFrameSequence = currentFrameSequence;
                                    mCardiograph12View.addSourcePointNewSecond(dealWith12Leads, mBluetoothTools.getMuscleFilterSwitch());
                                    totalPackageIndex(mTotalPackageIndex2);
                                }
                            }


                            // A version-2 capture measures time by the unwrapped index rather than
                            // a counter: the arm point is the newest index, and the save starts
                            // once the index reaches arm + after×32. Resent packets that fill gaps
                            // are therefore included in the copied window.
                            if (mCatchExceptionFlag2) {

                                if (mCurrentPointerIndex2 == -1) {
                                    mCurrentPointerIndex2 = mTotalPackageIndex2;
                                    if (mTotalPackageIndex2 >= mPackageCountPerSecond * mExceptionTimeHasCost) {
                                        mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mExceptionTimeHasCost;
                                        //	mExceptionTimeExtraNeeded要保存的后面时间的秒数
                                    } else {
                                        mExceptionTimeHasCost = (mTotalPackageIndex2 / mPackageCountPerSecond);
                                        mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - (mTotalPackageIndex2 / mPackageCountPerSecond);
                                        //	mExceptionTimeHasCost其实表示存下的前面时间的秒数
                                    }
                                }
                                // Seconds still to collect, derived from how far the newest index
                                // has advanced past the arm point.
                                refreshExtraLeftTime((mExceptionTimeExtraNeeded - (mTotalPackageIndex2 - mCurrentPointerIndex2) / mPackageCountPerSecond));
                                if (mTotalPackageIndex2 >= (mCurrentPointerIndex2 + mExceptionTimeExtraNeeded * mPackageCountPerSecond)) {
                                    mCatchExceptionFlag2 = false;
                                    /*mCurrentPointerIndex2表示启动保存前的时刻*/
                                    try {
                                        //单独开线程将需要保存的数据从已存的数组列表里拿出来，放到一个新的数据列表，然后再去保存
                                        Thread thread = new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                mExceptionPackage2.clear();
                                                // The arm point is copied to a local before the
                                                // loop; slots are read from the array with the same
                                                // +3000 wrap as version 1.
                                                int ThisCurrentPointerIndex2 = mCurrentPointerIndex2;
                                                for (int i = ThisCurrentPointerIndex2 - mExceptionTimeHasCost * mPackageCountPerSecond; i < ThisCurrentPointerIndex2 + mExceptionTimeExtraNeeded * mPackageCountPerSecond; i++) {
                                                    mExceptionPackage2.add(mCompletePackageDataBuffer2[(i + REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE]);
                                                }
                                                mBluetoothTools.saveToFile12Leads2(mPieceDataFileName, mExceptionPackage2);
                                                Log.i("blb", "----blb save data");
                                                File newFile = new File(Environment.getExternalStorageDirectory() + "/doctor/" + mPieceDataFileName + ".bin");
                                                if (!newFile.exists() || newFile.length() == 0) {//文件还没有保存下来
                                                    binFileIsAlreadySave(false, null, null);
                                                } else {
                                                    binFileIsAlreadySave(true,newFile.getName(),newFile.getAbsolutePath());
                                                }
                                                Log.i("blb", "-----blb save handler");
                                                mExceptionPackage2.clear();
                                                mPieceDataFileName = "";
                                                mCurrentPointerIndex2 = -1;
                                            }
                                        };
                                        thread.start();
                                        // Same waiting on the handler thread as in the version-1
                                        // save, so the buffer is not written during the copy.
                                        thread.join();
                                    } catch (InterruptedException e) {
                                        Log.i("blb", "----blb thread join exception");
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The loading animation disappears once the unwrapped index reaches
                            // 50.
                            if (mTotalPackageIndex2 >= 50) {
                                mGifView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            };
            startCollect();
        } else {
            // With no Bluetooth receiver, the simulation reports a connection right away, keeps
            // power at 4 and every lead status at 0, and passes those to refreshPower_LeadFall for
            // each record.
            AppBluetoothMsg.g_digestActivity = activity;
            registerBluetoothReceiverSimulation();
            mPowerStatus = 4;
            for (int i = 0; i < mLeadFallStatus.length; i++) {
                mLeadFallStatus[i] = 0;
            }

            // Loads or reuses the replay records; the timer below cycles through them.
            mSimulationDataSetSource = getDataFromAssets(activity);

            // Has no explicit looper, so it runs on the looper of the thread constructing this
            // object.
            mHandlerDigestSimulation = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEAL_PACKAGE_DATA) {
                        if (mDigestFlagSimulation) {
                            EffectivePackageData completePackageData = (EffectivePackageData) msg.obj;
                            // Replayed records are drawn as stored, without the real-time filter.
                            short[][] data12Leads = completePackageData.getDataFromPackage();
                            refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                            mCardiograph12View.addSourcePointNewSecond(data12Leads, mBluetoothTools.getMuscleFilterSwitch());
                            // Same 3000-slot ring scheme as the version-1 list.
                            if (mListDataSetSimulation.size() > mReceiveTotalPackageIndexSimulation % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE) {
                                mListDataSetSimulation.set(mReceiveTotalPackageIndexSimulation % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE, completePackageData);
                            } else {
                                mListDataSetSimulation.add(mReceiveTotalPackageIndexSimulation % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE, completePackageData);
                            }
                            //模拟录制环境下的 截取数据
                            if (mCatchExceptionSimulation) {
                                if (mCurrentPointerIndexSimulation == -1) {
                                    mCurrentPointerIndexSimulation = mReceiveTotalPackageIndexSimulation % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE;
                                    // The simulation converts seconds at 64 records per second, so
                                    // 5 seconds before the arm point needs 320 stored records.
                                    if (mReceiveTotalPackageIndexSimulation >= mPackageCountPerSecond * 2 * mExceptionTimeHasCost) {
                                        mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mExceptionTimeHasCost;
                                        //	mExceptionTimeExtraNeeded要保存的后面时间的秒数
                                    } else {
                                        mExceptionTimeHasCost = (mReceiveTotalPackageIndexSimulation / (mPackageCountPerSecond * 2));
                                        mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - (mReceiveTotalPackageIndexSimulation / (mPackageCountPerSecond * 2));
                                        //	mExceptionTimeHasCost其實表示存下的前面時間的秒數
                                    }
                                }
                                // Seconds still to collect, counted at 64 records per second.
                                refreshExtraLeftTime((mExceptionTimeExtraNeeded - mCatchExceptionPackageCountSimulation / (mPackageCountPerSecond * 2)));
                                if (mCatchExceptionPackageCountSimulation >= mExceptionTimeExtraNeeded * mPackageCountPerSecond * 2) {
                                    Log.i("blb", "-----blb try to save data");
                                    mCatchExceptionSimulation = false;
                                    try {
                                        //单独开线程将需要保存的数据从已存的数组列表里拿出来，放到一个新的数据列表，然后再去保存
                                        Thread thread = new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                mExceptionPackageSimulation.clear();
                                                // Copies from arm − before×64 to arm + after×64,
                                                // wrapping negative slots through +3000.
                                                for (int i = mCurrentPointerIndexSimulation - mExceptionTimeHasCost * mPackageCountPerSecond * 2; i < mCurrentPointerIndexSimulation + mExceptionTimeExtraNeeded * mPackageCountPerSecond * 2; i++) {
                                                    mExceptionPackageSimulation.add(mListDataSetSimulation.get((i + REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE));
                                                }
                                                mBluetoothTools.saveToFile12LeadsSimulation(mPieceDataFileName, mExceptionPackageSimulation);
                                                Log.i("blb", "----blb save data");
                                                File newFile = new File(Environment.getExternalStorageDirectory() + "/doctor/" + mPieceDataFileName + ".bin");
                                                if (!newFile.exists() || newFile.length() == 0) {//文件还没有保存下来
                                                    mCatchExceptionPackageCountSimulation = 0;
                                                    binFileIsAlreadySave(false, null, null);
                                                } else {
                                                    mCatchExceptionPackageCountSimulation = 0;
                                                    binFileIsAlreadySave(true,newFile.getName(),newFile.getAbsolutePath());
                                                }
                                                Log.i("blb", "-----blb save handler");
                                                mExceptionPackageSimulation.clear();
                                                mPieceDataFileName = "";
                                                mCurrentPointerIndexSimulation = -1;
                                            }
                                        };
                                        thread.start();
                                        // The handler waits for the save to finish, so the ring is
                                        // not changed during the copy.
                                        thread.join();
                                    } catch (InterruptedException e) {
                                        Log.i("blb", "----blb thread join exception");
                                        e.printStackTrace();
                                    }
                                }
                                if (mCatchExceptionSimulation) mCatchExceptionPackageCountSimulation++;
                            }
                            // Reports the count before incrementing, so the first replayed record
                            // reports 0.
                            totalPackageIndex(mReceiveTotalPackageIndexSimulation);
                            mReceiveTotalPackageIndexSimulation++;
                            // Hidden after 100 stored records, about 1.6 seconds of replay at 64
                            // per second.
                            if (mListDataSetSimulation.size() >= 100) {
                                mGifView.setVisibility(View.GONE);
                            }
                        }
                    } else if (msg.what == DEAL_CLEAR_DATA) {
                        mCardiograph12View.resetAllDataDouglas();
                    }
                }
            };
            // After a 200 ms delay the timer thread posts one record every 16 ms; it only reads
            // the source list and sends messages, and all processing happens in the handler.
            mSimulationTimer = new Timer();
            mSimulationTimerTask = new TimerTask() {

                @Override
                public void run() {
                    Message msg = mHandlerDigestSimulation.obtainMessage();
                    msg.what = DEAL_PACKAGE_DATA;
                    // Wrapping the index makes the replay loop over the source records without
                    // end.
                    if (mSimulationDataIndex >= mSimulationDataSetSource.size()) {
                        mSimulationDataIndex = 0;
                    }
                    msg.obj = mSimulationDataSetSource.get(mSimulationDataIndex);
                    mSimulationDataIndex++;
                    mHandlerDigestSimulation.sendMessage(msg);
                }
            };
            mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
            startCollect();
        }
    }

    /**
     * Reads all of heartSimulation.bin from the assets into one array sized by available() and
     * cuts it into 128-byte records. Trailing bytes that do not fill a record are dropped: 1000
     * bytes give 7 records and 104 unused bytes.
     */
    private List<EffectivePackageData> getDataFromAssets(Activity activity) {
        // Later calls return the records already loaded without reading the asset again.
        if (mSimulationDataSetSource.size() != 0) return mSimulationDataSetSource;
        InputStream in = null;

        try {
            in = activity.getAssets().open("heartSimulation.bin");
        } catch (Exception e) {
        }

        try {
            byte[] assetBytes = new byte[in.available()];
            in.read(assetBytes);
            for (int i = 0; i < assetBytes.length / ATotalEffectiveDataLength; i++) {
                byte[] data = new byte[ATotalEffectiveDataLength];
                for (int j = 0; j < data.length; j++) {
                    data[j] = assetBytes[i * ATotalEffectiveDataLength + j];
                }
                EffectivePackageData effectivePackageData = new EffectivePackageData(data);
                mSimulationDataSetSource.add(effectivePackageData);
            }
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the shared source list itself, so the caller and the timer use the same records.
        return mSimulationDataSetSource;
    }

    /**
     * Enables the digest switch for the active mode, or in real-time mode for device version 1 or
     * 2 only, then shows the loading animation until enough data arrives.
     */
    private void startCollect() {
        if (mRealTime_Simulation) {
            if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                mDigestFlag1 = true;
            } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                mDigestFlag2 = true;
            }
        } else {
            mDigestFlagSimulation = true;
        }
        mGifView.setVisibility(View.VISIBLE);
    }


    /**
     * Listens for ACL connect and disconnect and adapter state changes and forwards them to the
     * abstract callbacks; the activity is kept so destroyAction can unregister the receiver.
     */
    private void registerBluetoothReceiverRealTime(final Activity activity) {
        /**
         * broadcast received function.
         * */
        mStateReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any device's ACL connection triggers connectedRemoteDevice.
                if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    Log.i("lyj", "--------connected");
                    connectedRemoteDevice();
                }
                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    Log.i("lyj", "------disconncted");
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.d("aaa1111", device.getName() + " ACTION_ACL_CONNECTED");
                    String deviceName = device.getName();
                    // A disconnect is forwarded only when the device name, lower-cased, contains
                    // "1612"; devices without a name are ignored.
                    if (deviceName != null && deviceName.toLowerCase().contains("1612")) {
                        disconnectedRemoteDevice();
                    }
                }
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // Only the four adapter states below trigger a callback; ERROR and any other
                    // value do nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("lyj", "bluetooth off");
                            bluetoothOff();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("lyj", "bluetooth on");
                            bluetoothOn();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("lyj", "bluetooth is offing");
                            bluetoothOffing();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("lyj", "bluetooth is offing");
                            bluetoothOning();
                            break;
                    }
                }
            }
        };

        /**
         * state filter on.
         * */
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered against the activity, so the receiver lives until destroyAction unregisters
        // it.
        activity.registerReceiver(mStateReceiver, filter);
        mReceiverActivity = activity;

    }

    /**
     * Stands in for receiver registration in simulation mode by reporting the device as connected
     * right away.
     */
    private void registerBluetoothReceiverSimulation() {
        connectedRemoteDevice();
    }

    /**
     * Receives element 1 of the calculator's result each time mHandleCalHeartRate processes a
     * message with non-null output.
     */
    public abstract void heartRateChangeCallBack(int heartRate);

    /**
     * Called once per processed packet: with the count before increment for version 1 and
     * simulation, and with the unwrapped index for version 2.
     */
    public abstract void totalPackageIndex(int PackageIndex);

    /**
     * Called from the receiver on any ACL connection, or once during construction in simulation
     * mode.
     */
    public abstract void connectedRemoteDevice();

    /**
     * Called only for devices whose name contains "1612".
     */
    public abstract void disconnectedRemoteDevice();

    public abstract void bluetoothOn();

    public abstract void bluetoothOning();

    public abstract void bluetoothOff();

    public abstract void bluetoothOffing();

    /**
     * Called for every processed data packet before it is drawn; in simulation mode the values are
     * always 4 and all zeros.
     */
    public abstract void refreshPower_LeadFall(int power, int[] leadFallStatus);

    /**
     * Called for each packet while a capture is armed with the whole seconds still to collect; the
     * value falls as post-arm packets arrive.
     */
    public abstract void refreshExtraLeftTime(int ExtraLeftTime);

}
