/*
 * Confirm handler for the version-failure dialog in CollectDataCallback: it dismisses that dialog
 * first, then finishes the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitDialogYesListener3 implements SelfDialogs.onYesOnclickListener {
    final CollectDataCallback callback;
    final SelfDialogs dialog;

    ExitDialogYesListener3(CollectDataCallback callback, SelfDialogs dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        dialog.dismiss();
        callback.activity.finish();
    }
}
