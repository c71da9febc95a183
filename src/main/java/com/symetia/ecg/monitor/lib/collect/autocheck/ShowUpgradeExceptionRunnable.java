/*
 * Shows the upgrade-exception dialog held by the FactoryCatchThread1's owner;
 * mUpgradeExceptionDialog must already exist.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

final class ShowUpgradeExceptionRunnable implements Runnable {
    
    ShowUpgradeExceptionRunnable(FactoryCatchThread1 upgradeHolder) {
        this.upgradeHolder = upgradeHolder;
    }

    @Override
    public final void run() {
        this.upgradeHolder.owner.mUpgradeExceptionDialog.show();
    }

    final FactoryCatchThread1 upgradeHolder;
}
