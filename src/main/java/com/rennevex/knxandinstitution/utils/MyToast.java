/*
 * Thin wrapper around a standard Toast: makeText builds it, setGravity places it and show displays
 * it.
 */
package com.rennevex.knxandinstitution.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义提示：makeText 之后可设置位置，再 show。
 */
public class MyToast {
    private final Toast toast;

    /**
     * The constructor is private, so instances only come from makeText.
     */
    private MyToast(Toast toast) {
        this.toast = toast;
    }

    public static MyToast makeText(Context context, CharSequence text, int duration) {
        return new MyToast(Toast.makeText(context, text, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
