/*
 * A Runnable whose run finishes the held collecting activity; it keeps that activity referenced
 * until it runs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class DelayedFinishRunnable implements Runnable {
    DelayedFinishRunnable(EcgCollectingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        this.activity.finish();
    }


    final EcgCollectingActivity activity;
}
