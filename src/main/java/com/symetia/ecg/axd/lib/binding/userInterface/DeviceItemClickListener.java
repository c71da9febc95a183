/*
 * Opens the bind dialog for a tapped search result after stopping discovery. The entry text is
 * split at commas into a brand (first part) and a MAC (second part).
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.view.View;
import android.widget.AdapterView;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener{
    final BluetoothListActivity activity;

    DeviceItemClickListener(BluetoothListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        long currentClickTime = System.currentTimeMillis();
        // lastClickTime is updated even for ignored taps, so steady tapping stays ignored. For
        // example, taps 1000 ms apart after a dialog opens are all dropped, because each gap is
        // measured from the previous tap, not from the last accepted one.
        if (currentClickTime - activity.lastClickTime > 1500) {
            // Discovery stops before the bind dialog opens; there is no binding after onStop until
            // the next search.
            if (activity.bluetoothBinding != null) {
                activity.bluetoothBinding.cancelBTSearch();
            }
            String info = BluetoothListActivity.deviceList.get(position);
            // Each entry must contain a comma; any text after a second comma is dropped.
            String[] cut = info.split(",");
            final String mac = cut[1];
            final String brand = cut[0];
            activity.bindDialog = new SelfDialogs(activity, true, "#03C874");
            activity.bindDialog.setMessage("是否绑定该设备？");
            activity.bindDialog.setPositiveButton( "确认", new BindConfirmListener(this, brand, mac) );
            activity.bindDialog.setNegativeButton( "取消", new BindCancelListener(this) );
            activity.bindDialog.show();
        }
        activity.lastClickTime = currentClickTime;
    }
}
