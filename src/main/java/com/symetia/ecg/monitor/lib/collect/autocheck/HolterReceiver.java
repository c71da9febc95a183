/*
 * Device receiver that passes the status of each 24-hour command write to
 * InteractMonitorData.sendHolterCmdResult. The Bluetooth search is left to the base class.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.content.Context;
import android.util.Log;

/**
 * receive date from holter blouth, 
 * and call out side --- interactMonitorData for
 * holter cmd result
 */
final class HolterReceiver extends ReceiveDataFromDevice {
  final InteractMonitorData outer;
  
  
  HolterReceiver(final InteractMonitorData outer,
      final Context context) {
    super(context);
    this.outer = outer;
  }
  
  
  @Override
  public final boolean startBTSearch(
      final int bruth) {
    return super.startBTSearch(bruth);
  }
  
  
  @Override
  public final void write24HoursCmdStatus(final boolean status) {
    Log.i("blb", "holter write 24 hours cmd's result's status:" + status);
    outer.sendHolterCmdResult(status);
  }
}
