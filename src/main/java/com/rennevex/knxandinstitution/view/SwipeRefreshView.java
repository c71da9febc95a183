/*
 * The ListView is searched for on layout rather than in the constructor and, once found, gets a
 * scroll listener. Load-more is checked on scroll state changes, on every scroll callback, and on
 * each finger move seen in dispatchTouchEvent. dispatchTouchEvent also records the gesture's start
 * and current Y before the normal refresh handling runs. When canLoadMore holds, loadData sets the
 * loading state, adds the footer and calls onLoad. The flag then blocks further loads until the
 * caller clears it.
 */
package com.rennevex.knxandinstitution.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新并且上拉到列表底部时加载更多的 SwipeRefreshLayout，里面第一个子控件是 ListView。
 * 加载时在列表底部显示“加载中...”，调用方加载完成后 setLoading(false)。
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    /**
     * The platform's minimum finger travel, in pixels, that counts as a drag.
     */
    private final int mScaledTouchSlop;
    private final TextView mFooterView;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading;
    private float mDownY;
    /**
     * The latest Y seen in the current gesture, compared with mDownY.
     */
    private float mUpY;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = new TextView(context);
        mFooterView.setText("加载中...");
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search is repeated on each layout until a ListView child is found; after that the
        // list is kept.
        if (mListView == null) {
            findListView();
        }
    }

    private void findListView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                // ListView holds a single scroll listener, so one set earlier by other code is
                // replaced.
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (canLoadMore()) {
                            loadData();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (canLoadMore()) {
                            loadData();
                        }
                    }
                });
                // Only the first ListView child is used.
                return;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Starting mUpY equal to mDownY makes the distance zero until a move arrives.
                mUpY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                mUpY = ev.getY();
                if (canLoadMore()) {
                    loadData();
                }
                break;
            case MotionEvent.ACTION_UP:
                mUpY = ev.getY();
                break;
            default:
                break;
        }
        // Every event is still passed on, so pull-to-refresh keeps working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 上拉（手指向上滑过 touch slop）、列表已到最后一项、当前没有在加载、也没有在下拉刷新时才加载更多
     */
    private boolean canLoadMore() {
        // For example, with the finger down at 800, now at 760 and a slop of 24, the distance is
        // 40, which is at least 24.
        boolean condition1 = (mDownY - mUpY) >= mScaledTouchSlop;
        boolean condition2 = false;
        if (mListView != null && mListView.getAdapter() != null) {
            // For example, with 20 items the last visible position must be 19.
            condition2 = mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1);
        }
        boolean condition3 = !isLoading && !isRefreshing();
        return condition1 && condition2 && condition3 && mOnLoadListener != null;
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // The flag is set before onLoad, so the load-more checks are blocked from here on. A
            // listener that finishes at once and calls setLoading(false) then leaves the state
            // consistent.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        // If this is called before the list is found, only the flag changes.
        if (mListView == null) {
            return;
        }
        if (isLoading) {
            // The footer is added only when the list has no footer at all.
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mFooterView);
            }
        } else {
            mListView.removeFooterView(mFooterView);
            // Zeroing both values makes the distance check fail until a new drag starts, so the
            // finished gesture cannot start another load.
            mDownY = 0;
            mUpY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.mOnLoadListener = listener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
