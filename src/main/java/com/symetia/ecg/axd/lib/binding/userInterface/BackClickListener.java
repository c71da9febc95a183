/*
 * Closes the Bluetooth search screen when its return view is clicked; onStop then clears the list
 * and destroys the binding.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
    private final BluetoothListActivity activity;

    BackClickListener(BluetoothListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
