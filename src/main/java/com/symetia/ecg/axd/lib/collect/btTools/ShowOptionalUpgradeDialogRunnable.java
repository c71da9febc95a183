/*
 * Builds and shows the optional firmware upgrade dialog, stored in device.mSelectUpgradeDialog,
 * listing the current and new versions plus any note text. Accept runs OptionalUpgradeYesListener,
 * which upgrades from downloadUrl. Decline runs OptionalUpgradeNoListener, which sends the start
 * command instead.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.text.TextUtils;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

/**
 * 选择升级弹窗
 */
class ShowOptionalUpgradeDialogRunnable implements Runnable {

    final float newVersion;
    final float currentVersion;
    final String downloadUrl;
    final String versionText;
    final ReceiveDataFromDevice device;

    ShowOptionalUpgradeDialogRunnable(ReceiveDataFromDevice device,String versionText,float newVersion, float currentVersion,String downloadUrl) {
        this.device=device;
        this.newVersion = newVersion;
        this.currentVersion = currentVersion;
        this.downloadUrl = downloadUrl;
        this.versionText=versionText;
    }

    @Override
    public void run() {
        // Unlike the forced dialogs, which pass false, this one passes true and also gets a cancel
        // button.
        device.mSelectUpgradeDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, true);
        String displayText="";
        // Both branches format the versions the same way; the only difference is that a non-empty
        // versionText is added on a new line.
        if(TextUtils.isEmpty(versionText)){
            // Example: currentVersion 2.3f prints as "2.3", becomes "20.3" after inserting "0",
            // then "2.0.3" after inserting "."; both inserts are at index 1.
            StringBuffer currentVersionStr = new StringBuffer(currentVersion + "");
            currentVersionStr.insert(1, "0");
            currentVersionStr.insert(1, ".");
            StringBuffer newVersionStr = new StringBuffer(newVersion + "");
            newVersionStr.insert(1, "0");
            newVersionStr.insert(1, ".");
            displayText = "当前版本" + currentVersionStr + "，可升级到" + newVersionStr;
        }else{
            StringBuffer currentVersionStr = new StringBuffer(currentVersion + "");
            currentVersionStr.insert(1, "0");
            currentVersionStr.insert(1, ".");
            StringBuffer newVersionStr = new StringBuffer(newVersion + "");
            newVersionStr.insert(1, "0");
            newVersionStr.insert(1, ".");
            displayText = "当前版本" + currentVersionStr + "，可升级到" + newVersionStr+ "\n" + versionText;
        }
        device.mSelectUpgradeDialog.showNoticeText(displayText);
        device.mSelectUpgradeDialog.setMessageText("固件升级");
        device.mSelectUpgradeDialog.setCommitButton("立即升级", new OptionalUpgradeYesListener(this));
        device.mSelectUpgradeDialog.setCancelButton("暂不升级", new OptionalUpgradeNoListener(this));
        device.mSelectUpgradeDialog.show();

    }
}
