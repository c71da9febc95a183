/*
 * A dialog that consumes the back key rather than letting it close the dialog, while every other
 * key goes through the normal Dialog handling.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyBlockingDialog2 extends Dialog {
    /**
     * Set once by the constructor; the key handling shown never reads it.
     */
    final KXBEcgCollectingActivity activity;

    /**
     * The theme resource id is handed unchanged to the Dialog constructor.
     */
    BackKeyBlockingDialog2(KXBEcgCollectingActivity kXBEcgCollectingActivity, Context context, int i) {
        super(context, i);
        this.activity = kXBEcgCollectingActivity;
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Swallow the back key so the dialog cannot be dismissed with it
        if (i == 4) {
            Log.i("blb", "-----key event back");
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
