/*
 * Turns messages posted to a ReceiveDataFromDevice's handler into calls on that object:
 * collect-info requests, a raw start command, the post-upgrade command, upgrade bin writes, the
 * upgrade end and the version-fetch failure callback. Any other what value is ignored, and every
 * branch runs on the handler's thread.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DeviceMessageHandler extends Handler {
    final ReceiveDataFromDevice device;

    DeviceMessageHandler(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The first start request and the repeated one take the same path.
        if (msg.what == ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE || msg.what == ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE_AGAIN) {
            Log.e("ReceiveDataFromDevice", "handleMessage: ");
            device.sendDeviceCollectInfoCmdToDevice();
        } else if (msg.what == ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA) {
            // This command is written straight to the output stream rather than through the
            // device's own senders; with a null stream nothing is sent and nothing is reported.
            byte[] startCmdTemp = {(byte) 0xaa, 0x55, 0x01, 0x03, 0x02, 0x02, 0x00, 0x00, 0x02, (byte) 0xcb};
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
            LogUtil.log(dateFormat.format(new Date()), "0xAA, 0x55, 0x01, 0x03, 0x02, 0x02, 0x00, 0x00, 0x02, (byte) 0xCB", 'i');
            try {
                if (device.mBTOutputStream != null) {
                    device.mBTOutputStream.write(startCmdTemp);
                }
            } catch (IOException e) {
                Log.i("blb", "------send start cmd twice exception");
            }
        } else if (msg.what == ReceiveDataFromDevice.SEND_OPEN_BLUE2_CMD) {
            device.writeOpenBt2CmdToDeviceAfterUpgradeSuccessful();
        } else if (msg.what == ReceiveDataFromDevice.SEND_BIN_DATA_TO_DEVICE) {
            // The message's arg1 is passed through unchanged to the bin write.
            device.mWriteBinFileContentToDevice(msg.arg1);
        } else if (msg.what == ReceiveDataFromDevice.SEND_END_TO_DEVICE) {
            device.writeUpgradeEndToDevice();
        } else if (msg.what == ReceiveDataFromDevice.SEND_RESULT_VERSION_FAIL) {
            device.connectedResultListener.getVersionFail();
        }
    }
}
