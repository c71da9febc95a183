/*
 * Runs one countdown step on the UI thread, driven by countdownValue on EcgCollectingActivity2.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Build;

import androidx.annotation.RequiresApi;

final class ElapsedTimerTick implements Runnable {
    final ElapsedTimerTask task;

    ElapsedTimerTick(ElapsedTimerTask task) {

        super();
        this.task = task;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void run() {

        // Starting from 3, the runs see 3, 2 and 1 as ticks and 0 as the finish, which cancels
        // both the task and the timer; completion is reported only if interactMonitorData is set.
        if (this.task.activity.countdownValue == 0) {
            task.activity.countdownTask.cancel();
            task.activity.countdownTimer.cancel();
            if (this.task.activity.interactMonitorData != null) {
                this.task.activity.onCountdownFinished();
            }
        }
        else {
            this.task.activity.onCountdownTick();
        }
        // The decrement also runs on the finishing pass, so the value ends at -1.
        this.task.activity.countdownValue--;
    }

}
