/*
 * On Yes, cancels internetFailedDialog, returns EcgCollectActivity to its searching state and
 * starts a new device search.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ResetCollectViewYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final EcgCollectActivity activity;

    ResetCollectViewYesListener(EcgCollectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onYesClick() {
        // The connection state is reset before startSearch is called. Only the searching layout
        // stays visible; the found, connecting and connected layouts are hidden.
        activity.resetConnectState();
        activity.connectNoticeView.setText("");
        activity.searchingLayout.setVisibility(View.VISIBLE);
        activity.deviceFoundLayout.setVisibility(View.GONE);
        activity.connectingLayout.setVisibility(View.GONE);
        activity.connectedLayout.setVisibility(View.GONE);
        activity.internetFailedDialog.cancel();
        activity.monitorDataController.startSearch();
        // The Bluetooth status switches to the scanning icon, and the collect button is hidden
        // again.
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothStatusView.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
        activity.collectButton.setVisibility(View.GONE);
    }
}
