/*
 * A Runnable holding one collecting activity and finishing it whenever run is called on it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityRunnable3 implements Runnable {
    FinishActivityRunnable3(EcgCollectingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        this.activity.finish();
    }


    final EcgCollectingActivity activity;
}
