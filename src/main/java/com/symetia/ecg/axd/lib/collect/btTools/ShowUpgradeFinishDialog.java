package com.symetia.ecg.axd.lib.collect.btTools;

final class ShowUpgradeFinishDialog implements Runnable {

    private final ReceiveDataFromDevice device;

    ShowUpgradeFinishDialog(ReceiveDataFromDevice rdfd) {
        device = rdfd;
    }

    @Override
    public final void run() {
        device.mNoticeUpgradeFinishDialog.show();
    }
}
