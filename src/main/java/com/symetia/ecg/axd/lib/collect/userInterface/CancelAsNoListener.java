/*
 * Handles the No button of the low-battery prompt: it cancels lowBatteryDialog and then opens
 * holterNoticeDialog stretched across the screen.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelAsNoListener implements SelfDialogs.onNoOnclickListener {
                    final EcgCollectingActivity collectingActivity;

                    CancelAsNoListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void onNoClick() {
                        collectingActivity.lowBatteryDialog.cancel();
                        collectingActivity.holterNoticeDialog.show();
                        // The layout is adjusted after show(): 10 of horizontal padding on each
                        // side plus MATCH_PARENT width, so the notice fills the screen width less
                        // that margin.
                        Window window = collectingActivity.holterNoticeDialog.getWindow();
                        window.getDecorView().setPadding(10, 0, 10, 0);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(layoutParams);
                    }
                }
