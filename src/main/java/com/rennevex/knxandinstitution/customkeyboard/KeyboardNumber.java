package com.rennevex.knxandinstitution.customkeyboard;

import android.app.Activity;

/**
 * The number keypad (for an age): digits, delete and OK.
 */
public class KeyboardNumber extends BaseKeyboard {
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"删除", "0", "确定"},
    };

    public KeyboardNumber(Activity activity) {
        super(activity);
    }

    @Override
    protected String[][] keys() {
        return KEYS;
    }
}
