/*
 * Button handler for the unsupported-firmware notice: it cancels rebootDialog, then calls close()
 * on the upgrader, reached through the UnsupportedFirmwareDialogTask that created this listener.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class UnsupportedFirmwareYesListener implements CustomDownLoadDialog.onYesOnclickListener {
    final UnsupportedFirmwareDialogTask owner;

    UnsupportedFirmwareYesListener(UnsupportedFirmwareDialogTask unsupportedFirmwareDialogTask) {
        this.owner = unsupportedFirmwareDialogTask;
    }

    public final void onYesClick() {
        this.owner.owner.rebootDialog.cancel();
        this.owner.owner.close();
    }
}
