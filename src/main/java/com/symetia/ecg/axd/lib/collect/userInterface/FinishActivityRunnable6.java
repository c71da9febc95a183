/*
 * Runnable that, when executed, finishes the KXBEcgCollectingActivity given to its constructor by
 * calling its finish() method.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityRunnable6 implements Runnable {
    final KXBEcgCollectingActivity activity;

    FinishActivityRunnable6(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
