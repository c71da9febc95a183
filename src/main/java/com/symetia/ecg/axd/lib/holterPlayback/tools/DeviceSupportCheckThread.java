/*
 * Runs the tool's check of whether the device supports holter playback on its own thread, passing
 * the tool's current version details.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

final class DeviceSupportCheckThread extends Thread {
    final BTHolterPlaybackTool250Hz tool;

    DeviceSupportCheckThread(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void run() {
        super.run();
        this.tool.judgeDeviceSupportHolterOrNot(this.tool.mCurrentVersionDetails);
    }
}
