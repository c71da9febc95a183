/*
 * Keeps the activity's tv_num counter in step with an edit field that has a 100-character limit.
 * onTextChanged stores the latest text, and afterTextChanged, which runs after it, shows that
 * text's length as (n/100).
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class NormalModeUploadTextWatcher implements TextWatcher {
    NormalModeUploadTextWatcher(NormalModeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.tv_num.setText("（" + text.length() + "/100）");
        // Going over 100 only shows a toast and leaves the text as typed. For example, 101
        // characters shows (101/100) along with the warning.
        if (text.length() > 100) {
            Toast.makeText(activity, "不能超过100个字", Toast.LENGTH_SHORT).show();
        }
    }

    private final NormalModeUploadActivity activity;
    private CharSequence text;
}
