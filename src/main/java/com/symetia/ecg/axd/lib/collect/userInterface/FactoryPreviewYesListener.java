/*
 * On Yes in the internet-failed dialog, switches the factory screen to preview mode. It shows the
 * collect layout, hides its data, collecting and holter groups, and shows the preview notice. It
 * then starts a device search and sets the scanning Bluetooth icon.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.drawable.Drawable;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class FactoryPreviewYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final KnxFacoryActivity activity;

    FactoryPreviewYesListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onYesClick() {
        KnxFacoryActivity.showCollectData(this.activity);
        this.activity.bottomNotifyText.setText("预览模式");
        this.activity.bottomNotifyGroup.setVisibility(0);
        // These hides run after showCollectData, so they override any visibility it set on the
        // same groups.
        this.activity.collectDataGroup.setVisibility(8);
        this.activity.collectingGroup.setVisibility(8);
        this.activity.holterGroup.setVisibility(8);
        this.activity.internetFailedDialog.cancel();
        this.activity.monitorData.startSearch();
        Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.activity.digestPictureView.setVisibility(8);
    }
}
