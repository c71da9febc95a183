/*
 * Gathers the version-1 exception window from the ring list, writes it as 12-lead data, and
 * reports the file with type 1, as saved only when it exists and is non-empty; it then resets the
 * capture state.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;

import java.io.File;

final class SaveExceptionThread extends Thread {
	final ReceiveHandler handler;
	
	SaveExceptionThread(ReceiveHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		super.run();
		handler.monitor.mExceptionPackage1.clear();
		// The window runs from the pointer less the history in packages to the pointer plus the
		// extra time in packages; e.g. pointer 500, 5 s history, 25 s extra at 10 per second gives
		// indices 450 to 749. The handler keeps the start at or above 0.
		for (int i = handler.monitor.mCurrentPointerIndex1 - handler.monitor.mExceptionTimeHasCost * handler.monitor.mPackageCountPerSecond; i < handler.monitor.mCurrentPointerIndex1 + handler.monitor.mExceptionTimeExtraNeeded * handler.monitor.mPackageCountPerSecond; i++) {
			handler.monitor.mExceptionPackage1.add(InteractMonitorData.mRealTimeHeartRatePackage
      				.get(i % 3000));
		}
		
		
		String exceptionFilePath = BluetoothTools.saveToFile12Leads(handler.monitor.mTargetBinFileNamePrefix, handler.monitor.mExceptionPackage1);
		Log.i("acme", "----acme save data");
		File exceptionFile = new File(exceptionFilePath);
		if (!exceptionFile.exists() || exceptionFile.length() == 0) {
			handler.monitor.binFileIsAlreadySave(false, null, null, 1);
		} else {
			handler.monitor.binFileIsAlreadySave(true, exceptionFile.getName(), exceptionFile.getAbsolutePath(), 1);
		}
		Log.i("acme", "-----acme save handler");
		// Resetting the count and the pointer to -1 lets the handler open a new window the next
		// time the flag is set.
		handler.monitor.mCatchExceptionPackageCount1 = 0;
		handler.monitor.mExceptionPackage1.clear();
		handler.monitor.mCurrentPointerIndex1 = -1;
	}
}
