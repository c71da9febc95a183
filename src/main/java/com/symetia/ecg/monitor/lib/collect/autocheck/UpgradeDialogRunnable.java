/*
 * Builds and shows the optional firmware-upgrade dialog and keeps it in mSelectUpgradeDialog.
 * Unlike the forced dialog it sets both buttons: UpgradeYesListener starts the upgrade from url,
 * and UpgradeNoListener continues with the start command. The notice joins the two version numbers
 * and adds memo on its own line when memo is non-empty.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.text.TextUtils;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeDialogRunnable implements Runnable {
    
    UpgradeDialogRunnable(ReceiveDataFromDevice device, String memo, float currentVersion, float newVersion, String url) {
        this.device = device;
        this.memo = memo;
        this.currentVersion = currentVersion;
        this.newVersion = newVersion;
        this.url = url;
    }

    @Override
    public final void run() {
        this.device.mSelectUpgradeDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, true);
        String notice;
        // A null or zero-length memo leaves only the version line; for example, current 2.1 and
        // new 2.3 give that single line with both numbers.
        if(TextUtils.isEmpty(this.memo)) {
            notice = "\u5f53\u524d\u7248\u672c" + this.currentVersion + "\u53ef\u5347\u7ea7\u5230" + this.newVersion + "\u7248";
        } else {
            notice = "\u5f53\u524d\u7248\u672c" + this.currentVersion + "\u53ef\u5347\u7ea7\u5230" + this.newVersion + "\u7248" + "\n" + this.memo;
        }

        this.device.mSelectUpgradeDialog.showNoticeText(notice);
        this.device.mSelectUpgradeDialog.setMessageText("\u5347\u7ea7\u56fa\u4ef6");
        this.device.mSelectUpgradeDialog.setCommitButton("\u7acb\u5373\u5347\u7ea7", new UpgradeYesListener(this));
        this.device.mSelectUpgradeDialog.setCancelButton("\u6682\u4e0d\u5347\u7ea7", new UpgradeNoListener(this));
        this.device.mSelectUpgradeDialog.show();
    }

    final ReceiveDataFromDevice device;
    final String memo;
    final float currentVersion;
    final float newVersion;
    final String url;
}
