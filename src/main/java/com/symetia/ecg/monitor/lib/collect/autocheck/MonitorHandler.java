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
    // Messages 101 to 103 are accepted and ignored.
    if ((msg.what == 101)
        || (msg.what == 102)
        || (msg.what == 103)) {
      // nothing to do for these messages
    } else if (msg.what == 104) {
      outer.sendEndCMDToDevice();
      // The holter command follows the end command 400 ms later, through message 105 on
      // mHandlerDrawView.
      outer.mHandlerDrawView.sendEmptyMessageDelayed(105, 400);
    } else if (msg.what == 105) {
      outer.sendHolterCmdToDevice(outer.mPersonInfoHolter);
    }
  }
}
