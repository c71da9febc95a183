/*
 * Timer task that posts a TimerTick to the activity's UI thread on each tick, because
 * java.util.Timer runs it on its own background thread.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import java.util.TimerTask;

final class CollectTimerTask extends TimerTask {
    final TestEcgCollectingActivity activity;

    CollectTimerTask(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new TimerTick(this));
    }
}
