/*
 * Consumes the simulated packages that SimulationFeedTask posts as DEAL_PACKAGE_DATA, and ignores
 * them while mDigestFlagSimulation is false. Each package is parsed, stored in a 3000-slot ring
 * keyed by mReceiveTotalPackageIndexSimulation, and reported. It then feeds an optional timed
 * capture, saved by SaveSimulationThread, and an optional exception capture, saved by
 * SaveExceptionThread3. Time is counted in seconds of 2*mPackageCountPerSecond packages. The
 * counter is bumped last, so every step for one message sees the same index.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;

final class SimulationDigestHandler extends Handler {
    final InteractMonitorData monitorData;

    SimulationDigestHandler(InteractMonitorData monitorData) {
        this.monitorData = monitorData;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == InteractMonitorData.DEAL_PACKAGE_DATA) {
            if (this.monitorData.mDigestFlagSimulation) {
                EffectivePackageData packge = (EffectivePackageData) msg.obj;
                packge.getDataFromPackage();
                this.monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus, InteractMonitorData.mLeadFallStatus);
                // On the first pass the list grows by one per message, so ringIndex equals size
                // and add appends. After 3000 packages, set overwrites the oldest slot; for
                // example, counter 3005 goes to slot 5.
                int ringIndex = this.monitorData.mReceiveTotalPackageIndexSimulation % 3000;
                if (ringIndex < this.monitorData.mSimulationHeartRatePackage.size()) {
                    this.monitorData.mSimulationHeartRatePackage.set(ringIndex, packge);
                } else {
                    this.monitorData.mSimulationHeartRatePackage.add(ringIndex, packge);
                }
                this.monitorData.totalPackageIndex(this.monitorData.mReceiveTotalPackageIndexSimulation);
                if (this.monitorData.mDigestCatchDataBehindSimulation) {
                    this.monitorData.mListDataSetSimulation.add(packge);
                    // Remaining seconds are mDigestTotalTime minus the whole seconds collected.
                    // For example, with total 10, 25 per second and 260 packages, this is 10 - 5 =
                    // 5. It reaches 0 at 500 packages, which clears the flag and starts the save.
                    this.monitorData.refreshExtraLeftTime(this.monitorData.mDigestTotalTime - (this.monitorData.mListDataSetSimulation.size() / (this.monitorData.mPackageCountPerSecond << 1)));
                    if (this.monitorData.mDigestTotalTime - (this.monitorData.mListDataSetSimulation.size() / (this.monitorData.mPackageCountPerSecond << 1)) <= 0) {
                        this.monitorData.mDigestCatchDataBehindSimulation = false;
                        new SaveSimulationThread(this).start();
                    }
                }
                if (this.monitorData.mCatchExceptionFlagSimulation) {
                    // -1 means no window is anchored yet, so the first package that arrives with
                    // the flag set becomes the centre.
                    if (this.monitorData.mCurrentPointerSimulationIndex == -1) {
                        this.monitorData.mCurrentPointerSimulationIndex = this.monitorData.mReceiveTotalPackageIndexSimulation;
                        // If fewer packages exist than hasCost seconds need, hasCost shrinks to
                        // what exists. For example, counter 120, 25 per second, hasCost 3 and
                        // total 10: 120 < 150, so hasCost becomes 2 and extraNeeded becomes 8.
                        if (this.monitorData.mReceiveTotalPackageIndexSimulation < (this.monitorData.mPackageCountPerSecond << 1) * this.monitorData.mExceptionTimeHasCost) {
                            this.monitorData.mExceptionTimeHasCost = this.monitorData.mReceiveTotalPackageIndexSimulation / (this.monitorData.mPackageCountPerSecond << 1);
                            this.monitorData.mExceptionTimeExtraNeeded = this.monitorData.mDigestTotalTime - (this.monitorData.mReceiveTotalPackageIndexSimulation / (this.monitorData.mPackageCountPerSecond << 1));
                        } else {
                            this.monitorData.mExceptionTimeExtraNeeded = this.monitorData.mDigestTotalTime - this.monitorData.mExceptionTimeHasCost;
                        }
                    }
                    this.monitorData.refreshExtraLeftTime(this.monitorData.mExceptionTimeExtraNeeded - (this.monitorData.mCatchExceptionPackageSimulationCount / (this.monitorData.mPackageCountPerSecond << 1)));
                    // Capture ends once the counter reaches pointer plus extraNeeded seconds. The
                    // flag is cleared first, and the join makes the save thread's resets happen
                    // before the next message is handled.
                    if (this.monitorData.mReceiveTotalPackageIndexSimulation >= this.monitorData.mCurrentPointerSimulationIndex + (this.monitorData.mExceptionTimeExtraNeeded * this.monitorData.mPackageCountPerSecond << 1)) {
                        this.monitorData.mCatchExceptionFlagSimulation = false;
                        try {
                            Thread saveThread = new SaveExceptionThread3(this);
                            saveThread.start();
                            saveThread.join();
                        } catch (InterruptedException e) {
                            Log.i("blb", "----blb thread join exception");
                            e.printStackTrace();
                        }
                    }
                    // The count does not increase on the message that closes the window, because
                    // the save has just reset it to 0.
                    if (this.monitorData.mCatchExceptionFlagSimulation) {
                        this.monitorData.mCatchExceptionPackageSimulationCount++;
                    }
                }
                this.monitorData.mReceiveTotalPackageIndexSimulation++;
                Log.v("connectedSuccess2", "connectedSuccess");
                this.monitorData.connectedSuccess();
                return;
            }
            return;
        }
        int what = msg.what;
        int clearData = InteractMonitorData.DEAL_CLEAR_DATA;
    }
}
