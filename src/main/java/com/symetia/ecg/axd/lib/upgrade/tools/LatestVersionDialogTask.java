/*
 * Runnable shown when the device firmware is already current. It creates finishDialog only if none
 * exists and keeps any earlier one. It then builds a new errorDialog whose button hands off to
 * LatestVersionYesListener, shows it, and hides one split line in its layout.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class LatestVersionDialogTask implements Runnable {
    final DeviceUpgrader owner;

    LatestVersionDialogTask(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void run() {
        if (this.owner.finishDialog == null) {
            this.owner.finishDialog = new CustomDownLoadDialog(this.owner.activity, false, false);
            this.owner.finishDialog.setTitleText("心电记录仪正在打开蓝牙资源!");
        }
        this.owner.errorDialog = new CustomDownLoadDialog(this.owner.activity, true, false);
        this.owner.errorDialog.setTitleText("心电记录仪的固件已经是最新版本，需要发送开启设备蓝牙指令。");
        this.owner.errorDialog.setCommitButton("我知道了", new LatestVersionYesListener(this));
        this.owner.errorDialog.show();
        this.owner.errorDialog.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
    }
}
