/*
 * Shows blood-oxygen history rows in a swipe-menu list, with an oxygen value, a pulse value, a
 * colored level label, and the date and time. Each bind stores the row position in the holder and
 * then passes it the whole list, and setData reads its record at that stored position. The oxygen
 * value is checked against fixed thresholds to pick the label and color, and the record's own
 * abnormal_indicator may then recolor the label. A tap on a row reports its adapter position to
 * the listener set on the adapter.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.HistoryBeanContent;
import com.rennevex.knxandinstitution.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class OxygentAdapter extends SwipeMenuAdapter<OxygentAdapter.DefaultViewHolder> {
    private List<HistoryBeanDatas> titles;
    private OnItemClickListener mOnItemClickListener;

    public OxygentAdapter(List<HistoryBeanDatas> titles) {
        this.titles = titles;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout params from the row XML,
        // and RecyclerView attaches the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.oxygen_item, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // The holder is given the whole list and the bound position of its row.
        holder.mBindPosition = position;
        // setData reads titles at mBindPosition, so the position has to be stored before this call
        // or a recycled holder would show its previous row.
        holder.setData(titles);
        // The listener is handed over on every bind, so a listener set after rows exist reaches
        // each row the next time it is bound.
        holder.setOnItemClickListener(mOnItemClickListener);

    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        TextView icon;
        TextView title;
        TextView msg;
        TextView time;
        TextView xinlv;
        private int mLastOxygen;
        private int mBindPosition;
        private String abnormal_indicator="--";


        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = (TextView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            msg = (TextView) itemView.findViewById(R.id.msg);
            time = (TextView) itemView.findViewById(R.id.time);
            xinlv = (TextView) itemView.findViewById(R.id.xinlv);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;

        }

        public void setData(List<HistoryBeanDatas> titles) {
            DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
            // Each record needs at least two content entries; if entry 1 is named blood oxygen it
            // supplies the oxygen value, and otherwise entry 0 does.
            if (titles.get(mBindPosition).getContent().get(1).getName().equals("血氧")) {
                // The value is parsed, cut to an int, formatted with ".0" and parsed again, so
                // "96.7" gives 96, then "96.0", then 96; the net effect is truncation. The US
                // locale keeps '.' as the separator so parseFloat can read it back.
                mLastOxygen = (int) Float.parseFloat(df.format((int) Float.parseFloat(titles.get(mBindPosition).getContent().get(1).getValue())));
                title.setText(""+(int) Float.parseFloat(df.format((int) Float.parseFloat(titles.get(mBindPosition).getContent().get(1).getValue()))));
            } else {
                mLastOxygen = (int) Float.parseFloat(df.format(((int) Float.parseFloat(titles.get(mBindPosition).getContent().get(0).getValue()))));
                title.setText(""+((int) Float.parseFloat(df.format((int) Float.parseFloat(titles.get(mBindPosition).getContent().get(0).getValue())))));
            }
            // Pulse uses the same rule with the pulse name: entry 1 when it is so named, otherwise
            // entry 0.
            if (titles.get(mBindPosition).getContent().get(1).getName().equals("脉搏")) {
                xinlv.setText(""+(int) Float.parseFloat(df.format((int) Float.parseFloat(titles.get(mBindPosition).getContent().get(1).getValue()))));
            }else {
                xinlv.setText(""+(int) Float.parseFloat(df.format((int) Float.parseFloat(titles.get(mBindPosition).getContent().get(0).getValue()))));
            }
            // Bands for the truncated value: below 90 is low, 90 to 94 is slightly low (94 stops
            // here since this branch is tested first), 95 to 97 is normal, and 98 to 100 is
            // healthy. Above 100 no branch matches, so the label keeps what this holder last
            // showed, starting from "--".
            if (mLastOxygen < 90){
                icon.setTextColor(Color.parseColor("#fcd248"));
                abnormal_indicator="低";
            }else if (mLastOxygen >= 90 && mLastOxygen <= 94){
                icon.setTextColor(Color.parseColor("#c6c324"));
                abnormal_indicator="偏低";
            }else if (mLastOxygen >= 94 && mLastOxygen <= 97){
                icon.setTextColor(Color.parseColor("#7ed487"));
                abnormal_indicator="正常";
            }else if (mLastOxygen > 97 && mLastOxygen <= 100){
                icon.setTextColor(Color.parseColor("#78d7fc"));
                abnormal_indicator="健康";
            }
            icon.setText(""+abnormal_indicator);
            // The record's own indicator, when it is one of the four labels, sets the color after
            // the computed one but leaves the label text unchanged; any other value keeps the
            // computed color.
            if (titles.get(mBindPosition).getAbnormal_indicator().equals("正常")){
                icon.setTextColor(Color.parseColor("#7ed487"));
            }else if (titles.get(mBindPosition).getAbnormal_indicator().equals("偏低")){
                icon.setTextColor(Color.parseColor("#c6c324"));
            }else if (titles.get(mBindPosition).getAbnormal_indicator().equals("低")){
                icon.setTextColor(Color.parseColor("#fcd248"));
            }else if (titles.get(mBindPosition).getAbnormal_indicator().equals("健康")){
                icon.setTextColor(Color.parseColor("#78d7fc"));
            }
            // Assumes a "yyyy-MM-dd HH:mm:ss" create time of at least 19 characters: characters 10
            // to 19 give the time with its leading space, and 0 to 10 give the date.
            msg.setText(titles.get(mBindPosition).getCreate_time().substring(10,19));
            time.setText(titles.get(mBindPosition).getCreate_time().substring(0,10));
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set. getAdapterPosition can return
            // RecyclerView.NO_POSITION while the layout is changing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
