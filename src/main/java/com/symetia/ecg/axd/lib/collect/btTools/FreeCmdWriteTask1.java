/*
 * Sends the first free command over the device's Bluetooth output stream on each timer tick. Each
 * write is logged with a locally formatted timestamp and adds to mWriteFreeCmdCount. On an
 * IOException it increments mFreeErrorCount1 and clears mFreeSignal1 once that count reaches
 * mFreeErrorMaxCount1. It also cancels and drops the free-command timer.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimerTask;

/**
 * 周期发送free命令的定时任务
 *
 */
final class FreeCmdWriteTask1 extends TimerTask {
    FreeCmdWriteTask1(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        // Nothing is sent when the signal is off or no output stream exists.
        if (device.mFreeSignal1 && device.mBTOutputStream != null) {
            try {
                // 写free命令并记录时间
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy年-MM月dd日-HH时mm分ss秒");
                LogUtil.log(format.format(new Date()), "" + Arrays.toString(device.mFreeCmd1), 'i');
                device.mBTOutputStream.write(device.mFreeCmd1, 0,
                        device.mFreeCmd1.length);
                // This counter is shared with the second free-command task, so it counts writes
                // from both.
                device.mWriteFreeCmdCount++;
                Log.i("acme", "-----------result write cmd acme receive" + device.mWriteFreeCmdCount);
            } catch (IOException ioException) {
                device.mFreeErrorCount1++;
                Log.i("acme", "-----------result free error acme receive");
                ioException.printStackTrace();
                // Clearing the signal waits for the error limit, but the timer below is cancelled
                // on every write failure.
                if (device.mFreeErrorCount1 >= device.mFreeErrorMaxCount1) {
                    device.mFreeSignal1 = false;
                }
                try {
                    device.mTimerFree1.cancel();
                } catch (Exception e) {
                    Log.i("acme", "----cancel timer free 1 exception");
                } finally {
                    // The references are cleared even if cancel throws.
                    device.mTimerFree1 = null;
                    device.mTaskFree1 = null;
                }
            }
        }
    }

    final ReceiveDataFromDevice device;
}
