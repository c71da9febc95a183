/*
 * Consumes simulated ECG packages posted by SimulationDigestTask and drives the monitor's display,
 * ring buffer and captures from them. Each package refreshes power and lead status, is drawn
 * unless drawing is paused, is stored in a 3000-slot ring and has its running index reported. Two
 * captures can run on top: a timed recording that collects packages and hands them to
 * SimulationSaveThread when mDigestTotalTime is reached, and an event capture that fixes a centre
 * pointer, waits for enough trailing packages and then runs ExceptionSaveThread, joining it before
 * going on.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;

final class SimulationDigestHandler extends Handler {
    final InteractMonitorData monitorData;

    SimulationDigestHandler(InteractMonitorData data) {
        monitorData = data;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == InteractMonitorData.DEAL_PACKAGE_DATA) {
            // Packages arriving while the digest flag is off are dropped and do not advance the
            // index.
            if (monitorData.mDigestFlagSimulation) {
                EffectivePackageData packageData = (EffectivePackageData) msg.obj;
                short[][] leadData = packageData.getDataFromPackage();
                monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus, InteractMonitorData.mLeadFallStatus);
                if (!monitorData.isstopondraw) {
                    InteractMonitorData.mCardiograph12View.drawData(
                            leadData, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                }
                // The ring grows by appending until it holds 3000 entries, then overwrites the
                // oldest slot; e.g. index 3005 writes slot 5.
                int ringIndex = monitorData.mReceiveTotalPackageIndexSimulation % 3000;
                if (ringIndex < monitorData.mSimulationHeartRatePackage.size()) {
                    monitorData.mSimulationHeartRatePackage.set(ringIndex, packageData);
                } else {
                    monitorData.mSimulationHeartRatePackage.add(ringIndex, packageData);
                }
                monitorData.totalPackageIndex(monitorData.mReceiveTotalPackageIndexSimulation);

                if (monitorData.mDigestCatchDataBehindSimulation) {
                    monitorData.mListDataSetSimulation.add(packageData);
                    // Remaining seconds are total seconds minus packages collected over twice the
                    // package rate, in integer division; e.g. 10 s total, rate 25 and 120 packages
                    // give 10 - 120/50 = 8.
                    monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime
                            - monitorData.mListDataSetSimulation.size() / (monitorData.mPackageCountPerSecond << 1));
                    if (monitorData.mDigestTotalTime - monitorData.mListDataSetSimulation.size() /
                            (monitorData.mPackageCountPerSecond << 1) <= 0) {
                        // The flag is cleared before the save thread starts, so this handler adds
                        // no more packages to the list the thread is writing out.
                        monitorData.mDigestCatchDataBehindSimulation = false;
                        monitorData.imgloading.setVisibility(View.VISIBLE);
                        new SimulationSaveThread(this).start();
                    }
                }

                if (monitorData.mCatchExceptionFlagSimulation) {
                    // -1 means no event window is open; the first package after the flag is set
                    // fixes the window's centre at the current index.
                    if (monitorData.mCurrentPointerSimulationIndex == -1) {
                        monitorData.mCurrentPointerSimulationIndex = monitorData.mReceiveTotalPackageIndexSimulation;
                        // If enough history exists for the full pre-event span, the post-event
                        // span is the total minus it; otherwise the pre-event span is cut to the
                        // seconds actually received. E.g. rate 25, 5 s wanted before, 10 s total:
                        // at index 300 the extra is 5; at index 100 the pre-span becomes 100/50 =
                        // 2 s and the extra 10 - 2 = 8.
                        if (monitorData.mReceiveTotalPackageIndexSimulation >=
                                (monitorData.mPackageCountPerSecond << 1) * monitorData.mExceptionTimeHasCost) {
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mExceptionTimeHasCost;
                        } else {
                            monitorData.mExceptionTimeHasCost = monitorData.mReceiveTotalPackageIndexSimulation
                                    / (monitorData.mPackageCountPerSecond << 1);
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
                                    - monitorData.mReceiveTotalPackageIndexSimulation / (monitorData.mPackageCountPerSecond << 1);
                        }
                    }
                    monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded
                            - monitorData.mCatchExceptionPackageSimulationCount / (monitorData.mPackageCountPerSecond << 1));
                    // Multiplication binds before the shift, so the window closes once the index
                    // reaches pointer plus extra seconds times rate times two.
                    if (monitorData.mReceiveTotalPackageIndexSimulation >=
                            monitorData.mCurrentPointerSimulationIndex
                                    + (monitorData.mExceptionTimeExtraNeeded * monitorData.mPackageCountPerSecond << 1)) {
                        monitorData.mCatchExceptionFlagSimulation = false;
                        try {
                            Thread saveDataThread = new ExceptionSaveThread(this);
                            saveDataThread.start();
                            // join blocks this handler until the file is saved and the capture
                            // fields are reset, so the next package sees pointer -1 and a zero
                            // count.
                            saveDataThread.join();
                        } catch (InterruptedException e) {
                            Log.i("blb", "----blb thread join exception");
                            e.printStackTrace();
                        }
                    }

                    // Checked again because the block above may have just ended the capture.
                    if (monitorData.mCatchExceptionFlagSimulation) {
                        monitorData.mCatchExceptionPackageSimulationCount++;
                    }
                }
                monitorData.mReceiveTotalPackageIndexSimulation++;
                // From the 100th package on, the loading view is hidden and the connection
                // reported whenever it is found visible; a timed save sets it visible again, so
                // this can fire once more after a save.
                if (monitorData.mReceiveTotalPackageIndexSimulation >= 100) {
                    if (monitorData.imgloading != null) {
                        if (monitorData.imgloading.getVisibility() == View.VISIBLE) {
                            monitorData.imgloading.setVisibility(View.GONE);
                            Log.v("connectedSuccess2", "connectedSuccess");
                            monitorData.connectedSuccess();
                        }
                    }
                }
            }
        } else if (msg.what == InteractMonitorData.DEAL_CLEAR_DATA) {
            // Clears the shared 12-lead view only; no capture or ring state is reset.
            InteractMonitorData.mCardiograph12View.clearData();
        }
    }
}
