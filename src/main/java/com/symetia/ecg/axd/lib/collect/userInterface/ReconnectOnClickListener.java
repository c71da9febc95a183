/*
 * Dialog button listener that, whichever button was pressed, calls the static
 * KnxFacoryActivity.reconnectDevice with the stored activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class ReconnectOnClickListener implements DialogInterface.OnClickListener {
    final KnxFacoryActivity activity;

    ReconnectOnClickListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        KnxFacoryActivity.reconnectDevice(activity);
    }
}
