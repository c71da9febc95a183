/*
 * On the no button of a SelfDialogs prompt, cancels the activity's avrLines dialog, opens avfLines
 * instead, and widens avfLines to full screen width with 10-pixel side padding.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class NoDialogClickListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectActivity activity;

    NoDialogClickListener(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.avrLines.cancel();
        activity.avfLines.show();
        Window window = activity.avfLines.getWindow();
        window.getDecorView().setPadding(10, 0, 10, 0);
        // The width change takes effect only once the attributes are written back with
        // setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
