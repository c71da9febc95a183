/*
 * Negative-button handler of the unbind dialog: it dismisses the dialog stored on the list
 * activity, reached through the row listener's adapter, and leaves the list unchanged.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class UnbindCancelListener implements SelfDialogs.onNoOnclickListener{
    private final UnbindClickListener unbindListener;

    UnbindCancelListener(UnbindClickListener unbindListener){
        this.unbindListener = unbindListener;
    }

    @Override
    public final void onNoClick() {
        unbindListener.adapter.activity.unbindDialog.dismiss();
    }
}
