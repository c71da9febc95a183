/*
 * Timer task that replays mSimulationDataSetSource in a loop, posting one package per tick to
 * mHandlerDigestSimulation as DEAL_PACKAGE_DATA.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.os.Message;

import java.util.TimerTask;

final class SimulationFeedTask extends TimerTask {
    final InteractMonitorData monitorData;

    SimulationFeedTask(InteractMonitorData monitorData) {
        this.monitorData = monitorData;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        Message msg = this.monitorData.mHandlerDigestSimulation.obtainMessage();
        msg.what = InteractMonitorData.DEAL_PACKAGE_DATA;
        // Wrapping to 0 before the read makes the source cycle forever; the source must hold at
        // least one package for get to succeed.
        if (this.monitorData.mSimulationDataIndex >= this.monitorData.mSimulationDataSetSource.size()) {
            this.monitorData.mSimulationDataIndex = 0;
        }
        msg.obj = this.monitorData.mSimulationDataSetSource.get(this.monitorData.mSimulationDataIndex);
        this.monitorData.mSimulationDataIndex++;
        this.monitorData.mHandlerDigestSimulation.sendMessage(msg);
    }
}
