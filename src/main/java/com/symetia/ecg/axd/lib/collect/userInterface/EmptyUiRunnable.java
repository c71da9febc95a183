package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * Posted from ServerResponseUiCallback. Running it has no effect.
 */
final class EmptyUiRunnable implements Runnable {
    final ServerResponseUiCallback listener;

    EmptyUiRunnable(ServerResponseUiCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Nothing to do on the UI thread.
    }
}
