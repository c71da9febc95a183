/*
 * Drives an ECG preview from either a live Bluetooth device or a looping bundled recording,
 * handing samples to a Cardiograph12View225 and feeding four leads into a background heart-rate
 * calculator. In live mode the constructor registers a broadcast receiver and builds a
 * ReceiveDataFromDevice plus a main-looper handler that decodes, filters and draws each package,
 * with version 2 packages also ordered by a frame sequence that wraps at 256. In simulation mode a
 * Timer posts one asset-loaded package every 16 ms to a second main-looper handler. Both paths
 * post one message per sample to mHandleCalHeartRatePre, which enqueues it for a worker thread
 * that reports through heartRateChangeCallBack. Subclasses react through the abstract callbacks,
 * and destroyResource tears down whichever mode the constructor chose.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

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

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class InteractPreViewData2 {

    /**
     * The live handler accepts DEAL_PACKAGE_DATA only while AppBluetoothMsg.g_remoteDeviceVersion
     * is 1, and DEAL_PACKAGE_DATA2 only while it is 2. The simulation handler accepts
     * DEAL_PACKAGE_DATA alone.
     */
    public static final int DEAL_PACKAGE_DATA = 611;
    public static final int DEAL_PACKAGE_DATA2 = 612;

    /**
     * Static and public so that packages can be posted to it from outside this instance. It is
     * null until a live-mode instance is constructed, and destroyResource sets it back to null.
     */
    public static Handler mHandlerPreView;

    /**
     * Static, so the latest power and lead-fall values are shared by every instance. Each
     * construction replaces the lead array.
     */
    private static int mPowerStatus;
    private static int[] mLeadFallStatus;

    private BluetoothTools mBluetoothTools;
    private ReceiveDataFromDevice mReceiveDataFromDevice;

    /**
     * Static, so constructing a new instance redirects all drawing to the view it finds.
     */
    private static Cardiograph12View225 cardiograph12View225;

    private Timer mSimulationTimer;
    private TimerTask mSimulationTimerTask;
    public Handler mHandlerPreViewSimulation;

    /**
     * True selects live Bluetooth and false selects simulation. It is set once in the constructor,
     * and most public methods check it before touching Bluetooth objects.
     */
    private boolean mRealTime_Simulation;
    private List<EffectivePackageData> mSimulationDataSet;
    private int mSimulationDataIndex;
    /**
     * Passed to filterRealTime as the number of interleaved channels in the flattened sample
     * array.
     */
    private static int LEAD_COUNT = 8;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the instance. Each
     * message carries one 4x1 sample. offer waits up to 20 ms for room in the 100-slot queue, and
     * if the queue is still full the sample is dropped; the log shows that boolean result.
     */
    private Handler mHandleCalHeartRatePre = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAL_HEART_RATE_SIGNAL) {
                short[][] heartRateArray = (short[][]) msg.obj;
                if (mHeartRateDataBlockQueue != null) {
                    try {
                        Log.i("EcgDebug", "result of poll:"
                                + mHeartRateDataBlockQueue.offer(new HeartRateCalculateSource(heartRateArray),
                                20, TimeUnit.MILLISECONDS));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    private static final int CAL_HEART_RATE_SIGNAL = 301;
    /**
     * When false, the package handlers stop posting samples to the calculator. The constructor
     * forces it to true.
     */
    private boolean mCalculateHeartRateFlag = true;
    private CalculateHeartRate4Leads mCalculateHeartRate4Leads;
    private BlockingQueue<HeartRateCalculateSource> mHeartRateDataBlockQueue;
    /**
     * Volatile because destroyResource clears it on the caller's thread while the worker loop
     * reads it on its own thread.
     */
    private volatile boolean mCalculateHeartRateThreadFlag = true;
    private Thread mCalculateHeartRateThread;
    private static final String CALCULATE_HEART_RATE_ACTION = "com.dallatec.cal.heart.rate.result";

    private BroadcastReceiver mStateReceiver;
    /**
     * Token taken from RandomIntToJudgeDisconnectedDevice on each successful connect. An ACL
     * disconnect is acted on only while the singleton's current value still equals it.
     * destroyResource advances the singleton so that later disconnect broadcasts no longer match.
     */
    private int mDisconnectedRandomInt;
    /**
     * Version 2 sequence bookkeeping: this field holds the sequence of the first frame received,
     * mGroup256Count2 counts completed wraps of the 0–255 sequence, and mTotalPackageIndex2 is the
     * running package index counted from that first frame.
     */
    private int mFistPackageDistanceFrom0_2;
    private int mTotalReceivePackageCount2;
    private int mTotalPackageIndex2;
    private BluetoothAdapter mBluetoothAdapter;
    private int mLastReceive0PackageCountIndex;
    private int mLastReceiveDataFrameSequence = -1;
    private int mReceive255TotalCount;
    private int mGroup256Count2 = 0;

    /**
     * Treats a non-null mBTSocket on the receiver as a successful connection when it reports
     * discoveryFinish. A missing receiver or socket is reported as failure.
     */
    private Handler mHandlerRemoteDeviceDisconnected = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (mReceiveDataFromDevice != null) {
                if (mReceiveDataFromDevice.mBTSocket != null) {
                    discoveryFinish(true);
                } else {
                    discoveryFinish(false);
                }
            } else {
                discoveryFinish(false);
            }
        }
    };

    /**
     * Only valid in live mode, because mReceiveDataFromDevice is created only when
     * realTime_Simulation is true.
     */
    public void setMacList(List<String> macList) {
        mReceiveDataFromDevice.setTargetMac(macList);
    }

    public InteractPreViewData2(Activity g_reviewActivity, int drawViewId, String model,
                                List<String> macList, boolean realTime_Simulation, int muscleFilterLevel) {
        // Allocated with 8 entries up front so that the simulation branch can zero it before any
        // package arrives.
        mLeadFallStatus = new int[8];
        cardiograph12View225 = (Cardiograph12View225) g_reviewActivity
                .findViewById(drawViewId);
        // Kept globally so that destroyResource can unregister the receiver from this activity
        // and, in simulation mode, finish it.
        AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
        this.mRealTime_Simulation = realTime_Simulation;

        mCalculateHeartRateFlag = true;
        mCalculateHeartRate4Leads = new CalculateHeartRate4Leads();
        mHeartRateDataBlockQueue = new ArrayBlockingQueue<HeartRateCalculateSource>(100);

        // The worker polls with a 20 ms timeout rather than blocking, so it rechecks
        // mCalculateHeartRateThreadFlag at least that often and exits within about one timeout
        // after destroyResource clears it. Element 1 of the calculator's result is reported as the
        // rate, and null results are skipped. heartRateChangeCallBack therefore runs on this
        // worker thread, not on the main thread.
        if (mCalculateHeartRateFlag) {
            if (mCalculateHeartRateThread == null) {
                mCalculateHeartRateThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        while (mCalculateHeartRateThreadFlag) {
                            try {
                                HeartRateCalculateSource source = mHeartRateDataBlockQueue.poll(20, TimeUnit.MILLISECONDS);
                                if (source != null) {
                                    short[][] array = source.getSource();
                                    int[] originHeartRateCal = mCalculateHeartRate4Leads.calculateHeartRate(array);
                                    if (originHeartRateCal != null)
                                        heartRateChangeCallBack(originHeartRateCal[1]);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Log.i("EcgDebug", "get heart rate source exception");
                            }
                        }
                    }
                };
                mCalculateHeartRateThread.start();
            }
        }

        if (mRealTime_Simulation) {
            // The receiver is registered before the search starts so that the discovery-started
            // and device-found broadcasts triggered by startSearch are caught.
            registerBluetoothReceiver(g_reviewActivity);
            mReceiveDataFromDevice = new ReceiveDataFromDevice(
                    g_reviewActivity);
            AppBluetoothMsg.g_receiveDataFromDevice = mReceiveDataFromDevice;
            mReceiveDataFromDevice.setModel(model);
            mReceiveDataFromDevice.setTargetMac(macList);

            // On success the subclass is told first, then the start command is sent, and finally a
            // fresh disconnect token is taken. A failed connect or a finished discovery both
            // report through discoveryFinish.
            mReceiveDataFromDevice
                    .setConnectedReusltListener(new ReceiveDataFromDevice.ConnectedReusltListener() {

                        @Override
                        public void discoverFinished(boolean connected) {
                            discoveryFinish(connected);
                        }

                        @Override
                        public void ConnectedSuc() {
                            InteractPreViewData2.this.connectedRemoteDevice();
                            sendStartCMDToDevice();
                            mDisconnectedRandomInt = RandomIntToJudgeDisconnectedDevice
                                    .getInstance().nextInt();
                        }

                        @Override
                        public void ConnectedFail() {
                            discoveryFinish(false);
                        }
                    });
            // Filter settings go to the shared BluetoothTools singleton, so they apply to every
            // user of that instance.
            mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
            mBluetoothTools.setBaseFilter(true);
            mBluetoothTools.setMuscleFilter(muscleFilterLevel);
            mBluetoothTools.setFreFilter(true);

            // Runs on the activity's main looper, so drawing and the status callbacks happen on
            // the UI thread. A package whose message type does not match the current
            // g_remoteDeviceVersion is dropped without any callback.
            mHandlerPreView = new Handler(g_reviewActivity.getMainLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEAL_PACKAGE_DATA && AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                        CompletePackageData receData = (CompletePackageData) msg.obj;
                        receData.getTotalData();
                        short[][] totalPoint = receData.getDataFromPackage();
                        mLeadFallStatus = receData.getLeadStatus();
                        mPowerStatus = receData.getPower();
                        refreshPower_LeadFall(mPowerStatus,
                                mLeadFallStatus);
                        // filterRealTime works on one flat array holding LEAD_COUNT channels, so
                        // the 2-D package is flattened, filtered and reshaped back before drawing.
                        short[] oneDimenOriginData = receData
                                .transformTwoDimensArrayToOneDimenArray(totalPoint);
                        oneDimenOriginData = mBluetoothTools.filterRealTime(
                                oneDimenOriginData, LEAD_COUNT);

                        short[][] filteredPoint = receData
                                .transformOneDimenArrayToTwoDimensArray(oneDimenOriginData);
                        cardiograph12View225.addSourcePoint(filteredPoint);

                        if (mCalculateHeartRateFlag) {
                            // leads 0, 1, 3 and 6 feed the heart rate calculation
                            for (int i = 0; i < totalPoint[0].length; i++) {
                                // One message per sample: a package holding N samples per lead
                                // posts N messages, each a 4x1 array built from leads 0, 1, 3 and
                                // 6. The loop bound comes from the unfiltered array, so it relies
                                // on the filtered array having the same length.
                                short heartRateArray[][] = new short[4][1];
                                heartRateArray[0][0] = filteredPoint[0][i];
                                heartRateArray[1][0] = filteredPoint[1][i];
                                heartRateArray[2][0] = filteredPoint[3][i];
                                heartRateArray[3][0] = filteredPoint[6][i];
                                Message msg2 = mHandleCalHeartRatePre.obtainMessage();
                                msg2.obj = heartRateArray;
                                msg2.what = CAL_HEART_RATE_SIGNAL;
                                mHandleCalHeartRatePre.sendMessage(msg2);
                            }
                        }

                    } else if (msg.what == DEAL_PACKAGE_DATA2 && AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                        // Same decode-and-filter path as version 1, except that lead status is
                        // refreshed after filtering and drawing waits for the sequence check
                        // below.
                        CompletePackageData2 receData = (CompletePackageData2) msg.obj;
                        short[][] totalPoint = receData.getDataFromPackage();
                        short[] oneDimenOriginData = receData
                                .transformTwoDimensArrayToOneDimenArray(totalPoint);
                        oneDimenOriginData = mBluetoothTools.filterRealTime(
                                oneDimenOriginData, LEAD_COUNT);
                        short[][] filteredPoint = receData
                                .transformOneDimenArrayToTwoDimensArray(oneDimenOriginData);
                        mLeadFallStatus = receData.getLeadStatus();
                        mPowerStatus = receData.getPower();
                        refreshPower_LeadFall(mPowerStatus,
                                mLeadFallStatus);
                        Log.i("EcgBluetooth", "--------filter result:" + filteredPoint.length);
                        if (mCalculateHeartRateFlag) {
                            for (int i = 0; i < totalPoint[0].length; i++) {
                                short heartRateArray[][] = new short[4][1];
                                heartRateArray[0][0] = filteredPoint[0][i];
                                heartRateArray[1][0] = filteredPoint[1][i];
                                heartRateArray[2][0] = filteredPoint[3][i];
                                heartRateArray[3][0] = filteredPoint[6][i];
                                Message msg2 = mHandleCalHeartRatePre.obtainMessage();
                                msg2.obj = heartRateArray;
                                msg2.what = CAL_HEART_RATE_SIGNAL;
                                mHandleCalHeartRatePre.sendMessage(msg2);
                            }
                        }

                        // Worked example: the first frame has sequence 10, so the base is 10 and
                        // the index is 0*256+10-10 = 0. Sequences 11 to 255 arrive as packages 2
                        // to 246. The frame with sequence 0 is package 247, and 247+10-0 = 257 >=
                        // 230 raises mGroup256Count2 to 1, giving index 256+0-10 = 246.
                        int sequence = receData.getFrameSequence();
                        mTotalReceivePackageCount2++;
                        if (mLastReceiveDataFrameSequence == -1) {
                            mLastReceiveDataFrameSequence = sequence;
                            mFistPackageDistanceFrom0_2 = sequence;
                            cardiograph12View225.addSourcePoint(filteredPoint);
                            mTotalPackageIndex2 = mGroup256Count2 * 256 + sequence - mFistPackageDistanceFrom0_2;
                            totalPackageIndex(mTotalPackageIndex2);
                        } else {
                            // A sequence 0 seen fewer than 230 packages after the previous zero is
                            // not counted as a new wrap, so a repeated zero does not advance the
                            // group. The wrap is counted before the window check, so it advances
                            // even if this frame is then rejected.
                            if (sequence == 0) {
                                if (mGroup256Count2 >= 1) {
                                    if (mTotalReceivePackageCount2 - mLastReceive0PackageCountIndex >= 230) {
                                        mGroup256Count2++;
                                    }
                                } else {
                                    if (mTotalReceivePackageCount2 + mFistPackageDistanceFrom0_2 - mLastReceive0PackageCountIndex >= 230)
                                        mGroup256Count2++;
                                }
                                mLastReceive0PackageCountIndex = mTotalReceivePackageCount2;
                            }
                            // accept frames up to 19 ahead of the last one, wrapping at 256
                            if ((sequence == (mLastReceiveDataFrameSequence + 1) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 2) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 3) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 4) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 5) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 6) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 7) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 8) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 9) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 10) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 11) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 12) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 13) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 14) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 15) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 16) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 17) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 18) % 256)
                                    || (sequence == (mLastReceiveDataFrameSequence + 19) % 256)) {
                                // Example: with the last sequence at 250, sequence 5 passes
                                // because (250+11)%256 = 5. A frame that repeats the last sequence
                                // or jumps more than 19 ahead is not drawn, does not move the last
                                // sequence and reports no index. Skipped frames leave gaps in the
                                // reported index.
                                mTotalPackageIndex2 = mGroup256Count2 * 256 + sequence - mFistPackageDistanceFrom0_2;
                                mLastReceiveDataFrameSequence = sequence;
                                cardiograph12View225.addSourcePoint(filteredPoint);
                                totalPackageIndex(mTotalPackageIndex2);
                            }
                        }

                    }
                }
            };

            // If the adapter is already on, the search starts now. Otherwise only the receiver
            // flag is raised, so the later STATE_ON broadcast triggers startSearch. With no
            // adapter, nothing starts.
            mBluetoothAdapter = mReceiveDataFromDevice.mBTAdapter;
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    startSearch();
                } else {
                    mReceiveBluetoothAction = true;
                }
            }

        } else {
            // The simulation has no device, so power is fixed at 4 and every lead is reported as
            // 0. refreshPower_LeadFall resends these values with each package.
            mPowerStatus = 4;
            for (int i = 0; i < mLeadFallStatus.length; i++) {
                mLeadFallStatus[i] = 0;
            }
            refreshSimulationBluetoothStatus();

            mHandlerPreViewSimulation = new Handler(g_reviewActivity.getMainLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Simulated packages are drawn and fed to the heart-rate queue unfiltered,
                    // with no version or sequence checks.
                    if (msg.what == DEAL_PACKAGE_DATA) {
                        EffectivePackageData receData = (EffectivePackageData) msg.obj;
                        short[][] totalPoint = receData.getDataFromPackage();

                        Log.i("EcgBluetooth", "----------pre view Simulation:" + mSimulationDataIndex);

                        refreshPower_LeadFall(mPowerStatus,
                                mLeadFallStatus);

                        cardiograph12View225.addSourcePoint(totalPoint);
                        if (mCalculateHeartRateFlag) {
                            for (int i = 0; i < totalPoint[0].length; i++) {
                                short heartRateArray[][] = new short[4][1];
                                heartRateArray[0][0] = totalPoint[0][i];
                                heartRateArray[1][0] = totalPoint[1][i];
                                heartRateArray[2][0] = totalPoint[3][i];
                                heartRateArray[3][0] = totalPoint[6][i];
                                Message msg2 = mHandleCalHeartRatePre.obtainMessage();
                                msg2.obj = heartRateArray;
                                msg2.what = CAL_HEART_RATE_SIGNAL;
                                mHandleCalHeartRatePre.sendMessage(msg2);
                            }
                        }
                    }
                }
            };

            // The empty list must exist before getDataFromAssets runs, because that method reads
            // mSimulationDataSet.size() first and appends to the same list.
            mSimulationDataSet = new ArrayList<EffectivePackageData>();
            mSimulationDataSet = getDataFromAssets(g_reviewActivity);

            mSimulationTimer = new Timer();
            // Runs on the Timer thread. Copying the handler field to a local means a null set by
            // destroyResource between the check and the send cannot reach sendMessage. The index
            // resets to 0 once it passes the end, so the recording loops forever.
            mSimulationTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Handler handler = mHandlerPreViewSimulation;
                    if (handler == null) {
                        return;
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = DEAL_PACKAGE_DATA;
                    if (mSimulationDataIndex >= mSimulationDataSet.size()) {
                        mSimulationDataIndex = 0;
                    }
                    msg.obj = mSimulationDataSet.get(mSimulationDataIndex);
                    mSimulationDataIndex++;

                    handler.sendMessage(msg);
                }
            };
            // First package after 200 ms, then one every 16 ms at a fixed rate.
            mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
        }
    }

    /**
     * Byte size of one simulated package; the asset is cut into consecutive chunks of this length.
     */
    private int ATotalEffectiveDataLength = 128;

    /**
     * Returns the cached list if it already holds packages. Otherwise it reads the whole asset
     * into a buffer sized by available() and wraps each full 128-byte chunk in an
     * EffectivePackageData; a trailing remainder is dropped, so a 1000-byte asset gives 7 packages
     * and ignores 104 bytes. I/O errors are logged, and whatever was parsed so far is returned.
     */
    private List<EffectivePackageData> getDataFromAssets(
            Activity g_reviewActivity) {
        if (mSimulationDataSet.size() != 0) {
            return mSimulationDataSet;
        }
        InputStream in = null;
        try {
            in = g_reviewActivity.getAssets().open("heartSimulation.bin");
        } catch (Exception e) {
        }
        try {
            byte[] buffer = new byte[in.available()];
            in.read(buffer);

            for (int i = 0; i < buffer.length / ATotalEffectiveDataLength; i++) {
                byte[] byteBuf = new byte[ATotalEffectiveDataLength];

                for (int j = 0; j < byteBuf.length; j++) {
                    byteBuf[j] = buffer[ATotalEffectiveDataLength * i + j];
                }
                EffectivePackageData packageData = new EffectivePackageData(
                        byteBuf);
                mSimulationDataSet.add(packageData);
            }
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mSimulationDataSet;
    }

    /**
     * Gate for the broadcast receiver. It is raised by startSearch, or by the constructor when the
     * adapter is off, and cleared by cancelSearch.
     */
    private boolean mReceiveBluetoothAction;

    private void registerBluetoothReceiver(Activity g_reviewActivity) {

        mStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // All broadcasts are ignored until startSearch, or the constructor with the adapter
                // off, sets this flag. cancelSearch clears it again.
                if (!mReceiveBluetoothAction) {
                    return;
                }

                // The actions are tested with independent ifs rather than else-if, but each intent
                // carries a single action, so at most one branch runs.
                if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                    Log.i("EcgBluetooth", "-----------seraching");
                    foundDevice();
                }

                if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                    Log.i("EcgBluetooth", "--------finish search");

                }

                if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                    Log.i("EcgBluetooth", "--------start search");
                    startDiscovery();
                }

                if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    Log.i("EcgBluetooth", "--------connected");

                }

                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    Log.i("EcgBluetooth", "------disconncted");

                    // Only a device whose lower-cased name contains "1612" is handled, and only
                    // while the disconnect token still matches. The receiver's read/write state is
                    // released before the subclass is told, so the callback sees a disconnected
                    // receiver.
                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.d("aaa1111", device.getName()
                            + " ACTION_ACL_CONNECTED");
                    String name = device.getName();
                    if (name != null && name.toLowerCase().contains("1612")
                            && mDisconnectedRandomInt == RandomIntToJudgeDisconnectedDevice
                            .getInstance().getValue()) {
                        mReceiveDataFromDevice
                                .releaseReadWriteRelevantProperty();
                        disconnectedRemoteDevice();
                    }

                }

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    switch (intent
                            .getIntExtra(BluetoothAdapter.EXTRA_STATE,
                                    BluetoothAdapter.ERROR)) {
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("EcgBluetooth", "bluetooth is offing");
                            bluetoothOffing();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("EcgBluetooth", "bluetooth off");
                            bluetoothOff();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("EcgBluetooth", "bluetooth on");
                            bluetoothOn();

                            try {
                                // registerReceiver was called without a handler, so this 200 ms
                                // sleep runs on the main thread before the search restarts.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            startSearch();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("EcgBluetooth", "bluetooth is offing");
                            bluetoothOning();
                            break;

                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Registered on the activity, which is why destroyResource unregisters it through
        // AppBluetoothMsg.g_reviewActivity.
        g_reviewActivity.registerReceiver(mStateReceiver, filter);
    }

    /**
     * Same live-mode precondition as setMacList.
     */
    public void setMac(String mac) {
        mReceiveDataFromDevice.setTargetMac(mac);
    }

    /**
     * Returns an empty string in simulation mode and after destroyResource has released the
     * receiver.
     */
    public String getRemoteConnectedMac() {
        if (!mRealTime_Simulation) {
            return "";
        }
        if (mReceiveDataFromDevice == null) {
            return "";
        }
        return mReceiveDataFromDevice.getRemoteConnectedMac();
    }

    /**
     * Returns 0.0f in simulation mode and after destroyResource has released the receiver.
     */
    public float getRemoteDeviceVersion() {
        if (!mRealTime_Simulation) {
            return 0.0f;
        }
        if (mReceiveDataFromDevice == null) {
            return 0.0f;
        }
        return mReceiveDataFromDevice.getRemoteConnectedDeviceVersion();
    }

    /**
     * Resets the sequence state so that the next version 2 frame is treated as the first one and
     * the index restarts at 0. mTotalReceivePackageCount2 and mLastReceive0PackageCountIndex are
     * not reset and keep counting across searches.
     */
    public void startSearch() {
        if (!mRealTime_Simulation) {
            return;
        }
        mReceiveBluetoothAction = true;
        mReceiveDataFromDevice.startBTSearch();
        mLastReceiveDataFrameSequence = -1;
        mReceive255TotalCount = 0;
        mGroup256Count2 = 0;
    }

    /**
     * The flag is cleared before the cancel call, so broadcasts are ignored even if the cancel
     * throws. Any exception, including the absence of a receiver in simulation mode, returns
     * false.
     */
    public boolean cancelSearch() {
        mReceiveBluetoothAction = false;
        try {
            return mReceiveDataFromDevice.cancelSearch();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The start command is issued through the receiver's version-upgrade check.
     */
    private void sendStartCMDToDevice() {
        mReceiveDataFromDevice.judgeRemoteDeviceVersionUpgradeOrNot();
    }

    /**
     * The heart-rate worker is only signalled, not interrupted, and ends within one poll timeout.
     * In live mode the device is sent the end command before it is destroyed and disconnected. The
     * global version is reset to 0 so that no later package message passes the live handler's
     * version check. The receiver is unregistered inside a catch, and the disconnect token is
     * advanced so a late ACL broadcast no longer matches. In simulation mode, queued messages are
     * removed and the handler is nulled before the timer is cancelled, so a task already running
     * returns early instead of posting.
     */
    public void destroyResource() {
        mCalculateHeartRateThreadFlag = false;
        if (mRealTime_Simulation) {
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isDiscovering()) {
                    cancelSearch();
                }
            }
            Log.i("EcgDebug", "-------is exist1");
            if (mReceiveDataFromDevice != null) {
                Log.i("EcgDebug", "-------is exist2");
                mReceiveDataFromDevice.sendEndCmdToDevice();
                mReceiveDataFromDevice.destroy();
                mReceiveDataFromDevice.disconnectDevice();
                mReceiveDataFromDevice = null;
                AppBluetoothMsg.g_receiveDataFromDevice = null;
            }
            if (mHandlerPreView != null) {
                mHandlerPreView = null;
            }
            if (AppBluetoothMsg.g_remoteDeviceVersion != 0) {
                AppBluetoothMsg.g_remoteDeviceVersion = 0;
                Log.i("EcgDebug",
                        "release remote device version:"
                                + AppBluetoothMsg.g_remoteDeviceVersion);
            }
            try {
                AppBluetoothMsg.g_reviewActivity.unregisterReceiver(mStateReceiver);
            } catch (Exception e) {
                Log.i("EcgDebug", "unregister receiver error");
            }


            RandomIntToJudgeDisconnectedDevice.getInstance().nextInt();
        } else {
            if (mHandlerPreViewSimulation != null) {
                mHandlerPreViewSimulation.removeMessages(DEAL_PACKAGE_DATA);
            }
            mHandlerPreViewSimulation = null;

            mSimulationTimer.cancel();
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
     * Calculator state is reset whenever the flag is currently on, whatever the new value is.
     * Turning the flag off therefore clears state, and setting it to true while it is already true
     * also clears state.
     */
    public void setCalHeartRateFlag(boolean calHeartRateFlag) {
        if (mCalculateHeartRateFlag)
            mCalculateHeartRate4Leads.resetAllProperty();
        this.mCalculateHeartRateFlag = calHeartRateFlag;
    }

    public boolean getCalHeartRateFlag() {
        return mCalculateHeartRateFlag;
    }

    public abstract void foundDevice();

    /**
     * Called with false on connect failure and on a finished discovery without connection, and
     * with the connection result from the listener's discoverFinished.
     */
    public abstract void discoveryFinish(boolean connectedSuc);

    public abstract void startDiscovery();

    public abstract void bluetoothOff();

    public abstract void bluetoothOning();

    public abstract void bluetoothOn();

    public abstract void bluetoothOffing();

    /**
     * Called on the main thread for every decoded package, live or simulated.
     */
    public abstract void refreshPower_LeadFall(int power, int[] leadStatus);

    public abstract void refreshSimulationBluetoothStatus();

    public abstract void connectedRemoteDevice();

    public abstract void disconnectedRemoteDevice();

    /**
     * Invoked on the heart-rate worker thread, so implementations must move UI work to the main
     * thread themselves.
     */
    public abstract void heartRateChangeCallBack(int heartRate);

    /**
     * Called only for accepted version 2 frames, with the running index described at the sequence
     * handling.
     */
    public abstract void totalPackageIndex(int packageCount);

    /**
     * Returns a fixed descriptive string; nothing in it depends on the connected device.
     */
    public String getVersionInformation() {
        return "version2.1: 1.add function of calculating heart rate while digest heart rate. 2.new way of draw 12 leads's view 3.add new call way of interface";
    }
}
