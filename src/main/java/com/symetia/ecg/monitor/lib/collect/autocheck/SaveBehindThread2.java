/*
 * Copies version-2 ring slots from the behind start index up to the end index into the static
 * behind list, saves them to a bin file, clears the list, and reports the result with type 0.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import java.io.File;

final class SaveBehindThread2 extends Thread{
	
	final ReceiveHandler handler;
	final int endIndex;
	
	SaveBehindThread2(ReceiveHandler handler, int endIndex) {
		this.handler = handler;
		this.endIndex = endIndex;
	}
	@Override
	public final void run() {
		super.run();
		// Indices are running indices mapped into the ring by % 3000; the start index is reset to
		// -1 only after saving, so the handler records a fresh start on its next behind capture.
		for (int i = handler.monitor.mDigestDataBehindStartIndex; i < endIndex; i++) {
			InteractMonitorData.mRealTimeHeartRatePackage2Behind.add(handler.monitor.mCompletePackageDataBuffer2[i % 3000]);
		}
		
		String binFilePath = InteractMonitorData.mBluetoothTools.saveCompletePackageData2(InteractMonitorData.mRealTimeHeartRatePackage2Behind, handler.monitor.mTargetBinFileNamePrefix);
		InteractMonitorData.mRealTimeHeartRatePackage2Behind.clear();
		File binFile = new File(binFilePath);
		if (!binFile.exists() || binFile.length() == 0) {
			handler.monitor.binFileIsAlreadySave(false, null, null, 0);
		} else {
			//set success
			handler.monitor.binFileIsAlreadySave(true, binFile.getName(), binFile.getAbsolutePath(), 0);
		}
		//set flag
		handler.monitor.mDigestDataBehindStartIndex = -1;
	}
}
