/*
 * Timer task that feeds the simulation: each run posts the next package from
 * mSimulationDataSetSource to the simulation handler as DEAL_PACKAGE_DATA, resetting the index to
 * 0 once it passes the end so the source replays in a loop.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Message;

import java.util.TimerTask;

final class SimulationDigestTask extends TimerTask {
    final InteractMonitorData monitorData;

    SimulationDigestTask(InteractMonitorData data) {
        monitorData = data;
    }

    @Override
    public final void run() {
        Message message = monitorData.mHandlerDigestSimulation.obtainMessage();
        message.what = InteractMonitorData.DEAL_PACKAGE_DATA;

        if (monitorData.mSimulationDataIndex >= monitorData.mSimulationDataSetSource.size()) {
            monitorData.mSimulationDataIndex = 0;
        }
        message.obj = monitorData.mSimulationDataSetSource.get(monitorData.mSimulationDataIndex);
        monitorData.mSimulationDataIndex += 1;
        monitorData.mHandlerDigestSimulation.sendMessage(message);
    }
}
