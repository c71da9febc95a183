/*
 * Click listener that ends collection by calling finishCollect on xEcgCollectingActivity; the
 * clicked view is ignored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class StopCollectClickListener implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    StopCollectClickListener(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishCollect();
    }
}
