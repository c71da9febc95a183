/*
 * Click handler for the "already up to date" dialog. It dismisses that dialog, then closes the
 * owning DeviceUpgrader, reached through the task chain back to VersionCheckThread.owner.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class LatestVersionDialogListener implements CustomDownLoadDialog.onYesOnclickListener {

    final ShowLatestVersionDialogTask parent;

    LatestVersionDialogListener(ShowLatestVersionDialogTask showlatestversiondialogtask) {
        parent = showlatestversiondialogtask;
    }

    @Override
    public final void onYesClick() {
        parent.task.owner.waitDialog.cancel();
        parent.task.owner.close();
    }
}
