/*
 * Passes connection events from ReceiveDataFromDevice on to InteractMonitorData. Discovery that
 * ends connected reports 0, while a failed connection or a discovery that ends unconnected reports
 * 1.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * receive holter blouth's connect result status
 */
final class ConnectResultListener
    implements ReceiveDataFromDevice.ConnectedResultListener {
  final InteractMonitorData outer;
  final Activity activity;
  
  
  ConnectResultListener(
      final InteractMonitorData interactMonitorData,
      final Activity context) {
    outer = interactMonitorData;
    this.activity = context;
  }
  
  
  @Override
  public final void conncetSuc() {
    // The application context is used for the toast. The MAC is fetched before
    // connectedRemoteDevice is called.
    Toast.makeText(activity.getApplication(), "连接成功", Toast.LENGTH_SHORT)
    .show();
    outer.getRemoteDeviceMac();
    outer.connectedRemoteDevice();
  }
  
  
  @Override
  public final void connectFail() {
    outer.discoveryFinish(1);
  }
  
  
  @Override
  public final void discoverFinished(final boolean isconnected) {
    Log.v("BLEBLE", "isconnected===" + isconnected);
    if (isconnected) {
      outer.discoveryFinish(0);
    } else {
      outer.discoveryFinish(1);
    }
  }
  
  
  @Override
  public final void getVersionFail() {
    Log.e("bt", "SEND_RESULT_VERSION_FAIL");
    outer.getVersionFailed();
  }
}
