/*
 * Dispatches UI-thread messages for the holter command sequence. An end command is sent first, and
 * the holter command, with mPersonInfoHolter, follows as a message on mHandlerDrawView 400 ms
 * later. Messages 101 to 103 are ignored.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.os.Handler;
import android.os.Message;

final class MonitorHandler extends Handler {
  final InteractMonitorData outer;
  
  
  MonitorHandler(final InteractMonitorData outer) {
    this.outer = outer;
  }
  
  
  @Override
  public final void handleMessage(final Message msg) {
    super.handleMessage(msg);
    if ((msg.what == 101)
        || (msg.what == 102)
        || (msg.what == 103)) {
      // nothing to do for these messages
    } else if (msg.what == InteractMonitorData.SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER) {
      outer.sendEndCMDToDevice();
      outer.mHandlerDrawView.sendEmptyMessageDelayed(InteractMonitorData.SEND_HOLTER_CMD_TO_DEVICE, 400);
    } else if (msg.what == InteractMonitorData.SEND_HOLTER_CMD_TO_DEVICE) {
      outer.sendHolterCmdToDevice(outer.mPersonInfoHolter);
    }
  }
}
