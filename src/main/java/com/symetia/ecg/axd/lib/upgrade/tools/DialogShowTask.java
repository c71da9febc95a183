/*
 * Runnable that shows the upgrader's disconnectDialog, which must already be created before it
 * runs.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

final class DialogShowTask implements Runnable {
    final DeviceUpgrader owner;

    DialogShowTask(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void run() {
        this.owner.disconnectDialog.show();
    }
}
