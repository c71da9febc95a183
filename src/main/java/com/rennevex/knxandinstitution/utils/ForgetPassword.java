/*
 * Wraps a toast whose text is a title and a message on two lines. makeText is the only way to
 * create one, and setGravity and show pass straight through to the toast.
 */
package com.rennevex.knxandinstitution.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 两行提示（账号或密码有误）：第一行说明，第二行提示操作。
 */
public class ForgetPassword {
    private final Toast toast;

    private ForgetPassword(Toast toast) {
        this.toast = toast;
    }

    public static ForgetPassword makeText(Context context, String title, String message, int duration) {
        // The newline between title and message is what splits the text into two lines.
        return new ForgetPassword(Toast.makeText(context, title + "\n" + message, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
