/*
 * Click handler that starts BluetoothListActivity from the equipment list screen, where it is
 * attached to the bind button so the user can search for a device.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.content.Intent;
import android.view.View;

final class AddDeviceClickListener implements View.OnClickListener{
    private final ECGEquipmentListActivity activity;

    AddDeviceClickListener(ECGEquipmentListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, BluetoothListActivity.class);
        activity.startActivity(intent);
    }
}
