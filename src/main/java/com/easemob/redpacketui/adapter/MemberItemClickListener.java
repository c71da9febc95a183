package com.easemob.redpacketui.adapter;

import android.view.View;

/**
 * Hands a tap on a member row to the adapter's OnMemberClickListener, when one is set.
 */
class MemberItemClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;
    final int position;

    MemberItemClickListener(GroupMemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onMemberClick(adapter.members.get(position), position);
        }
    }
}
