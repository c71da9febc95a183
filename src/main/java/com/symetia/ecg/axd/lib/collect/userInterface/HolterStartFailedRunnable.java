/*
 * Runs on the UI thread when the Holter start command fails. It shows a notice with the failure
 * message and uses delayHandler to schedule a task that closes the notice and the activity one
 * second later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartFailedRunnable implements Runnable {
    final CollectMonitorListener owner;

    HolterStartFailedRunnable(CollectMonitorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NoticeDialog noticeDialog = new NoticeDialog(owner.activity);
        noticeDialog.setMessage("动态心电Holter启动失败");
        noticeDialog.show();

        owner.activity.delayHandler.postDelayed(new HolterStartFailedDismissRunnable(this, noticeDialog), 1000L);
    }
}
