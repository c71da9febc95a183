package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * Switches the collecting screen to its "collecting" view once a recording has started.
 */
final class UiRefreshRunnable implements Runnable {
    final EcgCollectingActivity activity;

    UiRefreshRunnable(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EcgCollectingActivity.showCollectingView(activity);
    }
}
