/*
 * Makes an EditText editable only through a BaseKeyboard: it suppresses the system input method,
 * binds the field to the keypad and shows it at once, then re-binds and re-shows it on each touch
 * and hides it when focus leaves.
 */
package com.rennevex.knxandinstitution.customkeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Binds an EditText to an on-screen keypad in place of the system input method.
 */
public class KeyboardUtils {
    private KeyboardUtils() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void bindEditTextEvent(final BaseKeyboard keyboard, final EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        // TYPE_NULL keeps the system input method from attaching to the field.
        editText.setInputType(InputType.TYPE_NULL | InputType.TYPE_CLASS_NUMBER);
        keyboard.setEditText(editText);
        hideSystemKeyboard(editText);
        // Focus is requested before the focus listener is set, so that listener does not fire for
        // this first focus and show is called directly.
        editText.requestFocus();
        keyboard.show();
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                keyboard.setEditText(editText);
                hideSystemKeyboard(editText);
                keyboard.show();
            }
            // Returning false lets the EditText still handle the touch, so the cursor moves to the
            // tapped spot.
            return false;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                keyboard.setEditText(editText);
                keyboard.show();
            } else {
                // The keyboard is shared, so any bound field losing focus removes it from the
                // screen.
                keyboard.hide();
            }
        });
    }

    public static void hideSystemKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
