/*
 * A Runnable that only calls finish on the stored activity and keeps no other state.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishRunnable2 implements Runnable {
    final xEcgCollectingActivity activity;

    FinishRunnable2(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.finish();
    }
}
