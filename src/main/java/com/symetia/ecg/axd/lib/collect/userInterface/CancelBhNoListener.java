/*
 * Handles the No button of the battery-replace prompt: it cancels batteryReplaceDialog and then
 * calls checkUserInfoAndSearch, so declining still carries on into the user-info check and search.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelBhNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
                    final EcgCollectingActivity collectingActivity;

                    CancelBhNoListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void onNoClick() {
                        collectingActivity.batteryReplaceDialog.cancel();
                        collectingActivity.checkUserInfoAndSearch();
                    }
                }
