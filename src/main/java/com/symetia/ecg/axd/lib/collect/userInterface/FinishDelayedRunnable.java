/*
 * Wraps activity.finish() in a Runnable so it can be posted to a Handler or run later.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishDelayedRunnable implements Runnable {
    final xEcgCollectingActivity activity;

    FinishDelayedRunnable(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.finish();
    }
}
