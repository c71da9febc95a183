/*
 * Timer job that, while mReadFlag2 is set, parses buffered device bytes one window at a time and
 * checks whether the read position and total index still move. All state belongs to the given
 * ReceiveDataFromDevice. After mBlockMaxCount2 runs in a row without movement, it clears
 * mReadFlag2 and cancels the check and lost-packet timers.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import java.util.TimerTask;

/**
 * 定时解析已接收的数据，读写位置长时间没有变化时停止检查
 */

final class BlockCountCheckTask extends TimerTask {
  final ReceiveDataFromDevice outer;


  BlockCountCheckTask(final ReceiveDataFromDevice outer) {
    this.outer = outer;
  }


  @Override
  public final void run() {
    if (outer.mReadFlag2) {
      // Parses only when more than two package lengths are still unread: with a package length of
      // 100, 500 bytes read and 800 written, 500 < 600, so the window read to read + 200 is
      // parsed.
      if (outer.mIndexTotalReadBytes < outer.mIndexTotalWriteBytes - outer.ATotalPackageLength2 * 2) {
        outer.isSendstartcmdagain = false;
        final int i = outer
            .checkAndConstructObject2(outer.mDataReceiveTotal, outer.mIndexTotalRead, outer.mIndexTotalRead
                + outer.ATotalPackageLength2 * 2);
        // i is where parsing stopped, so i minus the old index counts the bytes consumed: MAX
        // 1000, read 900 and i 1050 add 150 bytes and wrap the index to 50.
        outer.mIndexTotalReadBytes = outer.mIndexTotalReadBytes + i - outer.mIndexTotalRead;
        if (i >= outer.MAX_EFFECTIVE_LENGTH) {
          outer.mIndexTotalRead = i % outer.MAX_EFFECTIVE_LENGTH;
        } else {
          outer.mIndexTotalRead = i;
        }

        Log.i("lyj", "------------mIndexTotalRead1:" + outer.mIndexTotalRead + ", indextotal:"
            + outer.mIndexTotal);
      }

      // The run counts as stalled only if neither index changed since the previous run.
      if ((outer.mLastRead2 == outer.mIndexTotalRead) && (outer.mLastTotal2 == outer.mIndexTotal)) {
        outer.mBlockCount2++;
      } else {
        outer.mBlockCount2 = 0;
      }

      outer.mLastRead2 = outer.mIndexTotalRead;
      outer.mLastTotal2 = outer.mIndexTotal;

      Log.i("blb", "blockCount2:" + outer.mBlockCount2);
      //读写位置连续多次没有变化，停止检查和补发丢包的定时器
      if (outer.mBlockCount2 >= outer.mBlockMaxCount2) {
        Log.i(outer.Tag, "arrange block max, stop check data from bluetooth device");
        outer.mReadFlag2 = false;
        try {

          outer.mCheckResultTimer2.cancel();
          outer.mWriteLostCmdTimer.cancel();
          outer.mTimerTaskSendLostCmd.cancel();
        } catch (Exception e) {
          Log.i("blb", "----cancel check timer 2 exception");
        } finally {
          // Placed in finally, so the references are cleared even if a cancel throws.
          outer.mCheckResultTimer2 = null;
          outer.mCheckResultTimerTask2 = null;

          outer.mWriteLostCmdTimer = null;
          outer.mTimerTaskSendLostCmd = null;
        }
      } else {
        Log.i("blb", "------------------read and total's index:" + outer.mIndexTotalRead + ", "
            + outer.mIndexTotal + ", blockCount:" + outer.mBlockCount2);
      }
    }
  }
}
