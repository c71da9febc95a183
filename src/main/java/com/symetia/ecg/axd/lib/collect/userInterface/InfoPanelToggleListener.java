/*
 * Toggles switchHolterRestingVg between VISIBLE and GONE. On opening, the entry for the current
 * collectMode gets #79D47F and the other two get #595959. monitorModeText is hidden when observer
 * mode is "1".
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

/**
 * 显示切换模式布局
 */
final class InfoPanelToggleListener implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    InfoPanelToggleListener(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        if (activity.switchHolterRestingVg.getVisibility() == View.VISIBLE)
        {
            activity.switchHolterRestingVg.setVisibility(View.GONE);
            return;
        }
        // A panel in INVISIBLE state matches neither branch and is left unchanged.
        if (activity.switchHolterRestingVg.getVisibility() == View.GONE)
        {
            activity.switchHolterRestingVg.setVisibility(View.VISIBLE);
            // Modes 0 and 5 highlight the resting entry, mode 2 the holter entry, and modes 3 and
            // 7 the monitor entry. Running modes 1, 4, 6 and 8 keep the colours from the last
            // opening.
            if ((activity.collectMode != 0) && (activity.collectMode != 5))
            {
                if (activity.collectMode == 2)
                {
                    activity.restingModeText.setTextColor(Color.parseColor("#595959"));
                    activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
                    activity.holterModeText.setTextColor(Color.parseColor("#79D47F"));
                }
                else if ((activity.collectMode == 3) || (activity.collectMode == 7))
                {
                    activity.restingModeText.setTextColor(Color.parseColor("#595959"));
                    activity.monitorModeText.setTextColor(Color.parseColor("#79D47F"));
                    activity.holterModeText.setTextColor(Color.parseColor("#595959"));
                }
            }
            else
            {
                activity.restingModeText.setTextColor(Color.parseColor("#79D47F"));
                activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
                activity.holterModeText.setTextColor(Color.parseColor("#595959"));
            }
            // Any observer-mode value other than "1", including null, shows monitorModeText.
            if ("1".equals(ECGGlobalSettings.getObserverMode()))
            {
                activity.monitorModeText.setVisibility(View.GONE);
                return;
            }
            activity.monitorModeText.setVisibility(View.VISIBLE);
        }
    }
}
