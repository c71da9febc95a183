/*
 * Lists a group's members for picking. initIntentData reads group_id, and initViews builds the
 * title bar and the list, then calls onReload. onReload asks the app's RPGroupMemberUtil listener
 * for the members. On success it sorts a copy of the list and puts an "everyone" row in front; on
 * error it lays a retry error view over the list. A tap reaches onMemberClick through the adapter
 * and ends the screen with RESULT_OK.
 */
package com.easemob.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.GroupMemberAdapter;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.netstatus.NetUtils;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.utils.RPGroupMemberUtil;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks who may take a group red packet. The first row is "everyone" (sortLetters "$"); the group
 * members come from the app's RPGroupMemberUtil listener, sorted by their letters. The pick goes
 * back as "group_member", with the list shown as "group_members".
 */
public class RPGroupMemberActivity extends RPBaseActivity implements GroupMemberAdapter.OnMemberClickListener {
    private String groupId;
    private GroupMemberAdapter adapter;

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // A missing extra leaves groupId null, and it is passed to the listener as it is.
        groupId = getIntent().getStringExtra("group_id");
    }

    /**
     * Left empty: isNetStatusEnabled returns false, so BaseActivity never registers the receiver
     * that would call this.
     */
    @Override
    protected void onNetStatusChanged(NetUtils.NetStatus status) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_group_member;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RPTitleBar titleBar = (RPTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.rp_group_member_title));
        titleBar.setSubTitleVisibility(View.GONE);
        titleBar.setRightImageLayoutVisibility(View.GONE);
        // Leaving from the title bar sets no result, so the caller gets RESULT_CANCELED.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_group_members);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberAdapter(this);
        // MemberItemClickListener calls this listener with the tapped member and its position.
        adapter.setOnMemberClickListener(this);
        recyclerView.setAdapter(adapter);
        // The first load runs here; the same method serves the error view's retries.
        onReload();
    }

    @Override
    protected void onReload() {
        RPGroupMemberUtil.GroupMemberListener listener = RPGroupMemberUtil.getInstance().getGroupMemberListener();
        // Without a member source from the app, the screen closes at once with RESULT_CANCELED.
        if (listener == null) {
            finish();
            return;
        }
        // The loading view replaces the list (the target view) until dismissLoading.
        showLoading();
        listener.getGroupMember(groupId, new RPValueCallback<List<RPUserBean>>() {
            @Override
            public void onSuccess(List<RPUserBean> members) {
                // Dismissing first makes the list visible again before it is filled.
                dismissLoading();
                // The copy means the sort does not reorder the list the app passed in.
                List<RPUserBean> sorted = new ArrayList<>(members);
                Collections.sort(sorted, new Comparator<RPUserBean>() {
                    @Override
                    public int compare(RPUserBean a, RPUserBean b) {
                        // Letters compare case-insensitively, so "b" sorts before "C".
                        return a.sortLetters.compareToIgnoreCase(b.sortLetters);
                    }
                });
                RPUserBean everyone = new RPUserBean();
                everyone.userNickname = getString(R.string.tv_all_person);
                everyone.sortLetters = "$";
                // The row is added after sorting, so it stays at index 0 whatever its letters
                // compare to.
                sorted.add(0, everyone);
                adapter.setMembers(sorted);
            }

            @Override
            public void onError(String code, String message) {
                // onError does not dismiss the loading view; showOverlay removes the current
                // overlay before adding the error view. An empty message shows rp_net_error.
                showErrorView(true, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry reruns the whole load, showing the loading view again.
                        onReload();
                    }
                });
            }
        });
    }

    @Override
    public void onMemberClick(RPUserBean info, int position) {
        Intent data = new Intent();
        data.putExtra("group_member", info);
        // The returned list includes the "everyone" row at index 0.
        data.putParcelableArrayListExtra("group_members", adapter.getMembers());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected View getTargetView() {
        // The overlays are added after this view in its parent, using its layout params, while it
        // is set to GONE.
        return findViewById(R.id.rv_group_members);
    }

    @Override
    protected boolean isNetStatusEnabled() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected BaseActivity.StatusView getStatusView() {
        // null keeps the theme's status bar colour.
        return null;
    }
}
