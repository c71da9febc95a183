/*
 * Timer task that logs a fixed seven-byte command and then writes it to the Bluetooth stream when
 * the stream exists. Errors are logged and swallowed, so later runs still happen.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

final class WriteVersion1CmdTask extends TimerTask {

    private final ReceiveDataFromDevice device;

    WriteVersion1CmdTask(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        try {
            // Logged on every run, even when the stream is null and nothing is written.
            LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), " {(byte) 0xaa, 0x55, (byte) 0xaa, 0x08, 0x00, 0x00, (byte) 0x5d}", 'i');

            byte[] version1Cmd = new byte[]{(byte) 0xaa, 0x55, (byte) 0xaa, 0x08, 0, 0, 0x5d};
            if (device.mBTOutputStream != null) {
                device.mBTOutputStream.write(version1Cmd);
            }
            Log.i("blb", "---write 1.0 version cmd");
        } catch (Exception e) {
            Log.i("blb", "----write 1.0 version cmd error");
        }
    }
}
