/*
 * Handles the confirm button of the upgrade error dialog by disconnecting the device, then closing
 * both the error dialog and the download dialog.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

/**
 * 错误弹窗上的点击按钮监听器
 */
class ExceptionDialogYesListener implements SelfDialogMix.onYesOnclickListener {

    final ShowUpgradeErrorRunnable parent;

    ExceptionDialogYesListener(ShowUpgradeErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onYesClick() {
        // The device is reached through the error runnable's download thread. The download dialog
        // is cancelled only when it exists and is still showing.
        parent.downloadThread.device.disconnectedDevice();
        parent.downloadThread.device.mUpgradeExceptionDialog.cancel();
        if (parent.downloadThread.device.mDownLoadFile != null) {
            if (parent.downloadThread.device.mDownLoadFile.isShowing()) {
                parent.downloadThread.device.mDownLoadFile.cancel();
            }
        }
    }
}
