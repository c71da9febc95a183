/*
 * When run, this closes the collecting activity by calling finish. It carries no other state.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityRunnable7 implements Runnable {
    final TestEcgCollectingActivity activity;

    FinishActivityRunnable7(TestEcgCollectingActivity testEcgCollectingActivity) {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
