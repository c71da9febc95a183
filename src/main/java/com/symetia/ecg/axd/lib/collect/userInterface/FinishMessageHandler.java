package com.symetia.ecg.axd.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes the activity on message 123.
 * 
 */
final class FinishMessageHandler extends Handler
{
    final EcgCollectingActivity activity;

    /**
     * Create a new instance of object.
     * 
     * @param activity
     *        The owning activity.
     */
    FinishMessageHandler(EcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Only what 123 finishes the activity, and every other message is ignored.
        if (msg.what == 123)
        {
            activity.finish();
        }
    }
}
