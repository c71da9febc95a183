/*
 * Runnable that, when it runs, calls finish() on the KXBEcgCollectingActivity stored in its final
 * field.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class QuitActivityRunnable implements Runnable {
    final KXBEcgCollectingActivity activity;

    QuitActivityRunnable(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
