/*
 * Saves the packages collected for a timed simulation digest and reports the result with type 0;
 * SimulationDigestHandler starts it once the requested time is filled.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;

import java.io.File;

final class SaveSimulationThread extends Thread {
    final SimulationDigestHandler handler;
    SaveSimulationThread(SimulationDigestHandler handler) {
        this.handler = handler;
    }
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        String absoluteFile = BluetoothTools.saveToFile12LeadsSimulation(this.handler.monitorData.mListDataSetSimulation, this.handler.monitorData.mTargetBinFileNamePrefix);
        // The list is cleared right after the save call, whether or not the file was written, so
        // the next capture starts empty.
        this.handler.monitorData.mListDataSetSimulation.clear();
        File file = new File(absoluteFile);
        if (file.exists() && file.length() != 0) {
            this.handler.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            this.handler.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
    }
}
