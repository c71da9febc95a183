/*
 * Runs on the UI thread after the Holter start command succeeds: it shows the started notice and,
 * one second later through delayHandler, closes the notice and the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedAltRunnable implements Runnable {
    final CollectMonitorListener owner;

    HolterStartedAltRunnable(CollectMonitorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NoticeDialog dialog = new NoticeDialog(owner.activity);
        dialog.setMessage("动态心电Holter已启动");
        dialog.show();

        owner.activity.delayHandler.postDelayed(new HolterStartedAltDismissRunnable(this, dialog), 1000L);
    }
}
