/*
 * Scrolls its content horizontally like its platform superclass and remembers the latest scroll
 * offsets in onScrollChanged so that getXY can report them. Touch handling is left to the
 * superclass unchanged. EnlargeView reads the x offset before a zoom and scrolls this view
 * afterwards to keep the same relative position.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HScrollView extends HorizontalScrollView {

        public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollView(Context context) {
        super(context);
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        Log.i("lyj","--------action scroll:"+ev.getAction()+", result:"+(result));
        // Reports the event as consumed exactly as super handled it.
        return result;
    }

    private int mCurrentY;
    private int mCurrentX;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Updated on every scroll change, so getXY returns the last reported offsets, or 0 and 0
        // before any scroll.
        mCurrentX = l;
        mCurrentY = t;
    }


    // 当前滚动位置
    public int[] getXY() {
        // A new array on each call, x first and y second; EnlargeView reads index 0.
        return new int[]{mCurrentX,mCurrentY};
    }
}
