/*
 * Finishes the collecting activity, reached through CollectResultUiRunnable and its TimerTickTask,
 * once the 100 ms delay posted there has passed.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class ResultFinishRunnable implements Runnable {
    final CollectResultUiRunnable outer;

    ResultFinishRunnable(CollectResultUiRunnable runnable) {
        outer = runnable;
    }

    public final void run() {
        outer.outer.activity.finish();
    }
}
