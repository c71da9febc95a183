/*
 * Finishes the collecting activity when run. The only state it keeps is that activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class EndActivityRunnable implements Runnable {

    final TestEcgCollectingActivity activity;

    EndActivityRunnable(TestEcgCollectingActivity testEcgCollectingActivity)
    {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void run()
    {
        activity.finish();
    }
}
