/*
 * Timer task that drains buffered Bluetooth data and watches for stalls. While reading is on, it
 * parses a window of the ring buffer when enough data is waiting. After mBlockMaxCount2 ticks with
 * no progress, it turns reading off and cancels its own timer.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class BlockCheckTask2 extends TimerTask {

    private final ReceiveDataFromDevice device;

    BlockCheckTask2(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        if (device.mReadFlag2) {
            // Parses only when more than two package lengths of unread bytes are buffered, and
            // then only a window of exactly that size.
            if (device.mIndexTotalReadBytes < device.mIndexTotalWriteBytes - (device.ATotalPackageLength3 << 1)) {
                device.isSendstartcmdagain = false;
                int indexTotal = device.checkAndConstructObject3(device.mDataReceiveTotal, device.mIndexTotalRead, device.mIndexTotalRead + (device.ATotalPackageLength3 << 1));
                // mIndexTotalReadBytes is a running count that never wraps, while mIndexTotalRead
                // is wrapped into the buffer; with a max length of 1000 and an indexTotal of 1030,
                // it becomes 30.
                device.mIndexTotalReadBytes = device.mIndexTotalReadBytes + indexTotal - device.mIndexTotalRead;
                if (indexTotal >= device.MAX_EFFECTIVE_LENGTH) {
                    device.mIndexTotalRead = indexTotal % device.MAX_EFFECTIVE_LENGTH;
                } else {
                    device.mIndexTotalRead = indexTotal;
                }

                Log.i("lyj", "------------mIndexTotalRead1:" + device.mIndexTotalRead + ", indextotal:" + device.mIndexTotal);
            }
            // A tick counts as blocked only when neither the read index nor mIndexTotal has moved
            // since the last tick.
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
                try {
                    device.mCheckResultTimer2.cancel();
                } catch (Exception e) {
                    Log.i("blb", "----cancel check timer 2 exception");
                } finally {
                    // The references are cleared even if cancel throws, so a new timer and task
                    // can be created later.
                    device.mCheckResultTimer2 = null;
                    device.mCheckResultTimerTask2 = null;
                }
                return;
            }
            Log.i("blb", "------------------read and total's index:" + device.mIndexTotalRead + ", " + device.mIndexTotal + ", blockCount:" + device.mBlockCount2);
        }

    }
}
