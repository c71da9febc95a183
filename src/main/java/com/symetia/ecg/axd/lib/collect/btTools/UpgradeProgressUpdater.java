/*
 * Sets the write progress bar from the number of sequences sent, counting each sequence as 128
 * bytes of mTempAppUpgradeBytes.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

final class UpgradeProgressUpdater implements Runnable {

    private final ReceiveDataFromDevice device;

    UpgradeProgressUpdater(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        // Sequence 10 of a 2560-byte image with a max of 100 gives 10*128/2560*100 = 50; the int
        // cast truncates any fraction.
        device.mProgressBarWrite.setProgress((int) ((double) device.mSequenceNum * (double) 128 / (double) device.mTempAppUpgradeBytes.length * (double) device.mProgressBarWrite.getMax()));
        Log.i("blb", "progress value:" + ((double) device.mSequenceNum * (double) 128 / (double) device.mTempAppUpgradeBytes.length * (double) device.mProgressBarWrite.getMax()));
    }
}
