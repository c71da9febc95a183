/*
 * Puts the soft keyboard away whenever a red-packet activity finishes, using the window token of
 * the focused view.
 */
package com.easemob.redpacketui.ui.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.easemob.redpacketui.base.BaseActivity;

/**
 * Base of the red-packet activities: BaseActivity with the soft keyboard put away on leaving.
 */
public abstract class RPBaseActivity extends BaseActivity {

    public void hideSoftInput() {
        // With no focused view there is no window token to use, so nothing is done.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish(), while the window still exists.
        hideSoftInput();
        super.finish();
    }
}
