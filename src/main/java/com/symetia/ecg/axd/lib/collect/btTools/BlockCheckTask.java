/*
 * Checks a circular buffer of received bytes kept on ReceiveDataFromDevice on a timer. It parses
 * packets when enough unread data is waiting and stops itself when reading stalls. Each run first
 * tries to advance the read position through checkAndConstructObject2_250hz, then compares the
 * read and total indices with the previous run. After mBlockMaxCount2 consecutive unchanged runs
 * it clears mReadFlag2 and cancels mCheckResultTimer2. All counters and indices live on the device
 * object, not on this task.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class BlockCheckTask extends TimerTask {
    final ReceiveDataFromDevice device;

    BlockCheckTask(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        // Once mReadFlag2 is false, every later run does nothing.
        if (this.device.mReadFlag2) {
            //有足够的未读数据时，解析成数据包对象

            if (device.mIndexTotalReadBytes < (device.mIndexTotalWriteBytes - (device.ATotalPackageLength2_250hz << 1))) {
                device.isSendstartcmdagain = false;
                int indexTotal = device.checkAndConstructObject2_250hz(device.mDataReceiveTotal, device.mIndexTotalRead, device.mIndexTotalRead + (device.ATotalPackageLength2_250hz << 1));
                // The parser returns the index where it stopped, which may lie past the buffer
                // end; the distance from the old read index is added to the running byte count
                // before the index is wrapped.
                device.mIndexTotalReadBytes = device.mIndexTotalReadBytes + indexTotal - device.mIndexTotalRead;
                // Wraps the read index back into the circular buffer: with a limit of 1000 and a
                // returned index of 1040, reading resumes at 40.
                if (indexTotal >= device.MAX_EFFECTIVE_LENGTH) {
                    device.mIndexTotalRead = indexTotal % device.MAX_EFFECTIVE_LENGTH;
                } else {
                    device.mIndexTotalRead = indexTotal;
                }
                Log.i("lyj", "------------mIndexTotalRead1:" + device.mIndexTotalRead + ", indextotal:" + device.mIndexTotal);
            }

            // A run counts as blocked only when both the read index and mIndexTotal equal their
            // values from the previous run; any movement resets the count to zero.
            if (device.mLastRead2 == device.mIndexTotalRead && device.mLastTotal2 == device.mIndexTotal) {
                device.mBlockCount2++;
            } else {
                device.mBlockCount2 = 0;
            }
            device.mLastRead2 = device.mIndexTotalRead;
            device.mLastTotal2 = device.mIndexTotal;
            Log.i("blb", "blockCount2:" + device.mBlockCount2);
            if (device.mBlockCount2 >= device.mBlockMaxCount2) {
                Log.i(device.Tag, "arrange block max, stop check data from bluetooth device");
                device.mReadFlag2 = false;
                // The cancel is guarded, and the finally block drops both the timer and its task
                // references whether or not cancel threw.
                try {
                    device.mCheckResultTimer2.cancel();
                } catch (Exception e) {
                    Log.i("blb", "----cancel check timer 2 exception");
                } finally {
                    device.mCheckResultTimer2 = null;
                    device.mCheckResultTimerTask2 = null;
                }
            } else {
                Log.i("blb", "------------------read and total's index:" + device.mIndexTotalRead + ", " + device.mIndexTotal + ", blockCount:" + device.mBlockCount2);
            }
        }
    }
}
