/*
 * Timer task that writes a byte array to the device's output stream and logs the result. Any
 * exception, including one from a missing stream, is caught and logged, so it never escapes into
 * the timer.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.util.Log;

import java.util.TimerTask;

final class VersionCmd1Task extends TimerTask {
    final BTHolterPlaybackTool250Hz tool;

    VersionCmd1Task(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void run() {
        try {
            this.tool.mBTOutputStream.write(new byte[]{});
            Log.i("", "---version cmd1 write 1.0 version cmd");
        } catch (Exception e) {
            Log.i("", "----write 1.0 version cmd error");
        }
    }
}
