/*
 * Search binding for the device list screen: it passes the context, activity and result handler to
 * BluetoothBinding. When discovery finishes, it shows the empty layout if no device was listed, or
 * the list otherwise.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.symetia.ecg.axd.lib.upgrade.tools.BluetoothBinding;

final class BluetoothSearchBinding extends BluetoothBinding {
    private final BluetoothListActivity activity;

    BluetoothSearchBinding(BluetoothListActivity activity, Context context, Activity currentActivity, Handler handler){
        super(context, currentActivity, handler);
        this.activity = activity;
    }

    @Override
    public final void discoverFinished() {
        // deviceList is the adapter's backing list, so this counts the entries the handler added.
        if (BluetoothListActivity.deviceList.size() == 0) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            BluetoothListActivity.searchList.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
            BluetoothListActivity.searchList.setVisibility(View.VISIBLE);
        }
    }
}
