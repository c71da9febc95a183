/*
 * Timer task that writes the zero-length version2Packet to the tool's Bluetooth output stream on
 * each run.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.util.Log;

import java.util.TimerTask;

final class Version2CmdTask extends TimerTask {
	private final BTHolterPlaybackTool tool;
	Version2CmdTask(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}

	@Override
	public final void run() {
		try {
			byte[] version2Packet = new byte[0];
			// Any exception, including one from a null stream, is caught and only logged, so it
			// does not end the timer's thread.
			tool.mBTOutputStream.write(version2Packet);
			Log.i("", "----version cmd2 write 2.0 cmd");							
		} catch (Exception e) {
			Log.i("", "----write 2.0 version cmd error");
		}				
	}
}
