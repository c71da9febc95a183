/*
 * Handles the "yes" button of commonDialog on EcgCollectingActivity2: it starts a search on
 * interactMonitorData and only then cancels the dialog, so the search is already under way when
 * the dialog closes.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class StartSearchOnYesListener implements CommonDialog.onYesOnclickListener {
    final EcgCollectingActivity2 activity;

    StartSearchOnYesListener(EcgCollectingActivity2 activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {

        this.activity.interactMonitorData.startSearch();
        this.activity.commonDialog.cancel();
    }

}
