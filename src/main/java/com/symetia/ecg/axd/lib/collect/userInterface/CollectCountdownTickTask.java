package com.symetia.ecg.axd.lib.collect.userInterface;

/**
 * Internal class handles one second of the collect countdown.
 * 
 */
final class CollectCountdownTickTask implements Runnable
{
    final CollectCountdownTimerTask timerTask;

    /**
     * Internal class creates a new instance of object.
     * 
     * @param timerTask
     *        The timer task that scheduled this tick.
     */
    CollectCountdownTickTask(CollectCountdownTimerTask timerTask)
    {
        this.timerTask = timerTask;
    }

    /**
     * Begin task's execution.
     */
    @Override
    public final void run()
    {
        // For a start value of 3, the runs at 3, 2 and 1 call onCountDownTick and the fourth run
        // finishes. The timer is cancelled even when monitorData is null.
        if (timerTask.activity.countDownSeconds == 0)
        {
            timerTask.activity.countDownTask.cancel();
            timerTask.activity.countDownTimer.cancel();
            if (timerTask.activity.monitorData != null)
            {
                timerTask.activity.onCountDownFinished();
            }
        }
        else
        {
            timerTask.activity.onCountDownTick();
        }
        // Decremented in both branches, so the counter ends at -1 after finishing.
        timerTask.activity.countDownSeconds--;
    }
}
