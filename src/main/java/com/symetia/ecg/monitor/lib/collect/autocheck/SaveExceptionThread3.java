/*
 * Writes the exception capture window of the simulated stream to a file and resets the capture
 * state. SimulationDigestHandler runs it and waits for it. It copies the packages around
 * mCurrentPointerSimulationIndex from the 3000-slot ring, saves them and reports with type 1.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;

import java.io.File;

final class SaveExceptionThread3 extends Thread {
    final SimulationDigestHandler handler;
    SaveExceptionThread3(SimulationDigestHandler handler) {
        this.handler = handler;
    }
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        this.handler.monitorData.mExceptionPackageSimulation.clear();
        // The window runs hasCost seconds before the pointer and extraNeeded seconds after it,
        // where one second is 2*mPackageCountPerSecond packages. For example, pointer 1000, 25 per
        // second, 3 and 7 give i from 850 to 1349. The handler caps hasCost so the start is never
        // negative.
        for (int i = this.handler.monitorData.mCurrentPointerSimulationIndex - (this.handler.monitorData.mExceptionTimeHasCost * this.handler.monitorData.mPackageCountPerSecond << 1); i < this.handler.monitorData.mCurrentPointerSimulationIndex + (this.handler.monitorData.mExceptionTimeExtraNeeded * this.handler.monitorData.mPackageCountPerSecond << 1); i++) {
            this.handler.monitorData.mExceptionPackageSimulation.add(this.handler.monitorData.mSimulationHeartRatePackage.get(i % 3000));
        }
        String absoluteFile = BluetoothTools.saveToFile12LeadsSimulation(this.handler.monitorData.mExceptionPackageSimulation, this.handler.monitorData.mTargetBinFileNamePrefix);
        Log.i("blb", "----blb save data");
        File file = new File(absoluteFile);
        if (file.exists() && file.length() != 0) {
            this.handler.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 1);
        } else {
            this.handler.monitorData.binFileIsAlreadySave(false, null, null, 1);
        }
        Log.i("blb", "-----blb save handler");
        // Setting the pointer back to -1 lets the handler anchor a new window the next time
        // capture starts.
        this.handler.monitorData.mCatchExceptionPackageSimulationCount = 0;
        this.handler.monitorData.mExceptionPackageSimulation.clear();
        this.handler.monitorData.mCurrentPointerSimulationIndex = -1;
    }
}
