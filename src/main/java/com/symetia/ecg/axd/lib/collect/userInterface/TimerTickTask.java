/*
 * A timer task that runs off the UI thread, logs a line, and hands the end-of-collection work to
 * CollectResultUiRunnable through runOnUiThread.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.util.Log;

import java.util.TimerTask;

final class TimerTickTask extends TimerTask {
    final TestEcgCollectingActivity activity;

    TimerTickTask(TestEcgCollectingActivity activit) {
        activity = activit;
    }

    public final void run() {
        Log.e("----------", "a");
        activity.runOnUiThread(new CollectResultUiRunnable(this));
    }
}
