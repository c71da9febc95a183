/*
 * Builds the keypad view once from the rows a subclass returns in keys(), one button per label
 * sharing its row's width equally, and routes each tap to onKey. show adds that view to the
 * activity's content frame at the bottom and hide removes it, so isShowing is true exactly while
 * the view has a parent. editText must be set before keys do anything, and it can be swapped at
 * any time so one keypad serves several fields.
 */
package com.rennevex.knxandinstitution.customkeyboard;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * An on-screen keypad laid over the bottom of an activity. Its keys type into the bound
 * EditText; the OK key hides it and calls the OnOkClick listener.
 */
public abstract class BaseKeyboard {
    public interface OnOkClick {
        void onOkClick();
    }

    protected final Activity activity;
    protected EditText editText;
    private OnOkClick onOkClick;
    /**
     * Built lazily by getKeyboardView and kept for the keyboard's lifetime.
     */
    private LinearLayout keyboardView;

    protected BaseKeyboard(Activity activity) {
        this.activity = activity;
    }

    /** The rows of key labels; "删除" deletes, "确定" is OK, anything else is typed. */
    protected abstract String[][] keys();

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public View getKeyboardView() {
        // Cached, so keys() is read only once and later changes to what it returns are not picked
        // up.
        if (keyboardView == null) {
            keyboardView = new LinearLayout(activity);
            keyboardView.setOrientation(LinearLayout.VERTICAL);
            keyboardView.setBackgroundColor(Color.parseColor("#d2d5db"));
            for (String[] row : keys()) {
                LinearLayout line = new LinearLayout(activity);
                line.setOrientation(LinearLayout.HORIZONTAL);
                for (String key : row) {
                    Button button = new Button(activity);
                    button.setText(key);
                    // The label doubles as the tag, so onKey receives exactly the text shown on
                    // the button.
                    button.setTag(key);
                    button.setOnClickListener(v -> onKey((String) v.getTag()));
                    // Width 0 with weight 1 splits the row evenly; a row of three keys gives each
                    // a third.
                    line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                keyboardView.addView(line);
            }
        }
        return keyboardView;
    }

    public void onKey(String key) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        // getSelectionStart is -1 when the field has no cursor; clamping to 0 keeps delete and
        // replace in range.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if ("删除".equals(key)) {
            // With a range selected, delete removes it; start and end may come in either order, so
            // a selection from 5 back to 2 deletes indices 2 to 4.
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                // With the cursor at 3 this deletes the character at index 2; at 0 nothing
                // happens.
                text.delete(start - 1, start);
            }
        } else if ("确定".equals(key)) {
            // hide runs before the listener, so the listener already sees isShowing false.
            hide();
            if (onOkClick != null) {
                onOkClick.onOkClick();
            }
        } else {
            // Typing replaces any selection; with the cursor at 2 in "12" and key "5", replace(2,
            // 2, "5") gives "125".
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    public boolean isShowing() {
        return keyboardView != null && keyboardView.getParent() != null;
    }

    public void show() {
        // Adding the view again while it has a parent would throw, so a second show is a no-op.
        if (isShowing()) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Added last, so the frame draws it over the activity's other content.
        content.addView(getKeyboardView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void hide() {
        if (isShowing()) {
            ((ViewGroup) keyboardView.getParent()).removeView(keyboardView);
        }
    }
}
