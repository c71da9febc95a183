/*
 * Calls finish on the collecting activity when run. It keeps a reference to nothing besides that
 * activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class LeaveActivityRunnable implements Runnable {

    final TestEcgCollectingActivity activity;

    LeaveActivityRunnable(TestEcgCollectingActivity testEcgCollectingActivity)
    {
        activity = testEcgCollectingActivity;
    }

    @Override
    public final void run()
    {
        activity.finish();
    }
}
