/*
 * A yes-button listener for the search-failure dialog: it cancels that dialog first, then ends
 * collection through the activity's finishCollectWithResult.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelAndCloseOnYesListener implements SelfDialogs.onYesOnclickListener {
    CancelAndCloseOnYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onYesClick() {
        this.activity.searchFailDialog.cancel();
        this.activity.finishCollectWithResult();
    }


    final EcgCollectingActivity activity;
}
