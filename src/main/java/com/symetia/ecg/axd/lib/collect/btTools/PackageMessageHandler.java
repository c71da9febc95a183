/*
 * Takes decoded ECG packages posted to a looper and, for each device version (1, 2, 2 at 250 Hz,
 * and 3), filters the leads, updates power and lead-off status, draws the waveform, feeds samples
 * to the heart-rate handler and stores the package for later saving. All state lives on the shared
 * InteractMonitorData object: flags that switch capture modes on and off, packet counters and the
 * 3000-slot stores that the save threads later read. For versions 2, 4 and 3, each 8-bit frame
 * sequence is turned into an absolute package index by counting how often the sequence wraps to 0.
 * The same index decides the ring slot, finds gaps to ask the device to resend, and places resent
 * packages; lostPackageSlot and lostPackageFactoryIndex compute where a resent package belongs.
 * Timed captures (exception, digest and factory) count down in whole seconds from that index and
 * start a save thread once enough packages have arrived.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.collect.bean.ErrorReceiveData;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

/**
 * A Handler whose only state of its own is the InteractMonitorData reference; every counter, flag
 * and buffer it reads or writes belongs to that object, and the save threads it starts are given
 * this handler rather than the data directly.
 */
final class PackageMessageHandler extends Handler {
    /**
     * The shared monitor state; the waveform view, heart-rate handler, tutelage manager and device
     * link are all reached through it, so it must be fully set up before the first message
     * arrives.
     */
    final InteractMonitorData monitorData;

