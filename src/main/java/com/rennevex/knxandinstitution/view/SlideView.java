/*
 * Moves its own content sideways with scrollTo, which brings the second child, laid out to the
 * right of the first, into view. While dragging, the scroll follows the finger and is clamped
 * between 0 and that child's width. On release, a Scroller animates to fully open or fully closed,
 * depending on whether the row is past half. computeScroll advances that animation frame by frame.
 */
package com.rennevex.knxandinstitution.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可左滑的列表行：第一个子控件是内容，第二个是右侧的操作区（如“删除”），左滑露出操作区，右滑或 shrink() 收起。
 */
public class SlideView extends LinearLayout {
    private final Scroller mScroller;
    private float mLastX;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(context);
    }

    private int holderWidth() {
        // Returns 0 without a second child, so the row cannot move.
        View holder = getChildCount() > 1 ? getChildAt(1) : null;
        return holder == null ? 0 : holder.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle animation, so the drag starts from the
                // current position.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastX = x;
                // Returning true on ACTION_DOWN is what makes the view receive the following MOVE
                // and UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the scroll. For example, scrollX 20, lastX 200 and x
                // 180 give 40.
                int newScrollX = (int) (getScrollX() + mLastX - x);
                scrollTo(Math.max(0, Math.min(newScrollX, holderWidth())), 0);
                mLastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 150-pixel holder, a scrollX of 80 (more than 75) opens to 150, and 60
                // closes to 0.
                smoothScrollTo(getScrollX() > holderWidth() / 2 ? holderWidth() : 0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 收起操作区
     */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        // The duration is 3 ms per pixel, so closing from 150 takes 450 ms.
        mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // postInvalidate causes another computeScroll until the Scroller reports it has
            // finished.
            postInvalidate();
        }
    }
}
