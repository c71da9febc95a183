/*
 * On a click, finishes collecting unless the activity's collectMode is 1, 4, 6 or 8, in which case
 * the click does nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class ButtonStateClickListener implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    ButtonStateClickListener(xEcgCollectingActivity collectingActivity) {
        activity = collectingActivity;
    }

    public final void onClick(View view) {
        // Any other mode value, including 0, goes on to finishCollect.
        if (activity.collectMode != 1 && activity.collectMode != 4 && activity.collectMode != 6
                && activity.collectMode != 8) {
            activity.finishCollect();
        }
    }
}
