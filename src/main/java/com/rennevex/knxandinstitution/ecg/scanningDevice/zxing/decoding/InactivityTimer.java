/*
 * Schedules activity.finish on one background thread five minutes ahead; each onActivity call
 * cancels the pending task and starts the count again, and shutdown cancels it and stops the
 * executor for good.
 */
package com.rennevex.knxandinstitution.ecg.scanningDevice.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner after five minutes without a scan, so the camera is not left on.
 */
public final class InactivityTimer {
    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final Activity activity;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> pending;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // The countdown starts here, so the five minutes run from creation even if onActivity is
        // never called.
        onActivity();
    }

    public void onActivity() {
        cancel();
        // After shutdown, schedule would throw RejectedExecutionException, so onActivity then does
        // nothing.
        if (!timer.isShutdown()) {
            pending = timer.schedule(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }
    }

    public void shutdown() {
        cancel();
        timer.shutdown();
    }
}
