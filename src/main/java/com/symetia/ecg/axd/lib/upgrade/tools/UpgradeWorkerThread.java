/*
 * Thread that runs the upgrader's checkVersion with its stored deviceVersion, away from the thread
 * that starts it.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

final class UpgradeWorkerThread extends Thread {
    final DeviceUpgrader owner;

    UpgradeWorkerThread(DeviceUpgrader deviceUpgrader) {
        this.owner = deviceUpgrader;
    }

    public final void run() {
        super.run();
        this.owner.checkVersion(this.owner.deviceVersion);
    }
}
