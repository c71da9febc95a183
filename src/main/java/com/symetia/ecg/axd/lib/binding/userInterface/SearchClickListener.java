/*
 * Search button handler: it restarts discovery, creating the binding if onStop destroyed it, and
 * empties the shown list so the handler can refill it with new results.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.view.View;

final class SearchClickListener implements View.OnClickListener{
    private final BluetoothListActivity activity;

    SearchClickListener(BluetoothListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startSearch();
        BluetoothListActivity.deviceAdapter.clear();
        BluetoothListActivity.deviceAdapter.notifyDataSetChanged();
    }
}
