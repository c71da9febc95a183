/*
 * Finishes the activity reached through its FinishClickListener parent, which posts this runnable
 * with a 100 ms delay after setting the result.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * {@link FinishClickListener} 的延迟关闭 Runnable
 */
final class FinishActivityRunnable4 implements Runnable {
    final FinishClickListener parent;

    FinishActivityRunnable4(FinishClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.finish();
    }
}
