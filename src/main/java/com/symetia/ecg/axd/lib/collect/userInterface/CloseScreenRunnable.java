/*
 * A Runnable that finishes the collecting activity it holds when run, so it can close that screen
 * later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class CloseScreenRunnable implements Runnable {
    CloseScreenRunnable(EcgCollectingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        this.activity.finish();
    }


    final EcgCollectingActivity activity;
}
