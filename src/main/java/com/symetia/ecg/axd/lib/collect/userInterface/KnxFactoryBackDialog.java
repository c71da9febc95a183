package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

// 用于监听触摸虚拟返回按钮时间
final class KnxFactoryBackDialog extends Dialog {
    final KnxFacoryActivity activity;

    KnxFactoryBackDialog(KnxFacoryActivity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back never reaches Dialog and never closes this
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
