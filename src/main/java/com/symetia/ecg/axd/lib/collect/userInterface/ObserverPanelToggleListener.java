/*
 * Toggles the mode picker panel. On opening, it highlights the entry for the current stepCount in
 * green and greys the others, then shows or hides the monitor and tutelage entries from the
 * settings. Closing the panel changes no colours.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

class ObserverPanelToggleListener implements View.OnClickListener {

    final TestEcgCollectingActivity a;

    ObserverPanelToggleListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onClick(View v) {
        // If the picker is INVISIBLE it matches neither branch, so the click does nothing.
        if (a.holterRestingSwitchGroup.getVisibility() == View.VISIBLE) {
            a.holterRestingSwitchGroup.setVisibility(View.GONE);
        } else if (a.holterRestingSwitchGroup.getVisibility() == View.GONE) {
            a.holterRestingSwitchGroup.setVisibility(View.VISIBLE);
            // Only the idle step of each pair is listed (0 and 5 resting, 2 Holter, 3 and 7
            // monitor), while tutelage takes both 9 and 10; steps 1, 4, 6 and 8 match no branch
            // and keep the previous colours.
            if (a.stepCount == 0 || a.stepCount == 5) {
                a.restingModeView.setTextColor(Color.parseColor("#79D47F"));
                a.monitorModeView.setTextColor(Color.parseColor("#595959"));
                a.holterModeView.setTextColor(Color.parseColor("#595959"));
                a.tutelageModeView.setTextColor(Color.parseColor("#595959"));
            } else if (a.stepCount == 2) {
                a.restingModeView.setTextColor(Color.parseColor("#595959"));
                a.monitorModeView.setTextColor(Color.parseColor("#595959"));
                a.holterModeView.setTextColor(Color.parseColor("#79D47F"));
                a.tutelageModeView.setTextColor(Color.parseColor("#595959"));
            } else if (a.stepCount == 3 || a.stepCount == 7) {
                a.restingModeView.setTextColor(Color.parseColor("#595959"));
                a.monitorModeView.setTextColor(Color.parseColor("#79D47F"));
                a.holterModeView.setTextColor(Color.parseColor("#595959"));
                a.tutelageModeView.setTextColor(Color.parseColor("#595959"));
            } else if (a.stepCount == 9 || a.stepCount == 10){  // 辅导模式
                a.restingModeView.setTextColor(Color.parseColor("#595959"));
                a.monitorModeView.setTextColor(Color.parseColor("#595959"));
                a.holterModeView.setTextColor(Color.parseColor("#595959"));
                a.tutelageModeView.setTextColor(Color.parseColor("#79D47F"));
            }

            // This check is case-sensitive "1", unlike the picker option listeners, which use
            // equalsIgnoreCase.
            if ("1".equals(ECGGlobalSettings.getObserverMode())) { // 工厂模式
                a.monitorModeView.setVisibility(View.GONE);
            } else {
                a.monitorModeView.setVisibility(View.VISIBLE);
            }
            // The tutelage entry is shown only when the app id equals this exact string.
            if ("YOUR_APP_ID".equals(ECGGlobalSettings.getAppId())) {
                a.tutelageModeView.setVisibility(View.VISIBLE);
            } else {
                a.tutelageModeView.setVisibility(View.GONE);
            }
        }
    }
}
