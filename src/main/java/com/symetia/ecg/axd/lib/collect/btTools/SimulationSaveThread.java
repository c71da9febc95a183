/*
 * Background thread that writes the packages gathered by a timed simulation recording to a file,
 * empties the list, and reports to InteractMonitorData either success with the file name and
 * absolute path or failure with nulls, passing 0 as the last argument.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SimulationSaveThread extends Thread {
    final SimulationDigestHandler simulationHandler;

    SimulationSaveThread(SimulationDigestHandler handler) {
        simulationHandler = handler;
    }

    @Override
    public final void run() {
        super.run();
        String filePath = InteractMonitorData.mBluetoothTools.saveToFile12LeadsSimulation(
                simulationHandler.monitorData.mListDataSetSimulation,
                simulationHandler.monitorData.mTargetBinFileNamePrefix);
        // The list is cleared as soon as the writer returns, whatever the result, so the next
        // recording starts empty.
        simulationHandler.monitorData.mListDataSetSimulation.clear();

        File saveFile = new File(filePath);
        if (saveFile.exists() && saveFile.length() != 0) {
            simulationHandler.monitorData.binFileIsAlreadySave(true, saveFile.getName(),
                    saveFile.getAbsolutePath(), 0);
        } else {
            simulationHandler.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
    }
}
