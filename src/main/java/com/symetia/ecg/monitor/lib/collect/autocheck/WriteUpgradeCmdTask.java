/*
 * Timer task that writes mUpgradeStartCmdBytes to the device's Bluetooth output stream on each
 * run.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import java.util.TimerTask;

final class WriteUpgradeCmdTask extends TimerTask {
    final ReceiveDataFromDevice device;

    WriteUpgradeCmdTask(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        try {
            this.device.mBTOutputStream.write(this.device.mUpgradeStartCmdBytes);
            Log.i("blb", "upgrade bytes data12");
        } catch (Exception ex) {
            Log.i(this.device.Tag, "write upgrade cmd to device error");
            Log.i("blb", "upgrade bytes data11");
        }
    }
}
