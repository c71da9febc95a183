/*
 * Timer task that writes mFreeCmd1 to the owner's Bluetooth output stream on each run while
 * mFreeSignal1 is set and the stream exists. Each successful write raises mWriteFreeCmdCount, a
 * counter that FreeCommandTask2 also raises.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

final class FreeCommandTask1 extends TimerTask {
    
    FreeCommandTask1(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        if(this.device.mFreeSignal1 && this.device.mBTOutputStream != null) {
            try {
                this.device.mBTOutputStream.write(this.device.mFreeCmd1, 0, this.device.mFreeCmd1.length);
                ReceiveDataFromDevice target = this.device;
                ++target.mWriteFreeCmdCount;
                Log.i("kvt", "-----------result write cmd kvt receive" + this.device.mWriteFreeCmdCount);
            } catch (IOException e) {
                // Any write failure raises the error count and cancels mTimerFree1. The finally
                // clears both timer fields even if cancel throws. mFreeSignal1 is cleared only
                // once errors reach mFreeErrorMaxCount1; with a maximum of 3, that is the third
                // failure.
                this.device.mFreeErrorCount1 = this.device.mFreeErrorCount1 + 1;
                Log.i("kvt", "-----------result free error kvt receive");
                e.printStackTrace();
                if(this.device.mFreeErrorCount1 >= this.device.mFreeErrorMaxCount1) {
                    this.device.mFreeSignal1 = false;
                }

                try {
                    this.device.mTimerFree1.cancel();
                } catch (Exception cancelException) {
                    Log.i("kvt", "----cancel timer free 1 exception");
                    return;
                } finally {
                    this.device.mTimerFree1 = null;
                    this.device.mTaskFree1 = null;
                }
            }
        }

    }

    final ReceiveDataFromDevice device;
}
