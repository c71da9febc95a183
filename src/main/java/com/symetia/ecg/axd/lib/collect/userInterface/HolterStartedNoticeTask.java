/*
 * Shows a NoticeDialog saying the Holter has started and, with no user input, schedules
 * DismissNoticeFinishTask one second later to close it and finish the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedNoticeTask implements Runnable {
    final EcgMonitorDataHandler owner;

    HolterStartedNoticeTask(EcgMonitorDataHandler owner) {

        super();
        this.owner = owner;
    }

    @Override
    public final void run() {

        NoticeDialog noticeDialog = new NoticeDialog(this.owner.activity);
        noticeDialog.setNoticeText("动态心电Holter已启动");
        noticeDialog.show();
        this.owner.activity.resultHandler.postDelayed(new DismissNoticeFinishTask(this, noticeDialog), 1000);
    }

}
