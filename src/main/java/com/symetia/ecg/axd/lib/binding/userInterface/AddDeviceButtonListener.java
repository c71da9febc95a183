/*
 * Click handler that starts BluetoothListActivity from the equipment list screen; it is attached
 * to the bind text, while an identical listener serves the bind button.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.content.Intent;
import android.view.View;

final class AddDeviceButtonListener implements View.OnClickListener{
    private final ECGEquipmentListActivity activity;

    AddDeviceButtonListener(ECGEquipmentListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, BluetoothListActivity.class);
        activity.startActivity( intent );
    }
}
