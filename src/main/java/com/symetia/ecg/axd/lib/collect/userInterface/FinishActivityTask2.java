/*
 * Delayed task that EcgFinishRunnable posts after launching the upload screen; running it finishes
 * the collecting activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityTask2 implements Runnable {
    final EcgFinishRunnable task;

    FinishActivityTask2(EcgFinishRunnable task) {

        super();
        this.task = task;
    }

    @Override
    public final void run() {

        this.task.owner.activity.finish();
    }

}
