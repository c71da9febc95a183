package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.function.Supplier;

/**
 * The collecting screen's watch on the Bluetooth switch: when Bluetooth goes off during a
 * collection the "蓝牙已经关闭" dialog shows; when it comes back on the dialog closes.
 * The other collecting screens' receivers watch their own dialog the same way.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    private final Activity activity;
    private final Supplier<? extends Dialog> offDialog;

    BluetoothStateReceiver(EcgCollectingActivity activity) {
        this(activity, () -> activity.bluetoothOffDialog);
    }

    BluetoothStateReceiver(Activity activity, Supplier<? extends Dialog> offDialog) {
        this.activity = activity;
        this.offDialog = offDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        Dialog dialog = offDialog.get();
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
        if (state == BluetoothAdapter.STATE_OFF) {
            if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
                dialog.show();
            }
        } else if (state == BluetoothAdapter.STATE_ON) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
