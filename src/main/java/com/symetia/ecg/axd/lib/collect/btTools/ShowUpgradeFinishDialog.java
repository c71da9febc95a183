/*
 * Shows the prebuilt upgrade-finished dialog; mNoticeUpgradeFinishDialog must already be set
 * before this runs.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class ShowUpgradeFinishDialog implements Runnable {

    private final ReceiveDataFromDevice device;

    ShowUpgradeFinishDialog(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        device.mNoticeUpgradeFinishDialog.show();
    }
}
