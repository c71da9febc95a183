/*
 * Supplies a SelfDialogs No handler whose onNoClick body is empty, so pressing No triggers no
 * activity-side action.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EmptyNoListener  implements SelfDialogs.onNoOnclickListener {
                    final EcgCollectingActivity collectingActivity;

                    EmptyNoListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void onNoClick() {
                    }
                }
