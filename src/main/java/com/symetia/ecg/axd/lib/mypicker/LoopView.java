/*
 * Draws a list of strings as an endless vertical wheel and tracks which one sits in the middle
 * band. Touch moves change offset directly and redraw. On release, a Timer runs ScrollTask every
 * 10 ms off the main thread, and drawHandler, bound to the main looper, turns its messages into
 * redraws and, at the end, into a new selectedIndex and a listener call. The item in each row is
 * worked out from initialPosition plus the rows scrolled, wrapped around the list.
 */
package com.symetia.ecg.axd.lib.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A looping wheel of text items. Dragging moves offset; on release ScrollTask eases offset to the
 * nearest row, and the row in the middle is the selected item. A row is itemCount times the text
 * height (itemHeight) high.
 */
public class LoopView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * onMeasure makes the view seven rows high, and onDraw paints one extra row above and below so
     * that rows partly scrolled in still show.
     */
    private static final int VISIBLE_ROWS = 7;

    List<String> items = new ArrayList<>();
    /** Row height as a multiple of the text height. */
    float itemCount = 2.0F;
    /** Text height in pixels. */
    float itemHeight;
    /** Distance scrolled in pixels; positive moves to later items. */
    int offset;
    private int initialPosition;
    private int selectedIndex;
    private float lastY;
    private Timer timer;
    private OnItemSelectedListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    /** 1000 redraws a step of the easing; 3000 ends it and reports the selected item. */
    final Handler drawHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler runs on the main thread, so messages sent from the Timer thread redraw
            // the view and call the listener there.
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 3000) {
                invalidate();
                // The selection comes from the settled offset, so it reflects where the wheel
                // stopped, not where the touch ended.
                selectedIndex = indexAt(0);
                if (listener != null) {
                    listener.onItemSelected(selectedIndex);
                }
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#AFAFAF"));
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.parseColor("#333333"));
        selectedPaint.setTextSize(18 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#03C874"));
        Rect bounds = new Rect();
        selectedPaint.getTextBounds("0", 0, 1, bounds);
        // The text height is the height of a "0" in the selected paint, but never less than 0.75
        // of its 18 dp size. At density 2 that floor is 27 px, which makes a row at least 54 px.
        itemHeight = Math.max(bounds.height(), 18 * density * 0.75f);
    }

    public final void setItems(List<String> list) {
        // Copies the list, so later changes to the caller's list do not show. Offset resets to 0,
        // and the selection is clamped to the new list; an empty list gives 0 for any non-negative
        // start.
        items = new ArrayList<>(list);
        offset = 0;
        selectedIndex = Math.min(initialPosition, Math.max(0, items.size() - 1));
        invalidate();
    }

    public final void setInitPosition(int position) {
        initialPosition = position;
        // Sets the selection directly with no clamping; a later setItems clamps it.
        selectedIndex = position;
        offset = 0;
        invalidate();
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public final int getSelectedItem() {
        return selectedIndex;
    }

    private float rowHeight() {
        return itemCount * itemHeight;
    }

    /** The item shown at the given row from the middle (0 is the middle row). */
    private int indexAt(int row) {
        // Guards the modulo below, which would throw on a size of 0.
        if (items.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest row: with a 54 px row, offset 80 gives 1 row and offset 20 gives
        // 0.
        int rows = Math.round(offset / rowHeight());
        int index = (initialPosition + rows + row) % items.size();
        // Java's % keeps the sign of the dividend, so negative results are shifted up. For
        // example, size 12, start 0 and 3 rows back give -3 % 12 = -3, then 9, which is the item
        // "10" on a month wheel.
        return index < 0 ? index + items.size() : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec and is always seven rows; the width takes the
        // spec's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rowHeight() * VISIBLE_ROWS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float middle = getMeasuredHeight() / 2f;
        // shift is the part of offset past the nearest row, between -row/2 and row/2, so rows
        // slide smoothly while indexAt switches items at each half row.
        float shift = offset - Math.round(offset / row) * row;
        canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, linePaint);
        canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, linePaint);
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            // Adding half the text height to the row centre places the baseline so the digits sit
            // roughly centred in their row.
            float y = middle + i * row - shift + itemHeight / 2;
            canvas.drawText(items.get(indexAt(i)), getWidth() / 2f, y, i == 0 ? selectedPaint : textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any easing still running, so the easing and the drag do not
                // both move offset.
                cancelTimer();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used; moving the finger up raises offset and brings later items
                // to the middle.
                offset += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                invalidate();
                break;
            default:
                // Every other action, including ACTION_UP and ACTION_CANCEL, starts the easing.
                smoothScroll();
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving.
        return true;
    }

    /** Eases the wheel onto the nearest row; ScrollTask reports the end with message 3000. */
    private void smoothScroll() {
        cancelTimer();
        timer = new Timer();
        // The remainder within one row, truncated to an int, is what ScrollTask starts from:
        // offset 80 with a 54 px row gives 26.
        int startOffset = (int) (offset % rowHeight());
        // The first run starts at once, then repeats every 10 ms on the Timer's own thread.
        timer.schedule(new ScrollTask(this, startOffset, timer), 0, 10);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
