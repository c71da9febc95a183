/*
 * Handles the "no" button of the search-failure dialog on KXBEcgCollectingActivity: it dismisses
 * searchFailDialog and then finishes the activity, so declining a new search leaves the screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class DismissExitNoListener implements CommonDialog.onNoOnclickListener {
    final KXBEcgCollectingActivity activity;

    DismissExitNoListener(KXBEcgCollectingActivity activity) {

        super();
        this.activity = activity;
    }

    @Override  // com.dallatec.lib.collect.controls.CommonDialog.onNoOnclickListener
    public final void onNoClick() {

        this.activity.searchFailDialog.dismiss();
        this.activity.finish();
    }

}
