/*
 * UI-thread task that builds a fresh "firmware already latest" dialog with a single acknowledge
 * button and shows it. The dialog is stored in owner.waitDialog, replacing any earlier one.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class ShowLatestVersionDialogTask implements Runnable {

    final VersionCheckThread task;

    ShowLatestVersionDialogTask(VersionCheckThread versioncheckthread) {
        task = versioncheckthread;
    }

    @Override
    public final void run() {
        task.owner.waitDialog = new CustomDownLoadDialog(task.owner.activity, true, false);
        task.owner.waitDialog.setTitleText("心电记录仪的固件已经是最新版本，不需要升级。");
        task.owner.waitDialog.setCommitButton("我知道了", new LatestVersionDialogListener(this));
        task.owner.waitDialog.show();
        // Looked up after show(), since Dialog.show() runs the dialog's onCreate first.
        task.owner.waitDialog.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
    }
}
