/*
 * Posted to the UI thread when the Holter command fails. It closes the loading dialog and shows
 * the failure notice, then schedules HolterStartFailDismissTask on finishHandler one second later
 * to close the notice and end the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartFailTask implements Runnable {
    final CollectDataCallback callback;

    HolterStartFailTask(CollectDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.activity.loadingDialog != null && callback.activity.loadingDialog.isShowing()) {
            callback.activity.loadingDialog.dismiss();
        }
        NoticeDialog noticeDialog = new NoticeDialog(callback.activity);
        noticeDialog.setMessage("动态心电Holter启动失败");
        noticeDialog.show();
        callback.activity.finishHandler.postDelayed(new HolterStartFailDismissTask(this, noticeDialog), 1000);
    }
}
