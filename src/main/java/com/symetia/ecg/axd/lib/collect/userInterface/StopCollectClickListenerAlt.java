/*
 * Click listener with the same action as StopCollectClickListener: any click calls finishCollect
 * on xEcgCollectingActivity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class StopCollectClickListenerAlt implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    StopCollectClickListenerAlt(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishCollect();
    }
}
