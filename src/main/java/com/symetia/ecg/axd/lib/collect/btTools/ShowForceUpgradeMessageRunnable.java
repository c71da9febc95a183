/*
 * Builds and shows a forced firmware upgrade dialog that carries only the fixed notice and the
 * supplied note text, with one confirm button. Its ForceUpgradeMessageYesListener closes the
 * dialog and upgrades from downloadUrl.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

/**
 * 强制升级弹窗，只显示升级说明
 */
class ShowForceUpgradeMessageRunnable implements Runnable{
    final ReceiveDataFromDevice device;
    final String downloadUrl;
    final String versionText;

    ShowForceUpgradeMessageRunnable(ReceiveDataFromDevice device, String versionText,String downloadUrl) {
        this.device=device;
        this.downloadUrl = downloadUrl;
        this.versionText=versionText;
    }

    @Override
    public void run() {
        // Overwrites device.mForceUpgradeDialog, the field the confirm listener cancels, so the
        // listener closes this particular dialog.
        device.mForceUpgradeDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
        device.mForceUpgradeDialog.setMessageText("固件升级");
        String  displayText = "当前版本必须升级" + "\n" + versionText;
        device.mForceUpgradeDialog.showNoticeText(displayText);
        device.mForceUpgradeDialog.setCommitButton("立即升级", new ForceUpgradeMessageYesListener(ShowForceUpgradeMessageRunnable.this));
        device.mForceUpgradeDialog.show();
    }
}
