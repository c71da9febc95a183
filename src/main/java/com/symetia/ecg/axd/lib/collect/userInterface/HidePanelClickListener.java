/*
 * Click handler that acts only while restingSwitchGroup is visible: it hides the group, sets
 * secondsElapsed to 9 and calls prepareForRestingState. A click while the group is hidden does
 * nothing.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    HidePanelClickListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.restingSwitchGroup.getVisibility() == View.VISIBLE) {

            this.activity.restingSwitchGroup.setVisibility(View.GONE);

            // The value is assigned before the call, so prepareForRestingState sees 9.
            this.activity.secondsElapsed = 9;
            this.activity.prepareForRestingState();
        }
    }
}
