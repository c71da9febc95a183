/*
 * Dialog that swallows the back key, so the user can't dismiss it that way, while every other key
 * still reaches the normal Dialog handling.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyBlockingDialog extends Dialog {
    final EcgCollectingActivity2 activity;

    BackKeyBlockingDialog(EcgCollectingActivity2 activity, Context context, int theme) {

        super(context, theme);
        this.activity = activity;
    }

    @Override  // android.app.Dialog
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true marks the event as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            // Consuming the back press here stops Dialog from cancelling itself; the log line is
            // the only trace of the press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
