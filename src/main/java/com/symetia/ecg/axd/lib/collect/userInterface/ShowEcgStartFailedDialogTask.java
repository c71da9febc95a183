/*
 * Replaces the upload progress dialog, if it is showing, with a SelfDialogs notice that the Holter
 * ECG failed to start. The notice's confirm button closes it and finishes the activity through
 * StartFailedDialogClickListener.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ShowEcgStartFailedDialogTask implements Runnable{

    final EcgCollectMonitorCallback activityRef;

    ShowEcgStartFailedDialogTask(EcgCollectMonitorCallback activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    final public void run() {
        if (activityRef.activity.uploadDialog != null && activityRef.activity.uploadDialog.isShowing()) {
            activityRef.activity.uploadDialog.dismiss();
        }
        // The dialog is a local instance, not stored in warningDialog, so the instance itself is
        // handed to the listener to cancel.
        SelfDialogs dialog = new SelfDialogs(activityRef.activity, false, "#03C874");
        dialog.setMessage("动态心电启动失败");
        dialog.show();
        dialog.setNotice(false, "请更换设备，或联系客服 400-000-0000 购买新的设备。");
        dialog.setPositiveButton("我知道了", new StartFailedDialogClickListener(this, dialog));
    }

}
