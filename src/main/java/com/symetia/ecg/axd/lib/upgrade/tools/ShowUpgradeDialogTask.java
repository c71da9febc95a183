/*
 * UI-thread task that builds and shows the upgrade prompt for one version, stored in
 * owner.verifyDialog. Confirming the prompt passes downloadUrl on through UpgradeConfirmListener.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowUpgradeDialogTask implements Runnable {

    final DeviceUpgrader owner;
    final String downloadUrl;
    final String versionName;

    /**
     * Takes the version name before the URL, the reverse of the field order, so callers pass
     * (upgrader, name, url).
     */
    ShowUpgradeDialogTask(DeviceUpgrader upgrader, String name, String url) {
        owner = upgrader;
        versionName = name;
        downloadUrl = url;
    }

    @Override
    public final void run() {
        owner.verifyDialog = new SelfDialogMix(owner.activity, false);
        owner.verifyDialog.setMessageText("升级固件");
        // The empty-string concatenation turns a null versionName into the text "null".
        owner.verifyDialog.showNoticeText("" + versionName);
        owner.verifyDialog.setCommitButton("立即升级", new UpgradeConfirmListener(this));
        owner.verifyDialog.show();
    }
}
