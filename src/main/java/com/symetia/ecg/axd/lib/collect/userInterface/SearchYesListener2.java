/*
 * Handles the "yes" click of a CommonDialog on KXBEcgCollectingActivity with the same three steps
 * as the save-local handler: prepareSearch, then monitorData.startSearch, then cancelling
 * searchFailDialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class SearchYesListener2 implements CommonDialog.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    SearchYesListener2(KXBEcgCollectingActivity activity) {

        super();
        this.activity = activity;
    }

    @Override  // com.dallatec.lib.collect.controls.CommonDialog.onYesOnclickListener
    public final void onYesClick() {

        this.activity.prepareSearch();
        this.activity.monitorData.startSearch();
        this.activity.searchFailDialog.cancel();
    }

}
