/*
 * A dialog that ignores the Back key: onKeyDown consumes KEYCODE_BACK by returning true after
 * logging, so Back never reaches the default handling that would cancel it, while other keys pass
 * through.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

final class EcgUploadBackKeyDialog extends Dialog {
    EcgUploadBackKeyDialog(EcgUploadActivity activity, Context context, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private final EcgUploadActivity activity;
}