    /**
     * The looper decides which thread runs handleMessage; because that method calls setVisibility
     * and drawWaveData on views, Android requires it to be the looper of the thread that owns
     * those views.
     */
    PackageMessageHandler(InteractMonitorData interactMonitorData, Looper looper) {
        super(looper);
        monitorData = interactMonitorData;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Version 1 path: packages are counted by arrival order in mReceiveTotalPackageIndex1,
        // with no frame sequence and no resend handling.
        if (msg.what == InteractMonitorData.DEAL_PACKAGE_DATA && AppBluetoothMsg.g_remoteDeviceVersion == 1) {
            // While mDigestFlag1 is false, version 1 packages and error records are both ignored.
            if (monitorData.mDigestFlag1) {
                // arg1 tells which object msg.obj holds: 0 means a CompletePackageData, 408 an
                // ErrorReceiveData; any other value does nothing.
                if (msg.arg1 == 0) {
                    CompletePackageData packageData = (CompletePackageData) msg.obj;
                    // The leads are flattened for the real-time filter and then split back, so
                    // filteredLeads keeps the lead-by-sample layout of rawLeads; the filter is
                    // called once per package in arrival order.
                    short rawLeads[][] = packageData.getDataFromPackage();
                    short flatData[] = packageData.transformTwoDimensArrayToOneDimenArray(rawLeads);
                    short filteredLeads[][] = packageData.transformOneDimenArrayToTwoDimensArray(monitorData.mBluetoothTools.filterRealTime(flatData, InteractMonitorData.LEAD_COUNT));
                    // Lead-off and power are taken from every package, before drawing, so the
                    // status shown always belongs to the latest package.
                    monitorData.mLeadFallStatus = packageData.getLeadStatus();
                    monitorData.mPowerStatus = packageData.getPower();
                    monitorData.refreshPower_LeadFall(monitorData.mPowerStatus, monitorData.mLeadFallStatus);
                    Log.i("ecgdev", (new StringBuilder("--------filter result:")).append(filteredLeads.length).toString());
                    // Only when tutelage mode is on and its manager exists and is connected does
                    // the package go to the remote side; the data sent comes from a fresh read of
                    // the package, not from the filtered leads.
                    if (monitorData.isTuelageMode && monitorData.tutelageManager != null && monitorData.tutelageManager.isConnected()) {
                        short sourceLeads[][] = packageData.getDataFromPackage();
                        packageData.get12LeadsDataFromSourceArray(sourceLeads);
                        byte leadBytes[] = BluetoothTools.get12LeadDataByteArray(sourceLeads);
                        monitorData.tutelageManager.sendData(leadBytes);
                    }
                    // isstopondraw only pauses drawing; storage, counting and saving below still
                    // run for every package.
                    if (!monitorData.isstopondraw)
                        monitorData.mCardiograph12View.drawWaveData(filteredLeads, monitorData.mBluetoothTools.getMuscleFilterSwitch());
                    // The list works as a 3000-slot ring: until it holds 3000 entries, add appends
                    // at index == size, and after that set overwrites the oldest slot, e.g.
                    // package 3005 replaces slot 5.
                    if (monitorData.mRealTimeHeartRatePackage.size() > monitorData.mReceiveTotalPackageIndex1 % 3000)
                        monitorData.mRealTimeHeartRatePackage.set(monitorData.mReceiveTotalPackageIndex1 % 3000, packageData);
                    else
                        monitorData.mRealTimeHeartRatePackage.add(monitorData.mReceiveTotalPackageIndex1 % 3000, packageData);
                    Log.e("---------", (new StringBuilder("--mRealTimeHeartRatePackage---------")).append(monitorData.mRealTimeHeartRatePackage.size()).toString());
                    // Reported before the increment, so the first package is reported as index 0.
                    monitorData.totalPackageIndex(monitorData.mReceiveTotalPackageIndex1);
                    // Digest capture keeps every package and counts down whole seconds by integer
                    // division; with mDigestTotalTime 30 and mPackageCountPerSecond 4, 8 stored
                    // packages give 30 - 2 = 28 seconds left, and saving starts at 120 packages.
                    if (monitorData.mDigestCatchDataBehind1) {
                        monitorData.mRealTimeHeartRatePackageBehind.add(packageData);
                        monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - monitorData.mRealTimeHeartRatePackageBehind.size() / monitorData.mPackageCountPerSecond);
                        // The save thread is started without waiting; the flag is cleared first so
                        // only one thread starts for this capture.
                        if ((monitorData.mDigestTotalTime - monitorData.mRealTimeHeartRatePackageBehind.size() / monitorData.mPackageCountPerSecond) <= 0) {
                            monitorData.mDigestCatchDataBehind1 = false;
                            (new SaveHeartRateThread(PackageMessageHandler.this)).start();
                        }
                    }
                    // Exception capture saves mExceptionTimeHasCost seconds from before the
                    // trigger plus the rest of mDigestTotalTime after it, and it is set up on the
                    // first package after the flag is raised.
                    if (monitorData.mCatchExceptionFlag1) {
                        // -1 marks a capture that hasn't started; the current package index
                        // becomes its start point.
                        if (monitorData.mCurrentPointerIndex1 == -1) {
                            monitorData.mCurrentPointerIndex1 = monitorData.mReceiveTotalPackageIndex1;
                            // If too few packages exist to cover the wanted seconds before the
                            // trigger, the look-back shrinks to what exists: with 4 per second, a
                            // wanted look-back of 10 and index 20, it becomes 5 seconds and the
                            // time needed after the trigger becomes 30 - 5 = 25.
                            if (monitorData.mReceiveTotalPackageIndex1 >= monitorData.mPackageCountPerSecond * monitorData.mExceptionTimeHasCost)
                                monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mExceptionTimeHasCost;
                            else {
                                monitorData.mExceptionTimeHasCost = monitorData.mReceiveTotalPackageIndex1 / monitorData.mPackageCountPerSecond;
                                monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mReceiveTotalPackageIndex1 / monitorData.mPackageCountPerSecond;
                            }
                        }
                        // Time left comes from mCatchExceptionPackageCount1, which counts the
                        // packages received since the capture started.
                        monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded - monitorData.mCatchExceptionPackageCount1 / monitorData.mPackageCountPerSecond);
                        // With start 20, 25 extra seconds and 4 per second, saving begins when the
                        // index reaches 120.
                        if (monitorData.mReceiveTotalPackageIndex1 >= monitorData.mCurrentPointerIndex1 + monitorData.mExceptionTimeExtraNeeded * monitorData.mPackageCountPerSecond) {
                            Log.i("ecgapp", "-----ecgapp try to save data");
                            monitorData.mCatchExceptionFlag1 = false;
                            try {
                                // join makes this looper thread wait until the exception data is
                                // saved, so no new package is stored over it meanwhile.
                                Thread thread = new SaveException1Thread(PackageMessageHandler.this);
                                thread.start();
                                thread.join();
                            } catch (InterruptedException e) {
                                Log.i("ecgapp", "----ecgapp thread join exception");
                                e.printStackTrace();
                            }
                        }
                        // The counter grows only while capture is still on, so it stops once
                        // saving has begun.
                        if (monitorData.mCatchExceptionFlag1)
                            monitorData.mCatchExceptionPackageCount1++;
                    }
                    // Factory capture appends every package with no limit until the flag is
                    // cleared elsewhere.
                    if (monitorData.mFactoryCatchDataBehind1)
                        monitorData.mFactoryCatchDataModeBehind.add(packageData);
                    // Incremented after every use above, so all the checks in this message see the
                    // index of the current package.
                    monitorData.mReceiveTotalPackageIndex1++;
                    // Heart rate is computed here only when the setting returns "0"; any other
                    // value skips the per-sample messages.
                    if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
                        // Feed leads 0, 1, 3 and 6 sample by sample to the heart rate calculation
                        for (int sample = 0; sample < rawLeads[0].length; sample++) {
                            // Each message carries one sample of four leads, as a 4 by 1 array
                            // indexed [lead][column].
                            int column = 0;
                            short heartRateLeads[][] = new short[4][1];
                            // Rows 0, 1, 3 and 6 of the filtered leads go into heart-rate rows 0
                            // to 3, so filteredLeads must have at least 7 rows.
                            heartRateLeads[0][column] = filteredLeads[0][sample];
                            heartRateLeads[1][column] = filteredLeads[1][sample];
                            heartRateLeads[2][column] = filteredLeads[3][sample];
                            heartRateLeads[3][column] = filteredLeads[6][sample];
                            // One message per sample, so a package of n samples queues n messages
                            // to mHandleCalHeartRate, in sample order.
                            Message heartRateMessage = monitorData.mHandleCalHeartRate.obtainMessage();
                            heartRateMessage.obj = heartRateLeads;
                            heartRateMessage.what = InteractMonitorData.CAL_HEART_RATE_SIGNAL;
                            monitorData.mHandleCalHeartRate.sendMessage(heartRateMessage);
                        }
                    }
                    // After 50 packages the loading image is hidden and the connection is
                    // announced. Once the image is gone this runs only once.
                    if (monitorData.mRealTimeHeartRatePackage.size() >= 50 && monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE) {
                        // Hiding the image makes the visibility test fail from then on, so
                        // connectedSuccess runs once per time the image is shown.
                        monitorData.imgloading.setVisibility(View.GONE);
                        monitorData.connectedSuccess();
                    }
                } else if (msg.arg1 == 408) {
                    // The error is tagged with the current list size, which stops growing at 3000,
                    // so after the ring fills every error gets index 3000.
                    ErrorReceiveData error = (ErrorReceiveData) msg.obj;
                    error.setErrorIndex(monitorData.mRealTimeHeartRatePackage.size());
                    monitorData.mListErrorData.add(error);
                }
            }
        } else if (msg.what == InteractMonitorData.DEAL_CLEAR_DATA) {
            // Clearing the waveform doesn't depend on the device version and leaves stored
            // packages and counters as they are.
            monitorData.mCardiograph12View.clearWaveData();
        } else if (msg.what == InteractMonitorData.DEAL_PACKAGE_DATA2 && AppBluetoothMsg.g_remoteDeviceVersion == 2) {
            // Version 2 path: each package carries an 8-bit frame sequence from which its absolute
            // index and ring slot are derived.
            Log.i("ecgapp", "----receive data from remote device 2.0");
            // Versions 2, 4 and 3 all share mDigestFlag2 and the same counters, so only one of
            // them should be active at a time.
            if (monitorData.mDigestFlag2) {
                CompletePackageData2 packageData = (CompletePackageData2) msg.obj;
                short rawLeads[][] = packageData.getDataFromPackage();
                short flatData[] = packageData.transformTwoDimensArrayToOneDimenArray(rawLeads);
                short filteredLeads[][] = packageData.transformOneDimenArrayToTwoDimensArray(monitorData.mBluetoothTools.filterRealTime(flatData, InteractMonitorData.LEAD_COUNT));
                monitorData.mLeadFallStatus = packageData.getLeadStatus();
                monitorData.mPowerStatus = packageData.getPower();
                monitorData.refreshPower_LeadFall(monitorData.mPowerStatus, monitorData.mLeadFallStatus);
                Log.i("ecgdev", (new StringBuilder("--------filter result:")).append(filteredLeads.length).toString());
                // allTotal is counted only on this version 2 path.
                monitorData.allTotal++;
                // Every package, resent ones included, raises this count; the wrap check below
                // uses it to tell a real new group of 256 from an early or repeated 0.
                monitorData.mTotalReceivePackageCount2++;
                if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
                    for (int sample = 0; sample < rawLeads[0].length; sample++) {
                        int column = 0;
                        short heartRateLeads[][] = new short[4][1];
                        heartRateLeads[0][column] = filteredLeads[0][sample];
                        heartRateLeads[1][column] = filteredLeads[1][sample];
                        heartRateLeads[2][column] = filteredLeads[3][sample];
                        heartRateLeads[3][column] = filteredLeads[6][sample];
                        Message heartRateMessage = monitorData.mHandleCalHeartRate.obtainMessage();
                        heartRateMessage.obj = heartRateLeads;
                        heartRateMessage.what = InteractMonitorData.CAL_HEART_RATE_SIGNAL;
                        monitorData.mHandleCalHeartRate.sendMessage(heartRateMessage);
                    }
                }
                // The sequence is compared modulo 256 below, so it is treated as running from 0 to
                // 255 and then wrapping.
                int frameSequence = packageData.getFrameSequence();
                // -1 marks that no package has been received yet on these paths; the first one
                // becomes the origin of the index.
                if (monitorData.mLastReceiveDataFrameSequence == -1) {
                    monitorData.mLastReceiveDataFrameSequence = frameSequence;
                    // Storing the first sequence as an offset makes the first package index 0:
                    // with group 0 and sequence 37, 0 + 37 - 37 = 0.
                    monitorData.mFistPackageDistanceFrom0_2 = frameSequence;
                    if (!monitorData.isstopondraw)
                        monitorData.mCardiograph12View.drawWaveData(filteredLeads, monitorData.mBluetoothTools.getMuscleFilterSwitch());
                    // Absolute index = group count × 256 + sequence - first offset; with 2 groups,
                    // sequence 10 and offset 37 it is 512 + 10 - 37 = 485, slot 485.
                    monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFistPackageDistanceFrom0_2;
                    monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                    // The flag array marks which slots hold a package received in this round; the
                    // gap check below reads it.
                    monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                    monitorData.mCompletePackageDataBuffer2[monitorData.mCurrentPointerWriteIndex2] = packageData;
                    monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                    // The factory list is indexed from the first package seen while capture is on:
                    // its group×256+sequence becomes position 0.
                    if (monitorData.mFactoryCatchDataBehind2) {
                        if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1)
                            monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                        monitorData.mFactoryCatchDataModeBehind2.add((monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance, packageData);
                    }
                } else {
                    // Sequence wrapped to 0: count a new group of 256 packages
                    if (frameSequence == 0) {
                        // A 0 counts as a new group only after at least 230 packages have been
                        // received since the last counted 0, so a 0 that is resent or arrives
                        // early doesn't add a second group.
                        if (monitorData.mGroup256Count2 > 0) {
                            if (monitorData.mTotalReceivePackageCount2 - monitorData.mLastReceive0PackageCountIndex >= 230)
                                monitorData.mGroup256Count2++;
                        } else if (((monitorData.mTotalReceivePackageCount2 + monitorData.mFistPackageDistanceFrom0_2) - monitorData.mLastReceive0PackageCountIndex) >= 230)
                            monitorData.mGroup256Count2++;
                        // The count at this 0 is stored even when no group was added, so the next
                        // 0 is measured from here.
                        monitorData.mLastReceive0PackageCountIndex = monitorData.mTotalReceivePackageCount2;
                    }
                    // Not one of the next 19 expected sequences: a lost package resent by the device
                    if (frameSequence != (monitorData.mLastReceiveDataFrameSequence + 1) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 2) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 3) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 4) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 5) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 6) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 7) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 8) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 9) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 10) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 11) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 12) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 13) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 14) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 15) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 16) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 17) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 18) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 19) % 256) {
                        // A package outside the window is placed in its own slot rather than at
                        // the head; the head index and last sequence are left unchanged.
                        int insertIndex = lostPackageSlot(frameSequence);
                        // A negative index means the package came before the first one received
                        // and has no slot, so it is only reported and logged.
                        if (insertIndex >= 0) {
                            monitorData.mCompletePackageDataBufferFlag2[insertIndex] = true;
                            monitorData.mCompletePackageDataBuffer2[insertIndex] = packageData;
                        }
                        // The device is told this sequence has now arrived (true); the gap scan
                        // below reports missing ones with false.
                        monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((frameSequence + 256) % 256), true);
                        Log.i("ecgapp", (new StringBuilder("lost information: get lost data from device, sequence:")).append((int) (byte) frameSequence).append(", insert index:").append(insertIndex).toString());
                        // The factory list is patched only at a position that already exists;
                        // out-of-range positions are ignored.
                        int factoryIndex = lostPackageFactoryIndex(frameSequence);
                        if (monitorData.mFactoryCatchDataBehind2 && factoryIndex >= 0 && factoryIndex < monitorData.mFactoryCatchDataModeBehind2.size())
                            monitorData.mFactoryCatchDataModeBehind2.set(factoryIndex, packageData);
                    } else {
                        // In-window package: it becomes the new head and its slot is computed the
                        // same way as for the first package.
                        monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFistPackageDistanceFrom0_2;
                        monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                        monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                        monitorData.mCompletePackageDataBuffer2[monitorData.mCurrentPointerWriteIndex2] = packageData;
                        // Below index 20 the look-back below would go negative and give a negative
                        // slot, so the scan waits until 20 packages have been indexed.
                        if (monitorData.mTotalPackageIndex2 >= 20) {
                            // For offset 1..20 the scan clears the 20 slots ahead, whose flags are
                            // from 3000 packages earlier, and checks the 20 slots behind, from
                            // index-20 up to index-1.
                            for (int offset = 1; offset <= 20; offset++) {
                                monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 + offset) % 3000] = false;
                                // A slot still unflagged is reported to the device with its
                                // sequence; adding 256 keeps it non-negative: at sequence 5 and
                                // offset 1, (256 + 5 - 20) % 256 = 241.
                                if (!monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 - (21 - offset)) % 3000])
                                    monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((256 + (frameSequence - (21 - offset))) % 256), false);
                            }
                        }
                        // The old sequence is kept so that factory padding can number the filler
                        // packages from the one after it.
                        int previousSequence = monitorData.mLastReceiveDataFrameSequence;
                        monitorData.mLastReceiveDataFrameSequence = frameSequence;
                        // The tutelage side gets this version's unfiltered package leads, and only
                        // on this in-window path, not for resent packages.
                        if (monitorData.isTuelageMode && monitorData.tutelageManager != null && monitorData.tutelageManager.isConnected()) {
                            byte leadBytes[] = BluetoothTools.get12LeadDataByteArray(packageData.getDataFromPackage());
                            monitorData.tutelageManager.sendData(leadBytes);
                            // A power status of -1 also sends status 1 to the tutelage side, on
                            // every such package.
                            if (monitorData.mPowerStatus == -1)
                                monitorData.tutelageManager.sendStatus(1);
                        }
                        if (!monitorData.isstopondraw)
                            monitorData.mCardiograph12View.drawWaveData(filteredLeads, monitorData.mBluetoothTools.getMuscleFilterSwitch());
                        // Reports the new head index after the gap scan, for in-window packages
                        // only.
                        monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                        if (monitorData.mFactoryCatchDataBehind2) {
                            if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1)
                                monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                            // Gaps in the factory list are filled with generated packages numbered
                            // previous+1, previous+2 and so on; the cast to byte wraps their
                            // sequence, and the loop stops once the list size reaches this
                            // package's position.
                            for (int sequence = previousSequence + 1; monitorData.mFactoryCatchDataModeBehind2.size() < (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance; sequence++)
                                monitorData.mFactoryCatchDataModeBehind2.add(monitorData.generateCustomPackageData((byte) sequence));
                            // After the padding the size equals the position, so this add appends
                            // the package at the end.
                            monitorData.mFactoryCatchDataModeBehind2.add((monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance, packageData);
                        }
                    }
                }
                // Same exception capture as version 1, but time is measured as the index distance
                // from the start point, so lost packages still count toward it.
                if (monitorData.mCatchExceptionFlag2) {
                    if (monitorData.mCurrentPointerIndex2 == -1) {
                        monitorData.mCurrentPointerIndex2 = monitorData.mTotalPackageIndex2;
                        if (monitorData.mTotalPackageIndex2 >= monitorData.mPackageCountPerSecond * monitorData.mExceptionTimeHasCost)
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mExceptionTimeHasCost;
                        else {
                            monitorData.mExceptionTimeHasCost = monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond;
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond;
                        }
                    }
                    // With start 400, 25 extra seconds and 4 per second, at index 480 this reports
                    // 25 - 20 = 5 seconds left.
                    monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded - (monitorData.mTotalPackageIndex2 - monitorData.mCurrentPointerIndex2) / monitorData.mPackageCountPerSecond);
                    if (monitorData.mTotalPackageIndex2 >= monitorData.mCurrentPointerIndex2 + monitorData.mExceptionTimeExtraNeeded * monitorData.mPackageCountPerSecond) {
                        monitorData.mCatchExceptionFlag2 = false;
                        try {
                            // Waits for the save, as in version 1, so slots aren't overwritten
                            // while they are being saved.
                            Thread thread = new SaveException2Thread(PackageMessageHandler.this);
                            thread.start();
                            thread.join();
                        } catch (InterruptedException e) {
                            Log.i("ecgapp", "----ecgapp thread join exception");
                            e.printStackTrace();
                        }
                    }
                }
                // Digest capture records its start index on the first package and counts whole
                // seconds from there; with start 100, 30 seconds and 4 per second it ends at index
                // 220.
                if (monitorData.mDigestCatchDataBehind2) {
                    if (monitorData.mDigestDataBehindStartIndex == -1)
                        monitorData.mDigestDataBehindStartIndex = monitorData.mTotalPackageIndex2;
                    monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond);
                    if ((monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond) <= 0) {
                        monitorData.mDigestCatchDataBehind2 = false;
                        // The index is copied into a local so the thread gets the end point of
                        // this capture, not a later value.
                        int totalIndex = monitorData.mTotalPackageIndex2;
                        (new SaveDigestBehindThread(PackageMessageHandler.this, totalIndex)).start();
                    }
                }
                // These paths test the package index, not a list size; with a first offset the
                // index starts at 0, so loading ends at the 51st indexed package.
                if (monitorData.mTotalPackageIndex2 >= 50 && monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE) {
                    monitorData.imgloading.setVisibility(View.GONE);
                    Log.v("connectedSuccess1", "connectedSuccess");
                    monitorData.connectedSuccess();
                }
            }
        } else if (msg.what == InteractMonitorData.DEAL_PACKAGE_DATA2_250HZ && AppBluetoothMsg.g_remoteDeviceVersion == 4) {
            // Version 4 path: like version 2 but each package is converted from 250 Hz to 500 Hz
            // before filtering, and it uses its own store and factory list.
            Log.i("ecgapp", "----receive data from remote device 2.0 _250hz");
            if (monitorData.mDigestFlag2) {
                CompletePackageData250Hz2 packageData = (CompletePackageData250Hz2) msg.obj;
                // The conversion result replaces the raw leads, so the heart-rate loop below runs
                // over the converted sample count.
                short rawLeads[][] = packageData.getleadsFrom250Hzto500Hz(packageData.getDataFromPackage());
                short flatData[] = packageData.transformTwoDimensArrayToOneDimenArray(rawLeads);
                short filteredLeads[][] = packageData.transformOneDimenArrayToTwoDimensArray(monitorData.mBluetoothTools.filterRealTime(flatData, InteractMonitorData.LEAD_COUNT));
                monitorData.mLeadFallStatus = packageData.getLeadStatus();
                monitorData.mPowerStatus = packageData.getPower();
                monitorData.refreshPower_LeadFall(monitorData.mPowerStatus, monitorData.mLeadFallStatus);
                Log.i("ecgdev", (new StringBuilder("--------filter result:")).append(filteredLeads.length).toString());
                // This path doesn't raise allTotal; only the receive count used for wrap detection
                // is counted.
                monitorData.mTotalReceivePackageCount2++;
                if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
                    for (int sample = 0; sample < rawLeads[0].length; sample++) {
                        int column = 0;
                        short heartRateLeads[][] = new short[4][1];
                        heartRateLeads[0][column] = filteredLeads[0][sample];
                        heartRateLeads[1][column] = filteredLeads[1][sample];
                        heartRateLeads[2][column] = filteredLeads[3][sample];
                        heartRateLeads[3][column] = filteredLeads[6][sample];
                        Message heartRateMessage = monitorData.mHandleCalHeartRate.obtainMessage();
                        heartRateMessage.obj = heartRateLeads;
                        heartRateMessage.what = InteractMonitorData.CAL_HEART_RATE_SIGNAL;
                        monitorData.mHandleCalHeartRate.sendMessage(heartRateMessage);
                    }
                }
                int frameSequence = packageData.getFrameSequence();
                // First-package setup as in version 2, but the package is stored in
                // completePackageData250Hz2s; the flag array is shared with the other paths.
                if (monitorData.mLastReceiveDataFrameSequence == -1) {
                    monitorData.mLastReceiveDataFrameSequence = frameSequence;
                    monitorData.mFistPackageDistanceFrom0_2 = frameSequence;
                    if (!monitorData.isstopondraw)
                        monitorData.mCardiograph12View.drawWaveData(filteredLeads, monitorData.mBluetoothTools.getMuscleFilterSwitch());
                    // Index from group, sequence and first offset, the same formula as for version
                    // 2.
                    monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFistPackageDistanceFrom0_2;
                    monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                    monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                    monitorData.completePackageData250Hz2s[monitorData.mCurrentPointerWriteIndex2] = packageData;
                    monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                    if (monitorData.mFactoryCatchDataBehind2) {
                        if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1)
                            monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                        // Position in the 250 Hz factory list, counted from the stored capture
                        // start.
                        monitorData.mFactoryCatchDataModeBehind250HZ.add((monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance, packageData);
                    }
                } else {
                    // A new group of 256 is counted only when at least 230 packages have arrived
                    // since the last 0, as in version 2.
                    if (frameSequence == 0) {
                        if (monitorData.mGroup256Count2 > 0) {
                            if (monitorData.mTotalReceivePackageCount2 - monitorData.mLastReceive0PackageCountIndex >= 230)
                                monitorData.mGroup256Count2++;
                        } else if (((monitorData.mTotalReceivePackageCount2 + monitorData.mFistPackageDistanceFrom0_2) - monitorData.mLastReceive0PackageCountIndex) >= 230)
                            monitorData.mGroup256Count2++;
                        monitorData.mLastReceive0PackageCountIndex = monitorData.mTotalReceivePackageCount2;
                    }
                    // Same 19-package window as version 2: with last sequence 250, sequence 5 is
                    // inside it ((250 + 11) % 256) and counts as new, while 240 is treated as
                    // resent.
                    if (frameSequence != (monitorData.mLastReceiveDataFrameSequence + 1) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 2) % 256
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 3) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 4) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 5) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 6) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 7) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 8) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 9) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 10) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 11) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 12) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 13) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 14) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 15) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 16) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 17) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 18) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 19) % 256) {
                        // The resent package gets its slot from lostPackageSlot and goes into the
                        // 250 Hz store only when the slot is non-negative.
                        int insertIndex = lostPackageSlot(frameSequence);
                        if (insertIndex >= 0) {
                            monitorData.mCompletePackageDataBufferFlag2[insertIndex] = true;
                            monitorData.completePackageData250Hz2s[insertIndex] = packageData;
                        }
                        // The arrival is reported to the device with true, as on the version 2
                        // path.
                        monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((frameSequence + 256) % 256), true);
                        Log.i("ecgapp", (new StringBuilder("lost information: get lost data from device, sequence:")).append((int) (byte) frameSequence).append(", insert index:").append(insertIndex).toString());
                        // The 250 Hz factory list is patched at an existing position only.
                        int factoryIndex = lostPackageFactoryIndex(frameSequence);
                        if (monitorData.mFactoryCatchDataBehind2 && factoryIndex >= 0 && factoryIndex < monitorData.mFactoryCatchDataModeBehind250HZ.size())
                            monitorData.mFactoryCatchDataModeBehind250HZ.set(factoryIndex, packageData);
                    } else {
                        // New head: index, slot and flag as in version 2, written into the 250 Hz
                        // store.
                        monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFistPackageDistanceFrom0_2;
                        monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                        monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                        monitorData.completePackageData250Hz2s[monitorData.mCurrentPointerWriteIndex2] = packageData;
                        // The same 20-slot scan as version 2: it clears the slots ahead and
                        // reports unflagged slots behind with false.
                        if (monitorData.mTotalPackageIndex2 >= 20) {
                            for (int offset = 1; offset <= 20; offset++) {
                                monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 + offset) % 3000] = false;
                                if (!monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 - (21 - offset)) % 3000])
                                    monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((256 + (frameSequence - (21 - offset))) % 256), false);
                            }
                        }
                        // No previous sequence is kept here, because gaps are filled with null
                        // rather than with generated packages.
                        monitorData.mLastReceiveDataFrameSequence = frameSequence;
                        // The tutelage side gets the unconverted package leads read from the
                        // package, not the 500 Hz ones.
                        if (monitorData.isTuelageMode && monitorData.tutelageManager != null && monitorData.tutelageManager.isConnected()) {
                            byte leadBytes[] = BluetoothTools.get12LeadDataByteArray(packageData.getDataFromPackage());
                            monitorData.tutelageManager.sendData(leadBytes);
                            if (monitorData.mPowerStatus == -1)
                                monitorData.tutelageManager.sendStatus(1);
                        }
                        if (!monitorData.isstopondraw)
                            monitorData.mCardiograph12View.drawWaveData(filteredLeads, monitorData.mBluetoothTools.getMuscleFilterSwitch());
                        monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                        if (monitorData.mFactoryCatchDataBehind2) {
                            if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1)
                                monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                            // Gaps in the 250 Hz factory list become null entries, so a reader of
                            // that list must accept nulls at missing positions.
                            while (monitorData.mFactoryCatchDataModeBehind250HZ.size() < (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance)
                                monitorData.mFactoryCatchDataModeBehind250HZ.add(null);
                            monitorData.mFactoryCatchDataModeBehind250HZ.add((monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance, packageData);
                        }
                    }
                }
                // Exception capture as in version 2, ending with the 250 Hz save thread.
                if (monitorData.mCatchExceptionFlag2) {
                    if (monitorData.mCurrentPointerIndex2 == -1) {
                        monitorData.mCurrentPointerIndex2 = monitorData.mTotalPackageIndex2;
                        if (monitorData.mTotalPackageIndex2 >= monitorData.mPackageCountPerSecond * monitorData.mExceptionTimeHasCost)
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mExceptionTimeHasCost;
                        else {
                            monitorData.mExceptionTimeHasCost = monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond;
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond;
                        }
                    }
                    monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded - (monitorData.mTotalPackageIndex2 - monitorData.mCurrentPointerIndex2) / monitorData.mPackageCountPerSecond);
                    if (monitorData.mTotalPackageIndex2 >= monitorData.mCurrentPointerIndex2 + monitorData.mExceptionTimeExtraNeeded * monitorData.mPackageCountPerSecond) {
                        monitorData.mCatchExceptionFlag2 = false;
                        try {
                            // The handler waits here until the 250 Hz exception data is saved.
                            Thread thread = new SaveException2Hz250Thread(PackageMessageHandler.this);
                            thread.start();
                            thread.join();
                        } catch (InterruptedException e) {
                            Log.i("ecgapp", "----ecgapp thread join exception");
                            e.printStackTrace();
                        }
                    }
                }
                // Digest capture as in version 2; it hands the end index to the 250 Hz save
                // thread.
                if (monitorData.mDigestCatchDataBehind2) {
                    if (monitorData.mDigestDataBehindStartIndex == -1)
                        monitorData.mDigestDataBehindStartIndex = monitorData.mTotalPackageIndex2;
                    monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond);
                    if ((monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond) <= 0) {
                        monitorData.mDigestCatchDataBehind2 = false;
                        int totalIndex = monitorData.mTotalPackageIndex2;
                        (new SaveDigest250HzBehindThread(PackageMessageHandler.this, totalIndex)).start();
                    }
                }
                // Loading ends once the index reaches 50, as in version 2.
                if (monitorData.mTotalPackageIndex2 >= 50 && monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE) {
                    monitorData.imgloading.setVisibility(View.GONE);
                    Log.v("connectedSuccess1", "connectedSuccess");
                    monitorData.connectedSuccess();
                }
            }
        } else if (msg.what == InteractMonitorData.DEAL_PACKAGE_DATA3 && AppBluetoothMsg.g_remoteDeviceVersion == 3) {
            // Version 3 path: packages may be at 250 Hz or 500 Hz depending on the global rate
            // flag, and lead-off status arrives per electrode.
            Log.i("ecgapp", "----receive data from remote device 3.0");

            if (monitorData.mDigestFlag2) {
                CompletePackageOffestData2 packageData = (CompletePackageOffestData2) msg.obj;
                short rawLeads[][] = packageData.getDataFromPackage();
                // Only a rate flag of 1 converts to 500 Hz; any other value uses the raw leads as
                // they are.
                if (AppBluetoothMsg.g_remoteDeviceVersionrate == 1) {
                    rawLeads = packageData.getleadsFrom250Hzto500Hz(rawLeads);
                }
                short flatData[] = packageData.transformTwoDimensArrayToOneDimenArray(rawLeads);
                short filteredLeads[][] = packageData.transformOneDimenArrayToTwoDimensArray(monitorData.mBluetoothTools.filterRealTime(flatData, InteractMonitorData.LEAD_COUNT));
                // The status array has at least two rows: row 0 holds at least 8 entries and row 1
                // at least 2, all read by the mapping below.
                monitorData.mLeadFallStatus3 = packageData.getLeadStatus();
                // The display takes I, II and V1 to V6, and version 3 reports the electrodes: I rests
                // on RA and LA, II on RA and LL, and both on the RL reference.
                int[] limbsAndV1toV4 = monitorData.mLeadFallStatus3[0];
                monitorData.mLeadFallStatus = new int[]{limbsAndV1toV4[0] | limbsAndV1toV4[1] | limbsAndV1toV4[2],
                        limbsAndV1toV4[0] | limbsAndV1toV4[3] | limbsAndV1toV4[2], limbsAndV1toV4[4], limbsAndV1toV4[5],
                        limbsAndV1toV4[6], limbsAndV1toV4[7], monitorData.mLeadFallStatus3[1][0], monitorData.mLeadFallStatus3[1][1]};
                // Power is refreshed together with the mapped 8-entry status, never with the raw
                // per-electrode one.
                monitorData.mPowerStatus = packageData.getPower();
                monitorData.refreshPower_LeadFall(monitorData.mPowerStatus, monitorData.mLeadFallStatus);
                Log.i("ecgdev", (new StringBuilder("--------filter result:")).append(filteredLeads.length).toString());
                monitorData.mTotalReceivePackageCount2++;
                if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
                    for (int sample = 0; sample < rawLeads[0].length; sample++) {
                        int column = 0;
                        short heartRateLeads[][] = new short[4][1];
                        heartRateLeads[0][column] = filteredLeads[0][sample];
                        heartRateLeads[1][column] = filteredLeads[1][sample];
                        heartRateLeads[2][column] = filteredLeads[3][sample];
                        heartRateLeads[3][column] = filteredLeads[6][sample];
                        Message heartRateMessage = monitorData.mHandleCalHeartRate.obtainMessage();
                        heartRateMessage.obj = heartRateLeads;
                        heartRateMessage.what = InteractMonitorData.CAL_HEART_RATE_SIGNAL;
                        monitorData.mHandleCalHeartRate.sendMessage(heartRateMessage);
                    }
                }
                int frameSequence = packageData.getFrameSequence();
                // First-package setup as in version 2, stored in mCompletePackageData3.
                if (monitorData.mLastReceiveDataFrameSequence == -1) {
                    monitorData.mLastReceiveDataFrameSequence = frameSequence;
                    monitorData.mFistPackageDistanceFrom0_2 = frameSequence;
                    if (!monitorData.isstopondraw)
                        monitorData.mCardiograph12View.drawWaveData(filteredLeads, monitorData.mBluetoothTools.getMuscleFilterSwitch());
                    // Same index formula; the first package gets index 0.
                    monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFistPackageDistanceFrom0_2;
                    monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                    monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                    monitorData.mCompletePackageDataBuffer3[monitorData.mCurrentPointerWriteIndex2] = packageData;
                    monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                    if (monitorData.mFactoryCatchDataBehind2) {
                        if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1)
                            monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                        // Position counted from the capture start, as on the other paths.
                        monitorData.mFactoryCatchDataModeBehind3.add((monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance, packageData);
                    }
                } else {
                    // Wrap counting as in version 2: at least 230 packages since the last 0.
                    if (frameSequence == 0) {
                        if (monitorData.mGroup256Count2 > 0) {
                            if (monitorData.mTotalReceivePackageCount2 - monitorData.mLastReceive0PackageCountIndex >= 230)
                                monitorData.mGroup256Count2++;
                        } else if (((monitorData.mTotalReceivePackageCount2 + monitorData.mFistPackageDistanceFrom0_2) - monitorData.mLastReceive0PackageCountIndex) >= 230)
                            monitorData.mGroup256Count2++;
                        monitorData.mLastReceive0PackageCountIndex = monitorData.mTotalReceivePackageCount2;
                    }
                    // Same 19-package window test as versions 2 and 4.
                    if (frameSequence != (monitorData.mLastReceiveDataFrameSequence + 1) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 2) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 3) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 4) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 5) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 6) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 7) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 8) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 9) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 10) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 11) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 12) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 13) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 14) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 15) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 16) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 17) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 18) % 256 &&
                            frameSequence != (monitorData.mLastReceiveDataFrameSequence + 19) % 256) {
                        // Slot for a resent package, skipped when negative.
                        int insertIndex = lostPackageSlot(frameSequence);
                        if (insertIndex >= 0) {
                            monitorData.mCompletePackageDataBufferFlag2[insertIndex] = true;
                            monitorData.mCompletePackageDataBuffer3[insertIndex] = packageData;
                        }
                        // Reports the arrival of the resent sequence with true.
                        monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((frameSequence + 256) % 256), true);
                        Log.i("ecgapp", (new StringBuilder("lost information: get lost data from device, sequence:")).append((int) (byte) frameSequence).append(", insert index:").append(insertIndex).toString());
                        // Patches the version 3 factory list only within its current size.
                        int factoryIndex = lostPackageFactoryIndex(frameSequence);
                        if (monitorData.mFactoryCatchDataBehind2 && factoryIndex >= 0 && factoryIndex < monitorData.mFactoryCatchDataModeBehind3.size())
                            monitorData.mFactoryCatchDataModeBehind3.set(factoryIndex, packageData);
                    } else {
                        // New head: index, slot and flag, stored in mCompletePackageData3.
                        monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFistPackageDistanceFrom0_2;
                        monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                        monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                        monitorData.mCompletePackageDataBuffer3[monitorData.mCurrentPointerWriteIndex2] = packageData;
                        // The same 20-slot gap scan and resend requests as on the other paths.
                        if (monitorData.mTotalPackageIndex2 >= 20) {
                            for (int offset = 1; offset <= 20; offset++) {
                                monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 + offset) % 3000] = false;
                                if (!monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 - (21 - offset)) % 3000])
                                    monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((256 + (frameSequence - (21 - offset))) % 256), false);
                            }
                        }
                        // The last sequence moves only on in-window packages, so a resent package
                        // never shifts the window.
                        monitorData.mLastReceiveDataFrameSequence = frameSequence;
                        // The tutelage side gets the package leads as read, without any rate
                        // conversion.
                        if (monitorData.isTuelageMode && monitorData.tutelageManager != null && monitorData.tutelageManager.isConnected()) {
                            byte leadBytes[] = BluetoothTools.get12LeadDataByteArray(packageData.getDataFromPackage());
                            monitorData.tutelageManager.sendData(leadBytes);
                            if (monitorData.mPowerStatus == -1)
                                monitorData.tutelageManager.sendStatus(1);
                        }
                        if (!monitorData.isstopondraw)
                            monitorData.mCardiograph12View.drawWaveData(filteredLeads, monitorData.mBluetoothTools.getMuscleFilterSwitch());
                        monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                        if (monitorData.mFactoryCatchDataBehind2) {
                            if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1)
                                monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                            // Gaps in the version 3 factory list are padded with null, as on the
                            // 250 Hz path.
                            while (monitorData.mFactoryCatchDataModeBehind3.size() < (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance)
                                monitorData.mFactoryCatchDataModeBehind3.add(null);
                            monitorData.mFactoryCatchDataModeBehind3.add((monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance, packageData);
                        }
                    }
                }
                // Exception capture as in version 2, ending with the version 3 save thread.
                if (monitorData.mCatchExceptionFlag2) {
                    if (monitorData.mCurrentPointerIndex2 == -1) {
                        monitorData.mCurrentPointerIndex2 = monitorData.mTotalPackageIndex2;
                        if (monitorData.mTotalPackageIndex2 >= monitorData.mPackageCountPerSecond * monitorData.mExceptionTimeHasCost)
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mExceptionTimeHasCost;
                        else {
                            monitorData.mExceptionTimeHasCost = monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond;
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond;
                        }
                    }
                    monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded - (monitorData.mTotalPackageIndex2 - monitorData.mCurrentPointerIndex2) / monitorData.mPackageCountPerSecond);
                    if (monitorData.mTotalPackageIndex2 >= monitorData.mCurrentPointerIndex2 + monitorData.mExceptionTimeExtraNeeded * monitorData.mPackageCountPerSecond) {
                        monitorData.mCatchExceptionFlag2 = false;
                        try {
                            // Waits until the version 3 exception data is saved.
                            Thread thread = new SaveException3Thread(PackageMessageHandler.this);
                            thread.start();
                            thread.join();
                        } catch (InterruptedException e) {
                            Log.i("ecgapp", "----ecgapp thread join exception");
                            e.printStackTrace();
                        }
                    }
                }
                // Digest capture as in version 2, with the version 3 save thread.
                if (monitorData.mDigestCatchDataBehind2) {
                    if (monitorData.mDigestDataBehindStartIndex == -1)
                        monitorData.mDigestDataBehindStartIndex = monitorData.mTotalPackageIndex2;
                    monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond);
                    if ((monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond) <= 0) {
                        monitorData.mDigestCatchDataBehind2 = false;
                        int totalIndex = monitorData.mTotalPackageIndex2;
                        (new SaveDigest3BehindThread(PackageMessageHandler.this, totalIndex)).start();
                    }
                }
                // Loading ends once the index reaches 50.
                if (monitorData.mTotalPackageIndex2 >= 50 && monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE) {
                    monitorData.imgloading.setVisibility(View.GONE);
                    Log.v("connectedSuccess1", "connectedSuccess");
                    monitorData.connectedSuccess();
                }
            }
        } else if (msg.what == 580) {
            // Disconnects regardless of the device version or capture flags.
            monitorData.disconnectedRemoteDevice();
        }
    }

    /**
     * The ring slot of a resent lost package; negative for a first-round package from before the
     * first one received, which has no slot. A package resent from the group before the last 0
     * package lies 256 back.
     */
    private int lostPackageSlot(int frameSequence) {
        // Same formula as for a new package; a resent package whose sequence lies ahead of the
        // head must belong to the group before the last counted 0.
        int insertIndex = (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFistPackageDistanceFrom0_2;
        // With 3 groups, first offset 5, head 700 and sequence 250: 768 + 250 - 5 = 1013 is past
        // the head, so it becomes 757; the 256 check stops a first-group index from going negative
        // this way.
        if (insertIndex > monitorData.mTotalPackageIndex2 && insertIndex >= 256)
            insertIndex -= 256;
        // Java's % keeps the sign: group 0, offset 40 and sequence 30 give -10 here, and the
        // callers skip negative slots.
        return insertIndex % 3000;
    }

    /**
     * The position of a resent lost package in the factory capture list, 256 back when it is from
     * the group before the last 0 package, as in lostPackageSlot; negative when it came before the
     * capture began.
     */
    private int lostPackageFactoryIndex(int frameSequence) {
        // Counted from the factory capture start: with start 100, group 2 and sequence 10 this is
        // 512 + 10 - 100 = 422.
        int factoryIndex = (monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFactoryCatchDataBehindStartIndexDistance;
        // The test uses the ring index, not the factory position, so both helpers agree on which
        // resent packages belong to the group before: with offset 5 and head 520, 517 isn't past
        // the head, so 422 stays.
        if ((monitorData.mGroup256Count2 << 8) + frameSequence - monitorData.mFistPackageDistanceFrom0_2 > monitorData.mTotalPackageIndex2)
            factoryIndex -= 256;
        // The result can be negative or past the list end; callers patch the list only when it is
        // in range.
        return factoryIndex;
    }
}
