/*
 * Closes the SelfDialogs instance it was built with when Yes is pressed;
 * CollectButtonClickListener2 creates one per unsupported-device notice, so each dialog dismisses
 * itself.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissDialogYesListener2 implements SelfDialogs.onYesOnclickListener {
                    final SelfDialogs dialogs;
                    final CollectButtonClickListener2 collectButtonClickListener;

                    DismissDialogYesListener2(CollectButtonClickListener2 buttonClickListener, SelfDialogs dialogs) {
                        this.collectButtonClickListener = buttonClickListener;
                        this.dialogs = dialogs;
                    }

                    @Override
                    public void onYesClick() {
                        dialogs.dismiss();
                    }
                }
