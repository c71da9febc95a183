/*
 * Handles Yes on EcgCollectActivity's exitDialog, not the collecting activity's dialogs: the
 * dialog is dismissed first so it is not left showing on a finishing activity.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitDialogYesListener2 implements SelfDialogs.onYesOnclickListener {
                    final EcgCollectActivity ecgCollectActivity;

                    ExitDialogYesListener2(EcgCollectActivity ecgCollectActivity) {
                        this.ecgCollectActivity = ecgCollectActivity;
                    }

                    @Override
                    public void onYesClick() {
                        ecgCollectActivity.exitDialog.dismiss();
                        ecgCollectActivity.finish();
                    }
                }
