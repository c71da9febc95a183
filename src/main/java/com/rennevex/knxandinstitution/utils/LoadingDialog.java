/*
 * Dialog in the common_dialog style that shows the loadings layout and is not closed by a tap
 * outside.
 */
package com.rennevex.knxandinstitution.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rennevex.knxandinstitution.R;

/**
 * 加载中的弹框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set in onCreate, which runs the first time the dialog is shown.
        setContentView(R.layout.loadings);
        setCanceledOnTouchOutside(false);
    }
}
