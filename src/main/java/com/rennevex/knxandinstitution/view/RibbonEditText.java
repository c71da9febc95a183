/*
 * One TextWatcher regroups the text after each edit. It strips all spaces, inserts one before
 * every fourth character, and writes the result back only if it differs. The formatting flag marks
 * that write so the nested callbacks skip it. Deleting a lone space is handled specially: the
 * character before it is deleted instead, because regrouping would put the space straight back.
 */
package com.rennevex.knxandinstitution.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText for 8-character codes (order numbers, passwords) that shows them as two groups of
 * four, "1234 5678"; callers take the spaces out again.
 */
public class RibbonEditText extends AppCompatEditText {

    private boolean formatting;
    /**
     * Holds the index of the space the user just deleted, or -1 when the last edit was anything
     * else.
     */
    private int deletedSpaceAt = -1;

    public RibbonEditText(Context context) {
        super(context);
        init();
    }

    public RibbonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RibbonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // For example, backspace just after the space in "1234 5678" gives start 4, count
                // 1, after 0 and a space at index 4, so the field becomes 4.
                deletedSpaceAt = !formatting && count == 1 && after == 0 && s.charAt(start) == ' ' ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // In the example, the text is now "12345678" and index 3 ('4') is removed. The
                // nested watcher call triggered by that delete regroups the result to "1235 678".
                if (deletedSpaceAt > 0) {
                    int at = deletedSpaceAt;
                    deletedSpaceAt = -1;
                    s.delete(at - 1, at);
                    return;
                }
                String plain = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < plain.length(); i++) {
                    // A space goes before indices 4, 8, 12 and so on, so "123456789" becomes "1234
                    // 5678 9".
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(plain.charAt(i));
                }
                // Skipping an unchanged result also stops the recursion that the replace would
                // otherwise start.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }
}
