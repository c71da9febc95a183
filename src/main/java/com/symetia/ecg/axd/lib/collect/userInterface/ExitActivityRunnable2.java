/*
 * Runnable that ends the collecting activity it holds by calling finish() on it each time it is
 * run.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class ExitActivityRunnable2 implements Runnable {
    final KXBEcgCollectingActivity activity;

    ExitActivityRunnable2(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
