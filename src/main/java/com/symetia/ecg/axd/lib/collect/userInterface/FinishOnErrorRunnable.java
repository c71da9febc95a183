/*
 * Finishes the held EcgCollectingActivity2 when run; it does nothing else and needs no other
 * state.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishOnErrorRunnable implements Runnable {
    final EcgCollectingActivity2 activity;

    FinishOnErrorRunnable(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.finish();
    }
}
