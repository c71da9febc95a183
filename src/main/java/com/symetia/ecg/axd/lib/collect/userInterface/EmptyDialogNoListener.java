/*
 * No-op callback for a dialog's no button; a click runs nothing in this class.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

class EmptyDialogNoListener implements SelfDialogs.onNoOnclickListener {

    final TestEcgCollectingActivity a;

    EmptyDialogNoListener(TestEcgCollectingActivity testEcgCollectingActivity) {
        a = testEcgCollectingActivity;
    }

    @Override
    public void onNoClick() {

    }
}
