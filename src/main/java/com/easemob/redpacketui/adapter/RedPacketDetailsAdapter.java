/*
 * Lists the details of one red packet: a header describing the sender and the packet's state, one
 * row per recipient, and one of two footer kinds. As in the record adapters, each RedPacketInfo in
 * items carries the itemType that selects its layout. The header's status text depends on the role
 * passed at construction together with the packet's status and groupMoneyType. It is built from
 * resource format strings filled with counts and amounts from the header item. Rows show each
 * recipient's name, amount, time and avatar, and for "rand" packets the bestIcon view follows
 * isBest.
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

public class RedPacketDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Compared with "SEND" to choose the sender-side format strings. Any other non-null value gets
     * the receiver ones, and null throws when a header is bound with status 0 or 1.
     */
    private String role;

    public RedPacketDetailsAdapter(Context context, String role) {
        this.context = context;
        this.role = role;
    }

    private ArrayList<RedPacketInfo> items = new ArrayList<>();

    // view types: 0 header, 1 item, 2 record footer, 3 details footer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 0 to 3 leaves this null, and it is returned as is.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_header, parent, false);
            holder = new SenderHeaderViewHolder(view);

        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_item, parent, false);
            holder = new ReceiverItemViewHolder(view);

        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_record_list_footer, parent, false);
            holder = new RecordFooterViewHolder(view);

        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_footer, parent, false);
            holder = new DetailsFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindHeader((SenderHeaderViewHolder) holder, position);

        } else if (viewType == 1) {
            bindItem((ReceiverItemViewHolder) holder, position);

        } else if (viewType == 2) {
            // Neither footer kind binds item data; both are shown exactly as inflated.
            RecordFooterViewHolder footerHolder = (RecordFooterViewHolder) holder;
        } else if (viewType == 3) {
            DetailsFooterViewHolder detailsFooterHolder = (DetailsFooterViewHolder) holder;
        }
    }

    private void bindHeader(final SenderHeaderViewHolder holder, int position) {
        final RedPacketInfo info = items.get(position);
        // The sender's nickname is inserted into the money_username_format resource string.
        String fromUser = String.format(context.getString(R.string.money_username_format), info.fromNickName);
        holder.senderName.setText(fromUser);
        holder.greetingText.setText(info.redPacketGreeting);

        // When myAmount is null or empty, both the amount and the use text are hidden. Otherwise
        // the amount gets a yuan-sign prefix, so "1.23" shows as "￥1.23".
        if (TextUtils.isEmpty(info.myAmount)) {
            holder.amountText.setVisibility(View.GONE);
            holder.useText.setVisibility(View.GONE);
        } else {
            holder.amountText.setVisibility(View.VISIBLE);
            holder.amountText.setText(String.format("￥%s", info.myAmount));
            holder.useText.setVisibility(View.VISIBLE);
        }

        // Same icon rule as the record rows: "rand" shows the random icon, "member" the exclusive
        // icon, and anything else hides it. A null groupMoneyType throws here.
        if (info.groupMoneyType.equals("rand")) {
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        } else if (info.groupMoneyType.equals("member")) {
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
        } else {
            holder.randomIcon.setVisibility(View.GONE);
        }

        // Starts empty, so a status other than 0, 1 or -1 leaves the status line blank. With
        // status 0 and role "SEND", a takenCount of 3 and a totalCount of 5 pass 3, 5, takenMoney
        // and redPacketAmount, in that order, to the sender format. Receivers get only the two
        // counts.
        String statusStr = "";
        if (info.status == 0) {
            if (role.equals("SEND")) {
                statusStr = String.format(context.getString(R.string.group_money_available_sender),
                        info.takenCount, info.totalCount,
                        info.takenMoney, info.redPacketAmount);
            } else {
                statusStr = String.format(context.getString(R.string.group_money_available_receiver),
                        info.takenCount, info.totalCount);
            }
        } else if (info.status == 1) {
            // For status 1, the "rand" type also passes timeLength. Every other type, including
            // "member", uses the group_money_unavailable_avg strings, which take no timeLength.
            if (info.groupMoneyType.equals("rand")) {
                if (role.equals("SEND"))
                    statusStr = String.format(context.getString(R.string.group_money_unavailable_rand_sender),
                            info.totalCount, info.redPacketAmount, info.timeLength);
                else {
                    statusStr = String.format(context.getString(R.string.group_money_unavailable_rand_receiver),
                            info.totalCount, info.timeLength);
                }
            } else {
                if (role.equals("SEND"))
                    statusStr = String.format(context.getString(R.string.group_money_unavailable_avg_sender),
                            info.totalCount, info.redPacketAmount);
                else {
                    statusStr = String.format(context.getString(R.string.group_money_unavailable_avg_receiver),
                            info.totalCount);
                }
            }
        } else if (info.status == -1) {
            // An expired packet (status -1) gets the same text for both roles, built from
            // takenCount and redPacketAmount.
            statusStr = String.format(context.getString(R.string.group_money_expired),
                    info.takenCount, info.redPacketAmount);
        }
        holder.statusText.setText(statusStr);
        // No avatar URL means no load, so the header image keeps whatever the layout or an earlier
        // bind left there.
        if (!TextUtils.isEmpty(info.fromAvatarUrl)) {
            Glide.with(context)
                    .load(info.fromAvatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(holder.senderAvatar);
        }
    }

    private void bindItem(final ReceiverItemViewHolder holder, int position) {
        final RedPacketInfo info = items.get(position);
        holder.toUserName.setText(info.toNickName);
        // The amount is formatted through a resource string here, not through the fixed "元" suffix
        // the record adapters use.
        holder.amountText.setText(String.format(context.getString(R.string.money_detail_money_unit), info.redPacketAmount));
        holder.timeText.setText(TimeUtils.formatDate(info.date));
        // As in the received records, an empty recipient avatar URL is replaced with "none" on the
        // item itself, so the change persists into later binds.
        if (TextUtils.isEmpty(info.toAvatarUrl)) {
            info.toAvatarUrl = "none";
        }
        Glide.with(context)
                .load(info.toAvatarUrl)
                .error(R.drawable.rp_avatar)
                .placeholder(R.drawable.rp_avatar)
                .transform(new AvatarTransformation(context))
                .into(holder.avatarIcon);

        // The best marker is set only for "rand" packets. For other types its visibility is not
        // touched, so it stays as the layout or a previous bind left it.
        if (info.groupMoneyType.equals("rand")) {
            if (info.isBest) {
                holder.bestIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bestIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is chosen by the item's own itemType, so the caller decides where the header
        // and each footer kind appear.
        return items.get(position).itemType;
    }


    /**
     * The list operations match the record adapters: remove throws on a bad index, and every
     * change is paired with the matching notification.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(RedPacketInfo info) {
        items.add(info);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<RedPacketInfo> itemst) {
        items.addAll(itemst);
        notifyDataSetChanged();
    }

    public void addItemFirst(RedPacketInfo info) {
        items.add(0, info);
        notifyItemInserted(0);
    }

    /**
     * Caches the header views; bindHeader shows or hides amountText and useText together.
     */
    public static class SenderHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView senderName;
        public TextView greetingText;
        public TextView amountText;
        public TextView statusText;
        public ImageView senderAvatar;
        public TextView useText;
        public ImageView randomIcon;

        public SenderHeaderViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            senderName = (TextView) itemView.findViewById(R.id.tv_money_sender);
            greetingText = (TextView) itemView.findViewById(R.id.tv_greeting);
            statusText = (TextView) itemView.findViewById(R.id.tv_money_status);
            amountText = (TextView) itemView.findViewById(R.id.tv_money_amount);
            senderAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            useText = (TextView) itemView.findViewById(R.id.tv_money_use);
            randomIcon = (ImageView) itemView.findViewById(R.id.iv_group_random);
        }
    }

    public static class ReceiverItemViewHolder extends RecyclerView.ViewHolder {

        public TextView toUserName;
        public TextView amountText;
        public TextView timeText;
        public ImageView avatarIcon;
        public TextView bestIcon;

        public ReceiverItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatarIcon = (ImageView) itemView.findViewById(R.id.iv_item_avatar_icon);
            toUserName = (TextView) itemView.findViewById(R.id.tv_money_to_user);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            amountText = (TextView) itemView.findViewById(R.id.tv_item_money_amount);
            bestIcon = (TextView) itemView.findViewById(R.id.tv_best_icon);
        }
    }

    /**
     * Both footer holders are empty shells: bindViews looks nothing up, and the inflated layout is
     * shown unchanged.
     */
    public static class RecordFooterViewHolder extends RecyclerView.ViewHolder {
        public RecordFooterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {

        }
    }

    public static class DetailsFooterViewHolder extends RecyclerView.ViewHolder {
        public DetailsFooterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {

        }
    }
}
