package com.rennevex.knxandinstitution.fragment.inspetions.adapter;

/**
 * Row tap callback. It may receive RecyclerView.NO_POSITION while a layout is pending.
 */
public interface OnItemClickListener {

    /**
     * Item click.
     *
     * @param adapterPosition the adapter position.
     */
    void onItemClick(int adapterPosition);
}
