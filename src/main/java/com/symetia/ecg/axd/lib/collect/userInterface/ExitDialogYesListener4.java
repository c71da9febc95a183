/*
 * Handles Yes on versionFailDialog. It dismisses that dialog and then finishes the collecting
 * activity, so accepting it always leaves the collecting screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitDialogYesListener4 implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    ExitDialogYesListener4(xEcgCollectingActivity collectingActivity) {
        activity = collectingActivity;
    }

    public final void onYesClick() {
        activity.versionFailDialog.dismiss();
        activity.finish();
    }
}
