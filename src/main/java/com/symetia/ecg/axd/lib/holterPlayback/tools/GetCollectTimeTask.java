/*
 * Runnable that makes the tool send its get-collection-time command when run.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

final class GetCollectTimeTask implements Runnable {
    final BTHolterPlaybackTool250Hz tool;

    GetCollectTimeTask(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void run() {
        this.tool.sendCmdToGetCollectTime();
    }
}
