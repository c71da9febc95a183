/*
 * Background thread that has the tool decide whether the device supports Holter, using
 * mCurrentVersionDetails as it stands when the thread runs, not when it is created.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

/***
 * 在子线程中判断设备是否支持holter
 * 
 *
 */
final class JudgeHolterThread extends Thread {
	private final BTHolterPlaybackTool tool;
	JudgeHolterThread(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}
	
	@Override
	public final void run() {
		super.run();
		tool.judgeDeviceSupportHolterOrNot(tool.mCurrentVersionDetails);
	}
}
