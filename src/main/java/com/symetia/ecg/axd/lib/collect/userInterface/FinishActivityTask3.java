/*
 * Runnable that HandleCollectedDataTask posts on finishHandler, 100 ms after it starts the upload
 * screen, so that the collecting activity finishes.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * 关闭当前界面
 */

final class FinishActivityTask3 implements Runnable {

    final HandleCollectedDataTask parentTask;

    FinishActivityTask3(HandleCollectedDataTask task) {
        this.parentTask = task;
    }

    @Override
    final public void run() {
        parentTask.activityRef.activity.finish();
    }
}
