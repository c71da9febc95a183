/*
 * Positive-button callback for the dialog built by ObserverDialogClickListener: it cancels
 * exitDialog first and then ends the collection with finishCollection on EcgCollectingActivity2.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ObserverYesListener implements SelfDialogs.onYesOnclickListener {
    final ObserverDialogClickListener parent;

    ObserverYesListener(ObserverDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onYesClick() {
        parent.activity.exitDialog.cancel();
        parent.activity.finishCollection();
    }
}
