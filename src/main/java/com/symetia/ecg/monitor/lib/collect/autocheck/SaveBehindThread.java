/*
 * Writes the version-1 behind list to a bin file, empties the list, and reports the file with type
 * 0, as saved only when it exists and is non-empty.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import java.io.File;

final class SaveBehindThread extends Thread{
	
	final ReceiveHandler handler;
	
	SaveBehindThread(ReceiveHandler handler) {
		this.handler = handler;
	}
	@Override
	public final void run() {
		super.run();
		String binFilePath = InteractMonitorData.mBluetoothTools.saveCompletePackageData(InteractMonitorData.mRealTimeHeartRatePackageBehind, handler.monitor.mTargetBinFileNamePrefix);
		InteractMonitorData.mRealTimeHeartRatePackageBehind.clear();
		File binFile = new File(binFilePath);
		if (!binFile.exists() || binFile.length() == 0) {
			handler.monitor.binFileIsAlreadySave(false, null, null, 0);
		} else {
			handler.monitor.binFileIsAlreadySave(true, binFile.getName(), binFile.getAbsolutePath(), 0);
		}
	}
}
