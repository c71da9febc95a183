/*
 * A Runnable whose run ends the activity; it behaves the same as FinishDelayedRunnable and
 * FinishRunnable2.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishOnUiRunnable implements Runnable {
    final xEcgCollectingActivity activity;

    FinishOnUiRunnable(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.finish();
    }
}
