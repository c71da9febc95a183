/*
 * Dialog button listener that finishes the activity on any click, whichever button index arrives
 * in which.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.DialogInterface;

final class FinishOnClickListener4 implements DialogInterface.OnClickListener{

    final KXBEcgCollectingActivity activity;

    FinishOnClickListener4(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface thisDialog, int which) {
        activity.finish();
    }


}
