/*
 * Supplies a SelfDialogs no-button listener whose onNoClick body is empty, so the click triggers
 * no activity action.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EmptyNoListener2 implements SelfDialogs.onNoOnclickListener {
    final xEcgCollectingActivity activity;

    EmptyNoListener2(xEcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    public void onNoClick() {}
}
