/*
 * Click listener whose body is empty; registering it still makes the target view clickable, so
 * taps on it stop there with no effect.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.view.View;

final class BodyConditionNoopListener implements View.OnClickListener {

    final SelectBodyConditionActivity activity;

    BodyConditionNoopListener(SelectBodyConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 空实现, 什么都不做
    }
}
