package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

/**
 * Internal class handles user confirmation.
 * 
 */
final class ConfirmOnClickListener implements
                                  DialogInterface.OnClickListener
{
    final EcgCollectingActivity activity;

    /**
     * Create a new instance of object.
     * 
     * @param activity
     *        The owning activity.
     */
    ConfirmOnClickListener(EcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On button click listener.
     * 
     * @param dialog
     *        The dialog that was clicked.
     * @param which
     *        The button that was clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Starts the ECG result upload for whichever button this listener is attached to, because
        // which is not checked.
        activity.doUploadEcgResultAction();
    }
}
