/*
 * Handles Yes on powerDialog by dismissing it and then finishing the activity; unlike
 * CollectFinishYesListener, no monitor cleanup or result is set here.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitEDialogYesListener  implements SelfDialogs.onYesOnclickListener {
                    final EcgCollectingActivity collectingActivity;

                    ExitEDialogYesListener(EcgCollectingActivity collectingActivity) {
                        this.collectingActivity = collectingActivity;
                    }

                    @Override
                    public void onYesClick() {
                        collectingActivity.powerDialog.dismiss();
                        collectingActivity.finish();
                    }
                }
