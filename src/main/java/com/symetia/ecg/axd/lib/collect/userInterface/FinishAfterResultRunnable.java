/*
 * Runnable that finishes the activity held by a FinishDataYesListener, which posts it with a 100
 * ms delay after setting the result.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishAfterResultRunnable implements Runnable {
    final FinishDataYesListener wrapper;

    FinishAfterResultRunnable(FinishDataYesListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.wrapper.activity.finish();
    }
}
