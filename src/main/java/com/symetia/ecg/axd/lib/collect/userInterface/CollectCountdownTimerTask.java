package com.symetia.ecg.axd.lib.collect.userInterface;

import java.util.TimerTask;

/**
 * Internal class schedules a task to be handled by timer.
 * 
 */
final class CollectCountdownTimerTask extends TimerTask
{
    final EcgCollectingActivity activity;

    CollectCountdownTimerTask(EcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Run one countdown tick on the UI thread.
     */
    @Override
    public final void run()
    {
        // Timer runs this on its own thread, so the tick is moved to the UI thread because it
        // updates the activity.
        activity.runOnUiThread(new CollectCountdownTickTask(this));
    }
}
