/*
 * Receives discovered devices as message 100, whose object is the device string. It adds the
 * string to the shared search adapter only when no entry equals it, so a device found repeatedly
 * is listed once; other message codes are ignored.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.os.Handler;
import android.os.Message;

final class BluetoothHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 100) {
            String deviceInfo = (String) msg.obj;
            int count = 0;
            for (int i = 0; i < BluetoothListActivity.deviceAdapter.getCount(); i++) {
                String address = BluetoothListActivity.deviceAdapter.getItem(i);
                if (!address.equals(deviceInfo)) {
                    count++;
                }
            }
            if (count == BluetoothListActivity.deviceAdapter.getCount()) {
                BluetoothListActivity.deviceAdapter.add(deviceInfo);
                BluetoothListActivity.deviceAdapter.notifyDataSetChanged();
            }
        }
    }
}
