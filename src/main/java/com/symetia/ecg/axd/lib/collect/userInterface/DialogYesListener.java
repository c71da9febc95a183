/*
 * Cancels powerNotEnoughDialog on yes, without opening the holterNoticeDialog that
 * DialogNoWindowListener shows on no.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DialogYesListener implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    DialogYesListener(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onYesClick()
    {
        activity.powerNotEnoughDialog.cancel();
    }
}
