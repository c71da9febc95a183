/*
 * Button handler on the download error dialog: it closes the upgrader, cancels resultDialog and,
 * if a download dialog is still showing, cancels that too. It reaches the upgrader through
 * ShowErrorDialogTask2 and the download thread.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ErrorDialogYesListener implements SelfDialogMix.onYesOnclickListener {
    final ShowErrorDialogTask2 owner;

    ErrorDialogYesListener(ShowErrorDialogTask2 showErrorDialogTask2) {
        this.owner = showErrorDialogTask2;
    }

    public final void onYesClick() {
        this.owner.owner.owner.close();
        this.owner.owner.owner.resultDialog.cancel();
        if (this.owner.owner.owner.downloadDialog != null && this.owner.owner.owner.downloadDialog.isShowing()) {
            this.owner.owner.owner.downloadDialog.cancel();
        }
    }
}
