/*
 * Switches the screen into preview mode when a TitleContentYesNoDialog yes button is pressed.
 * After refreshCollectView it shows the 预览模式 notice and hides the collect-data, collecting and
 * holter groups. It then cancels internetFailedDialog, starts a device search through
 * monitorData.startSearch and swaps the Bluetooth status icon.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

    /**
     * 预览模式
     */
final class PreviewModeYesListener4 implements TitleContentYesNoDialog.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    PreviewModeYesListener4(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onYesClick()
    {
        activity.refreshCollectView();
        activity.bottomNotifyMsgText.setText("预览模式");
        activity.bottomNotifyMsgVg.setVisibility(View.VISIBLE);
        activity.collectDataVg.setVisibility(View.GONE);
        activity.ecgCollectingVg.setVisibility(View.GONE);
        activity.ecgHolterVg.setVisibility(View.GONE);
        activity.internetFailedDialog.cancel();
        activity.monitorData.startSearch();
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        // The icon is drawn at the left of bluetoothStatusText at its intrinsic size, with no top,
        // right or bottom drawable.
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.digestPictureText.setVisibility(View.GONE);
    }
}
