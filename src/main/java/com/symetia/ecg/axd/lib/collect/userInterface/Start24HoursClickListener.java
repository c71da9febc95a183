/*
 * Click handler that closes holterNoticeDialog, shows startHolterDialog and calls
 * show24HoursInfoDialog; Send24HoursInfoYesListener later cancels that same startHolterDialog on
 * Yes.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;

final class Start24HoursClickListener implements View.OnClickListener {
        final EcgCollectingActivity collectingActivity;

        Start24HoursClickListener(EcgCollectingActivity collectingActivity) {
            this.collectingActivity = collectingActivity;
        }

        @Override
        public void onClick(View view) {
            collectingActivity.holterNoticeDialog.cancel();
            collectingActivity.startHolterDialog.show();
            collectingActivity.show24HoursInfoDialog();
        }
    }
