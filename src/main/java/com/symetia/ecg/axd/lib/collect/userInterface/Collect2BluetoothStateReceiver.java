package com.symetia.ecg.axd.lib.collect.userInterface;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * EcgCollectingActivity2's watch on the Bluetooth switch: off shows "蓝牙已经关闭", on closes it.
 */
final class Collect2BluetoothStateReceiver extends BroadcastReceiver {
    final EcgCollectingActivity2 activity;

    Collect2BluetoothStateReceiver(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
        if (state == BluetoothAdapter.STATE_OFF) {
            if (activity.bluetoothOffDialog != null && !activity.bluetoothOffDialog.isShowing() && !activity.isFinishing()) {
                activity.bluetoothOffDialog.show();
            }
        } else if (state == BluetoothAdapter.STATE_ON) {
            if (activity.bluetoothOffDialog != null && activity.bluetoothOffDialog.isShowing()) {
                activity.bluetoothOffDialog.dismiss();
            }
        }
    }
}
