/*
 * A dialog that consumes the Back key and only logs it, so Back does not close it; every other key
 * goes through the normal Dialog handling.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyIgnoringDialog2 extends Dialog {
    final TestEcgCollectingActivity activity;

    BackKeyIgnoringDialog2(TestEcgCollectingActivity activit, Context context, int resourceId) {
        super(context, resourceId);
        activity = activit;
    }

    /**
     * Returning true marks the key as handled, so Dialog's own Back handling never runs and the
     * dialog is not cancelled by Back.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
