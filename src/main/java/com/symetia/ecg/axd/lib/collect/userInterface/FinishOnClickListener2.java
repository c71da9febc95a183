package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

/**
 * Internal class allows to finish the activity.
 * 
 */
final class FinishOnClickListener2 implements
                                  DialogInterface.OnClickListener
{
    final EcgCollectingActivity activity;

    /**
     * Create a new instance of object.
     * 
     * @param activity
     *        The activity to finish.
     */
    FinishOnClickListener2(EcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On button click listeners.
     * 
     * @param dialog
     *        The dialog that was clicked.
     * @param which
     *        The button that was clicked.
     */
    @Override
    public final void onClick(final DialogInterface dialog, int which)
    {
        // Any button finishes the activity. The dialog and which are ignored, and the dialog is
        // not dismissed here.
        this.activity.finish();
    }
}
