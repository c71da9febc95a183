/*
 * A lazily created shared instance that keeps the last Toast it showed. Each ToastShow cancels
 * that toast before showing a new one, so quick repeated calls replace the message instead of
 * queueing behind it. The text appears through the inflated common_toast layout, which is set as
 * the toast's view.
 */
package com.rennevex.knxandinstitution.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;

/**
 * 居中显示的自定义提示（布局 common_toast）。
 */
public class CommonToast {
    /**
     * The shared instance is created on the first call to createToastConfig and is not
     * synchronized.
     */
    private static CommonToast toastConfig;
    private Toast toast;

    private CommonToast() {
    }

    public static CommonToast createToastConfig() {
        if (toastConfig == null) {
            toastConfig = new CommonToast();
        }
        return toastConfig;
    }

    /**
     * @param root 布局的父控件，可为 null
     */
    public void ToastShow(Context context, ViewGroup root, String text) {
        View layout = LayoutInflater.from(context).inflate(R.layout.common_toast, root, false);
        TextView title = layout.findViewById(R.id.toast_text);
        title.setText(text);
        if (toast != null) {
            toast.cancel();
        }
        // Using the application context keeps the toast from holding on to the caller's Context.
        // The plain text given here is covered by the custom view set below.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }
}
