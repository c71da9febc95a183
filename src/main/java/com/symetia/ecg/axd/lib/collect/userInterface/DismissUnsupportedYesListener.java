/*
 * Yes button of a SelfDialogs dialog that cancels the activity's unsupportedDialog and leaves the
 * activity open, with no other action taken.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissUnsupportedYesListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    DismissUnsupportedYesListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onYesClick() {
        this.activity.unsupportedDialog.cancel();
    }
}
