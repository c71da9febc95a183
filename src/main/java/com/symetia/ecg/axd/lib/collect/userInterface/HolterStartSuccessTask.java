/*
 * Posted to the UI thread after the Holter command succeeds. It closes any showing loading dialog
 * and shows the started notice, then schedules HolterStartSuccessDismissTask on finishHandler to
 * close the notice and finish the activity one second later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartSuccessTask implements Runnable {
    final CollectDataCallback callback;

    HolterStartSuccessTask(CollectDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.activity.loadingDialog != null && callback.activity.loadingDialog.isShowing()) {
            callback.activity.loadingDialog.dismiss();
        }
        NoticeDialog noticeDialog = new NoticeDialog(callback.activity);
        noticeDialog.setMessage("动态心电Holter已启动");
        noticeDialog.show();
        callback.activity.finishHandler.postDelayed(new HolterStartSuccessDismissTask(this, noticeDialog), 1000);
    }
}
