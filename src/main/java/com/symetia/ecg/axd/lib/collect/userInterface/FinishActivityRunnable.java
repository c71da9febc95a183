/*
 * Finishes the collection activity, reached through the FinishDataRunnable that posted this task
 * after a short delay.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityRunnable implements Runnable {
    final FinishDataRunnable owner;

    FinishActivityRunnable(FinishDataRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.activity.finish();
    }
}
