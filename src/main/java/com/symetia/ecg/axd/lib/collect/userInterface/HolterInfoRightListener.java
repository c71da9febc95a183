/*
 * Handles the right action of the holter user-info dialog: it closes holterUserInfoDialog and then
 * passes the entered details to the activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class HolterInfoRightListener implements HolterUserInfoDialog.RightTvEvent {
                    final EcgCollectingActivity collectingActivity;

                    HolterInfoRightListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void rightTvEvent(String name, String sex, String age) {
                        collectingActivity.holterUserInfoDialog.cancel();
                        // sendPersonInfo takes name and sex only, so the age entered in the dialog
                        // does not reach the activity from here.
                        collectingActivity.sendPersonInfo(name, sex);
                    }
                }
