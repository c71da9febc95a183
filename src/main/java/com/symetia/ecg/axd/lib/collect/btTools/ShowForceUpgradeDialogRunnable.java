/*
 * Builds and shows a forced firmware upgrade dialog on AppBluetoothMsg.g_reviewActivity with a
 * single confirm button, whose ForceUpgradeYesListener starts the upgrade. Version numbers are
 * reformatted by inserting a zero and a dot after the first character. Any note text is appended
 * on its own line.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.text.TextUtils;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

/**
 * 强制升级弹窗
 */
class ShowForceUpgradeDialogRunnable implements Runnable{
    final ReceiveDataFromDevice device;
    final float newVersion;
    final String downloadUrl;
    final String versionText;

    ShowForceUpgradeDialogRunnable(ReceiveDataFromDevice device, String versionText,float newVersion,String downloadUrl) {
        this.device=device;
        this.newVersion = newVersion;
        this.downloadUrl = downloadUrl;
        this.versionText=versionText;
    }

    @Override
    public void run() {
        // A new dialog replaces any earlier one in device.mForceUpgradeDialog, which is the field
        // the confirm listener later cancels.
        device.mForceUpgradeDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
        String displayText="";
        device.mForceUpgradeDialog.setMessageText("固件升级");
        if(TextUtils.isEmpty(versionText)){
            StringBuffer currentVersionStr = new StringBuffer(versionText + "");
            if (currentVersionStr.length() > 0) {
                currentVersionStr.insert(1, "0");
                currentVersionStr.insert(1, ".");
            }
            // Example: newVersion 2.1f prints as "2.1". Inserting "0" at index 1 gives "20.1",
            // then inserting "." at index 1 gives "2.0.1".
            StringBuffer newVersionStr = new StringBuffer(newVersion + "");
            newVersionStr.insert(1, "0");
            newVersionStr.insert(1, ".");
            displayText ="当前版本" + currentVersionStr + "，必须升级到" + newVersionStr;
        }else{
            // Here the current-version text is built from versionText itself using the same two
            // inserts, and versionText is also appended after a newline.
            StringBuffer currentVersionStr = new StringBuffer(versionText + "");
            currentVersionStr.insert(1, "0");
            currentVersionStr.insert(1, ".");
            StringBuffer newVersionStr = new StringBuffer(newVersion + "");
            newVersionStr.insert(1, "0");
            newVersionStr.insert(1, ".");
            displayText ="当前版本" + currentVersionStr + "，必须升级到" + newVersionStr + "\n" + versionText;
        }
        device.mForceUpgradeDialog.showNoticeText(displayText);
        device.mForceUpgradeDialog.setCommitButton("立即升级", new ForceUpgradeYesListener(ShowForceUpgradeDialogRunnable.this));
        device.mForceUpgradeDialog.show();
    }
}
