package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * Switches xEcgCollectingActivity to its "collecting" view once a recording has started.
 */
final class CollectUiRefreshRunnable implements Runnable {
    final xEcgCollectingActivity activity;

    CollectUiRefreshRunnable(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showEcgCollecting();
    }
}
