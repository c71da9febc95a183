/*
 * Yes handler for the collect finish dialog; pressing yes only dismisses that dialog and keeps the
 * activity open, unlike the timeout handler.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissDialogOnYesListener implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    DismissDialogOnYesListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.collectFinishDialog.dismiss();
    }
}
