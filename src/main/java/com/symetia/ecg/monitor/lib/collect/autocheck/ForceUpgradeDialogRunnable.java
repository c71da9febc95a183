/*
 * Builds and shows the mandatory firmware-upgrade dialog and keeps it in mForceUpgradeDialog. The
 * notice joins the current and new version numbers and, when memo is non-empty, adds memo on a new
 * line. Only a commit button is set; ForceUpgradeYesListener reads this runnable's url back to
 * start the upgrade.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.text.TextUtils;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ForceUpgradeDialogRunnable implements Runnable {

    ForceUpgradeDialogRunnable(ReceiveDataFromDevice device, String memo, float currentVersion, float newVersion, String url) {
        this.device = device;
        this.memo = memo;
        this.currentVersion = currentVersion;
        this.newVersion = newVersion;
        this.url = url;
    }

    @Override
    public final void run() {
        this.device.mForceUpgradeDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
        this.device.mForceUpgradeDialog.setMessageText("\u5347\u7ea7\u56fa\u4ef6");
        String notice;
        // TextUtils.isEmpty treats null and zero length alike, so a null memo adds no extra line.
        // Versions print as floats, so 2 shows as "2.0" and 2.5 as "2.5".
        if(TextUtils.isEmpty(this.memo)) {
            notice = "\u5f53\u524d\u7248\u672c" + this.currentVersion + "\uff0c\u5fc5\u987b\u5347\u7ea7\u5230" + this.newVersion + "\u7248";
        } else {
            notice = "\u5f53\u524d\u7248\u672c" + this.currentVersion + "\uff0c\u5fc5\u987b\u5347\u7ea7\u5230" + this.newVersion + "\u7248" + "\n" + this.memo;
        }

        this.device.mForceUpgradeDialog.showNoticeText(notice);
        this.device.mForceUpgradeDialog.setCommitButton("\u7acb\u5373\u5347\u7ea7", new ForceUpgradeYesListener(this));
        this.device.mForceUpgradeDialog.show();
    }

    final ReceiveDataFromDevice device;
    final String memo;
    final float currentVersion;
    final float newVersion;
    final String url;
}
