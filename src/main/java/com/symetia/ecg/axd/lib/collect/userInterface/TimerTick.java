/*
 * One countdown tick on the UI thread. When countdownTimes is 0, it cancels countdownTask and
 * countdownTimer and calls access$24900 if monitor is set; otherwise it calls access$25000.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class TimerTick implements Runnable {
    final CollectTimerTask task;

    TimerTick(CollectTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.activity.countdownTimes == 0) {
            task.activity.countdownTask.cancel();
            task.activity.countdownTimer.cancel();
            if (task.activity.monitor != null) TestEcgCollectingActivity.access$24900(task.activity);
        } else {
            TestEcgCollectingActivity.access$25000(task.activity);
        }
        // The decrement runs on every tick. Starting at 2, the ticks see 2, 1 and then 0; the tick
        // at 0 stops the timer and leaves the count at -1.
        --task.activity.countdownTimes;
    }
}
