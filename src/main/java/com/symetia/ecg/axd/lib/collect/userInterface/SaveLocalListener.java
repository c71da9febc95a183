/*
 * Handles the save-local click of a CommonDialog by restarting the device search: it calls
 * prepareSearch on the activity, then startSearch on monitorData, and only then cancels
 * searchFailDialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class SaveLocalListener implements CommonDialog.onSaveLocalOnclickListener {
    final KXBEcgCollectingActivity activity;

    SaveLocalListener(KXBEcgCollectingActivity activity) {

        super();
        this.activity = activity;
    }

    @Override  // com.dallatec.lib.collect.controls.CommonDialog.onSaveLocalOnclickListener
    public final void onSaveLocalClick() {

        this.activity.prepareSearch();
        this.activity.monitorData.startSearch();
        this.activity.searchFailDialog.cancel();
    }

}
