package com.easemob.redpacketui.utils;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.RPUserBean;

import java.util.List;

/**
 * Holds the app's source of group members. The member picker is offered only when the app has
 * set a listener.
 */
public class RPGroupMemberUtil {
    private static final RPGroupMemberUtil INSTANCE = new RPGroupMemberUtil();

    private GroupMemberListener groupMemberListener;

    public interface GroupMemberListener {
        void getGroupMember(String groupId, RPValueCallback<List<RPUserBean>> callback);
    }

    public static RPGroupMemberUtil getInstance() {
        return INSTANCE;
    }

    public void setGroupMemberListener(GroupMemberListener listener) {
        this.groupMemberListener = listener;
    }

    public GroupMemberListener getGroupMemberListener() {
        return groupMemberListener;
    }
}
