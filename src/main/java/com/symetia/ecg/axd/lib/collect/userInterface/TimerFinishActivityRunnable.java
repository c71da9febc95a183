/*
 * Finishes the activity of its CollectCountdownTimer; onFinish posts this runnable with a 100 ms
 * delay after setting the activity result.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * {@link CollectCountdownTimer} 结束后延迟关闭Activity的 Runnable
 */
final class TimerFinishActivityRunnable implements Runnable {
    final CollectCountdownTimer timer;

    TimerFinishActivityRunnable(CollectCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.activity.finish();
    }
}
