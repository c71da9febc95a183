/*
 * Handles Yes on internetFailedDialog by switching the screen into preview mode and starting a
 * Bluetooth device search through monitorData.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class PreviewModeYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
                    final EcgCollectingActivity collectingActivity;

                    PreviewModeYesListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void onYesClick() {
                        // The collect view is reset first; afterwards, among the groups touched
                        // here, only the bottom notice group with its preview-mode label stays
                        // visible, while factory, collecting and data groups are hidden.
                        collectingActivity.resetCollectView();
                        collectingActivity.bottomNoticeText.setText("预览模式");
                        collectingActivity.bottomNoticeGroup.setVisibility(View.VISIBLE);
                        collectingActivity.factoryModeGroup.setVisibility(View.GONE);
                        collectingActivity.ecgCollectingGroup.setVisibility(View.GONE);
                        collectingActivity.collectDataGroup.setVisibility(View.GONE);
                        collectingActivity.internetFailedDialog.cancel();
                        // The search starts only after the dialog is cancelled; the Bluetooth
                        // status image then switches to icon_caijixindian_lanyasaomi and
                        // digestPictureText is hidden.
                        collectingActivity.monitorData.startSearch();
                        Resources resources = collectingActivity.getResources();
                        Drawable imgDrawable = resources.getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
                        collectingActivity.bluetoothStatusImage.setImageDrawable(imgDrawable);
                        collectingActivity.digestPictureText.setVisibility(View.GONE);
                    }
                }
