/*
 * Timer task that asks the device to resend packages found lost. Each run, under a lock on
 * mLostPackageArrays, it first posts a what=1 message to handlerData with the count and sequence
 * numbers of the listed packages, then, if mWriteLostCmdFlag is set, walks the list and writes a
 * resend request for the first package not yet received that has either never been requested or
 * was last requested at least 200 ms ago. At most one request is written per run, so a backlog
 * drains one package per tick.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

final class LostPackageResendTask extends TimerTask {
    final ReceiveDataFromDevice device;

    LostPackageResendTask(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        // Holding the list's monitor for the whole run stops other code that locks on it from
        // changing the list while it is counted and indexed.
        synchronized (device.mLostPackageArrays) {
            Log.v("ReceiveDataFromDevice", "mLostPackageArrays.size()" + device.mLostPackageArrays.size());
            String lostSequenceNumber = "";
            Log.i("blb_no", "22222222222222");
            if (device.mLostPackageArrays.size() != 0) {
                for (int i = 0; i < device.mLostPackageArrays.size(); i++) {
                    // Each number is prepended, so the text lists sequences in reverse list order;
                    // e.g. sequences 3, 7, 9 give "9，7，3，". The byte is cast to int, so a sequence
                    // such as 0x80 shows as -128.
                    lostSequenceNumber = (int) device.mLostPackageArrays.get(i).getSequence() + "，" + lostSequenceNumber;
                }

                Message toast = device.handlerData.obtainMessage();
                toast.what = 1;

                toast.obj = "无法补回包数：" + device.mLostPackageArrays.size() + "，" + lostSequenceNumber;
                device.handlerData.sendMessage(toast);
            } else {
                // With an empty list the message still goes out, reporting a count of 0 with no
                // sequence list.
                Message toast = device.handlerData.obtainMessage();
                toast.what = 1;
                toast.obj = "无法补回包数：" + device.mLostPackageArrays.size();
                device.handlerData.sendMessage(toast);
            }


            if (device.mLostPackageArrays.size() != 0 && device.mWriteLostCmdFlag) {
                for (int i = 0; i < device.mLostPackageArrays.size(); i++) {
                    ReceiveDataFromDevice.LostPackage lostPackage = device.mLostPackageArrays.get(i);
                    // Packages already marked received are skipped but stay in the list.
                    if (!lostPackage.isReceiveStatus()) {
                        if (!lostPackage.isWriteCmdFlag()) {
                            byte sequenceIndex = lostPackage.getSequence();
                            // Byte 4 is a placeholder overwritten next by the XOR of bytes 2 and
                            // 3; e.g. sequence 0x05 with 0x01 gives 0x04.
                            byte[] replyLostCmd = {(byte) 0xaa, (byte) 0x58, sequenceIndex, (byte) 0x01, 0, (byte) 0xcb};
                            replyLostCmd[4] = (byte) (replyLostCmd[2] ^ replyLostCmd[3]);
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
                                LogUtil.log(dateFormat.format(new Date()), "(byte) 0xaa,0x58,sequenceIndex=" + (int)replyLostCmd[2] + ",(byte) 0x01," +
                                        "(byte) (replyLostCmd[2] ^ replyLostCmd[3]), (byte) 0xcb", 'i');
                                device.mBTOutputStream.write(replyLostCmd);
                                // The flag and stamps change only after a successful write, so a
                                // failed write leaves the package unrequested for the next run.
                                lostPackage.setWriteCmdFlag();
                                // One clock reading feeds both stamps so they agree.
                                long ts = System.currentTimeMillis();
                                lostPackage.setTimeStamp(ts);
                                lostPackage.addTimeStamp(ts);
                                Log.i("blb", "lost information: write lost cmd to device, info:" + lostPackage);
                            } catch (IOException | RuntimeException e) {
                                Log.i("blb", "lost information: write lost package exception");
                                e.printStackTrace();
                                return;
                            }
                            Log.i("blb", "lost information: have written lost cmd to device, info:" + lostPackage);
                            // only one lost command is written per run
                            return;
                        } else {
                            // An already requested package is asked for again only after 200 ms;
                            // e.g. requested at t=1000, a run at t=1150 skips it and moves on, a
                            // run at t=1200 writes it again.
                            if (System.currentTimeMillis() - lostPackage.getTimeStamp() >= 200) {
                                byte sequenceIndex = lostPackage.getSequence();
                                byte[] replyLostCmd = {(byte) 0xaa, (byte) 0x58, sequenceIndex, (byte) 0x01, 0, (byte) 0xcb};
                                replyLostCmd[4] = (byte) (replyLostCmd[2] ^ replyLostCmd[3]);
                                try {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
                                    LogUtil.log(dateFormat.format(new Date()), "(byte) 0xaa,0x58,sequenceIndex=" + (int)replyLostCmd[2] + ",(byte) 0x01," +
                                            "(byte) (replyLostCmd[2] ^ replyLostCmd[3]), (byte) 0xcb", 'i');
                                    device.mBTOutputStream.write(replyLostCmd);
                                    lostPackage.setWriteCmdFlag();
                                    long ts = System.currentTimeMillis();
                                    lostPackage.setTimeStamp(ts);
                                    lostPackage.addTimeStamp(ts);
                                    Log.i("blb", "lost information: write lost cmd to device, info:" + lostPackage);
                                } catch (IOException | RuntimeException e) {
                                    Log.i("blb", "lost information: write lost package exception");
                                    e.printStackTrace();
                                    return;
                                }
                                Log.i("blb", "lost information: have written lost cmd to device, info:" + lostPackage);
                                // only one lost command is written per run
                                return;
                            } else {
                                // A package still waiting does not block the loop; a later package
                                // may be requested in this same run.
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
