package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * Switches the factory screen to its "collecting" view once a recording has started.
 */
final class FactoryUiRefreshRunnable implements Runnable {
    final KnxFacoryActivity activity;

    FactoryUiRefreshRunnable(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KnxFacoryActivity.showCollecting(activity);
    }
}
