/*
 * Shows a short crash toast using the handler's mContext from a new thread, which first creates
 * its own Looper because Toast needs one.
 */
package com.symetia.ecg.axd.lib.collect.exceptionTools;

import android.os.Looper;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.utils.CrashHandler;

public final class CrashToastThread extends Thread {
    final CrashHandler crashHandler;

    public CrashToastThread(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    public final void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.mContext, "process has occured error", Toast.LENGTH_SHORT)
                .show();
        // loop() does not return until the looper is quit, so this thread stays alive after the
        // toast is shown.
        Looper.loop();
    }
}
