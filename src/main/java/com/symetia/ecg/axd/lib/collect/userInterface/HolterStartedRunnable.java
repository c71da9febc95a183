/*
 * Runs on the UI thread when the device disconnects while Holter recording runs: it shows the
 * started notice and schedules closing of the notice and the activity one second later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedRunnable implements Runnable {
    final CollectMonitorListener owner;

    HolterStartedRunnable(CollectMonitorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NoticeDialog dialog = new NoticeDialog(owner.activity);
        dialog.setMessage("动态心电Holter已启动");
        dialog.show();

        owner.activity.delayHandler.postDelayed(new HolterStartedDismissRunnable(this, dialog), 1000L);
    }
}
