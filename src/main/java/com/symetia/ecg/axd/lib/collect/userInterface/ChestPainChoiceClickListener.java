/*
 * Handles the buttons of a yes/no dialog that sets whether pacing pulses are counted. It writes
 * both the activity's pacing flag and the label text, then closes the dialog.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class ChestPainChoiceClickListener implements View.OnClickListener {
    final UserDetailsActivity activity;
    final Dialog dialog;

    ChestPainChoiceClickListener(UserDetailsActivity activit, Dialog dialogV) {
        activity = activit;
        dialog = dialogV;
    }

    /**
     * Yes stores pacing "1", No stores "0". Cancel keeps the previous value and colour and closes
     * the dialog.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.relative_yes) {
            activity.pacingPulseView.setText("计算起搏脉冲");
            activity.pacing = "1";
        } else if (id == R.id.relative_no) {
            activity.pacingPulseView.setText("不计算起搏脉冲");
            activity.pacing = "0";
        } else if (id == R.id.share_cancel_btn) {
            dialog.dismiss();
            return;
        }
        // A view id that matches none of the three buttons leaves pacing unchanged, but still
        // recolours the label and closes the dialog.
        activity.pacingPulseView.setTextColor(Color.parseColor("#333333"));
        dialog.dismiss();
    }
}
