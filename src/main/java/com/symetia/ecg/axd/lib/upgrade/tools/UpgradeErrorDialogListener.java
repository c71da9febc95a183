/*
 * Button handler for the upgrade-failure dialog. It closes the owning DeviceUpgrader and dismisses
 * the failure dialog, then also dismisses the download dialog if one exists and is still showing.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeErrorDialogListener implements SelfDialogMix.onYesOnclickListener {

    // 异常提醒弹出框
    final ShowUpgradeErrorDialogTask parent;

    UpgradeErrorDialogListener(ShowUpgradeErrorDialogTask showupgradeerrordialogtask) {
        parent = showupgradeerrordialogtask;
    }

    @Override
    public final void onYesClick() {
        parent.task.owner.close();
        parent.task.owner.resultDialog.cancel();
        // Both checks are needed: downloadDialog may never have been created, and it may already
        // be dismissed.
        if (parent.task.owner.downloadDialog != null && parent.task.owner.downloadDialog.isShowing()) {
            parent.task.owner.downloadDialog.cancel();
        }
    }
}
