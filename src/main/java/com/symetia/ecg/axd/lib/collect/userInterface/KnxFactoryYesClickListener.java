/*
 * Yes-button handler for the no-device dialog: it restarts the device search on the activity's
 * monitor data, then cancels that dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class KnxFactoryYesClickListener implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    KnxFactoryYesClickListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        this.activity.monitorData.startSearch();
        this.activity.noDeviceDialog.cancel();
    }
}
