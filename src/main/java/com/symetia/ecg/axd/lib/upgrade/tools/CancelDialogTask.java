/*
 * Runnable that calls the upgrader's close() and then cancels finishDialog if it exists and is
 * showing, in that order.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

final class CancelDialogTask implements Runnable {
    final DeviceUpgrader owner;

    CancelDialogTask(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void run() {
        this.owner.close();
        if (this.owner.finishDialog != null && this.owner.finishDialog.isShowing()) {
            this.owner.finishDialog.cancel();
        }
    }
}
