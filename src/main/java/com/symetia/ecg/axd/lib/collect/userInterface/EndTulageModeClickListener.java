/*
 * Click handler that ends tulage mode and then calls calculateHeartCount, but only when stateCode
 * is none of 1, 4, 6 or 8. A null monitorDataController skips endTulageMode, while
 * calculateHeartCount still runs.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

/**
 * Internal class ends the tulage mode and starts the heart count calculation.
 * 
 */
final class EndTulageModeClickListener implements View.OnClickListener
{
    final EcgCollectActivity activity;

    EndTulageModeClickListener(EcgCollectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.stateCode != 1
            && activity.stateCode != 4
            && activity.stateCode != 6
            && activity.stateCode != 8)
        {
            if (activity.monitorDataController != null)
            {
                activity.monitorDataController.endTulageMode();
            }
            activity.calculateHeartCount();
        }
    }
}
