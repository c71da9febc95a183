/*
 * Shows a user's received red-packet history in one RecyclerView: a summary header, one row per
 * received packet and a loading footer. The itemType stored on each RedPacketInfo in items decides
 * the layout; getItemViewType reads it, and both onCreateViewHolder and onBindViewHolder switch on
 * it. The header title and avatar URL are fixed at construction, while the totals come from the
 * header item itself. Callers grow or shrink items through the add and remove methods, each paired
 * with the matching RecyclerView notification.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import androidx.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.TimeUtils;

import java.util.ArrayList;

public class ReceivedRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String avatarUrl;
    private String title;
    private Context context;

    /**
     * The title is formatted once here, with "[unknown]" substituted when userName is null or
     * empty. A later name change is not picked up by this adapter.
     */
    public ReceivedRecordAdapter(Context context, String userName, String avatarUrl) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        if (TextUtils.isEmpty(userName)) {
            title = String.format(this.context.getResources().getString(R.string.name_str_format_received), "[unknown]");
        } else {
            title = String.format(this.context.getResources().getString(R.string.name_str_format_received), userName);
        }
    }

    /**
     * The only data source, in on-screen order. Each element carries its own itemType, so the
     * header and footer are ordinary entries that the caller places.
     */
    private ArrayList<RedPacketInfo> items = new ArrayList<>();

    // view types: 0 header, 1 item, 2 loading footer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 0, 1 or 2 leaves this null, and it is returned as is.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_received_record_list_header, parent, false);
            holder = new ReceivedHeaderViewHolder(view);

        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_received_record_list_item, parent, false);
            holder = new ReceivedItemViewHolder(view);

        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_record_list_footer, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindHeader((ReceivedHeaderViewHolder) holder, position);

        } else if (viewType == 1) {
            bindItem((ReceivedItemViewHolder) holder, position);

        } else if (viewType == 2) {
            // The footer shows its inflated loading layout; nothing from the item is bound to it.
            LoadingViewHolder footerHolder = (LoadingViewHolder) holder;
        }
    }

    private void bindHeader(final ReceivedHeaderViewHolder holder, int position) {
        // The header reuses RedPacketInfo and reads only its totalMoney, totalCount and bestCount
        // summary fields.
        final RedPacketInfo info = items.get(position);
        holder.username.setText(title);
        // The amount gets a yuan-sign prefix, so a totalMoney of "12.50" appears as "￥12.50".
        holder.amountText.setText(String.format("￥%s", info.totalMoney));
        holder.receivedCount.setText(String.valueOf(info.totalCount));
        holder.bestCount.setText(String.valueOf(info.bestCount));

        // With no avatar URL nothing is loaded, so the image view keeps the layout's image or one
        // left there by an earlier bind.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(context)
                    .load(avatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(holder.avatarIcon);
        }
    }

    private void bindItem(final ReceivedItemViewHolder holder, int position) {
        final RedPacketInfo info = items.get(position);
        holder.timeText.setText(TimeUtils.formatDate(info.date));
        // The amount gets a trailing 元 unit, so "8.88" becomes "8.88元".
        holder.amountText.setText(String.format("%s元", info.redPacketAmount));
        holder.toUserName.setText(info.toNickName);

        // groupMoneyType must be non-null because equals is called on it. "rand" shows the random
        // icon, "member" shows the exclusive icon, and any other value hides the icon view.
        if (info.groupMoneyType.equals("rand")) {
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        } else if (info.groupMoneyType.equals("member")) {
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
        } else {
            holder.randomIcon.setVisibility(View.GONE);
        }
        holder.messageText.setText(info.moneyMessage);
        // An empty avatar URL is overwritten with "none" on the RedPacketInfo itself. Glide
        // therefore always receives a non-empty string, and the change persists into later binds
        // of the same item.
        if (TextUtils.isEmpty(info.fromAvatarUrl))
            info.fromAvatarUrl = "none";
        // The avatar is loaded on every bind, so a recycled row does not keep a previous sender's
        // avatar.
        Glide.with(context)
                .load(info.fromAvatarUrl)
                .error(R.drawable.rp_avatar)
                .placeholder(R.drawable.rp_avatar)
                .transform(new AvatarTransformation(context))
                .into(holder.avatarIcon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the data rather than from the position, so a header or footer sits
        // wherever the caller inserted it.
        return items.get(position).itemType;
    }

    public void removeItem(int position) {
        // ArrayList.remove throws IndexOutOfBoundsException for a position outside the list. The
        // notification covers only the removed row.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(RedPacketInfo info) {
        items.add(info);
        // items.size() - 1 is the index the new element has just taken, for example 5 after
        // appending to a list of five.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<RedPacketInfo> itemst) {
        items.addAll(itemst);
        // A bulk append triggers a full rebind rather than a range-insert notification.
        notifyDataSetChanged();
    }

    public void addItemFirst(RedPacketInfo info) {
        // Every element already present shifts down by one. notifyItemInserted(0) tells
        // RecyclerView the existing rows only moved.
        items.add(0, info);
        notifyItemInserted(0);
    }

    /**
     * Static, like every holder in this class, so it keeps no reference to the adapter. It caches
     * the header's name, count, amount, best-count and avatar views.
     */
    public static class ReceivedHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView username;
        public TextView receivedCount;
        public TextView amountText;
        public TextView bestCount;
        public ImageView avatarIcon;

        public ReceivedHeaderViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            username = (TextView) itemView.findViewById(R.id.tv_username);
            receivedCount = (TextView) itemView.findViewById(R.id.tv_received_count);
            amountText = (TextView) itemView.findViewById(R.id.tv_received_money_amount);
            avatarIcon = (ImageView) itemView.findViewById(R.id.iv_avatar);
            bestCount = (TextView) itemView.findViewById(R.id.tv_best_count);
        }
    }

    public static class ReceivedItemViewHolder extends RecyclerView.ViewHolder {
        public TextView toUserName;
        public TextView messageText;
        public TextView amountText;
        public TextView timeText;
        public ImageView avatarIcon;
        public ImageView randomIcon;

        public ReceivedItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            toUserName = (TextView) itemView.findViewById(R.id.tv_money_to_user);
            amountText = (TextView) itemView.findViewById(R.id.tv_item_money_amount);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            messageText = (TextView) itemView.findViewById(R.id.tv_item_money_msg);
            avatarIcon = (ImageView) itemView.findViewById(R.id.iv_record_avatar_icon);
            randomIcon = (ImageView) itemView.findViewById(R.id.iv_random_icon);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public TextView loadingMsg;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            loadingMsg = (TextView) itemView.findViewById(R.id.tv_loading_msg);
        }
    }
}
