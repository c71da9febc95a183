/*
 * Finishes the activity reached through HandleFinishedDataTask's holder; that task posts it 100 ms
 * after starting the upload screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * Internal class finishes the activity.
 * 
 */
final class FinishActivityTask implements Runnable
{
    final HandleFinishedDataTask task;

    FinishActivityTask(HandleFinishedDataTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        task.holder.activity.finish();
    }
}
