/*
 * Click listener that only dismisses the activity's connectErrorDialogV3; the activity itself
 * stays open.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class DismissDialogClickListener2 implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    DismissDialogClickListener2(KXBEcgCollectingActivity kXBEcgCollectingActivity) {
        this.activity = kXBEcgCollectingActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.connectErrorDialogV3.dismiss();
    }
}
