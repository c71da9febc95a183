/*
 * Timer task that writes mFreeCmd2 to the Bluetooth stream on each tick while mFreeSignal2 is set,
 * logging a timestamp and counting the writes. A write failure counts an error and cancels the
 * timer.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimerTask;

final class FreeCmdWriteTask extends TimerTask {
    private final ReceiveDataFromDevice device;

    FreeCmdWriteTask(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        if (device.mFreeSignal2 && device.mBTOutputStream != null) {
            try {
                LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), "" + Arrays.toString(device.mFreeCmd2), 'i');
                device.mBTOutputStream.write(device.mFreeCmd2, 0, device.mFreeCmd2.length);
                device.mWriteFreeCmdCount++;
                Log.i("lyj", "-----------result write cmd blb receive" + device.mWriteFreeCmdCount);
            } catch (IOException e) {
                device.mFreeErrorCount2++;
                Log.i("lyj", "-----------result free error blb receive");
                e.printStackTrace();
                // mFreeSignal2 is cleared only once the error count reaches its maximum, but the
                // timer below is cancelled on every failure.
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
