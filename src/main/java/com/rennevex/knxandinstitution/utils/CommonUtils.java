/*
 * Wraps a loading dialog tied to one Context: add builds and shows it, dismiss hides it, and the
 * two text setters change its label. Each add that gets past the showing check builds a new dialog
 * and text view and keeps references to them. The setters and dismiss therefore act on the latest
 * one.
 */
package com.rennevex.knxandinstitution.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

/**
 * 加载中的弹框：add() 显示，dismiss() 关闭；setBind()/setuploadContent() 换成连接中/上传中的文字。
 */
public class CommonUtils {
    private final Context context;
    private Dialog dialog;
    private TextView loadingText;

    public CommonUtils(Context context) {
        this.context = context;
    }

    public void add() {
        // Calling add while the dialog is up keeps the current one rather than stacking a second.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View loadingView = LayoutInflater.from(context).inflate(R.layout.loadings, null);
        loadingText = loadingView.findViewById(R.id.tv1);
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(loadingView);
        // For a finishing Activity the dialog is built but not shown, so a later dismiss finds it
        // not showing and does nothing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setBind() {
        // Before the first add there is no text view, so this call has no effect.
        if (loadingText != null) {
            loadingText.setText("连接中...");
        }
    }

    public void setuploadContent() {
        if (loadingText != null) {
            loadingText.setText("上传中...");
        }
    }

    public static void launchActivity(Activity activity, Class<?> cls, Bundle bundle) {
        // bundle may be null, in which case the Intent carries no extras.
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
