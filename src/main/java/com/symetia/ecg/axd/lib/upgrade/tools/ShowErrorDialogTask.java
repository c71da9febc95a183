/*
 * UI-thread task that shows the owner's existing resultDialog. It relies on
 * ShowUpgradeErrorDialogTask having built that dialog earlier in the same queue.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

final class ShowErrorDialogTask implements Runnable {

    final VersionCheckThread task;

    ShowErrorDialogTask(VersionCheckThread versioncheckthread) {
        task = versioncheckthread;
    }

    @Override
    public final void run() {
        task.owner.resultDialog.show();
    }
}
