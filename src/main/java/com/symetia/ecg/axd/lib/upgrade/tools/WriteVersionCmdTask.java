/*
 * Timer task that writes a fixed seven-byte command to the upgrader's outputStream. Write failures
 * are only logged, so an exception never escapes run() and the timer thread is not ended.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.util.Log;

import java.util.TimerTask;

final class WriteVersionCmdTask extends TimerTask {
    final DeviceUpgrader owner;

    WriteVersionCmdTask(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void run() {
        try {
            this.owner.outputStream.write(new byte[]{(byte) -86, (byte) 85, (byte) -86, (byte) 8, (byte) 0, (byte) 0, (byte) 93});
            Log.i("blb", "---write 1.0 version cmd");
        } catch (Exception e) {
            Log.i("blb", "----write 1.0 version cmd error");
        }
    }
}
