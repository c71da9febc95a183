/*
 * Timer task that, while mFreeSignal2 is set and the output stream exists, writes mFreeCmd2 to the
 * device on each run. Each success raises the shared mWriteFreeCmdCount, which FreeCommandTask1
 * also raises.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

final class FreeCommandTask2 extends TimerTask {
    
    FreeCommandTask2(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        if(this.device.mFreeSignal2 && this.device.mBTOutputStream != null) {
            try {
                this.device.mBTOutputStream.write(this.device.mFreeCmd2, 0, this.device.mFreeCmd2.length);
                ReceiveDataFromDevice target = this.device;
                ++target.mWriteFreeCmdCount;
                Log.i("mno", "-----------result write free cmd kvt receive" + this.device.mWriteFreeCmdCount);
            } catch (IOException e) {
                // Every IOException raises mFreeErrorCount2 and cancels mTimerFree2, with both
                // timer fields cleared in finally. mFreeSignal2 goes false only when errors reach
                // mFreeErrorMaxCount2; with a maximum of 2, that is the second failure.
                this.device.mFreeErrorCount2 = this.device.mFreeErrorCount2 + 1;
                Log.i("mno", "-----------result free error kvt receive");
                e.printStackTrace();
                if(this.device.mFreeErrorCount2 >= this.device.mFreeErrorMaxCount2) {
                    this.device.mFreeSignal2 = false;
                }

                try {
                    this.device.mTimerFree2.cancel();
                } catch (Exception cancelException) {
                    Log.i("kvt", "cancel free timer 2 exception");
                    return;
                } finally {
                    this.device.mTimerFree2 = null;
                    this.device.mTaskFree2 = null;
                }
            }
        }

    }

    final ReceiveDataFromDevice device;
}
