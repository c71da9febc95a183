/*
 * Keeps one shared helper that shows toasts centred on screen. init must supply a Context before
 * anything appears. Each display call cancels the toast it showed last, so a new message replaces
 * the old one instead of waiting behind it.
 */
package com.rennevex.knxandinstitution.updateversion.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 全局提示：Application 里 init 一次，之后任何地方都可 display(文字, 时长)。
 */
public class DisplayToast {
    private static DisplayToast instance;
    private Context context;
    private Toast toast;

    public static DisplayToast getInstance() {
        if (instance == null) {
            instance = new DisplayToast();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void display(String text, int duration) {
        // Until init has run, the message is dropped without any error.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
