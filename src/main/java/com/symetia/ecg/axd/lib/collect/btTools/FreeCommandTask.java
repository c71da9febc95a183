/*
 * Timer task that writes the device's mFreeCmd2 bytes to its Bluetooth output stream on each run
 * while mFreeSignal2 is set, counting successful writes. On a write failure it raises the error
 * count, clears the signal once the count reaches mFreeErrorMaxCount2, and cancels and drops the
 * timer and task, so any failure stops this schedule whatever the count.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimerTask;

final class FreeCommandTask extends TimerTask {
    final ReceiveDataFromDevice device;

    FreeCommandTask(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        if (device.mFreeSignal2) {
            if (device.mBTOutputStream != null) {
                try {
                    LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()),
                            "" + Arrays.toString(device.mFreeCmd2), 'i');
                    device.mBTOutputStream.write(device.mFreeCmd2, 0, device.mFreeCmd2.length);
                    device.mWriteFreeCmdCount++;
                    Log.i("lyj", "-----------result write cmd blb receive" + device.mWriteFreeCmdCount);
                } catch (IOException e) {
                    device.mFreeErrorCount2++;
                    Log.i("lyj", "-----------result free error blb receive");
                    e.printStackTrace();
                    // Once the limit is reached the signal stays off, so this task writes nothing
                    // even if run again.
                    if (device.mFreeErrorCount2 >= device.mFreeErrorMaxCount2) {
                        device.mFreeSignal2 = false;
                    }
                    try {
                        device.mTimerFree2.cancel();
                    } catch (Exception e2) {
                        Log.i("blb", "cancel free timer 2 exception");
                    } finally {
                        device.mTimerFree2 = null;
                        device.mTaskFree2 = null;
                    }
                }
            }
        }
    }
}
