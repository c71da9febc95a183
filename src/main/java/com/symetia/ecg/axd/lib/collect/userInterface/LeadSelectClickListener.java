/*
 * Handles clicks inside the lead selection dialog, whose nine lead check boxes pick a pacing pulse
 * lead. A check-box click passes the clicked box first to updateLeadSelection, with the other
 * eight after it. The same click sets pacingPulse and pacingPulseLead on the activity at once.
 * Confirm applies the choice through applyLeadSelection and closes the dialog, while cancel only
 * closes it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.symetia.ecg.axd.lib.R;

final class LeadSelectClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;
    /**
     * Boxes 1 to 9 map to no pacing lead, i1, i2, and then v1 to v6.
     */
    final CheckBox lead1CheckBox;
    final CheckBox lead2CheckBox;
    final CheckBox lead3CheckBox;
    final CheckBox lead4CheckBox;
    final CheckBox lead5CheckBox;
    final CheckBox lead6CheckBox;
    final CheckBox lead7CheckBox;
    final CheckBox lead8CheckBox;
    final CheckBox lead9CheckBox;
    final Dialog dialog;

    LeadSelectClickListener(KXBEcgCollectingActivity activity, CheckBox lead1CheckBox, CheckBox lead2CheckBox,
                            CheckBox lead3CheckBox, CheckBox lead4CheckBox, CheckBox lead5CheckBox,
                            CheckBox lead6CheckBox, CheckBox lead7CheckBox, CheckBox lead8CheckBox,
                            CheckBox lead9CheckBox, Dialog dialog) {
        this.activity = activity;
        this.lead1CheckBox = lead1CheckBox;
        this.lead2CheckBox = lead2CheckBox;
        this.lead3CheckBox = lead3CheckBox;
        this.lead4CheckBox = lead4CheckBox;
        this.lead5CheckBox = lead5CheckBox;
        this.lead6CheckBox = lead6CheckBox;
        this.lead7CheckBox = lead7CheckBox;
        this.lead8CheckBox = lead8CheckBox;
        this.lead9CheckBox = lead9CheckBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Ids other than these nine boxes and the cancel and confirm buttons are ignored.
        int id = v.getId();
        if (id == R.id.lead_CheckBox1) {
            // Box 1 sets pacingPulse to "0" and leaves pacingPulseLead as it was.
            KXBEcgCollectingActivity.updateLeadSelection(lead1CheckBox, lead2CheckBox, lead3CheckBox, lead4CheckBox, lead5CheckBox, lead6CheckBox, lead7CheckBox, lead8CheckBox, lead9CheckBox);
            activity.pacingPulse = "0";
        } else if (id == R.id.lead_CheckBox2) {
            // Each call swaps the clicked box into the first position and puts lead1CheckBox in
            // the clicked box's slot, so the other seven keep their places. For box 5 the order is
            // 5, 2, 3, 4, 1, 6, 7, 8, 9.
            KXBEcgCollectingActivity.updateLeadSelection(lead2CheckBox, lead1CheckBox, lead3CheckBox, lead4CheckBox, lead5CheckBox, lead6CheckBox, lead7CheckBox, lead8CheckBox, lead9CheckBox);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "i1";
        } else if (id == R.id.lead_CheckBox3) {
            KXBEcgCollectingActivity.updateLeadSelection(lead3CheckBox, lead2CheckBox, lead1CheckBox, lead4CheckBox, lead5CheckBox, lead6CheckBox, lead7CheckBox, lead8CheckBox, lead9CheckBox);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "i2";
        } else if (id == R.id.lead_CheckBox4) {
            KXBEcgCollectingActivity.updateLeadSelection(lead4CheckBox, lead2CheckBox, lead3CheckBox, lead1CheckBox, lead5CheckBox, lead6CheckBox, lead7CheckBox, lead8CheckBox, lead9CheckBox);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v1";
        } else if (id == R.id.lead_CheckBox5) {
            KXBEcgCollectingActivity.updateLeadSelection(lead5CheckBox, lead2CheckBox, lead3CheckBox, lead4CheckBox, lead1CheckBox, lead6CheckBox, lead7CheckBox, lead8CheckBox, lead9CheckBox);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v2";
        } else if (id == R.id.lead_CheckBox6) {
            KXBEcgCollectingActivity.updateLeadSelection(lead6CheckBox, lead2CheckBox, lead3CheckBox, lead4CheckBox, lead5CheckBox, lead1CheckBox, lead7CheckBox, lead8CheckBox, lead9CheckBox);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v3";
        } else if (id == R.id.lead_CheckBox7) {
            KXBEcgCollectingActivity.updateLeadSelection(lead7CheckBox, lead2CheckBox, lead3CheckBox, lead4CheckBox, lead5CheckBox, lead6CheckBox, lead1CheckBox, lead8CheckBox, lead9CheckBox);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v4";
        } else if (id == R.id.lead_CheckBox8) {
            KXBEcgCollectingActivity.updateLeadSelection(lead8CheckBox, lead2CheckBox, lead3CheckBox, lead4CheckBox, lead5CheckBox, lead6CheckBox, lead7CheckBox, lead1CheckBox, lead9CheckBox);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v5";
        } else if (id == R.id.lead_CheckBox9) {
            KXBEcgCollectingActivity.updateLeadSelection(lead9CheckBox, lead2CheckBox, lead3CheckBox, lead4CheckBox, lead5CheckBox, lead6CheckBox, lead7CheckBox, lead8CheckBox, lead1CheckBox);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v6";
        } else if (id == R.id.lead_cancle) {
            // Fields set by earlier box clicks stay as they are here; only the dialog closes.
            dialog.dismiss();
        } else if (id == R.id.lead_confirm) {
            // Applied before dismissing, so the activity reads the fields set by the last box
            // click.
            KXBEcgCollectingActivity.applyLeadSelection(activity);
            dialog.dismiss();
        }
    }
}
