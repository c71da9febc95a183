/*
 * A runnable whose only action is calling finish on the collecting activity it was given.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class ExitScreenRunnable implements Runnable {

    final TestEcgCollectingActivity activity;

    ExitScreenRunnable(TestEcgCollectingActivity testEcgCollectingActivity)
    {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void run()
    {
        activity.finish();
    }
}
