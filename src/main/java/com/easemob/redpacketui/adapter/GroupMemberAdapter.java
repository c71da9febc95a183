/*
 * Feeds a RecyclerView with group members and supplies sticky letter headers for them. setMembers
 * copies a new list into the adapter's own ArrayList and refreshes every row. bindMember then
 * fills each row with the nickname, a Glide-loaded avatar and a divider, and attaches a
 * MemberItemClickListener built from this adapter and the row position. Header ids and header text
 * both come from the first character of each member's sortLetters, so members should arrive
 * already grouped by that character. findPositionByLetter lets a caller jump to the first member
 * under a letter.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.stickyheader.StickyHeaderAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.utils.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    OnMemberClickListener listener;

    public interface OnMemberClickListener {
        void onMemberClick(RPUserBean info, int position);
    }

    private Context context;
    /**
     * Created once in the constructor and afterwards only cleared and refilled, so it stays an
     * ArrayList; the cast in getMembers relies on that.
     */
    List<RPUserBean> members;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        this.members = new ArrayList<>();
    }

    /**
     * Scans from the top and returns the index of the first member whose upper-cased first sort
     * character equals c, or -1 when none does or the list is empty. The argument itself is not
     * upper-cased, so a lowercase letter never matches. For sort letters "$", "adam", "Bob", a
     * call with 'A' returns 1.
     */
    public int findPositionByLetter(char c) {
        for (int i = 0; i < getItemCount(); i++) {
            if (members.get(i).sortLetters.toUpperCase().charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        // The char code of the first sort character is the header id, so 'B' gives 66 and adjacent
        // rows starting with 'B' share one header. Unlike findPositionByLetter this does not
        // upper-case, so "adam" and "Adam" get different headers.
        return members.get(position).sortLetters.charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_group_member_item, parent, false);
        return new MemberViewHolder(convertView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_group_member_header, parent, false);
        return new MemberHeaderViewHolder(this, convertView);
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it reach the adapter
     * without any notify call.
     */
    public ArrayList<RPUserBean> getMembers() {
        return (ArrayList<RPUserBean>) members;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((MemberViewHolder) holder, position);
    }

    public void bindMember(MemberViewHolder holder, final int position) {
        holder.nameView.setText(members.get(position).userNickname);
        // the first entry stands for everyone in the group
        int drawable = R.drawable.rp_avatar;
        if (position == 0) {
            drawable = R.drawable.rp_group_everyone;
        }
        // The chosen drawable is both the placeholder and the error image, so a row whose avatar
        // URL is missing or fails to load still shows a fallback picture.
        Glide.with(context)
                .load(members.get(position).userAvatar)
                .error(drawable)
                .placeholder(drawable)
                .transform(new AvatarTransformation(context))
                .into(holder.avatarView);
        // The divider shows only when a next member exists and has exactly the same sortLetters
        // string, compared as a whole rather than by first character. The last row, and any row
        // followed by different sortLetters, hides it.
        if (members.size() > position + 1 && members.get(position).sortLetters.equals(members.get(position + 1).sortLetters))
            holder.lineView.setVisibility(View.VISIBLE);
        else
            holder.lineView.setVisibility(View.GONE);
        // A fresh listener is made on every bind, so the position it carries matches the row's
        // current data after the view is recycled.
        holder.itemView.setOnClickListener(new MemberItemClickListener(this, position));
    }

    public void setOnMemberClickListener(OnMemberClickListener l) {
        listener = l;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        String s = String.valueOf(members.get(position).sortLetters.charAt(0));
        // A "$" sort character is shown as a fixed text label instead of the raw symbol.
        if ("$".equals(s)) {
            s = "任何人";
        }
        view.setText(s);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setMembers(List<RPUserBean> members) {
        // Clears, then copies the given elements, so the caller's list is independent of the
        // adapter afterwards. Passing the list returned by getMembers clears it before the copy
        // and leaves the adapter empty.
        if (this.members.size() > 0) {
            this.members.clear();
        }
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    /**
     * Holds the name, avatar and divider views, looked up once when the row view is created, so
     * each bind avoids findViewById.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView avatarView;
        public View lineView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            avatarView = (ImageView) itemView.findViewById(R.id.item_image);
            lineView = (View) itemView.findViewById(R.id.item_line);
        }
    }
}
