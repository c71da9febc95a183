/*
 * A Dialog subclass that swallows the back key: onKeyDown returns true for KEYCODE_BACK so that
 * key does nothing, and every other key goes to the default Dialog handling.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

/**
 * 自定义返回键对话框，拦截返回键
 * 继承Dialog，重写onKeyDown方法拦截KEYCODE_BACK
 */
final class BackKeyDialog extends Dialog {
    final EcgCollectingActivity activity;

    /**
     * 构造函数
     * @param activity 宿主Activity
     * @param context 上下文
     * @param themeResId 主题资源ID
     */
    BackKeyDialog(EcgCollectingActivity activity, Context context, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("", "-----key event back");
            // Returning true marks the event as consumed, which stops the default dialog cancel on
            // back.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
