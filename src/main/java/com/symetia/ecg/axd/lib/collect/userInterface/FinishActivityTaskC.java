/*
 * Runnable holding one EcgCollectActivity and finishing that activity each time run() is called.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityTaskC implements Runnable {
    final EcgCollectActivity activity;

    FinishActivityTaskC(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
