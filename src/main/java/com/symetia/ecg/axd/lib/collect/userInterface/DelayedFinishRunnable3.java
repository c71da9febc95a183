/*
 * Closes the collecting activity reached through the finish listener; it is posted 100 ms after
 * the result is set.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class DelayedFinishRunnable3 implements Runnable {
    final CollectFinishListener listener;

    DelayedFinishRunnable3(CollectFinishListener collectFinishListener) {
        this.listener = collectFinishListener;
    }

    @Override
    public final void run() {
        this.listener.activity.finish();
    }
}
