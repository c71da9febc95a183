/*
 * One countdown step, run on the UI thread. While countdownFrom is non-zero it refreshes the
 * warning time and the ECG. When it reaches zero it stops the timer and hands off to the Holter
 * time handling.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class CountdownTickTask implements Runnable{

    final CollectUiTimerTask parentTask;

    CountdownTickTask(CollectUiTimerTask task) {
        this.parentTask = task;
    }

    @Override
    final public void run() {
        if (parentTask.activity.countdownFrom == 0) {
            // Both the task and its Timer are cancelled, so no further ticks arrive.
            parentTask.activity.refreshTask.cancel();
            parentTask.activity.refreshTimer.cancel();
            if (parentTask.activity.monitorData != null){
                parentTask.activity.handleHolterTimeCount();
            }
        }else {
            parentTask.activity.updateWarningTimeAndFillEcg();
        }
        // The decrement runs on every tick, including the zero tick. For example, starting at 3,
        // the ticks at 3, 2 and 1 update the view, the tick at 0 stops the timer, and
        // countdownFrom is left at -1.
        parentTask.activity.countdownFrom = parentTask.activity.countdownFrom - 1;
    }
}
