/*
 * On the yes button, dismisses the activity's exitDialog first and then finishes the activity, so
 * the dialog is closed before the activity goes.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class YesDialogClickListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectActivity activity;

    YesDialogClickListener(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.exitDialog.dismiss();
        activity.finish();
    }
}
