/*
 * A Runnable that finishes its collecting activity; it does nothing else, returning no result and
 * setting no state.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishCollectionRunnable implements Runnable {
    FinishCollectionRunnable(EcgCollectingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        this.activity.finish();
    }


    final EcgCollectingActivity activity;
}
