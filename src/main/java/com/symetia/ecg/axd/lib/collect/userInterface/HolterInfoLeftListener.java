/*
 * Handles the left action of the holter user-info dialog by cancelling holterUserInfoDialog
 * without sending anything, unlike the right action, which forwards the entered data.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class HolterInfoLeftListener implements HolterUserInfoDialog.LeftTvEvent {
                    final EcgCollectingActivity collectingActivity;

                    HolterInfoLeftListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void leftTvEvent() {
                        collectingActivity.holterUserInfoDialog.cancel();
                    }
                }
