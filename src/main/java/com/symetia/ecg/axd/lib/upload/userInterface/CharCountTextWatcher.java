/*
 * Keeps the character counter under the free-text field current and warns once the text passes 100
 * characters. onTextChanged stores the new text, and afterTextChanged, which Android calls next,
 * shows its length as "（n/100）".
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * 个人输入文字的限制
 *
 */

final class CharCountTextWatcher implements TextWatcher {

    final SelectBodyConditionActivity activity;
    private CharSequence lastText;

    CharCountTextWatcher(SelectBodyConditionActivity activity) {
        this.activity = activity;
    }

    /**
     * 字符数改变后，记录改变后的字符，用于显示文字个数
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        activity.countText.setText("（" + lastText.length() + "/100）");

        // Only a toast is shown; the input is not cut, so the save listener checks the limit
        // again.
        if (lastText.length() > 100) {
            Toast.makeText(activity, "不能超过100个字", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
