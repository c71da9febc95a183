/*
 * Posted by disconnectedRemoteDevice when the command had been sent, after it has closed the
 * loading dialog. It shows the started notice and schedules HolterStartedDismissTask one second
 * later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedTask implements Runnable {
    final CollectDataCallback callback;

    HolterStartedTask(CollectDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        NoticeDialog noticeDialog = new NoticeDialog(callback.activity);
        noticeDialog.setMessage("动态心电Holter已启动");
        noticeDialog.show();
        callback.activity.finishHandler.postDelayed(new HolterStartedDismissTask(this, noticeDialog), 1000);
    }
}
