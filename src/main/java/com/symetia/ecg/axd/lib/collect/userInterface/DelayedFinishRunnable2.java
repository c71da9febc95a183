/*
 * Finishes the owning listener's activity; FinishWithResultYesListener posts it 100 ms after
 * setting the result.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class DelayedFinishRunnable2 implements Runnable {
    final FinishWithResultYesListener owner;

    DelayedFinishRunnable2(FinishWithResultYesListener listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
        owner.activity.finish();
    }
}
