/*
 * An AppCompatEditText that draws its own cross as two lines in onDraw, with no drawable. It
 * reserves room for the cross with extra right padding of twice the mark size. markShown() decides
 * both whether the cross is drawn and whether a tap clears the text. onTextChanged invalidates the
 * view so the cross appears and disappears as the user types.
 */
package com.rennevex.knxandinstitution.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field with a clear mark at its right end while it has focus and holds text; tapping
 * the mark empties it.
 */
public class ClearTextView extends AppCompatEditText {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int markSize;

    public ClearTextView(Context context) {
        this(context, null);
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // The mark is 16dp in pixels, for example 48 at density 3, which adds 96 pixels of right
        // padding.
        markSize = (int) (16 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#999999"));
        paint.setStrokeWidth(markSize / 8f);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + markSize * 2, getPaddingBottom());
    }

    private boolean markShown() {
        return hasFocus() && getText() != null && getText().length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (markShown()) {
            // getScrollX() is added because the canvas is in scrolled coordinates. The centre sits
            // 1.5 mark sizes from the right edge, inside the reserved padding.
            float cx = getScrollX() + getWidth() - markSize * 1.5f;
            float cy = getHeight() / 2f;
            float h = markSize / 3f;
            canvas.drawLine(cx - h, cy - h, cx + h, cy + h, paint);
            canvas.drawLine(cx - h, cy + h, cx + h, cy - h, paint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is the rightmost 2.5 mark sizes. For example, at width 600 and mark 48, a
        // release at x greater than 480 clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && markShown() && event.getX() > getWidth() - markSize * 2.5f) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
