/*
 * Runnable that shows the tool's device dialog; mDeviceInBootDialog must already be built, as
 * ShowDeviceErrorDialogTask does.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

final class ShowDeviceDialogTask implements Runnable {
    final BTHolterPlaybackTool250Hz tool;

    ShowDeviceDialogTask(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void run() {
        this.tool.mDeviceInBootDialog.show();
    }
}
