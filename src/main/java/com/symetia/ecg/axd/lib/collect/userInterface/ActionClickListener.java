/*
 * Forwards any click on the view it is attached to into EcgCollectingActivity2's back-press
 * handling, so the view acts like the back key.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    ActionClickListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleBackPress();
    }
}
