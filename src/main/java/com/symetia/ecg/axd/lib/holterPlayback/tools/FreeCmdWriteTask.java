/*
 * Timer task that writes the tool's mFreeCmd2 bytes to the device and counts each successful
 * write. It writes only while mFreeSignal2 is set and the output stream exists.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

final class FreeCmdWriteTask extends TimerTask {
    final BTHolterPlaybackTool250Hz tool;

    FreeCmdWriteTask(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void run() {
        if (this.tool.mFreeSignal2 && this.tool.mBTOutputStream != null) {
            try {
                this.tool.mBTOutputStream.write(this.tool.mFreeCmd2, 0, this.tool.mFreeCmd2.length);
                this.tool.mWriteFreeCmdCount++;
                Log.i("", "-----------result write cmd blb receive" + this.tool.mWriteFreeCmdCount);
            } catch (IOException e) {
                // Each failure raises the error count, and reaching mFreeErrorMaxCount2 stops
                // further writes. Every failure also cancels the timer, and both fields are nulled
                // even if cancel throws, so resuming needs a new timer and task.
                this.tool.mFreeErrorCount2 = this.tool.mFreeErrorCount2 + 1;
                Log.i("", "-----------result free error blb receive");
                e.printStackTrace();
                if (this.tool.mFreeErrorCount2 >= this.tool.mFreeErrorMaxCount2) {
                    this.tool.mFreeSignal2 = false;
                }
                try {
                    this.tool.mTimerFree2.cancel();
                } catch (Exception e2) {
                    Log.i("", "cancel free timer 2 exception");
                } finally {
                    this.tool.mTimerFree2 = null;
                    this.tool.mTaskFree2 = null;
                }
            }
        }
    }
}
