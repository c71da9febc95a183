package com.easemob.redpacketui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Header row of the member list; its view is the TextView showing the group's letter.
 */
class MemberHeaderViewHolder extends RecyclerView.ViewHolder {
    final GroupMemberAdapter adapter;

    MemberHeaderViewHolder(GroupMemberAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
