/*
 * No handler for a SelfDialogs dialog; its click takes no action and the activity reference is
 * only stored.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class IgnoreNoClickListener implements SelfDialogs.onNoOnclickListener {
    final KnxFacoryActivity activity;

    IgnoreNoClickListener(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
    }
}
