/*
 * Callback that receives the scrolled view with its new and old scroll offsets.
 */
package blb.HRBinData.main.views;

/**
 * 描述：联动滚动组件回调接口
 **/
public interface ScrollViewListener {
    void onScrollChanged(LinkageHScrollView scrollView,int x, int y, int oldx, int oldy);
}
