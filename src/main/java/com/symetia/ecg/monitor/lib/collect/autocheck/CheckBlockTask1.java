/*
 * Timer task that, while mReadFlag1 is set, parses data from the owner's circular receive buffer
 * and watches for a stall. Each run parses one window of two package lengths once enough bytes are
 * waiting, then advances the read position. It also counts consecutive runs in which neither the
 * read index nor mIndexTotal moved; at mBlockMaxCount1 it clears mReadFlag1 and cancels its own
 * timer.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import java.util.TimerTask;

final class CheckBlockTask1 extends TimerTask {
    
    CheckBlockTask1(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        if(this.device.mReadFlag1) {
            // mIndexTotalReadBytes and mIndexTotalWriteBytes are running byte counts, unlike the
            // buffer position mIndexTotalRead. Parsing waits until more than two packages are
            // pending: with a package length of 100 the window is 200, so with 1000 bytes written
            // only a read count below 800 triggers a pass.
            if(this.device.mIndexTotalReadBytes < this.device.mIndexTotalWriteBytes - (this.device.ATotalPackageLength << 1)) {
                int endIndex = this.device.checkAndConstructObject1(this.device.mDataReceiveTotal, this.device.mIndexTotalRead, this.device.mIndexTotalRead + (this.device.ATotalPackageLength << 1));
                // The byte count grows by however far checkAndConstructObject1 got, which can be
                // short of the full window.
                this.device.mIndexTotalReadBytes = this.device.mIndexTotalReadBytes + endIndex - this.device.mIndexTotalRead;
                // The receive buffer is circular
                if(endIndex >= this.device.MAX_EFFECTIVE_LENGTH) {
                    // Example: with MAX_EFFECTIVE_LENGTH 1000, an end index of 1050 wraps to
                    // position 50.
                    this.device.mIndexTotalRead = endIndex % this.device.MAX_EFFECTIVE_LENGTH;
                } else {
                    this.device.mIndexTotalRead = endIndex;
                }

                Log.i("mno", "------------mIndexTotalRead1:" + this.device.mIndexTotalRead + ", indextotal:" + this.device.mIndexTotal);
            }

            // A tick counts as blocked only if both the read position and the write position are
            // unchanged since the previous run; any movement resets the count to zero.
            if(this.device.mLastRead1 == this.device.mIndexTotalRead && this.device.mLastTotal1 == this.device.mIndexTotal) {
                ++this.device.mBlockCount1;
            } else {
                this.device.mBlockCount1 = 0;
            }

            this.device.mLastRead1 = this.device.mIndexTotalRead;
            this.device.mLastTotal1 = this.device.mIndexTotal;
            Log.i("kvt", "blockCount1:" + this.device.mBlockCount1);
            if(this.device.mBlockCount1 >= this.device.mBlockMaxCount1) {
                Log.i("kvt", "arrange block max, stop check data from bluetooth device");
                this.device.mReadFlag1 = false;

                try {
                    // The finally block clears both timer fields even when cancel throws.
                    this.device.mCheckResultTimer1.cancel();
                } catch (Exception e) {
                    Log.i("kvt", "--cancel check timer exception");
                    return;
                } finally {
                    this.device.mCheckResultTimer1 = null;
                    this.device.mCheckResultTimerTask1 = null;
                }
            } else {
                Log.i("kvt", "------------------read and total\'s index:" + this.device.mIndexTotalRead + ", " + this.device.mIndexTotal + ", blockCount:" + this.device.mBlockCount1);
            }
        }

    }

    final ReceiveDataFromDevice device;
}
