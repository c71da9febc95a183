/*
 * Yes-button handler for a start-failure dialog. It dismisses that dialog, then finishes the
 * holder's activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class OnStartFailedConfirm implements SelfDialogs.onYesOnclickListener {
    final ActivityMonitorCallback holder;
    final SelfDialogs dialog;

    OnStartFailedConfirm(ActivityMonitorCallback holder, SelfDialogs dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        this.dialog.dismiss();
        this.holder.activity.finish();
    }
}
