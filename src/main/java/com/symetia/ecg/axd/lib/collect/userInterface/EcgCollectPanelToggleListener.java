/*
 * Toggles the collect-mode switch panel between visible and gone. Each time the panel opens, the
 * label for the current collectMode turns green and the other three turn grey. The normal and
 * tutelage labels are then shown or hidden according to global settings.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class EcgCollectPanelToggleListener implements View.OnClickListener {
    final EcgCollectActivity activity;

    EcgCollectPanelToggleListener(EcgCollectActivity ecgCollectActivity) {
        this.activity = ecgCollectActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 is VISIBLE and 8 is GONE; a panel in any other state, such as INVISIBLE, is left
        // unchanged by a click.
        if (this.activity.switchHolterRestingVG.getVisibility() == 0) {
            this.activity.switchHolterRestingVG.setVisibility(8);
        } else if (this.activity.switchHolterRestingVG.getVisibility() == 8) {
            this.activity.switchHolterRestingVG.setVisibility(0);
            // Modes 0 and 5 highlight resting, 2 highlights holter, 3 and 7 highlight normal, and
            // 9 and 10 highlight tutelage. Any other mode keeps the colours from the last time the
            // panel was opened.
            if (this.activity.collectMode == 0 || this.activity.collectMode == 5) {
                this.activity.restingModeView.setTextColor(Color.parseColor("#79D47F"));
                this.activity.normalModeView.setTextColor(Color.parseColor("#595959"));
                this.activity.holterModeView.setTextColor(Color.parseColor("#595959"));
                this.activity.tutelageModeView.setTextColor(Color.parseColor("#595959"));
            } else if (this.activity.collectMode == 2) {
                this.activity.restingModeView.setTextColor(Color.parseColor("#595959"));
                this.activity.normalModeView.setTextColor(Color.parseColor("#595959"));
                this.activity.holterModeView.setTextColor(Color.parseColor("#79D47F"));
                this.activity.tutelageModeView.setTextColor(Color.parseColor("#595959"));
            } else if (this.activity.collectMode == 3 || this.activity.collectMode == 7) {
                this.activity.restingModeView.setTextColor(Color.parseColor("#595959"));
                this.activity.normalModeView.setTextColor(Color.parseColor("#79D47F"));
                this.activity.holterModeView.setTextColor(Color.parseColor("#595959"));
                this.activity.tutelageModeView.setTextColor(Color.parseColor("#595959"));
            } else if (this.activity.collectMode == 9 || this.activity.collectMode == 10) {
                this.activity.restingModeView.setTextColor(Color.parseColor("#595959"));
                this.activity.normalModeView.setTextColor(Color.parseColor("#595959"));
                this.activity.holterModeView.setTextColor(Color.parseColor("#595959"));
                this.activity.tutelageModeView.setTextColor(Color.parseColor("#79D47F"));
            }
            // Uses "1".equals, so a null observer mode counts as not set and the normal label is
            // shown.
            if ("1".equals(ECGGlobalSettings.getObserverMode())) {
                this.activity.normalModeView.setVisibility(8);
            } else {
                this.activity.normalModeView.setVisibility(0);
            }
            // Tutelage is offered only when the configured app id equals this exact literal; a
            // null id hides it.
            if ("YOUR_APP_ID".equals(ECGGlobalSettings.getAppId())) {
                this.activity.tutelageModeView.setVisibility(0);
            } else {
                this.activity.tutelageModeView.setVisibility(8);
            }
        }
    }
}
