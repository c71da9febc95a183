/*
 * Runnable that closes the collecting activity held in its field by calling finish() on it when it
 * is run.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityLaterRunnable implements Runnable {
    final KXBEcgCollectingActivity activity;

    FinishActivityLaterRunnable(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
