/*
 * Yes-button callback for the preview prompt. It shows the title and the preview notice, and hides
 * the collect, collecting and Holter groups and the picture view. It then closes the dialog,
 * starts a device search and swaps the Bluetooth status image.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

class PreviewModeConfirmListener implements TitleContentYesNoDialog.onYesOnclickListener {

    final TestEcgCollectingActivity a;

    PreviewModeConfirmListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onYesClick() {
        a.showTitleView();
        a.bottomNoticeView.setText("预览模式");
        a.bottomNoticeGroup.setVisibility(View.VISIBLE);
        a.collectDataGroup.setVisibility(View.GONE);
        a.ecgCollectingGroup.setVisibility(View.GONE);
        a.holterGroup.setVisibility(View.GONE);
        // The dialog is cancelled after the views are rearranged and before the search starts.
        a.yesNoDialog.cancel();
        a.monitor.startSearch();
        Drawable drawable = a.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        a.bluetoothStatusImage.setImageDrawable(drawable);
        a.digestPictureView.setVisibility(View.GONE);
    }
}
