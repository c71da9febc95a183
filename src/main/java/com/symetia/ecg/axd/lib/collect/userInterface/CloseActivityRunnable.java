/*
 * Runnable that closes the collecting activity it was built with by calling finish() on it
 * whenever it runs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class CloseActivityRunnable implements Runnable {
    final KXBEcgCollectingActivity activity;

    CloseActivityRunnable(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
