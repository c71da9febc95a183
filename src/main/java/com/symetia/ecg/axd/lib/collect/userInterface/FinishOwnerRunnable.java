/*
 * SaveResultAndFinishListener posts this with a 100 ms delay. It finishes the activity that
 * listener holds, after the result has been set.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishOwnerRunnable implements Runnable {
    final SaveResultAndFinishListener owner;


    FinishOwnerRunnable(SaveResultAndFinishListener saveresultandfinishlistener) {
        owner = saveresultandfinishlistener;
    }

    @Override
    public final void run() {
        owner.activity.finish();
    }
}
