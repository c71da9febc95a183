/*
 * When run, this finishes the collecting activity. It holds no state other than that activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class CloseScreenRunnable2 implements Runnable {

    final TestEcgCollectingActivity activity;

    CloseScreenRunnable2(TestEcgCollectingActivity testEcgCollectingActivity)
    {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void run()
    {
        activity.finish();
    }
}
