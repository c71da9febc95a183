/*
 * Handles the Yes button of the battery-replace prompt by cancelling batteryReplaceDialog only;
 * unlike the No path it does not call checkUserInfoAndSearch.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelBhYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
                    final EcgCollectingActivity collectingActivity;

                    CancelBhYesListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void onYesClick() {
                        collectingActivity.batteryReplaceDialog.cancel();
                    }
                }
