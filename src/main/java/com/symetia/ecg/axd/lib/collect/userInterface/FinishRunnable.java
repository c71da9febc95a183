/*
 * Delayed task that finishes the activity held by the CollectResultTask that posted it after
 * starting the upload screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishRunnable implements Runnable {
    final CollectResultTask collectTask;

    FinishRunnable(CollectResultTask collectTask) {
        this.collectTask = collectTask;
    }

    @Override
    public final void run() {
        this.collectTask.holder.activity.finish();
    }
}
