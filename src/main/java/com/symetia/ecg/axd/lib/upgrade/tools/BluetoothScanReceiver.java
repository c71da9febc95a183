/*
 * Handles Bluetooth discovery and adapter-state broadcasts for a shared BluetoothBinding. A found
 * device is posted to the binding's handler as message 100 carrying "name,address" when its
 * lowercased name contains targetModel and its address starts with "00:". A finished discovery
 * calls discoverFinished, and the adapter turning on starts a new search after a short pause.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

final class BluetoothScanReceiver extends BroadcastReceiver
{
    final BluetoothBinding binding;

    BluetoothScanReceiver(BluetoothBinding bb)
    {
        this.binding = bb;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals(BluetoothDevice.ACTION_FOUND))
        {
            BluetoothDevice d = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String name = d.getName();
            Log.i("lyj", "------------found device" + name);
            // targetModel is matched against the lowercased name, so it must itself be lowercase:
            // a device named "ECG-X" matches "ecg" but not "ECG". A device with no name, or a
            // binding with no target, is skipped.
            if (this.binding.targetModel == null || name == null || !name.toLowerCase().contains(
                    this.binding.targetModel))
            {
                // 不是目标型号的设备，忽略
            } else
            {
                Log.i("lyj", "-------------name:" + d.getName() + ", address:" + d.getAddress());
                String nameAddress = name + "," + d.getAddress();

                // A result is posted only while the binding has an activity and the address has
                // the "00:" prefix. The binding's handler deals with it later, outside this
                // callback.
                if (this.binding.mActivity != null)
                    if (d.getAddress().startsWith("00:"))
                    {
                        Message msg = this.binding.mHandler.obtainMessage();
                        msg.what = 100;
                        msg.obj = nameAddress;
                        this.binding.mHandler.sendMessage(msg);
                    }
            }
        }

        // Each check compares against a different action, so at most one branch acts per
        // broadcast.
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            this.binding.discoverFinished();
        }
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
        {
            // 开始搜索时不做处理
        }
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
        {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state)
            {
                case BluetoothAdapter.STATE_ON:
                    Log.i("lyj", "bluetooth on");
                    try {
                        // The pause blocks the thread delivering this broadcast for 200 ms. An
                        // interrupt only cuts the pause short, and the search still starts.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.binding.startBTSearch();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Log.i("lyj", "bluetooth off");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.i("lyj", "bluetooth is offing");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.i("lyj", "bluetooth is offing");
                    break;
            }
        }
    }
}
