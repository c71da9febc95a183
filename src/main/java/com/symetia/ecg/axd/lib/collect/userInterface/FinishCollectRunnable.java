package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * Finishes the activity 100 ms after the timer has set the result.
 */
final class FinishCollectRunnable implements Runnable {
    final CollectCountdownTimer2 timer;

    FinishCollectRunnable(CollectCountdownTimer2 collectCountdownTimer2) {
        this.timer = collectCountdownTimer2;
    }

    @Override
    public final void run() {
        this.timer.activity.finish();
    }
}
