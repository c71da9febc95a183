/*
 * Shows the search_delete drawable as the right compound drawable only while there is text. A
 * TextWatcher keeps it in step, and one check at construction covers text already set by the
 * superclass. A release over the right padding area, where that drawable sits, counts as a tap on
 * it: the text is cleared and the optional listener is called. The left, top and bottom compound
 * drawables are carried over each time the icon changes.
 */
package com.rennevex.knxandinstitution.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.rennevex.knxandinstitution.R;

/**
 * 搜索输入框：有文字时右侧显示删除图标，点它清空文字并回调 OnDelClickListener.onDelClick()。
 */
public class SearchEditText extends AppCompatEditText {

    private Drawable mDelDrawable;
    private OnDelClickListener mOnDelClickListener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDelDrawable = ContextCompat.getDrawable(context, R.drawable.search_delete);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, needs bounds on the
        // drawable, so its intrinsic size is set here once.
        mDelDrawable.setBounds(0, 0, mDelDrawable.getIntrinsicWidth(), mDelDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDelIcon(s.length() > 0);
            }
        });
        // Text set by the superclass constructor arrived before the watcher existed, so the icon
        // state is set here once.
        showDelIcon(length() > 0);
    }

    private void showDelIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Slot 2 is the right drawable; slots 0, 1 and 3 (left, top, bottom) are kept as they are.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mDelDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area exists only while the icon is attached.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // getTotalPaddingRight includes the drawable and its padding. For example, at width
            // 500 with 60 of total right padding, releases at x from 441 to 499 count.
            int start = getWidth() - getTotalPaddingRight();
            if (event.getX() > start && event.getX() < getWidth()) {
                // This goes through the watcher, which hides the icon before the listener runs.
                setText("");
                if (mOnDelClickListener != null) {
                    mOnDelClickListener.onDelClick();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDelClickListener(OnDelClickListener listener) {
        this.mOnDelClickListener = listener;
    }

    public interface OnDelClickListener {
        void onDelClick();
    }
}
