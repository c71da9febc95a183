/*
 * Yes handler for the activity's low battery dialog: pressing yes only cancels that dialog and
 * leaves the activity and its other dialogs as they are.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelTitleYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final KnxFacoryActivity activity;

    CancelTitleYesListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.lowBatteryDialog.cancel();
    }
}
