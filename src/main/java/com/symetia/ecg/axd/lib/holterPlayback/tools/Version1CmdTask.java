/*
 * Timer task that writes the zero-length version1Packet to the tool's Bluetooth output stream on
 * each run.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.util.Log;

import java.util.TimerTask;

final class Version1CmdTask extends TimerTask {
	private final BTHolterPlaybackTool tool;
	Version1CmdTask(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}

	@Override
	public final void run() {
		try {
			byte[] version1Packet = new byte[0];
			// Any exception, including one from a null stream, is caught and only logged, so it
			// does not end the timer's thread.
			tool.mBTOutputStream.write(version1Packet);
			Log.i("", "---version cmd1 write 1.0 version cmd");
		} catch (Exception e) {
			Log.i("", "----write 1.0 version cmd error");
		}
	}
}
