/*
 * Closes the user details activity on any click of the view it is attached to.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
    final UserDetailsActivity activity;

    CloseActivityClickListener(UserDetailsActivity activit) {
        activity = activit;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
