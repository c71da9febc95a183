/*
 * Timer task that writes the upgrader's cmdBuffer bytes to its outputStream on each run. Any
 * exception is logged and swallowed, so it never escapes run() and the timer keeps its schedule.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.util.Log;

import java.util.TimerTask;

final class WriteUpgradeCmdTask extends TimerTask {
    final DeviceUpgrader owner;

    WriteUpgradeCmdTask(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void run() {
        try {
            this.owner.outputStream.write(this.owner.cmdBuffer);
            Log.i("blb", "upgrade bytes data12");
        } catch (Exception e) {
            Log.i(this.owner.logTag, "write upgrade cmd to device error");
            Log.i("blb", "upgrade bytes data11");
        }
    }
}
