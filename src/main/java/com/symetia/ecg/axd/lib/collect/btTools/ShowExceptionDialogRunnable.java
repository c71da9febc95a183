/*
 * Wraps the show call of the device's upgrade error dialog in a Runnable. The dialog must already
 * be built before this runs, since it is only shown here.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

/**
 * 显示升级异常弹窗
 */
class ShowExceptionDialogRunnable implements Runnable {
    final BinFileDownloadThread parent;

    ShowExceptionDialogRunnable(BinFileDownloadThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.device.mUpgradeExceptionDialog.show();
    }
}
