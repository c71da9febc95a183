/*
 * Timer task that writes mUpgradeStartCmdBytes to the Bluetooth stream on each run. Any failure,
 * including a null stream, is only logged, so the timer keeps firing.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class UpgradeStartCmdTask extends TimerTask {

    private final ReceiveDataFromDevice device;

    UpgradeStartCmdTask(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        try {
            device.mBTOutputStream.write(device.mUpgradeStartCmdBytes);
            Log.i("blb", "upgrade bytes data12");
        } catch (Exception e) {
            Log.i(device.Tag, "write upgrade cmd to device error");
            Log.i("blb", "upgrade bytes data11");
        }
    }
}
