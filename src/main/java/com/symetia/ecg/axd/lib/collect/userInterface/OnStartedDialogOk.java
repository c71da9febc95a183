/*
 * OK handler for the started notice. Instead of closing at once, it posts CloseStartedDialog on
 * delayHandler to run 500 ms after the tap.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class OnStartedDialogOk implements SelfDialogs.onYesOnclickListener {
    final ShowStartedDialog parent;

    OnStartedDialogOk(ShowStartedDialog parent) {
        this.parent = parent;
    }

    @Override
    public final void onYesClick() {
        this.parent.holder.activity.delayHandler.postDelayed(new CloseStartedDialog(this), 500);
    }
}
