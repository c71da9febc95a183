/*
 * Runs CrashHandler.handleException for one captured Throwable on a separate thread. The handler
 * and the throwable are fixed at construction, and start() must be called for the handling to
 * happen.
 */
package com.symetia.ecg.axd.lib.collect.exceptionTools;

import com.symetia.ecg.axd.lib.utils.CrashHandler;

public final class CrashHandleThread extends Thread {
    final CrashHandler crashHandler;
    final Throwable throwable;

    public CrashHandleThread(CrashHandler crashHandler, Throwable throwable) {
        this.crashHandler = crashHandler;
        this.throwable = throwable;
    }

    public final void run() {
        // No Runnable was passed to this thread, so this call does nothing before the handler
        // runs.
        super.run();
        crashHandler.handleException(throwable);
    }
}
