/*
 * Shows a user's sent red-packet history: a summary header with the total amount and count, one
 * row per sent packet, and a loading footer. As in the received-record list, each RedPacketInfo in
 * items carries the itemType that getItemViewType returns and that both the create and bind paths
 * switch on. The header title is formatted once in the constructor and the avatar URL is fixed
 * there too. Each row's status text compares takenCount with totalCount.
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

public class SendRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String title;
    private String avatarUrl;
    private Context context;

    /**
     * The title is built once with the send format string, using "[unknown]" when userName is null
     * or empty.
     */
    public SendRecordAdapter(Context context, String userName, String avatarUrl) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        if(TextUtils.isEmpty(userName)){
            title = String.format(this.context.getResources().getString(R.string.name_str_format_send),"[unknown]");
        }else {
            title = String.format(this.context.getResources().getString(R.string.name_str_format_send), userName);
        }
    }

    /**
     * The only data source, in on-screen order. The header and footer are ordinary entries marked
     * by their itemType.
     */
    private ArrayList<RedPacketInfo> items = new ArrayList<>();

    // view types: 0 header, 1 item, 2 loading footer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 0, 1 or 2 leaves this null, and it is returned as is.
        RecyclerView.ViewHolder holder = null;
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_send_record_list_header, parent, false);
            holder = new SendHeaderViewHolder(view);

        }else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_send_record_list_item, parent, false);
            holder = new SendItemViewHolder(view);

        }else if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_record_list_footer, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == 0) {
            bindHeader((SendHeaderViewHolder)holder, position);

        }else if(viewType == 1){
            bindItem((SendItemViewHolder)holder, position);

        }else if(viewType == 2){
             // The footer shows its inflated loading layout; no item data is bound to it.
             LoadingViewHolder footerHolder = (LoadingViewHolder)holder;
        }
    }

    private void bindHeader(final SendHeaderViewHolder holder, int position) {
        final RedPacketInfo info = items.get(position);
        holder.username.setText(title);
        // Only totalMoney and totalCount of the header item are shown, and the amount gets a "￥"
        // prefix.
        holder.amountText.setText(String.format("￥%s", info.totalMoney));
        holder.sendCount.setText(String.valueOf(info.totalCount));

        // Without an avatar URL nothing is loaded, so the image view keeps the layout's image or
        // one from an earlier bind.
        if(!TextUtils.isEmpty(avatarUrl)){
            Glide.with(context)
                    .load(avatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(holder.avatarIcon);
        }
    }

    private void bindItem(final SendItemViewHolder holder, int position) {
        final RedPacketInfo info = items.get(position);
        holder.timeText.setText(TimeUtils.formatDate(info.date));
        // The amount gets a trailing 元 unit, so "20" shows as "20元".
        holder.amountText.setText(String.format("%s元", info.redPacketAmount));
        // The type view shows the raw groupMoneyType string, such as "rand", with no mapping to
        // display text.
        holder.typeText.setText(info.groupMoneyType);
        // The dealerName view displays the packet's moneyMessage.
        holder.dealerName.setText(info.moneyMessage);
        String statusStr;
        // Equal counts pick money_record_status_all, otherwise money_record_status is used. Both
        // are then filled with takenCount and totalCount, so 5 of 5 takes the first string and 3
        // of 5 the second.
        if(info.takenCount == info.totalCount)
            statusStr = context.getString(R.string.money_record_status_all);
        else
            statusStr = context.getString(R.string.money_record_status);
        statusStr = String.format(statusStr, info.takenCount, info.totalCount);
        holder.statusText.setText(statusStr);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own itemType picks the layout, so the list order set by the caller is the
        // on-screen order.
        return items.get(position).itemType;
    }

    public void removeItem(int position) {
        // ArrayList.remove throws IndexOutOfBoundsException for a position outside the list. Only
        // that row's removal is notified.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(RedPacketInfo info) {
        items.add(info);
        // items.size() - 1 is the index the appended element has just taken.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<RedPacketInfo> itemst) {
        items.addAll(itemst);
        // A bulk append triggers a full rebind rather than a range-insert notification.
        notifyDataSetChanged();
    }

    public void addItemFirst(RedPacketInfo info) {
        // Every existing element shifts down by one, and RecyclerView is told only about the
        // insert at the top.
        items.add(0, info);
        notifyItemInserted(0);
    }

    public static class SendHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView username;
        public TextView sendCount;
        public TextView amountText;
        public ImageView avatarIcon;

        public SendHeaderViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            username = (TextView) itemView.findViewById(R.id.tv_username);
            sendCount = (TextView) itemView.findViewById(R.id.tv_send_money_count);
            amountText = (TextView) itemView.findViewById(R.id.tv_send_money_amount);
            avatarIcon = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }

    public static class SendItemViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView amountText;
        public TextView statusText;
        public TextView timeText;
        public TextView dealerName;

        public SendItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            typeText = (TextView) itemView.findViewById(R.id.tv_money_type);
            amountText = (TextView) itemView.findViewById(R.id.tv_item_money_amount);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_status);
            dealerName = (TextView) itemView.findViewById(R.id.tv_dealer_name);
        }
    }

    /**
     * A separate class from ReceivedRecordAdapter.LoadingViewHolder with the same shape. A holder
     * of one type cannot be cast to the other.
     */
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
