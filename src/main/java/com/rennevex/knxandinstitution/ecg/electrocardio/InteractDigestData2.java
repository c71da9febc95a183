/*
 * Runs one ECG capture screen: it inflates a loading animation and a cardiograph view into the
 * given activity, then feeds packages either from a Bluetooth device or from a bundled asset
 * replayed by a timer. In device mode a main-looper handler takes each package, filters and draws
 * it, stores it, and reports power, lead status and seconds left to the subclass; protocol version
 * 1 appends to a list, while version 2 places packages in a ring buffer keyed by a rebuilt total
 * index, detects gaps and acknowledges or requests packages from the device. When the capture
 * window fills, dataDigestFinish is called; stopAction saves, recollectAction resets and
 * destroyAction tears down. AppBluetoothMsg.g_remoteDeviceVersion must be set before construction,
 * because startCollect reads it to decide which flag to raise.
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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class InteractDigestData2 {

    //未下发2.0模式
    private static final int CAL_HEART_RATE_SIGNAL = 301;
    /**
     * Ring capacity for version 2 packages; at 32 packages per second, 3000 slots hold 93.75
     * seconds before a slot is reused.
     */
    private static final int REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE = 3000;
    /**
     * The static fields below are shared by all instances of this class, so a second instance
     * replaces the view, lead status and lists used by the first.
     */
    private static BluetoothTools mBluetoothTools;
    private BroadcastReceiver mStateReceiver;
    private static int[] mLeadFallStatus;
    private static int mPowerStatus;
    private static Cardiograph12View mCardiograph12View;
    private static boolean mDigestFlag1;
    private static List<CompletePackageData2> mRealTimeHeartRatePackage2 = new ArrayList<>();  //存放数据的列表
    /**
     * Message codes for the handlers: 611 carries a version 1 or simulation package, 613 a version
     * 2 package, and 701 clears the drawn waveform.
     */
    public static final int DEAL_PACKAGE_DATA = 611;
    public static final int DEAL_PACKAGE_DATA2 = 613;
    public static int DEAL_CLEAR_DATA = 701;
    private static List<CompletePackageData> mRealTimeHeartRatePackage = new ArrayList<>();  //存放数据的列表
    /**
     * Lead count passed to filterRealTime, so the flattened sample array is filtered as this many
     * interleaved leads.
     */
    private static int LEAD_COUNT = 8;
    private static List<Integer> mHeartRateListRealTime = new ArrayList<>();  //存放心率值的列表

    private boolean mDigestCatchDataBehind1;
    private CalculateHeartRate4Leads mCalculateHeartRate4Leads;
    /**
     * Handler() without a looper binds to the looper of the thread that creates this object; it
     * expects a short[][] in msg.obj and takes element 1 of the result as the heart rate, skipping
     * the callback when the calculation returns null.
     */
    private Handler mHandleCalHeartRate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAL_HEART_RATE_SIGNAL) {
                short[][] dataPackage = (short[][]) msg.obj;
                int[] cardiographResult = mCalculateHeartRate4Leads.calculateHeartRate(dataPackage);
                if (cardiographResult != null) {
                    final int heartRate = cardiographResult[1];
                    heartRateChangeCallBack(heartRate);  //回调方法
                }
            }
        }
    };

    private LayoutInflater mLayoutInflater;
    private ViewGroup mRootView;
    private View mLoadingView;
    private GifView mGifView;
    private TextView mFilterTextInfo;
    public static Handler mHandlerDigestRealTime;
    private boolean mRealTime_Simulation;
    private Handler mHandlerDigestSimulation;
    private Timer mSimulationTimer;
    private TimerTask mSimulationTimerTask;
    private List<EffectivePackageData> mListDataSetSimulation = new ArrayList<>();
    /**
     * Byte length of one simulation package; the asset is cut into slices of this size.
     */
    private int ATotalEffectiveDataLength = 128;
    private List<EffectivePackageData> mSimulationDataSetSource = new ArrayList<>();
    private int mSimulationDataIndex;
    private List<Integer> mHeartRateListSimulation = new ArrayList<>();  //存放心率值的列表
    private boolean mDigestFlagSimulation;
    private List<ErrorReceiveData> mListErrorData;

    //--------下发2.0模式
    private static boolean mDigestFlag2;
    /**
     * Parallel arrays indexed by total package index modulo 3000: the buffer holds the package and
     * the flag marks that the slot is filled for the current pass of the ring.
     */
    private CompletePackageData2[] mCompletePackageDataBuffer2 = new CompletePackageData2[REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE];  //2.0完整数据buffer
    private boolean[] mCompletePackageDataBufferFlag2 = new boolean[REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE];  //2.0完整数据buffer flag
    /**
     * Value of mTotalReceivePackageCount2 when the last sequence-0 package arrived; it is used to
     * judge whether a new 0 really starts a new group of 256.
     */
    private int mLastReceive0PackageCountIndex;  //收到上一个0包的总数据包序号
    private int mTotalPackageIndex2; //总数据的代表下标
    private int mCurrentPointerWriteIndex2; //buffer当前的代表下标
    /**
     * Converts package counts to seconds, e.g. a 15 second digest needs 15 * 32 = 480 packages.
     */
    private int mPackageCountPerSecond = 32;  //每秒的数据包个数
    /**
     * Sequence number of the first package received; subtracting it makes that first package total
     * index 0.
     */
    private int mFistPackageDistanceFrom0_2 = -1;  //第一个数据包距离0包的距离
    /**
     * Number of completed 0..255 sequence cycles since the first package, added as group * 256 to
     * rebuild the total index.
     */
    private int mGroup256Count2 = 0;  //收到256的组数包个数
    /**
     * Default capture length in seconds; the constructor overwrites it with digestTotalTime.
     */
    private int mDigestTotalTime = 15; //心电分析时长
    private int mTotalReceivePackageCount2;  //收到总包的个数
    private int mInitialPackageDistanceWith0;
    private int mReceive255TotalCount;
    /**
     * -1 means no version 2 package has arrived yet, which sends the next package down the
     * first-package path.
     */
    private int mLastReceiveDataFrameSequence = -1;
    /**
     * Copy of the finished capture window, filled on the UI thread and saved by stopAction.
     */
    private List<CompletePackageData2> mRealTimeHeartRatePackage2Behind = new ArrayList<>();
    private boolean mDigestCatchDataBehind2;
    /**
     * Starts at the field default 0, which equals the total index of the first package, so the
     * first window begins with that package.
     */
    private int mDigestDataBehindStartIndex;

    /**
     * g_digestActivity :承载心电图的界面
     * realTime_Simulation :
     *                      true: 连接心电设备，进行实时监测
     *                      false :进行模拟测试，读取文件中数据，模拟波形与心率值（输入模拟日志）
     */
    public InteractDigestData2(Activity g_digestActivity, int cradiographId, boolean realTime_Simulation, int rootViewId, int muscleFilterStatus, int digestTotalTime) {

        // Chooses device mode (true) or asset replay mode (false) for the whole life of the
        // object; every public action branches on it.
        this.mRealTime_Simulation = realTime_Simulation;

        // Shared singleton that holds the filter settings and the save routines used below.
        mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();

        //初始化lead fall 数组
        mLeadFallStatus = new int[8];

        //初始化GIF控件
        mLayoutInflater = LayoutInflater.from(g_digestActivity);
        mRootView = (ViewGroup) g_digestActivity.findViewById(rootViewId);
        // With attachToRoot true, inflate returns the root view itself, so the GIF is looked up
        // inside the whole root; it stays hidden until startCollect shows it.
        mLoadingView = mLayoutInflater.inflate(R.layout.loading_view, mRootView, true);
        mGifView = (GifView) mLoadingView.findViewById(R.id.loadingCustomView);
        mGifView.setMovieResource(R.raw.ys);
        mGifView.setVisibility(View.INVISIBLE);

        //给心电图View填充布局
        mLayoutInflater.inflate(R.layout.cardiograph_view_layout_app, (ViewGroup) g_digestActivity.findViewById(cradiographId), true);

        //初始化心电图控件
        mCardiograph12View = (Cardiograph12View) g_digestActivity.findViewById(R.id.digestView);
        // Creates the calculator that the heart-rate handler uses; the reset paths call
        // resetAllProperty on it.
        mFilterTextInfo = (TextView) g_digestActivity.findViewById(R.id.filterTextView);
        mCalculateHeartRate4Leads = new CalculateHeartRate4Leads();

        mDigestTotalTime = digestTotalTime;

        // Device mode sets filters, registers the Bluetooth receiver and builds the package
        // handler; replay mode loads the asset and starts a timer instead.
        if(mRealTime_Simulation){

            //A：连接心电设备(版本软件，没有设备，则无法实时更新数据)
            AppBluetoothMsg.g_digestActivity = g_digestActivity;
            //设置心电图滤波参数
            mBluetoothTools.setBaseFilter(true);
            // Baseline and frequency filters are forced on, while the muscle filter follows the
            // caller's setting and is later read back by the view for each package.
            mBluetoothTools.setMuscleFilter(muscleFilterStatus);
            mBluetoothTools.setFreFilter(true);

            // Registered only in device mode; destroyAction unregisters it in the same mode.
            registerBluetoothReceiverRealTime(g_digestActivity);

            mListErrorData = new ArrayList<>();

            // Bound to the activity's main looper so every drawing and callback below runs on the
            // UI thread; a message is handled only when its code matches the connected protocol
            // version, except the clear message.
            mHandlerDigestRealTime = new Handler(g_digestActivity.getMainLooper()) {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);

                    //1.0 ------模式
                    if (msg.what == DEAL_PACKAGE_DATA && AppBluetoothMsg.g_remoteDeviceVersion == 1) {

                        // Packages arriving while mDigestFlag1 is false, before start, after stop
                        // or during a reset, are dropped.
                        if (mDigestFlag1) {

                            // arg1 0 carries a CompletePackageData; arg1 408 carries an
                            // ErrorReceiveData.
                            if (msg.arg1 == 0) {

                                CompletePackageData completePackageData = (CompletePackageData) msg.obj;
                                // The package's lead-by-sample array is flattened for
                                // filterRealTime and reshaped afterwards, so the view receives the
                                // same layout it would get unfiltered.
                                short[] source = completePackageData.transformTwoDimensArrayToOneDimenArray(completePackageData.getDataFromPackage());
                                short[][] filterResult = completePackageData.transformOneDimenArrayToTwoDimensArray(mBluetoothTools.filterRealTime(source, LEAD_COUNT));
                                mLeadFallStatus = completePackageData.getLeadStatus();
                                mPowerStatus = completePackageData.getPower();

                                //更新电池电量
                                refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                                Log.i("lyj", "--------filter result:" + filterResult.length);

                                mCardiograph12View.addSourcePointNewSecond(filterResult, mBluetoothTools.getMuscleFilterSwitch());

                                mRealTimeHeartRatePackage.add(completePackageData);  //存储总数据集

                                //实时更新剩余时间
                                refreshExtraLeftTime((mDigestTotalTime - mRealTimeHeartRatePackage.size() / mPackageCountPerSecond));

                                // Equality fires once, at exactly 480 packages for 15 seconds;
                                // mDigestFlag1 is cleared in the same step, so no further package
                                // is stored.
                                if (mRealTimeHeartRatePackage.size() == mDigestTotalTime * mPackageCountPerSecond) {
                                    mDigestFlag1 = false;
                                    dataDigestFinish();
                                }

                                // The loading animation is hidden once 50 packages, about 1.6
                                // seconds, have been stored.
                                if (mRealTimeHeartRatePackage.size() >= 50) {
                                    mGifView.setVisibility(View.GONE);
                                }
                            } else if (msg.arg1 == 408) {

                                ErrorReceiveData errorReceiveData = (ErrorReceiveData) msg.obj;
                                // The error records the count of packages stored so far, which
                                // locates it in the saved package sequence.
                                errorReceiveData.setErrorIndex(mRealTimeHeartRatePackage.size());
                                mListErrorData.add(errorReceiveData);
                            }
                        }

                    } else if (msg.what == DEAL_CLEAR_DATA) {
                        // Handled on this looper after any messages queued before it, so waveform
                        // points already queued are drawn before the reset.
                        mCardiograph12View.resetAllDataDouglas();

                    } else if (msg.what == DEAL_PACKAGE_DATA2 && AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                        //非标准下发2.0版本

                        Log.i("blb", "-----remote device version:" + AppBluetoothMsg.g_remoteDeviceVersion);
                        // Version 2 packages are ignored while mDigestFlag2 is false.
                        if (mDigestFlag2) {

                            CompletePackageData2 completePackageData = (CompletePackageData2) msg.obj;
                            //处理波形
                            short[] source = completePackageData.transformTwoDimensArrayToOneDimenArray(completePackageData.getDataFromPackage());
                            short[][] filterResult = completePackageData.transformOneDimenArrayToTwoDimensArray(mBluetoothTools.filterRealTime(source, LEAD_COUNT));
                            mLeadFallStatus = completePackageData.getLeadStatus();
                            mPowerStatus = completePackageData.getPower();

                            //更新电池电量
                            refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                            Log.i("lyj", "--------filter result:" + filterResult.length);

                            // Counts every version 2 package, including resent ones; the group
                            // logic below compares against it.
                            mTotalReceivePackageCount2++;  //收到总包的个数
                            int currentPackageSequence = completePackageData.getFrameSequence();  //获取当前包的相对下标（此时0为发送0包的开始）
                            int lastPackageSequence = mLastReceiveDataFrameSequence;
                            final int lostNumber = 20;  //丢包检测的数量范围

                            // First package: its own sequence becomes the origin, so with sequence
                            // 37 the total index is (0 * 256 + 37) - 37 = 0.
                            if (lastPackageSequence == -1) { //当前为第一个包

                                mLastReceiveDataFrameSequence = currentPackageSequence; //记录上次包的序号
                                mFistPackageDistanceFrom0_2 = currentPackageSequence;  //获取第一个包距离0点的位置

                                mCardiograph12View.addSourcePointNewSecond(filterResult, mBluetoothTools.getMuscleFilterSwitch());

                                mTotalPackageIndex2 = (mGroup256Count2 * 256 + currentPackageSequence) - mFistPackageDistanceFrom0_2;  //计算插入到的总包下标位置
                                // Maps the ever-growing total index onto the 3000-slot ring.
                                mCurrentPointerWriteIndex2 = mTotalPackageIndex2 % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE;
                                mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true;
                                mCompletePackageDataBuffer2[mCurrentPointerWriteIndex2] = completePackageData; //存储单包信息
                                totalPackageIndex(mTotalPackageIndex2);

                            } else { //非第一个包，则进行lost frame检测

                                // A 0 starts a new 256 group only if at least 230 packages arrived
                                // since the previous 0. Trace with first sequence 37: 0 arrives as
                                // package 220, and 220 + 37 - 0 = 257 >= 230, so the group becomes
                                // 1; the next 0 at count 476 gives 476 - 220 = 256, so the group
                                // becomes 2. A 0 arriving sooner does not advance the group.
                                if (currentPackageSequence == 0) {  //下位机发送0包，需要重新开始起记数

                                    if (mGroup256Count2 >= 1) { //从256递增组中的某一组
                                        if (mTotalReceivePackageCount2 - mLastReceive0PackageCountIndex >= 230) {
                                            mGroup256Count2++;
                                        }
                                    } else {
                                        if (mTotalReceivePackageCount2 + mFistPackageDistanceFrom0_2 - mLastReceive0PackageCountIndex >= 230) {
                                            mGroup256Count2++;
                                        }
                                    }

                                    //记录收到0包时的总包个数
                                    mLastReceive0PackageCountIndex = mTotalReceivePackageCount2;
                                }

                                //检测丢包
                                if (currentPackageSequence != (lastPackageSequence + 1) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 2) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 3) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 4) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 5) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 6) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 7) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 8) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 9) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 10) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 11) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 12) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 13) % 256 &&
                                    currentPackageSequence != (lastPackageSequence + 14) % 256  &&
                                    currentPackageSequence != (lastPackageSequence + 15) % 256  &&
                                    currentPackageSequence != (lastPackageSequence + 16) % 256  &&
                                    currentPackageSequence != (lastPackageSequence + 17) % 256  &&
                                    currentPackageSequence != (lastPackageSequence + 18) % 256  &&
                                    currentPackageSequence != (lastPackageSequence + 19) % 256) { //检测到非连续包，说明中间丢掉了若干个包

                                    // Rebuilds the resent package's total index; if that lands
                                    // ahead of the current index and past the first group, it
                                    // belongs to the group before the last 0. E.g. group 2, origin
                                    // 0, current index 515, resent sequence 250 gives 762,
                                    // corrected to 506.
                                    int lostTotalIndex = (mGroup256Count2 * 256 + currentPackageSequence) - mFistPackageDistanceFrom0_2;
                                    if (lostTotalIndex > mTotalPackageIndex2 && lostTotalIndex >= 256) {
                                        lostTotalIndex -= 256;  // resent from the group before the last 0 package
                                    }
                                    // A negative total index gives a negative remainder in Java
                                    // and is skipped; an occupied slot is never overwritten, so a
                                    // duplicate resend leaves the stored package in place.
                                    int insertIndex = lostTotalIndex % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE;
                                    if (insertIndex >= 0 && !mCompletePackageDataBufferFlag2[insertIndex]) { //缓存中如果没有此序号的数据，则填充此包数据
                                        mCompletePackageDataBufferFlag2[insertIndex] = true;
                                        mCompletePackageDataBuffer2[insertIndex] = completePackageData;
                                    }

                                    // (sequence + 256) % 256 keeps the value in 0..255 before the
                                    // byte cast; the true argument reports this sequence as
                                    // received to the device.
                                    AppBluetoothMsg.g_receiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((currentPackageSequence + 256) % 256), true);
                                    Log.i("blb", "lost information: get lost data from device, sequence:" + ((byte) currentPackageSequence) + ", insert index:" + insertIndex);

                                } else { //中间非丢包

                                    // In-order package: its total index becomes the new current
                                    // write position.
                                    mTotalPackageIndex2 = (mGroup256Count2 * 256 + currentPackageSequence) - mFistPackageDistanceFrom0_2;  //计算插入到的小包序号
                                    mCurrentPointerWriteIndex2 = mTotalPackageIndex2 % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE;
                                    mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true; //将其位置标记为true,代表此包缓存中已存在
                                    mCompletePackageDataBuffer2[mCurrentPointerWriteIndex2] = completePackageData; //存储单包信息

                                    //存储成功之后，检测其前面的“插队包”是否是补发的丢包，如果不是则通知设备不需要再补发此包
                                    if (mTotalPackageIndex2 >= lostNumber) {

                                        for (int i = 1; i <= lostNumber; i++) {
                                            mCompletePackageDataBufferFlag2[(mTotalPackageIndex2 + i) % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE] = false;
                                            if (!mCompletePackageDataBufferFlag2[(mTotalPackageIndex2 - (lostNumber + 1) + i) % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE]) { //检测此包在缓冲区中是否存在，不存在则通知设备，通知处理完此包
                                                AppBluetoothMsg.g_receiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((currentPackageSequence - (lostNumber + 1) + i + 256) % 256), false);
                                            }
                                        }
                                    }

                                    // Only in-order packages move the reference sequence, so a
                                    // resent package does not disturb gap detection.
                                    mLastReceiveDataFrameSequence = currentPackageSequence; //记录上次包的序号

                                    //仅处理正常数据包的心电图,对于补发包不刷新心电图与显示
                                    mCardiograph12View.addSourcePointNewSecond(filterResult, mBluetoothTools.getMuscleFilterSwitch());
                                    // The subclass receives the index of in-order packages and of
                                    // the first package, not of resent ones.
                                    totalPackageIndex(mTotalPackageIndex2);
                                }
                            }

                            // The capture window starts at the first package after collection
                            // begins. -1 means the start index has not been taken yet; it is set
                            // back to -1 as each copy starts.
                            if(mDigestCatchDataBehind2){

                                if(mDigestDataBehindStartIndex == -1){
                                    mDigestDataBehindStartIndex = mTotalPackageIndex2;
                                }

                                //实时更新剩余时间
                                refreshExtraLeftTime(mDigestTotalTime - (mTotalPackageIndex2-mDigestDataBehindStartIndex) / mPackageCountPerSecond);

                                // Reaches 0 when the window spans 480 to 511 indices for 15
                                // seconds; the flag is cleared in the same step, so the copy
                                // starts once per window.
                                if((mDigestTotalTime - (mTotalPackageIndex2-mDigestDataBehindStartIndex) / mPackageCountPerSecond) == 0){

                                    mDigestCatchDataBehind2 = false;

                                    // Start and stop are captured before the start index is reset
                                    // to -1, so the copy thread works on fixed bounds even while
                                    // new packages keep arriving.
                                    final int stopIndex = mTotalPackageIndex2;
                                    final int startIndex = mDigestDataBehindStartIndex;
                                    mDigestDataBehindStartIndex = -1;
                                    mGifView.setVisibility(View.VISIBLE);

                                    new Thread(){
                                        @Override
                                        public void run()
                                        {
                                            super.run();

                                            final List<CompletePackageData2> copied = new ArrayList<>();
                                            // Copies ring slots start to stop - 1 modulo 3000,
                                            // e.g. 0 to 479 gives 480 packages.
                                            for(int i = startIndex; i < stopIndex; i++){
                                                copied.add(mCompletePackageDataBuffer2[i % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE]);
                                            }

                                            // The copy is handed back on the UI thread, where the
                                            // buffer's consumers run; if recollectAction raised
                                            // mDigestCatchDataBehind2 again in the meantime, the
                                            // stale copy is dropped and dataDigestFinish is not
                                            // called.
                                            AppBluetoothMsg.g_digestActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!mDigestCatchDataBehind2) {
                                                        mRealTimeHeartRatePackage2Behind.addAll(copied);
                                                        mGifView.setVisibility(View.GONE);
                                                        dataDigestFinish();
                                                    }
                                                }
                                            });
                                        }
                                    }.start();
                                }
                            }

                            // Once 50 indices have passed during an active window the loading
                            // animation is hidden; it was shown again when a window finished
                            // copying.
                            if (mTotalPackageIndex2 >= 50 && mDigestCatchDataBehind2) {
                                mGifView.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            };

            // Reads g_remoteDeviceVersion to raise the matching collect flag, so the version must
            // be known before this constructor runs.
            startCollect(); //开始采集数据

        }else{ //模拟数据采集

            //B:进行模拟测试，读取文件中数据，模拟波形与心率值（输入模拟日志）
            AppBluetoothMsg.g_digestActivity = g_digestActivity;
            registerBluetoothReceiverSimulation();
            // Replay mode has no device status, so power is fixed at 4 and every lead is reported
            // as 0.
            mPowerStatus = 4;
            for (int i = 0; i < mLeadFallStatus.length; i++) {
                mLeadFallStatus[i] = 0;
            }

            // Loads the replay packages once; a second call returns the list already filled.
            mSimulationDataSetSource = getDataFromAssets(g_digestActivity);

            // Handler() binds to the constructing thread's looper; timer messages are queued there
            // and handled one at a time.
            mHandlerDigestSimulation = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == DEAL_PACKAGE_DATA) {

                        if (mDigestFlagSimulation) {

                            EffectivePackageData effectivePackageData = (EffectivePackageData) msg.obj;
                            short[][] source = effectivePackageData.getDataFromPackage();

                            //更新电池电量
                            refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                            mCardiograph12View.addSourcePointNewSecond(source, mBluetoothTools.getMuscleFilterSwitch());

                            mListDataSetSimulation.add(effectivePackageData);  //存储总数据集

                            // The animation is hidden after 100 replayed packages.
                            if (mListDataSetSimulation.size() >= 100) {
                                mGifView.setVisibility(View.GONE);
                            }
                        }

                    } else if (msg.what == DEAL_CLEAR_DATA) {

                        mCardiograph12View.resetAllDataDouglas();
                    }
                }
            };

            // The timer thread posts one package every 16 ms after a 200 ms delay, about 62.5
            // packages per second, and wraps the index to 0 at the end of the list so replay
            // loops.
            mSimulationTimer = new Timer();
            mSimulationTimerTask = new TimerTask() {
                @Override
                public void run() {

                    Message message = mHandlerDigestSimulation.obtainMessage();
                    message.what = DEAL_PACKAGE_DATA;

                    if (mSimulationDataIndex >= mSimulationDataSetSource.size()) {
                        mSimulationDataIndex = 0;
                    }
                    message.obj = mSimulationDataSetSource.get(mSimulationDataIndex);

                    mSimulationDataIndex++;
                    mHandlerDigestSimulation.sendMessage(message);
                }
            };
            // scheduleAtFixedRate catches up after delays, so a stalled period can produce a burst
            // of messages.
            mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);

            startCollect(); //开始采集数据
        }
    }

    /**
     * Reads the whole asset, sizing the buffer by available(), and cuts it into 128-byte packages;
     * leftover bytes are dropped, e.g. 1000 bytes give 7 packages and 104 unused bytes.
     */
    private List<EffectivePackageData> getDataFromAssets(Activity g_digestActivity) {

        if (mSimulationDataSetSource.size() != 0) return mSimulationDataSetSource;

        InputStream ins = null;
        try {
            ins = g_digestActivity.getAssets().open("heartSimulation.bin");  //心电模拟的文件名字
        } catch (Exception e) {
        }

        try {

            byte[] result = new byte[ins.available()];
            ins.read(result);

            for (int i = 0; i < result.length / ATotalEffectiveDataLength; i++) {

                byte[] rawData = new byte[ATotalEffectiveDataLength];
                for (int j = 0; j < rawData.length; j++) {
                    rawData[j] = result[i * ATotalEffectiveDataLength + j];
                }

                EffectivePackageData effectivePackageData = new EffectivePackageData(rawData);
                mSimulationDataSetSource.add(effectivePackageData);
            }

            ins.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mSimulationDataSetSource;
    }

    /**
     * 数据采集开启函数
     */
    private void startCollect() {

        // A version other than 1 or 2 raises no flag in device mode, so every incoming package is
        // ignored until a reset with a known version.
        if (mRealTime_Simulation) { //真实数据采集

            if(AppBluetoothMsg.g_remoteDeviceVersion == 1){ //1.0 collect

                mDigestFlag1 = true;
            }else if(AppBluetoothMsg.g_remoteDeviceVersion == 2){ //2.0 collect

                // Version 2 also opens a new capture window and empties the previous window's
                // copy.
                mDigestFlag2 = true;
                mDigestCatchDataBehind2 = true;
                mRealTimeHeartRatePackage2Behind.clear();
            }

        } else { //模拟数据采集

            mDigestFlagSimulation = true;
        }

        // Shown until enough packages arrive; the handlers hide it.
        mGifView.setVisibility(View.VISIBLE);
    }

    /**
     * 结束采集函数，保存采集的数据包
     */
    public void stopAction(String studyNo, Context context, UserDigestInfo userDigestInfo,
                           String digestDate) throws EmptyDataException {

        // The collect flag is cleared before saving so the handler stops adding packages to the
        // list being written.
        if (mRealTime_Simulation) {

            if(AppBluetoothMsg.g_remoteDeviceVersion == 1){ //1.0 stop

                mDigestFlag1 = false;
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice(); //向设备发送停止指令

                // The end command has already been sent when an empty capture throws, so the
                // device is stopped either way.
                if(mRealTimeHeartRatePackage.size() == 0) throw new EmptyDataException();

                mBluetoothTools.saveToFile12Leads(studyNo, mRealTimeHeartRatePackage);
                mBluetoothTools.saveToFile12LeadsError(studyNo, mListErrorData);

                mRealTimeHeartRatePackage.clear();
                mListErrorData.clear();
                mHeartRateListRealTime.clear();
                mCalculateHeartRate4Leads.resetAllProperty();

            }else if(AppBluetoothMsg.g_remoteDeviceVersion == 2){ //2.0 stop

                // Version 2 saves only the last finished window copy; the ring buffer and counters
                // are kept until recollectAction or destroyAction.
                mDigestFlag2 = false;
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice(); //向设备发送停止指令

                mBluetoothTools.saveToFile12Leads2(studyNo, mRealTimeHeartRatePackage2Behind);

                mHeartRateListRealTime.clear();
                mCalculateHeartRate4Leads.resetAllProperty();

            }

        } else { //模拟数据采集

            // Replay stops storing, but the timer keeps posting until destroyAction cancels it.
            mDigestFlagSimulation = false;
            mBluetoothTools.saveToFile12LeadsSimulation(studyNo, mListDataSetSimulation);
            mListDataSetSimulation.clear();
            mHeartRateListSimulation.clear();
        }
    }

    /**
     * 重新采集数据函数，（清空心电图，从新开始计数）
     */
    public void recollectAction() {

        // The flag is lowered while state is cleared and raised afterwards, and the clear message
        // is queued on the handler, so drawing resets in order with packages already queued.
        if (mRealTime_Simulation) {

            if(AppBluetoothMsg.g_remoteDeviceVersion == 1){ //1.0 recollect

                mDigestFlag1 = false;
                mRealTimeHeartRatePackage.clear();
                mHeartRateListRealTime.clear();
                mCalculateHeartRate4Leads.resetAllProperty();
                mHandlerDigestRealTime.sendEmptyMessage(DEAL_CLEAR_DATA);
                mDigestFlag1 = true;
            }else if(AppBluetoothMsg.g_remoteDeviceVersion == 2){ //2.0 recollect

                mDigestFlag2 = false;
                mDigestCatchDataBehind2 = false;
                // Resets sequence tracking so the next package takes the first-package path, and
                // empties the ring flags so old packages are not treated as present; the raw
                // package count and last-zero count are left as they are.
                mFistPackageDistanceFrom0_2 = 0;
                mGroup256Count2 = 0;
                mInitialPackageDistanceWith0 = 0;
                mReceive255TotalCount = 0;
                mLastReceiveDataFrameSequence = -1;
                mDigestDataBehindStartIndex = -1;
                Arrays.fill(mCompletePackageDataBufferFlag2, false);
                mRealTimeHeartRatePackage2Behind.clear();
                mHeartRateListRealTime.clear();
                mCalculateHeartRate4Leads.resetAllProperty();
                mHandlerDigestRealTime.sendEmptyMessage(DEAL_CLEAR_DATA);
                mDigestFlag2 = true;
                mDigestCatchDataBehind2 = true;
            }

        } else {

            mListDataSetSimulation.clear();
            mCalculateHeartRate4Leads.resetAllProperty();
            mHeartRateListSimulation.clear();
            mHandlerDigestSimulation.sendEmptyMessage(DEAL_CLEAR_DATA);
            mDigestFlagSimulation = true;
        }

        // Shown again until the handlers see enough new packages.
        mGifView.setVisibility(View.VISIBLE);
    }


    /**
     * Called on the UI thread when a capture window completes: from the version 1 handler at the
     * package limit, or after the version 2 copy.
     */
    public abstract void dataDigestFinish();  //心电图数据解析完成

    /**
     * Called only from mHandleCalHeartRate, with element 1 of the calculator result.
     */
    public abstract void heartRateChangeCallBack(int heartRate);  //心电图心率变化回调

    public abstract void connectedRemoteDevice();  //远程设备连接

    public abstract void disconnectedRemoteDevice();  //远程设备断开连接

    /**
     * Called for every accepted package in each mode, with the device values or the fixed replay
     * values.
     */
    public abstract void refreshPower_LeadFall(int mPowerStatus, int[] mLeadFallStatus);  //更新电池电量

    public abstract void bluetoothOff(); //蓝牙关闭

    public abstract void bluetoothOn(); //蓝牙开启

    public abstract void bluetoothOffing();  //蓝牙正在关闭

    public abstract void bluetoothOning(); //蓝牙正在开启中

    /**
     * Receives whole seconds left in the current window.
     */
    public abstract void refreshExtraLeftTime(int extraTime);  //更新剩余秒数

    /**
     * Receives the total index of the first and of each in-order version 2 package.
     */
    public abstract void totalPackageIndex(int packageIndex); //总包的下标

    /**
     * 销毁所有对象操作
     */
    public void destroyAction() {

        // Device mode runs the version 1 teardown and then the version 2 teardown whatever version
        // is connected; each block checks for null, so the second one skips what the first already
        // released.
        if (mRealTime_Simulation) {

            Log.i("blb", "------heart rate list size:" + mHeartRateListRealTime.size() + ", remote version:" + AppBluetoothMsg.g_remoteDeviceVersion);

            /**
             * 1.0模式下的销毁操作
             */

            mDigestFlag1 = false;

            if(mRealTimeHeartRatePackage != null && mRealTimeHeartRatePackage.size() != 0){
                mRealTimeHeartRatePackage.clear();
            }

            if(mHeartRateListRealTime != null && mHeartRateListRealTime.size() != 0){
                mHeartRateListRealTime.clear();
            }

            if(AppBluetoothMsg.g_receiveDataFromDevice != null){
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                AppBluetoothMsg.g_receiveDataFromDevice = null;
            }

            if(AppBluetoothMsg.g_digestActivity != null){
                // Unregisters the receiver registered in the constructor before the activity is
                // finished and the shared reference is cleared.
                AppBluetoothMsg.g_digestActivity.unregisterReceiver(mStateReceiver);
                AppBluetoothMsg.g_digestActivity.finish();
                AppBluetoothMsg.g_digestActivity = null;
            }

            if(AppBluetoothMsg.g_reviewActivity != null){
                AppBluetoothMsg.g_reviewActivity.finish();
                AppBluetoothMsg.g_reviewActivity = null;
            }

            if(mHandlerDigestRealTime != null){
                mHandlerDigestRealTime = null;
            }

            /**
             * 2.0模式下的销毁操作
             */
            Log.i("blb", "----destroy action2");
            mDigestFlag2 = false;
            mInitialPackageDistanceWith0 = 0;
            mReceive255TotalCount = 0;
            mLastReceiveDataFrameSequence = -1;
            mGroup256Count2 = 0;
            mFistPackageDistanceFrom0_2 = 0;

            if(AppBluetoothMsg.g_receiveDataFromDevice != null){
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                AppBluetoothMsg.g_receiveDataFromDevice = null;
            }

            if(mRealTimeHeartRatePackage2Behind != null && mRealTimeHeartRatePackage2Behind.size() != 0){
                mRealTimeHeartRatePackage2Behind.clear();
            }

            if(AppBluetoothMsg.g_digestActivity != null){
                AppBluetoothMsg.g_digestActivity.finish();
                AppBluetoothMsg.g_digestActivity = null;
            }

            if(AppBluetoothMsg.g_reviewActivity != null){
                AppBluetoothMsg.g_reviewActivity.finish();
                AppBluetoothMsg.g_reviewActivity = null;
            }

            if(mHandlerDigestRealTime != null){

                //移除尚未处理的2.0数据消息
                try{
                    mHandlerDigestRealTime.removeMessages(DEAL_PACKAGE_DATA2);
                }catch (Exception e){
                    Log.i("blb", "remove message of 2.0 handler message error");
                }

                mHandlerDigestRealTime = null;
            }

            // Resets the shared version to 0, so a new instance raises no collect flag until the
            // version is set again.
            AppBluetoothMsg.g_remoteDeviceVersion = 0;

        } else {

            // Drops replay messages still queued so none is handled after teardown.
            if (mHandlerDigestSimulation != null) {
                Log.i("blb", "------heart rate list size:" + mHeartRateListSimulation.size());
                mHandlerDigestSimulation.removeMessages(DEAL_PACKAGE_DATA);
                mHandlerDigestRealTime = null;
            }

            try {
                // Stops further timer runs; an exception from cancel is ignored.
                mSimulationTimer.cancel();
            } catch (Exception e) {

            }

            if(AppBluetoothMsg.g_digestActivity != null){
                AppBluetoothMsg.g_digestActivity.finish();
                AppBluetoothMsg.g_digestActivity = null;
            }

            if(AppBluetoothMsg.g_reviewActivity != null){
                AppBluetoothMsg.g_reviewActivity.finish();
                AppBluetoothMsg.g_reviewActivity = null;
            }
        }
    }

    /**
     * 注册蓝牙相关广播信息（获取适配器与Ble连接状态信息等）
     */
    private void registerBluetoothReceiverRealTime(Activity g_digestActivity) {

        // Maps three broadcasts to callbacks: ACL connect, ACL disconnect only for devices whose
        // lowercased name contains the fixed substring, and adapter state changes; an EXTRA_STATE
        // missing or not matching a case triggers no callback.
        mStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    Log.i("lyj", "--------connected");
                    connectedRemoteDevice();
                }

                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    Log.i("lyj", "------disconncted + g_remote_device_version" + AppBluetoothMsg.g_remoteDeviceVersion);
                    Log.i("lyj", "------disconncted");

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.d("aaa1111",device.getName() + " ACTION_ACL_CONNECTED");

                    String deviceName = device.getName();
                    if (deviceName != null) {
                        if (deviceName.toLowerCase().contains("1612")) {
                            disconnectedRemoteDevice();
                        }
                    }
                }

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("lyj", "bluetooth off");
                            bluetoothOff();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("lyj", "bluetooth is offing");
                            bluetoothOffing();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("lyj", "bluetooth on");
                            bluetoothOn();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("lyj", "bluetooth is offing");
                            bluetoothOning();
                            break;
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Registered on the activity, so it delivers on that activity's main thread until
        // destroyAction unregisters it.
        g_digestActivity.registerReceiver(mStateReceiver, intentFilter);
    }

    /**
     * Replay mode has no device, so the connected callback is reported immediately during
     * construction.
     */
    private void registerBluetoothReceiverSimulation() {
        //模拟心电图时，直接将连接状态置为YES
        connectedRemoteDevice();
    }

}
