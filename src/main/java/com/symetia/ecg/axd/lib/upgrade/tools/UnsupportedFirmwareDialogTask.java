/*
 * Runnable that tells the user the device cannot take a firmware upgrade. It builds a new dialog
 * in the upgrader's rebootDialog field, wires its button to UnsupportedFirmwareYesListener, shows
 * it, and then hides one split line in its layout.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class UnsupportedFirmwareDialogTask implements Runnable {
    final DeviceUpgrader owner;

    UnsupportedFirmwareDialogTask(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void run() {
        this.owner.rebootDialog = new CustomDownLoadDialog(this.owner.activity, true, false);
        this.owner.rebootDialog.setTitleText("心电记录仪不支持固件升级");
        this.owner.rebootDialog.setCommitButton("我知道了", new UnsupportedFirmwareYesListener(this));
        this.owner.rebootDialog.show();
        this.owner.rebootDialog.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
    }
}
