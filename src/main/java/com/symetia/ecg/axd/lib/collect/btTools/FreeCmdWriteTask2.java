/*
 * Sends the second free command over the shared Bluetooth output stream on each timer tick. It
 * returns early when mFreeSignal2 is off or there is no output stream. Each send is logged with a
 * timestamp and adds to the mWriteFreeCmdCount shared with the first task. A write failure adds to
 * mFreeErrorCount2 and disables the signal at mFreeErrorMaxCount2. It also cancels the timer and
 * clears the timer and task fields.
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
 *
 */
final class FreeCmdWriteTask2 extends TimerTask {
    FreeCmdWriteTask2(ReceiveDataFromDevice device) {
	    this.device = device;
    }

    @Override
    public final void run() {
        if (!device.mFreeSignal2 || device.mBTOutputStream == null) {
            return;
        }
        try {
            // A local formatter avoids sharing a SimpleDateFormat, which is not thread-safe,
            // across timer threads.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy年-MM月dd日-HH时mm分ss秒");
            LogUtil.log(format.format(new Date()), "" + Arrays.toString(device.mFreeCmd2) , 'i');
            device.mBTOutputStream.write(device.mFreeCmd2, 0, device.mFreeCmd2.length);
            device.mWriteFreeCmdCount++;
            Log.i("jdoe", "-----------result write cmd acme receive" + device.mWriteFreeCmdCount);
        } catch (IOException ioException) {
            device.mFreeErrorCount2++;
            Log.i("jdoe", "-----------result free error acme receive");
            ioException.printStackTrace();
            // Only reaching the error limit clears the signal; the cancel below happens on any
            // failure.
            if (device.mFreeErrorCount2 >= device.mFreeErrorMaxCount2) {
                device.mFreeSignal2 = false;
            }
            try {
                device.mTimerFree2.cancel();
            } catch (Exception e) {
                Log.i("acme", "cancel free timer 2 exception");
            } finally {
                // These are nulled in finally, so a throwing cancel still leaves them clear.
                device.mTimerFree2 = null;
                device.mTaskFree2 = null;
            }
        }
    }

    final ReceiveDataFromDevice device;
}
