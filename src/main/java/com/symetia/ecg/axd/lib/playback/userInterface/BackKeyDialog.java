/*
 * A dialog that cannot be closed with the back key. A back press is only logged and consumed, and
 * every other key goes through the normal Dialog key handling, so closing is left to the dialog's
 * own controls or code.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.symetia.ecg.axd.lib.utils.LogUtils;

 final class BackKeyDialog extends Dialog {
    final EcgPlaybackActivity activity;

    BackKeyDialog(EcgPlaybackActivity activity, Context context, int themeResId){
        super(context ,themeResId);
        this.activity = activity;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            LogUtils.i("blb-----key event back");
            // 返回true表示拦截返回键，按下返回键不关闭对话框
            return true;
        } else{
            return super.onKeyDown(keyCode, event);
        }

    }
}
