/*
 * Timer task that does no work on the timer thread; each run only posts an ElapsedTimerTick to the
 * UI thread, where the countdown step happens.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import java.util.TimerTask;

final class ElapsedTimerTask extends TimerTask {
    final EcgCollectingActivity2 activity;

    ElapsedTimerTask(EcgCollectingActivity2 activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void run() {

        this.activity.runOnUiThread(new ElapsedTimerTick(this));
    }

}
