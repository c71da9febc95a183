/*
 * Button handler for the up-to-date notice: it cancels errorDialog, shows finishDialog and calls
 * startResultCheck. LatestVersionDialogTask sets finishDialog before this button can be pressed.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class LatestVersionYesListener implements CustomDownLoadDialog.onYesOnclickListener {
    final LatestVersionDialogTask owner;

    LatestVersionYesListener(LatestVersionDialogTask latestVersionDialogTask) {
        this.owner = latestVersionDialogTask;
    }

    public final void onYesClick() {
        this.owner.owner.errorDialog.cancel();
        this.owner.owner.finishDialog.show();
        this.owner.owner.startResultCheck();
    }
}
