/*
 * Runnable whose run() does nothing; it only holds the UiThreadResponseHandler that created it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class EmptyRunnable3 implements Runnable {
    final UiThreadResponseHandler wrapper;

    EmptyRunnable3(UiThreadResponseHandler uiThreadResponseHandler) {
        this.wrapper = uiThreadResponseHandler;
    }

    @Override
    public void run() {
    }
}
