/*
 * The same delete-icon field under its own name; each constructor chains to the parent's matching
 * one, so it behaves exactly like EditTextWithDel.
 */
package com.rennevex.knxandinstitution.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带删除图标的密码输入框：有焦点且有文字时右侧显示删除图标，点它清空；明文/密文由调用方切换。
 */
public class EditTextWithDelPas extends EditTextWithDel {
    public EditTextWithDelPas(Context context) {
        this(context, null);
    }

    public EditTextWithDelPas(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelPas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
