/*
 * Handles the buttons of the gender choice dialog. It sets both the activity's sex code and its
 * label, then closes the dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class GenderChoiceClickListener implements View.OnClickListener {
    final Dialog dialog;
    final UserDetailsActivity activity;

    GenderChoiceClickListener(UserDetailsActivity activit, Dialog dialogV) {
        activity = activit;
        dialog = dialogV;
    }

    /**
     * Male stores sex "1", female stores "0". Cancel keeps the previous value and colour and
     * closes the dialog.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_nan) {
            activity.sexView.setText("男");
            activity.sex = "1";
        } else if (id == R.id.rl_nv) {
            activity.sexView.setText("女");
            activity.sex = "0";
        } else if (id == R.id.share_cancel_btn) {
            dialog.dismiss();
            return;
        }
        // An unmatched view id skips the value change, but still recolours the label and closes
        // the dialog.
        activity.sexView.setTextColor(Color.parseColor("#333333"));
        dialog.dismiss();
    }
}
