/*
 * Timer task that, while mReadFlag2 is set, parses buffered Bluetooth data into packages and
 * watches for the stream going idle. Each parse passes checkAndConstructObject2 a window of twice
 * ATotalPackageLength2 starting at mIndexTotalRead, then advances the read index and wraps it at
 * MAX_EFFECTIVE_LENGTH. If both indexes stay unchanged for mBlockMaxCount2 runs in a row, checking
 * stops. The task then gathers the complete packages and broadcasts either a saved file path or a
 * no-data notice.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.content.Intent;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;

import java.util.TimerTask;

final class ReadBlockCheckTask extends TimerTask {
    final BTHolterPlaybackTool250Hz tool;

    ReadBlockCheckTask(BTHolterPlaybackTool250Hz bTHolterPlaybackTool250Hz) {
        this.tool = bTHolterPlaybackTool250Hz;
    }

    public void run() {
        if (this.tool.mReadFlag2) {
            // A window is parsed only if more than two package lengths remain unread, so it is
            // never cut short. For example, a package length of 100 needs over 200 unread bytes.
            if (this.tool.mIndexTotalReadBytes < this.tool.mIndexTotalWriteBytes - (this.tool.ATotalPackageLength2 << 1)) {
                int checkAndConstructObject2 = this.tool.checkAndConstructObject2(this.tool.mDataReceiveTotal, this.tool.mIndexTotalRead, this.tool.mIndexTotalRead + (this.tool.ATotalPackageLength2 << 1));
                // The return value is the new buffer position, so the read-byte count grows by
                // however far the position moved.
                this.tool.mIndexTotalReadBytes = (this.tool.mIndexTotalReadBytes + checkAndConstructObject2) - this.tool.mIndexTotalRead;
                // Positions past the buffer end wrap around. If MAX_EFFECTIVE_LENGTH were 1000, a
                // return of 1030 would become 30.
                if (checkAndConstructObject2 >= this.tool.MAX_EFFECTIVE_LENGTH) {
                    this.tool.mIndexTotalRead = checkAndConstructObject2 % this.tool.MAX_EFFECTIVE_LENGTH;
                } else {
                    this.tool.mIndexTotalRead = checkAndConstructObject2;
                }
                Log.i("", "------------mIndexTotalRead1:" + this.tool.mIndexTotalRead + ", indextotal:" + this.tool.mIndexTotal);
            }
            // The counter rises only when neither index moved since the last run and resets on any
            // progress, so it counts consecutive idle runs.
            if (this.tool.mLastRead2 == this.tool.mIndexTotalRead && this.tool.mLastTotal2 == this.tool.mIndexTotal) {
                this.tool.mBlockCount2 = this.tool.mBlockCount2 + 1;
            } else {
                this.tool.mBlockCount2 = 0;
            }
            this.tool.mLastRead2 = this.tool.mIndexTotalRead;
            this.tool.mLastTotal2 = this.tool.mIndexTotal;
            Log.i("", "blockCount2:" + this.tool.mBlockCount2);
            // Reading is switched off before the timer and task are cancelled, and each field is
            // nulled even when its cancel throws.
            if (this.tool.mBlockCount2 >= this.tool.mBlockMaxCount2) {
                Log.i("", "arrange block max, stop check data from bluetooth device");
                this.tool.mReadFlag2 = false;
                try {
                    this.tool.mCheckResultTimer2.cancel();
                } catch (Exception e) {
                    Log.i("", "----cancel check timer 2 exception");
                } finally {
                    this.tool.mCheckResultTimer2 = null;
                }
                try {
                    this.tool.mCheckResultTimerTask2.cancel();
                } catch (Exception e) {
                    Log.i("", "cancel check task error");
                } finally {
                    this.tool.mCheckResultTimerTask2 = null;
                }
                this.tool.mCompletePackageData250Hz2List.clear();
                // Only non-null entries below both mTotalPackageIndex2 and the buffer length are
                // copied, so slots for missing packages are skipped.
                for (int i = 0; i < this.tool.mTotalPackageIndex2 && i < this.tool.mCompletePackageDataBuffer2.length; i++) {
                    if (this.tool.mCompletePackageDataBuffer2[i] != null) {
                        this.tool.mCompletePackageData250Hz2List.add(this.tool.mCompletePackageDataBuffer2[i]);
                    }
                }
                if (this.tool.mCompletePackageData250Hz2List == null || this.tool.mCompletePackageData250Hz2List.size() == 0) {
                    this.tool.mCompletePackageData250Hz2List.clear();
                    Intent intent = new Intent();
                    intent.setAction("com.symetia.holter.time.fixed.ecg.no.data");
                    this.tool.mContext.sendBroadcast(intent);
                    return;
                }
                // The current time in milliseconds is passed as the save name, and the list is
                // cleared once the data is saved.
                String binPath = BluetoothTools.getBluetoothToolsInstance().saveCompletePackageData250Hz2(this.tool.mCompletePackageData250Hz2List, "" + System.currentTimeMillis());
                this.tool.mCompletePackageData250Hz2List.clear();
                Intent intent = new Intent();
                intent.setAction("com.symetia.holter.time.fixed.ecg");
                intent.putExtra("ecg_local_holter_bin_path", binPath);
                intent.putExtra("ecg_local_holter_bin_hz", "1");
                this.tool.mContext.sendBroadcast(intent);
                return;
            }
            Log.i("", "------------------read and total's index:" + this.tool.mIndexTotalRead + ", " + this.tool.mIndexTotal + ", blockCount:" + this.tool.mBlockCount2);
        }
    }
}
