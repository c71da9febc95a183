/*
 * Positive-button handler of the already-bound dialog: it reaches the search activity through the
 * bind confirmation listener and its item listener, then closes that dialog.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class AlreadyBoundOkListener implements SelfDialogs.onYesOnclickListener {
    private final BindConfirmListener bindListener;

    AlreadyBoundOkListener(BindConfirmListener bindListener){
        this.bindListener = bindListener;
    }

    @Override
    public final void onYesClick() {
        bindListener.itemListener.activity.alreadyBoundDialog.dismiss();
    }
}
