/*
 * Timer task that asks the device to resend lost packages. It scans the tool's shared lost-package
 * list while holding that list's lock. Each run sends at most one request: for the first
 * unreceived entry that was never requested, or whose last request is at least 200 ms old.
 * Received entries and recent requests are skipped, and a write failure ends the run.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

final class LostPackageResendTask extends TimerTask {
    final BTHolterPlaybackTool250Hz tool;

    LostPackageResendTask(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void run() {
        synchronized (this.tool.mLostPackageArrays) {
            // Nothing is done when the list is empty or mWriteLostCmdFlag is off.
            if (!(this.tool.mLostPackageArrays.size() == 0 || !this.tool.mWriteLostCmdFlag)) {
                BTHolterPlaybackTool250Hz.LostPackage lostPackage;
                int i = 0;
                while (i < this.tool.mLostPackageArrays.size()) {
                    lostPackage = this.tool.mLostPackageArrays.get(i);
                    if (lostPackage.getReceiveStatus()) {
                        Log.i("", "lost information: have receive lost package in timer task, info:" + lostPackage);
                    } else if (!lostPackage.getWriteCmdFlag()) {
                        byte sequence = lostPackage.getSequence();
                        // Request the device to resend the lost package
                        byte[] cmd = new byte[]{-86, 88, sequence, 1, (byte) (sequence ^ 1), -53};
                        // The timestamp set after a successful write feeds the 200 ms check below,
                        // so this entry waits before it can be requested again.
                        try {
                            this.tool.mBTOutputStream.write(cmd);
                            lostPackage.setWriteCmdFlag();
                            Long now = Long.valueOf(System.currentTimeMillis());
                            lostPackage.setTimeStamp(now.longValue());
                            lostPackage.addTimeStamp(now.longValue());
                            Log.i("", "lost information: write lost cmd to device, info:" + lostPackage);
                            break;
                        } catch (IOException | RuntimeException e) {
                            Log.i("", "lost information: write lost package exception");
                            e.printStackTrace();
                            // Only one request per run; any failure ends this run as well
                            return;
                        }
                    } else if (System.currentTimeMillis() - lostPackage.getTimeStamp() >= 200) {
                        byte sequence = lostPackage.getSequence();
                        // The fifth byte is the sequence XOR 1, so sequence 6 gives 7 and sequence
                        // 7 gives 6.
                        byte[] cmd = new byte[]{-86, 88, sequence, 1, (byte) (sequence ^ 1), -53};
                        try {
                            this.tool.mBTOutputStream.write(cmd);
                            lostPackage.setWriteCmdFlag();
                            Long now = Long.valueOf(System.currentTimeMillis());
                            lostPackage.setTimeStamp(now.longValue());
                            lostPackage.addTimeStamp(now.longValue());
                            Log.i("", "lost information: write lost cmd to device, info:" + lostPackage);
                            break;
                        } catch (IOException | RuntimeException e2) {
                            Log.i("", "lost information: write lost package exception");
                            e2.printStackTrace();
                            return;
                        }
                    } else {
                        Log.i("", "lost information: time is not delayed:" + lostPackage + ", size:" + this.tool.mLostPackageArrays.size());
                    }
                    i++;
                }
            }
        }
    }
}
