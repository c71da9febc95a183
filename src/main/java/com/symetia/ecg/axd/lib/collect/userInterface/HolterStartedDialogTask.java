/*
 * Shows a SelfDialogs saying the Holter has started, with no notice text and one acknowledge
 * button; pressing that button schedules the dialog close and the activity finish through
 * HolterStartedDialogListener.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterStartedDialogTask implements Runnable {
    final EcgMonitorDataHandler owner;

    HolterStartedDialogTask(EcgMonitorDataHandler owner) {

        super();
        this.owner = owner;
    }

    @Override
    public final void run() {

        SelfDialogs dialog = new SelfDialogs(this.owner.activity, false, "#03C874");
        dialog.setNotice(false, null);
        dialog.setMessage("动态心电Holter已启动");
        dialog.setPositiveButton("我知道了", new HolterStartedDialogListener(this, dialog));
        dialog.show();
    }

}
