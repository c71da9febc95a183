/*
 * Handles clicks in the lead-selection dialog of EcgCollectingActivity. Each of the nine
 * checkboxes calls updateLeadSelection with the clicked box first and the other eight after it,
 * then records the choice in pacingPulse and pacingPulseLead. The first box sets pacingPulse to
 * "0". Boxes 2 to 9 set it to "1" with the lead codes i1, i2 and v1 to v6. Cancel only closes the
 * dialog, while confirm calls applyLeadSelection and then closes it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.symetia.ecg.axd.lib.R;

/**
 * ECG Lead Selection Checkbox Click Handler
 * ECG导联选择复选框点击处理器
 * 
 * Handles click events for 9 lead checkboxes and confirm/cancel buttons
 * 处理9个导联复选框和确认/取消按钮的点击事件
 */
final class LeadCheckBoxListener implements View.OnClickListener {

    final EcgCollectingActivity activity;
    /**
     * The nine checkboxes, kept in dialog order so onClick can pass the clicked one first and the
     * rest after it.
     */
    final CheckBox leadBox1;
    final CheckBox leadBox2;
    final CheckBox leadBox3;
    final CheckBox leadBox4;
    final CheckBox leadBox5;
    final CheckBox leadBox6;
    final CheckBox leadBox7;
    final CheckBox leadBox8;
    final CheckBox leadBox9;
    /**
     * The dialog holding the boxes; cancel and confirm both close it.
     */
    final Dialog dialog;

    LeadCheckBoxListener(EcgCollectingActivity activity,
                         CheckBox leadBox1, CheckBox leadBox2, CheckBox leadBox3, CheckBox leadBox4, CheckBox leadBox5,
                         CheckBox leadBox6, CheckBox leadBox7, CheckBox leadBox8, CheckBox leadBox9, Dialog dialog) {
        this.activity = activity;
        this.leadBox1 = leadBox1;
        this.leadBox2 = leadBox2;
        this.leadBox3 = leadBox3;
        this.leadBox4 = leadBox4;
        this.leadBox5 = leadBox5;
        this.leadBox6 = leadBox6;
        this.leadBox7 = leadBox7;
        this.leadBox8 = leadBox8;
        this.leadBox9 = leadBox9;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.lead_CheckBox1) {
            // For the first box the arguments are in plain order 1 to 9. pacingPulse becomes "0"
            // and pacingPulseLead is not touched, so it keeps whatever lead was chosen last.
            EcgCollectingActivity.updateLeadSelection(leadBox1, leadBox2, leadBox3, leadBox4, leadBox5, leadBox6, leadBox7, leadBox8, leadBox9);
            activity.pacingPulse = "0";
        } else if (viewId == R.id.lead_CheckBox2) {
            // For boxes 2 to 9 the clicked box swaps places with box 1 in the argument list, e.g.
            // box 3 gives 3, 2, 1, 4 … 9, so updateLeadSelection always receives the clicked box
            // first.
            EcgCollectingActivity.updateLeadSelection(leadBox2, leadBox1, leadBox3, leadBox4, leadBox5, leadBox6, leadBox7, leadBox8, leadBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "i1";
        } else if (viewId == R.id.lead_CheckBox3) {
            EcgCollectingActivity.updateLeadSelection(leadBox3, leadBox2, leadBox1, leadBox4, leadBox5, leadBox6, leadBox7, leadBox8, leadBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "i2";
        } else if (viewId == R.id.lead_CheckBox4) {
            EcgCollectingActivity.updateLeadSelection(leadBox4, leadBox2, leadBox3, leadBox1, leadBox5, leadBox6, leadBox7, leadBox8, leadBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v1";
        } else if (viewId == R.id.lead_CheckBox5) {
            EcgCollectingActivity.updateLeadSelection(leadBox5, leadBox2, leadBox3, leadBox4, leadBox1, leadBox6, leadBox7, leadBox8, leadBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v2";
        } else if (viewId == R.id.lead_CheckBox6) {
            EcgCollectingActivity.updateLeadSelection(leadBox6, leadBox2, leadBox3, leadBox4, leadBox5, leadBox1, leadBox7, leadBox8, leadBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v3";
        } else if (viewId == R.id.lead_CheckBox7) {
            EcgCollectingActivity.updateLeadSelection(leadBox7, leadBox2, leadBox3, leadBox4, leadBox5, leadBox6, leadBox1, leadBox8, leadBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v4";
        } else if (viewId == R.id.lead_CheckBox8) {
            EcgCollectingActivity.updateLeadSelection(leadBox8, leadBox2, leadBox3, leadBox4, leadBox5, leadBox6, leadBox7, leadBox1, leadBox9);
            activity.pacingPulse = "1";
            activity.pacingPulseLead = "v5";
        } else if (viewId == R.id.lead_CheckBox9) {
            EcgCollectingActivity.updateLeadSelection(leadBox9, leadBox2, leadBox3, leadBox4, leadBox5, leadBox6, leadBox7, leadBox8, leadBox1);
            activity.pacingPulse = "1";
            // Box 9 maps to v6, the last of the six v codes.
            activity.pacingPulseLead = "v6";
        } else if (viewId == R.id.lead_cancle) {
            // Cancel does not undo the pacingPulse or pacingPulseLead values already set by box
            // clicks.
            dialog.dismiss();
        } else if (viewId == R.id.lead_confirm) {
            // applyLeadSelection runs before dismiss, while the dialog and its boxes are still
            // showing.
            EcgCollectingActivity.applyLeadSelection(activity);
            dialog.dismiss();
        }
    }
}
