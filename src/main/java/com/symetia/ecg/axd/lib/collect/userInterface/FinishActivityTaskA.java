/*
 * Runnable that calls finish() on the EcgCollectActivity passed to its constructor when it runs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityTaskA implements Runnable {
    final EcgCollectActivity activity;

    FinishActivityTaskA(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
