/*
 * Background thread that writes the collected package data to a bin file and reports the result. A
 * file that is missing or empty counts as not saved and is reported with null name and path.
 * Afterwards it always resets mFactoryCatchDataBehindStartIndexDistance to -1.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import java.io.File;

/**
 * saves the collected package data into the bin file
 * and reports whether it was saved
 */
final class SaveBinFileThread extends Thread {
  final InteractMonitorData outer;
  
  
  SaveBinFileThread(final InteractMonitorData outer) {
    this.outer = outer;
  }
  
  @Override
  public void run() {
    super.run();
    final String targetBinFile = InteractMonitorData.mBluetoothTools.saveCompletePackageData2(outer.mFactoryCatchDataModeBehind2, outer.mTargetBinFileNamePrefix);
    final File binFile = new File(targetBinFile);
    if (binFile.exists() && (binFile.length() != 0)) {
      outer.binFileIsAlreadySave(true, binFile.getName(), binFile.getAbsolutePath(), 0);
    } else {
      outer.binFileIsAlreadySave(false, null, null, 0);
    }
    outer.mFactoryCatchDataBehindStartIndexDistance = -1;
  }
}
