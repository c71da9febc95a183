/*
 * Runnable that shows the tool's mDeviceInBootDialog; that dialog must already have been assigned,
 * as ShowBootWarningRunnable does.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

final class ShowBootDialogRunnable implements Runnable {
	private final BTHolterPlaybackTool tool;
	ShowBootDialogRunnable(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}

	@Override
	public final void run() {
		tool.mDeviceInBootDialog.show();
	}
}
