/*
 * Runs on the UI thread after a disconnect while the activity's cancelled flag is true. It shows a
 * "Dynamic ECG Holter started" notice, and HolterStartedDismisser closes it and finishes 1000 ms
 * later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class ShowHolterStartedDialogTask implements Runnable {
    final MonitorDataListener listener;

    ShowHolterStartedDialogTask(MonitorDataListener listener){
        this.listener = listener;
    }

    @Override
    public final void run() {
        NoticeDialog dialog = new NoticeDialog(this.listener.activity);
        dialog.setNotice("动态心电Holter已启动");
        dialog.show();
        this.listener.activity.finishHandler.postDelayed(new HolterStartedDismisser(this, dialog), 1000L);

    }
}
