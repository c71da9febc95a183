/*
 * Negative-button callback for the dialog built by ObserverDialogClickListener: it cancels the
 * activity's exitDialog and leaves the collection as it was.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ObserverNoListener implements SelfDialogs.onNoOnclickListener {
    final ObserverDialogClickListener parent;

    ObserverNoListener(ObserverDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onNoClick() {
        parent.activity.exitDialog.cancel();
    }
}
