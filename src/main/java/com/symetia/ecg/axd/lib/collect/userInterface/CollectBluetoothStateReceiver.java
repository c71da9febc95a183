package com.symetia.ecg.axd.lib.collect.userInterface;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * xEcgCollectingActivity's watch on the Bluetooth switch: off shows its "Bluetooth closed" dialog,
 * on closes it.
 */
final class CollectBluetoothStateReceiver extends BroadcastReceiver {
    final xEcgCollectingActivity activity;

    CollectBluetoothStateReceiver(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
        if (state == BluetoothAdapter.STATE_OFF) {
            if (activity.bluetoothClosedDialog != null && !activity.bluetoothClosedDialog.isShowing() && !activity.isFinishing()) {
                activity.bluetoothClosedDialog.show();
            }
        } else if (state == BluetoothAdapter.STATE_ON) {
            if (activity.bluetoothClosedDialog != null && activity.bluetoothClosedDialog.isShowing()) {
                activity.bluetoothClosedDialog.dismiss();
            }
        }
    }
}
