/*
 * Timer tick that moves each countdown step onto the UI thread, because TimerTask.run executes on
 * the Timer's own background thread.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import java.util.TimerTask;

final class CollectUiTimerTask extends TimerTask{

    final KXBEcgCollectingActivity activity;

    CollectUiTimerTask(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new CountdownTickTask(this));
    }
}
