/*
 * UI-thread task that builds the upgrade-failure dialog into owner.resultDialog without showing
 * it. ShowErrorDialogTask shows it, and UpgradeErrorDialogListener handles its button.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowUpgradeErrorDialogTask implements Runnable {

    final VersionCheckThread task;

    ShowUpgradeErrorDialogTask(VersionCheckThread versioncheckthread) {
        task = versioncheckthread;
    }

    @Override
    public final void run() {
        // Replaces any earlier resultDialog. VersionCheckThread posts this task only while the
        // field is null, so one dialog is reused across failures.
        task.owner.resultDialog = new SelfDialogMix(task.owner.activity, false);
        task.owner.resultDialog.setMessageText("温馨提示");
        task.owner.resultDialog.showNoticeText("升级发生了异常，请重新升级");
        task.owner.resultDialog.setCommitButton("我知道了", new UpgradeErrorDialogListener(this));
    }
}
