/*
 * Finishes the given EcgCollectingActivity2 when run, for callers that post the finish as a
 * Runnable.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityRunnable5 implements Runnable {
    final EcgCollectingActivity2 activity;

    FinishActivityRunnable5(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
