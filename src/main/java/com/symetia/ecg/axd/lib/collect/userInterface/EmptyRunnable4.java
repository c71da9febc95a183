/*
 * Runnable holding a ResponseResultListener whose run does nothing, so posting it has no effect.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class EmptyRunnable4 implements Runnable {
    final ResponseResultListener listener;

    EmptyRunnable4(ResponseResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
    }
}
