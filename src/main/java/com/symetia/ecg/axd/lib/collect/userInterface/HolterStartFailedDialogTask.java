/*
 * Builds and shows a SelfDialogs reporting that the Holter failed to start, with a notice advising
 * the user to replace the device or contact customer service, and one acknowledge button; its
 * HolterStartFailedListener closes the dialog and the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterStartFailedDialogTask implements Runnable {
    final EcgMonitorDataHandler owner;

    HolterStartFailedDialogTask(EcgMonitorDataHandler owner) {

        super();
        this.owner = owner;
    }

    @Override
    public final void run() {

        SelfDialogs dialog = new SelfDialogs(this.owner.activity, false, "#03C874");
        dialog.setMessage("动态心电Holter启动失败");
        dialog.show();
        dialog.setNotice(false, "请更换设备，或联系客服 400-000-0000 购买新的设备。");
        dialog.setPositiveButton("我知道了", new HolterStartFailedListener(this, dialog));
    }

}
