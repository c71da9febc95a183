/*
 * Periodically drains the receive buffer shared with ReceiveDataFromDevice and stops itself when
 * the data stalls. Each run parses a window two packet lengths wide and advances the read cursor,
 * but only when enough unread bytes have been written. It then compares the read and total indices
 * with the values saved on the previous run. After mBlockMaxCount1 runs in a row with no change,
 * it clears mReadFlag1 and cancels its own timer. All cursors and counters live on the device
 * object, so they are shared with the code that writes into the buffer.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class CheckBlockTask1 extends TimerTask {
    CheckBlockTask1(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
         // Once mReadFlag1 is false, every later tick does nothing.
         if (device.mReadFlag1) {
                // Parsing needs the writer to be more than two packet lengths ahead of the bytes
                // already consumed, so the window holds written data.
                if (device.mIndexTotalReadBytes < (device.mIndexTotalWriteBytes - 2* device.ATotalPackageLength)) {
                    // 每次读取两个包长度的数据并构建数据包
                    int tmpIndex = device.checkAndConstructObject1(device.mDataReceiveTotal,
                            device.mIndexTotalRead, device.mIndexTotalRead + (2 * device.ATotalPackageLength));
                    // The byte count grows by how far the parser moved, measured before wrapping;
                    // for example, a read cursor of 100 and a returned index of 160 add 60.
                    device.mIndexTotalReadBytes += (tmpIndex - device.mIndexTotalRead);

                    // The cursor wraps into the buffer's effective length; for example, if
                    // MAX_EFFECTIVE_LENGTH were 1000, a returned index of 1040 becomes 40.
                    if (tmpIndex >= device.MAX_EFFECTIVE_LENGTH) {
                        device.mIndexTotalRead = tmpIndex % device.MAX_EFFECTIVE_LENGTH;
                    } else {
                        device.mIndexTotalRead = tmpIndex;
                    }
                    Log.i("jdoe", "------------mIndexTotalRead1:" + device.mIndexTotalRead + ", indextotal:" + device.mIndexTotal);
                }


                // A tick counts as blocked only when neither the read cursor nor the total index
                // moved since the last tick; any movement resets the count to zero.
                if (device.mLastRead1 == device.mIndexTotalRead && device.mLastTotal1 == device.mIndexTotal) {
                    device.mBlockCount1++;
                } else {
                    device.mBlockCount1 = 0;
                }
                device.mLastRead1 = device.mIndexTotalRead;
                device.mLastTotal1 = device.mIndexTotal;
                Log.i("acme", "blockCount1:" + device.mBlockCount1);
                if (device.mBlockCount1 >= device.mBlockMaxCount1) {
                    Log.i("acme", "arrange block max, stop check data from bluetooth device");
                    device.mReadFlag1 = false;
                    try {
                        device.mCheckResultTimer1.cancel();
                    } catch (Exception e) {
                        Log.i("acme", "--cancel check timer exception");
                    } finally {
                        // The references are cleared in finally, so they are null even when cancel
                        // throws.
                        device.mCheckResultTimer1 = null;
                        device.mCheckResultTimerTask1 = null;
                    }

                    return;
                } else {
                    Log.i("acme", "------------------read and total's index:"
                            + device.mIndexTotalRead + ", " + device.mIndexTotal + ", blockCount:" + device.mBlockCount1);
                }

        }
    }

    final ReceiveDataFromDevice device;
}
