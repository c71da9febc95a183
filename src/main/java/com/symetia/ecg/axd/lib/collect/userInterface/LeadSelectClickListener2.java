/*
 * Drives a dialog of nine check boxes that pick one pacing-pulse option, plus cancel and confirm
 * buttons. The first box sets pacing-pulse off. Each of the other eight sets it on and names one
 * lead: i1, i2 or v1 to v6. Box clicks write pacingPulse and pacingPulseLead straight onto the
 * activity. Confirm then calls activateParam and closes the dialog, while cancel only closes it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.symetia.ecg.axd.lib.R;

final class LeadSelectClickListener2 implements View.OnClickListener {
    final Dialog dialog;
    /**
     * The nine boxes must be passed in the dialog's order, because each branch below refers to
     * them by position.
     */
    final CheckBox checkBox1;
    final CheckBox checkBox2;
    final CheckBox checkBox3;
    final CheckBox checkBox4;
    final CheckBox checkBox5;
    final CheckBox checkBox6;
    final CheckBox checkBox7;
    final CheckBox checkBox8;
    final CheckBox checkBox9;
    final TestEcgCollectingActivity activity;

    LeadSelectClickListener2(
            TestEcgCollectingActivity activit,
            CheckBox checkBox1V,
            CheckBox checkBox2V,
            CheckBox checkBox3V,
            CheckBox checkBox4V,
            CheckBox checkBox5V,
            CheckBox checkBox6V,
            CheckBox checkBox7V,
            CheckBox checkBox8V,
            CheckBox checkBox9V,
            Dialog dialogV) {
        activity = activit;
        checkBox1 = checkBox1V;
        checkBox2 = checkBox2V;
        checkBox3 = checkBox3V;
        checkBox4 = checkBox4V;
        checkBox5 = checkBox5V;
        checkBox6 = checkBox6V;
        checkBox7 = checkBox7V;
        checkBox8 = checkBox8V;
        checkBox9 = checkBox9V;
        dialog = dialogV;
    }

    /**
     * Each branch passes the clicked box first and the other eight after it to
     * cancelAllLeadSelections. That order is built by swapping box 1 with the clicked box; for
     * example, box 4 passes 4, 2, 3, 1, 5, 6, 7, 8, 9.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lead_CheckBox1) {
            TestEcgCollectingActivity.cancelAllLeadSelections(checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9);
            // Box 1 sets pacingPulse to "0" and leaves pacingPulseLead untouched, so a lead code
            // stored earlier remains on the activity.
            activity.pacingPulse = "0";
        } else if (id == R.id.lead_CheckBox2) {
            TestEcgCollectingActivity.cancelAllLeadSelections(checkBox2, checkBox1, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9);
            // Boxes 2 to 9 set pacingPulse to "1" plus a lead code. Box 2 gives i1, box 3 gives
            // i2, and boxes 4 to 9 give v1 to v6 in order.
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "i1";
        } else if (id == R.id.lead_CheckBox3) {
            TestEcgCollectingActivity.cancelAllLeadSelections(checkBox3, checkBox2, checkBox1, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "i2";
        } else if (id == R.id.lead_CheckBox4) {
            TestEcgCollectingActivity.cancelAllLeadSelections(checkBox4, checkBox2, checkBox3, checkBox1, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v1";
        } else if (id == R.id.lead_CheckBox5) {
            TestEcgCollectingActivity.cancelAllLeadSelections(checkBox5, checkBox2, checkBox3, checkBox4, checkBox1, checkBox6, checkBox7, checkBox8, checkBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v2";
        } else if (id == R.id.lead_CheckBox6) {
            TestEcgCollectingActivity.cancelAllLeadSelections(checkBox6, checkBox2, checkBox3, checkBox4, checkBox5, checkBox1, checkBox7, checkBox8, checkBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v3";
        } else if (id == R.id.lead_CheckBox7) {
            TestEcgCollectingActivity.cancelAllLeadSelections(checkBox7, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox1, checkBox8, checkBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v4";
        } else if (id == R.id.lead_CheckBox8) {
            TestEcgCollectingActivity.cancelAllLeadSelections(checkBox8, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox1, checkBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v5";
        } else if (id == R.id.lead_CheckBox9) {
            TestEcgCollectingActivity.cancelAllLeadSelections(checkBox9, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox1);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v6";
        } else if (id == R.id.lead_cancle) {
            // Cancel does not restore pacingPulse or pacingPulseLead. Values set by box clicks
            // while the dialog was open stay on the activity.
            dialog.dismiss();
        } else if (id == R.id.lead_confirm) {
            // activateParam runs before the dismiss, so it sees the fields exactly as the last box
            // click set them.
            activity.activateParam();
            dialog.dismiss();
        }

    }
}
