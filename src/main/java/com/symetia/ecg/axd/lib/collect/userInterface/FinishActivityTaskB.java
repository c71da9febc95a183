/*
 * Runnable that closes the EcgCollectActivity given to its constructor by calling its finish()
 * when run.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityTaskB implements Runnable {
    final EcgCollectActivity activity;

    FinishActivityTaskB(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
