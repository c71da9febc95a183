/*
 * Runs a two-step command sequence from messages. SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER sends the
 * end command and queues SEND_HOLTER_CMD_TO_DEVICE 400 ms later. That second message sends the
 * Holter command with mPersonInfoHolter.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;

final class MonitorMessageHandler extends Handler {

    MonitorMessageHandler(InteractMonitorData monitorData) {
	    super();
	    this.monitorData = monitorData;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 101, 102 and 103 are taken and deliberately ignored.
        if (msg.what == 101
                || msg.what == 102
                || msg.what == 103) {
        } else if (msg.what == InteractMonitorData.SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER) {
            // 发送结束命令
            monitorData.sendEndCMDToDevice();
            // The follow-up is posted on mHandlerDrawView, which gives a 400 ms gap between the
            // end command and the Holter command.
            monitorData.mHandlerDrawView.sendEmptyMessageDelayed(
                    InteractMonitorData.SEND_HOLTER_CMD_TO_DEVICE, 400);
        } else if (msg.what == InteractMonitorData.SEND_HOLTER_CMD_TO_DEVICE) {
            // 发送Holter命令
            monitorData.sendHolterCmdToDevice(monitorData.mPersonInfoHolter);
        }
    }

    final InteractMonitorData monitorData;
}
