// Stand-in for SwipeRecyclerView's (com.yanzhenjie.recyclerview.swipe, 1.x) SwipeMenuAdapter, absent
// from the served 1.1.4: an androidx RecyclerView.Adapter whose rows are made in two steps, the
// content view (onCreateContentView) and its holder (onCompatCreateViewHolder).
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }
}
