/*
 * Runs on a background thread to cut an event window out of the simulation ring buffer, save it to
 * a file and report the result to InteractMonitorData, passing 1 as the last argument. It reads
 * the window bounds that SimulationDigestHandler set up and, when done, resets the capture count,
 * the scratch list and the pointer to -1 so the next capture starts fresh. The handler waits on
 * this thread with join, so it does not touch these fields meanwhile.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

final class ExceptionSaveThread extends Thread {
    final SimulationDigestHandler simulationHandler;

    ExceptionSaveThread(SimulationDigestHandler handler) {
        simulationHandler = handler;
    }

    @Override
    public final void run() {
        super.run();
        // Starts from an empty list in case an earlier capture left entries behind.
        simulationHandler.monitorData.mExceptionPackageSimulation.clear();

        // Multiplication binds before the shift, so each span is seconds times package rate times
        // two; e.g. pointer 1000, 5 seconds before, 5 seconds after and a rate of 25 give indices
        // 750 up to 1249.
        for (int i = simulationHandler.monitorData.mCurrentPointerSimulationIndex -
                (simulationHandler.monitorData.mExceptionTimeHasCost *
                        simulationHandler.monitorData.mPackageCountPerSecond << 1);
             i < simulationHandler.monitorData.mCurrentPointerSimulationIndex +
                     (simulationHandler.monitorData.mExceptionTimeExtraNeeded *
                             simulationHandler.monitorData.mPackageCountPerSecond << 1); i++) {
            // Indices are folded into the 3000-slot ring, so a window running past slot 2999
            // continues from slot 0.
            simulationHandler.monitorData.mExceptionPackageSimulation.add(simulationHandler.monitorData.mSimulationHeartRatePackage.get(i % 3000));
        }

        String filePath = InteractMonitorData.mBluetoothTools.saveToFile12LeadsSimulation(
                simulationHandler.monitorData.mExceptionPackageSimulation,
                simulationHandler.monitorData.mTargetBinFileNamePrefix);
        Log.i("blb", "----blb save data");
        File saveFile = new File(filePath);
        if (saveFile.exists() && saveFile.length() != 0) {
            simulationHandler.monitorData.binFileIsAlreadySave(true, saveFile.getName(),
                    saveFile.getAbsolutePath(), 1);
        } else {
            simulationHandler.monitorData.binFileIsAlreadySave(false, null, null, 1);
        }
        Log.i("blb", "-----blb save handler");
        simulationHandler.monitorData.mCatchExceptionPackageSimulationCount = 0;
        simulationHandler.monitorData.mExceptionPackageSimulation.clear();
        simulationHandler.monitorData.mCurrentPointerSimulationIndex = -1;
    }
}
