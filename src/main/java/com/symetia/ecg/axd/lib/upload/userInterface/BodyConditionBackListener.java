/*
 * Closes the body-condition screen when its back area is tapped, calling finish() without setting
 * any result for the caller.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.view.View;

final class BodyConditionBackListener implements View.OnClickListener {

    final SelectBodyConditionActivity activity;

    BodyConditionBackListener(SelectBodyConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
