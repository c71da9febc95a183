/*
 * Gathers the version-2 exception window from the ring array, writes it as 12-lead data, and
 * reports the file with type 1, as saved only when it exists and is non-empty; it then clears the
 * list and resets the pointer.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;

import java.io.File;

final class SaveExceptionThread2 extends Thread {
	final ReceiveHandler handler;
	
	SaveExceptionThread2(ReceiveHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		super.run();
		handler.monitor.mExceptionPackage2.clear();
		// The window spans the history before the pointer and the extra time after it, in
		// packages: pointer 500, 5 s history, 25 s extra at 10 per second copies slots 450 to 749;
		// slots whose packages were never received are copied as they stand.
		for (int i = handler.monitor.mCurrentPointerIndex2 - handler.monitor.mExceptionTimeHasCost * handler.monitor.mPackageCountPerSecond; i < handler.monitor.mCurrentPointerIndex2 + handler.monitor.mExceptionTimeExtraNeeded * handler.monitor.mPackageCountPerSecond; i++) {
			handler.monitor.mExceptionPackage2.add(handler.monitor.mCompletePackageDataBuffer2[i % 3000]);
		}
		
		
		String exceptionFilePath = BluetoothTools.saveToFile12Leads2(handler.monitor.mTargetBinFileNamePrefix, handler.monitor.mExceptionPackage2);
		Log.i("acme", "----acme save data");
		File exceptionFile = new File(exceptionFilePath);
		
		if (!exceptionFile.exists() || exceptionFile.length() == 0) {
			handler.monitor.binFileIsAlreadySave(false, null, null, 1);
		} else {
			handler.monitor.binFileIsAlreadySave(true, exceptionFile.getName(), exceptionFile.getAbsolutePath(), 1);
		}
		Log.i("acme", "-----acme save handler");
		handler.monitor.mExceptionPackage2.clear();
		// Setting the pointer to -1 lets the handler record a new pointer on the next exception
		// capture.
		handler.monitor.mCurrentPointerIndex2 = -1;
	}
}
