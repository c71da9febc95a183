/*
 * Timer task that writes the tool's mFreeCmd2 bytes to the Bluetooth output stream on each tick
 * while mFreeSignal2 is on, counting successful writes in mWriteFreeCmdCount.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

final class FreeCmdTask extends TimerTask {
	private final BTHolterPlaybackTool tool;
	FreeCmdTask(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}

	@Override
	public final void run() {
		// With the signal off or no open stream, the tick does nothing.
		if (tool.mFreeSignal2 && tool.mBTOutputStream != null) {
			try {
				tool.mBTOutputStream.write(tool.mFreeCmd2, 0,
						tool.mFreeCmd2.length);
				tool.mWriteFreeCmdCount++;
				Log.i("", "-----------result write cmd blb receive"+
						tool.mWriteFreeCmdCount);
			} catch (IOException e) {
				// mFreeSignal2 is cleared only once errors reach mFreeErrorMaxCount2, but any
				// single failure cancels mTimerFree2 below, so no further ticks of this timer
				// follow.
				++tool.mFreeErrorCount2;
				Log.i("", "-----------result free error blb receive");
				e.printStackTrace();
				if (tool.mFreeErrorCount2 >= tool.mFreeErrorMaxCount2) {
					tool.mFreeSignal2 = false;
				}

				try {
					tool.mTimerFree2.cancel();
				} catch (Exception e2) {
					Log.i("", "cancel free timer 2 exception");
				} finally {
					// Both fields are cleared even if cancel threw.
					tool.mTimerFree2 = null;
					tool.mTaskFree2 = null;
				}
			}
		}
	}
}
