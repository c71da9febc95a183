/*
 * Maps each of eight lead buttons in a dialog to a code stored in activity.pacingLead and a label
 * shown in pacingLeadView. Ⅰ and Ⅱ become i1 and i2, and V1 to V6 become v1 to v6. The cancel
 * button only closes the dialog, leaving the previous lead and label as they were.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class LeadChoiceClickListener implements View.OnClickListener {
    final Dialog dialog;
    final UserDetailsActivity activity;

    LeadChoiceClickListener(UserDetailsActivity activit, Dialog dialogV) {
        activity = activit;
        dialog = dialogV;
    }

    /**
     * For example, tapping relative_v3 stores "v3" and shows "V3 导". The stored codes are
     * lowercase, while the labels use Roman numerals or an uppercase V.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.relative_i1) {
            activity.pacingLead = "i1";
            activity.pacingLeadView.setText("Ⅰ 导");
        } else if (id == R.id.relative_i2) {
            activity.pacingLead = "i2";
            activity.pacingLeadView.setText("Ⅱ 导");
        } else if (id == R.id.relative_v1) {
            activity.pacingLead = "v1";
            activity.pacingLeadView.setText("V1 导");
        } else if (id == R.id.relative_v2) {
            activity.pacingLead = "v2";
            activity.pacingLeadView.setText("V2 导");
        } else if (id == R.id.relative_v3) {
            activity.pacingLead = "v3";
            activity.pacingLeadView.setText("V3 导");
        } else if (id == R.id.relative_v4) {
            activity.pacingLead = "v4";
            activity.pacingLeadView.setText("V4 导");
        } else if (id == R.id.relative_v5) {
            activity.pacingLead = "v5";
            activity.pacingLeadView.setText("V5 导");
        } else if (id == R.id.relative_v6) {
            activity.pacingLead = "v6";
            activity.pacingLeadView.setText("V6 导");
        } else if (id == R.id.share_cancel_btn) {
            // Returning here skips the recolour below, so a label that was never chosen keeps its
            // original colour.
            dialog.dismiss();
            return;
        }
        // Every click other than cancel, including an unmatched id, marks the label as filled with #333333
        // and closes the dialog.
        activity.pacingLeadView.setTextColor(Color.parseColor("#333333"));
        dialog.dismiss();
    }
}
