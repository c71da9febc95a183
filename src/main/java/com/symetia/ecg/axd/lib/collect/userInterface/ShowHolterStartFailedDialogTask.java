/*
 * Runs on the UI thread after the Holter start command fails. It shows a "Dynamic ECG Holter
 * failed to start" notice and schedules HolterStartFailedDismisser on finishHandler 1000 ms later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class ShowHolterStartFailedDialogTask implements Runnable {
    final MonitorDataListener listener;

    ShowHolterStartFailedDialogTask(MonitorDataListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        NoticeDialog dialog = new NoticeDialog(this.listener.activity);
        dialog.setNotice("动态心电Holter启动失败");
        dialog.show();
        this.listener.activity.finishHandler.postDelayed(new HolterStartFailedDismisser(this, dialog), 1000L);

    }
}
