package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * Switches EcgCollectingActivity2 to its "collecting" view once a recording has started.
 */
final class Collect2UiRefreshRunnable implements Runnable {
    final EcgCollectingActivity2 activity;

    Collect2UiRefreshRunnable(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCollectingView();
    }
}
