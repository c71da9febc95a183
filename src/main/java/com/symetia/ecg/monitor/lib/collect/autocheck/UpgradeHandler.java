/*
 * Carries out device steps of connecting and upgrading on the handler's thread, choosing the
 * ReceiveDataFromDevice call by message code. Both start codes resend the start command, and
 * SEND_BIN_DATA_TO_DEVICE writes the bin chunk at position arg1. The remaining codes open Bt2
 * after an upgrade, write the upgrade end or report a version failure to connectedResultListener.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

final class UpgradeHandler extends Handler {
    final ReceiveDataFromDevice device;

    UpgradeHandler(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE || msg.what == ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE_AGAIN) {
            Log.e("ReceiveDataFromDevice", "handleMessage: ");
            this.device.sendStartCmdToDevice2();
        } else if (msg.what == ReceiveDataFromDevice.SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA) {
            // The fixed start frame is written straight to the output stream only when no data has
            // arrived (mIndexTotal still 0). A null stream skips the write, and an IOException is
            // only logged.
            if (this.device.mIndexTotal == 0) {
                byte[] startCmd2 = {-86, 85, 1, 3, 2, 2, 0, 0, 2, -53};
                try {
                    if (this.device.mBTOutputStream != null) {
                        this.device.mBTOutputStream.write(startCmd2);
                    }
                } catch (IOException e) {
                    Log.i("blb", "------send start cmd twice exception");
                }
            }
        } else if (msg.what == ReceiveDataFromDevice.SEND_OPEN_BLUE2_CMD) {
            this.device.writeOpenBt2CmdToDeviceAfterUpgradeSuccessful();
        } else if (msg.what == ReceiveDataFromDevice.SEND_BIN_DATA_TO_DEVICE) {
            int position = msg.arg1;
            this.device.mWriteBinFileContentToDevice(position);
        } else if (msg.what == ReceiveDataFromDevice.SEND_END_TO_DEVICE) {
            this.device.writeUpgradeEndToDevice();
        } else if (msg.what == ReceiveDataFromDevice.SEND_RESULT_VERSION_FAIL) {
            this.device.connectedResultListener.getVersionFail();
        }
    }
}
