/*
 * A ReceiveDataFromDevice that forwards the status of writing the 24-hour command to
 * InteractMonitorData; its search override only delegates to the parent.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.content.Context;
import android.util.Log;

final class HolterCmdReceiver extends ReceiveDataFromDevice {

    HolterCmdReceiver(InteractMonitorData monitorData, Context context) {
	    super(context);
	    this.monitorData = monitorData;
    }

    @Override
    public final boolean startBTSearch(int flag) {
        return super.startBTSearch(flag);
    }

    @Override
    public final void write24HoursCmdStatus(boolean flag) {
        Log.i("acme", "holter write 24 hours cmd's result's status:" + String.valueOf(flag));
        // The write status goes straight to sendHolterCmdResult without being changed.
        monitorData.sendHolterCmdResult(flag);
    }

    final InteractMonitorData monitorData;
}
