/*
 * Sets the upgrade write progress bar from the device's sequence number.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

final class UpdateProgressRunnable implements Runnable {
    final ReceiveDataFromDevice device;

    UpdateProgressRunnable(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Progress is mSequenceNum * 128 divided by the upgrade byte count, scaled by the bar
        // maximum and truncated; for example, sequence 10, 2560 bytes and max 100 give 50.
        this.device.mProgressBarWrite.setProgress((int) (((((double) this.device.mSequenceNum) * 128.0d) / ((double) this.device.mTempAppUpgradeBytes.length)) * ((double) this.device.mProgressBarWrite.getMax())));
        Log.i("blb", "progress value:" + (((((double) this.device.mSequenceNum) * 128.0d) / ((double) this.device.mTempAppUpgradeBytes.length)) * ((double) this.device.mProgressBarWrite.getMax())));
    }
}
