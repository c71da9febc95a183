/*
 * Timer task that writes a byte array to the device's output stream and logs success. Every
 * exception, a null stream included, is caught and logged, so the failure stays inside this run.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.util.Log;

import java.util.TimerTask;

final class VersionCmd2Task extends TimerTask {
    final BTHolterPlaybackTool250Hz tool;

    VersionCmd2Task(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void run() {
        try {
            this.tool.mBTOutputStream.write(new byte[]{});
            Log.i("", "----version cmd2 write 2.0 cmd");
        } catch (Exception e) {
            Log.i("", "----write 2.0 version cmd error");
        }
    }
}
