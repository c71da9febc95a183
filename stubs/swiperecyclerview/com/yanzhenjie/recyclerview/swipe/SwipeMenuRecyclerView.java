// Stand-in for SwipeRecyclerView's (com.yanzhenjie.recyclerview.swipe, 1.x on androidx) list view,
// which the registry serves only as 1.1.4 on the old support library: a RecyclerView that the
// code's androidx layout managers and adapters fit. Swipe menus are not rebuilt (no caller sets one).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
