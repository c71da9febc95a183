/*
 * Handles the Yes button of the low-battery prompt by cancelling lowBatteryDialog only, so unlike
 * the No path no holter notice follows.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelAsYesListener implements SelfDialogs.onYesOnclickListener {
                    final EcgCollectingActivity collectingActivity;

                    CancelAsYesListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void onYesClick() {
                        collectingActivity.lowBatteryDialog.cancel();
                    }
                }
