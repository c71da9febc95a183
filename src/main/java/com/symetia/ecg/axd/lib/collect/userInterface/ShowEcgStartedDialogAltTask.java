/*
 * Swaps the upload progress dialog for a "Holter ECG started" notice held in the activity's
 * warningDialog. Confirming it leads, 500 ms later, to DismissStartedDialogFinishAltTask closing
 * the dialog and finishing the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ShowEcgStartedDialogAltTask implements Runnable {

    final EcgCollectMonitorCallback activityRef;

    ShowEcgStartedDialogAltTask(EcgCollectMonitorCallback activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    final public void run() {
        if (activityRef.activity.uploadDialog != null && activityRef.activity.uploadDialog.isShowing()) {
            activityRef.activity.uploadDialog.dismiss();
        }
        // A new dialog is built only when no warningDialog is on screen, so repeated runs do not
        // stack duplicate notices. The field is overwritten with the new instance, which the
        // delayed task later cancels.
        if (activityRef.activity.warningDialog == null || !activityRef.activity.warningDialog.isShowing()) {
            activityRef.activity.warningDialog = new SelfDialogs(activityRef.activity, false, "#03C874");
            activityRef.activity.warningDialog.setNotice(false, null);
            activityRef.activity.warningDialog.setMessage("动态心电已启动");
            activityRef.activity.warningDialog.setPositiveButton("我知道了", new EcgStartedDialogAltClickListener(this));
            activityRef.activity.warningDialog.show();
        }
    }
}
