/*
 * Runnable that asks the tool to send its get-collect-time command, so that request can be posted
 * to a thread or handler.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

final class GetCollectTimeRunnable implements Runnable {
	private final BTHolterPlaybackTool tool;
	GetCollectTimeRunnable(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}
	
	@Override
	public final void run() {
		tool.sendCmdToGetCollectTime();
	}
}
