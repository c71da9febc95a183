/*
 * Timer task that, under the lock on mLostPackageArrays, posts the list of lost sequence numbers
 * to handlerData as message 1. When mWriteLostCmdFlag allows, it asks the device again for one
 * missing package per tick. That package is the first unreceived one that was never requested, or
 * one whose last request is 200 ms old or more. Sending sets the package's write flag and
 * timestamp, which drive the next tick's choice.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

final class LostPackageRetryTask extends TimerTask {
    /**
     * Package-visible shared state; reads and writes on its lost-package list happen under that
     * list's monitor.
     */
    final ReceiveDataFromDevice device;

    LostPackageRetryTask(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        synchronized (device.mLostPackageArrays) {

            if (device.mLostPackageArrays.size() != 0) {
                String lostSequences = "";
                for (int i = 0; i < device.mLostPackageArrays.size(); i++) {
                    ReceiveDataFromDevice.LostPackage lostPackage = device.mLostPackageArrays.get(i);
                    // Builds the text newest-first; three entries 1, 2, 4 yield "4，2，1，".
                    lostSequences = lostPackage.getSequence() + "，" + lostSequences;
                }

                Message message = device.handlerData.obtainMessage();
                message.what = 1;
                message.obj= lostSequences;
                device.handlerData.sendMessage(message);
            } else {
                Message message = device.handlerData.obtainMessage();
                message.what = 1;
                // With no lost packages, the message text is "0", so the receiver still gets an
                // update on every tick.
                message.obj= device.mLostPackageArrays.size() + "";
                device.handlerData.sendMessage(message);
            }
            if (device.mLostPackageArrays.size() != 0) {
                if (device.mWriteLostCmdFlag) {

                    for (int i = 0; i < device.mLostPackageArrays.size(); i++) {
                        ReceiveDataFromDevice.LostPackage lostPackage = device.mLostPackageArrays.get(i);
                        if (!lostPackage.isReceiveStatus()) {
                            if (!lostPackage.isWriteCmdFlag()) {

                                byte sequenceIndex = lostPackage.getSequence();
                                // Six-byte request carrying the sequence in byte 2; byte 4 is
                                // computed below from bytes 2 and 3 by XOR.
                                byte[] replyLostCmd = new byte[]{(byte) 0xaa, 0x58, sequenceIndex, 0x01, 0, (byte) 0xcb};
                                replyLostCmd[4] = (byte) (replyLostCmd[2] ^ replyLostCmd[3]);
                                try {
                                    LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), "(byte) 0xaa,0x58,sequenceIndex=" + replyLostCmd[2] + ",(byte) 0x01,(byte) (replyLostCmd[2] ^ replyLostCmd[3]), (byte) 0xcb", 'i');
                                    device.mBTOutputStream.write(replyLostCmd);
                                    // The flag is set only after the write succeeds, so a failed
                                    // write leaves the package to be treated as new on the next
                                    // tick.
                                    lostPackage.setWriteCmdFlag();
                                    Long timeLong = System.currentTimeMillis();
                                    lostPackage.setTimeStamp(timeLong);
                                    lostPackage.addTimeStamp(timeLong);
                                    Log.i("blb", "lost information: write lost cmd to device, info:" + lostPackage);
                                } catch (IOException | RuntimeException e) {
                                    Log.i("blb", "lost information: write lost package exception");
                                    e.printStackTrace();
                                    // Any write failure, including a null stream, ends this tick,
                                    // but the timer keeps running.
                                    return;
                                }
                                Log.i("blb", "lost information: have written lost cmd to device, info:" + lostPackage);
                                // Returning after one write keeps to one request per tick.
                                return;
                            } else {
                                // Compares against the last send time; a request last sent at 5000
                                // ms is retried at 5200 ms or later.
                                if (System.currentTimeMillis() - lostPackage.getTimeStamp() >= 200) {
                                    // resend cmd to get data
                                    byte sequenceIndex = lostPackage.getSequence();
                                    byte[] replyLostCmd = new byte[]{(byte) 0xaa, 0x58, sequenceIndex, 0x01, 0, (byte) 0xcb};
                                    replyLostCmd[4] = (byte) (replyLostCmd[2] ^ replyLostCmd[3]);
                                    try {
                                        LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), "(byte) 0xaa,0x58,sequenceIndex=" + replyLostCmd[2] + ",(byte) 0x01,(byte) (replyLostCmd[2] ^ replyLostCmd[3]), (byte) 0xcb", 'i');
                                        device.mBTOutputStream.write(replyLostCmd);
                                        lostPackage.setWriteCmdFlag();
                                        Long timeLong = System.currentTimeMillis();
                                        lostPackage.setTimeStamp(timeLong);
                                        lostPackage.addTimeStamp(timeLong);
                                        Log.i("blb", "lost information: write lost cmd to device, info:" + lostPackage);
                                    } catch (IOException | RuntimeException e) {
                                        Log.i("blb", "lost information: write lost package exception");
                                        e.printStackTrace();
                                        return;
                                    }
                                    Log.i("blb", "lost information: have written lost cmd to device, info:" + lostPackage);
                                    return;
                                } else {
                                    // Not yet due, so the search moves on to the next package in
                                    // the list.
                                    Log.i("blb", "lost information: time is not delayed:" + lostPackage + ", size:" + device.mLostPackageArrays.size());
                                }
                            }

                        } else {
                            Log.i("blb", "lost information: have receive lost package in timer task, info:" + lostPackage);
                        }
                    }
                }
            }

        }
    }
}
