/*
 * Second-channel version of the stall-watching timer task. Each run reads two
 * ATotalPackageLength2-sized packets from the shared receive buffer through
 * checkAndConstructObject2 whenever the writer is far enough ahead. It advances and wraps the read
 * cursor and counts ticks where neither the read nor the total index moved. On progress it also
 * clears isSendstartcmdagain. After mBlockMaxCount2 stalled ticks it turns off mReadFlag2 and
 * cancels and drops its timer.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class CheckBlockTask2 extends TimerTask {
    CheckBlockTask2(ReceiveDataFromDevice device) {
	    this.device = device;
    }

    @Override
    public final void run() {
         if (device.mReadFlag2) {
            // This branch runs only when more than two packet lengths of written data are ahead of
            // the consumed byte count.
            if (device.mIndexTotalReadBytes < (device.mIndexTotalWriteBytes-2 * device.ATotalPackageLength2)) {
                // Any parse attempt here resets the isSendstartcmdagain flag on the device.
                device.isSendstartcmdagain = false;
                // 每次读取两个包长度的数据并构建数据包
                 int tmpIndex = device.checkAndConstructObject2(device.mDataReceiveTotal,
                     device.mIndexTotalRead, device.mIndexTotalRead+(2*device.ATotalPackageLength2));
                 // The byte count is added before the wrap below, so a jump from 100 to 160 counts
                 // 60 even if the cursor later wraps.
                 device.mIndexTotalReadBytes += (tmpIndex - device.mIndexTotalRead);

                 // The cursor stays below MAX_EFFECTIVE_LENGTH; an index at or past it is reduced
                 // modulo that length.
                 if (tmpIndex >= device.MAX_EFFECTIVE_LENGTH) {
                 device.mIndexTotalRead = tmpIndex % device.MAX_EFFECTIVE_LENGTH;
                 } else {
                 device.mIndexTotalRead = tmpIndex;
                 }
                Log.i("jdoe", "------------mIndexTotalRead1:" + device.mIndexTotalRead + ", indextotal:" + device.mIndexTotal);
            }

            // The stall counter uses its own mLastRead2 and mLastTotal2 snapshots, separate from
            // the first channel's.
            if (device.mLastRead2 == device.mIndexTotalRead && device.mLastTotal2 == device.mIndexTotal) {
                device.mBlockCount2++;
            } else {
                device.mBlockCount2 = 0;
            }
            device.mLastRead2 = device.mIndexTotalRead;
            device.mLastTotal2 = device.mIndexTotal;
            Log.i("acme", "blockCount2:" + device.mBlockCount2);
            if (device.mBlockCount2 >= device.mBlockMaxCount2) {
                Log.i(device.Tag, "arrange block max, stop check data from bluetooth device");
                device.mReadFlag2 = false;
                try {
                    device.mCheckResultTimer2.cancel();
                } catch (Exception e) {
                    Log.i("acme", "----cancel check timer 2 exception");
                } finally {
                    // The fields are nulled in finally, so a failed cancel still leaves them
                    // clear.
                    device.mCheckResultTimer2 = null;
                    device.mCheckResultTimerTask2 = null;
                }

                return;
            }
            Log.i("acme", "------------------read and total's index:" + device.mIndexTotalRead + ", " + device.mIndexTotal + ", blockCount:" + device.mBlockCount2);

        }
    }

    final ReceiveDataFromDevice device;
}
