/*
 * Cancels the activity's noDeviceSupportDialog when its yes button is pressed.
 * CollectButtonClickListener6 opens that dialog in mode 2 when the holter check fails.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 关闭设备不支持holter的提示框
     */
final class CancelYesListener2 implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    CancelYesListener2(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onYesClick()
    {
        activity.noDeviceSupportDialog.cancel();
    }
}
