/*
 * A horizontal scroll view that reports every change of its scroll position to one optional
 * listener, so another view can follow its scrolling. The base class handles each change first,
 * then the view passes itself with the new and old offsets to whatever listener was last set; with
 * no listener set, the change is not reported.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 描述：自定义的联动滚动组件
 **/
public class LinkageHScrollView extends HorizontalScrollView {
    //联动滚动组件回调接口
    private ScrollViewListener scrollViewListener = null;

    public LinkageHScrollView(Context context) {
        super(context);
    }
    public LinkageHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        //调用接口的回调方法，传递参数
        if (scrollViewListener != null) {
            // The view passes itself so that one listener shared by several of these views can
            // tell which one scrolled.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    //设置联动滚动组件回调接口
    public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
        // Replaces any earlier listener; passing null stops the reporting.
        this.scrollViewListener = scrollViewListener;
    }

    //获取联动滚动组件回调接口
    public ScrollViewListener getScrollViewListener() {
        return scrollViewListener;
    }
}
