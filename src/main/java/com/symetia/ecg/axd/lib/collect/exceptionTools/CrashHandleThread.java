package com.symetia.ecg.axd.lib.collect.exceptionTools;

/**
 * Runs the crash handler on its own thread, with the throwable captured at construction.
 */
final class CrashHandleThread extends Thread {
    final CrashHandler crashHandler;
    final Throwable throwable;

    CrashHandleThread(CrashHandler crashHandler, Throwable throwable) {
        this.crashHandler = crashHandler;
        this.throwable = throwable;
    }

    public final void run() {
        super.run();
        crashHandler.handleException(throwable);
    }
}
