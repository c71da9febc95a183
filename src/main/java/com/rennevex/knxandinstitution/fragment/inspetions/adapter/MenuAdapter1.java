/*
 * Shows blood-pressure history records in a swipe-menu RecyclerView. The adapter inflates each row
 * and builds a holder that keeps the Context for color lookups. On each bind it passes the holder
 * the whole record list and backTag, along with the current click listener. setData finds the
 * entries named 血压high, 血压low and 心率 in the row's record, and for every row after the first also
 * in the record before it. It then shows "high/low" and the heart rate as whole numbers, a status
 * label colored through color resources, and the time and date cut from the creation string.
 * Tapping a row reports its adapter position to the listener, if one is set.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.HistoryBeanContent;
import com.rennevex.knxandinstitution.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class MenuAdapter1 extends SwipeMenuAdapter<MenuAdapter1.DefaultViewHolder> {

    /**
     * Every holder reads this list by its own adapter position. A null list shows as zero rows.
     */
    private List<HistoryBeanDatas> titles;
    /**
     * Holders only receive this on their next bind.
     */
    private OnItemClickListener mOnItemClickListener;
    private int backTag;
    /**
     * The holders use this only to resolve color resources, and it is held for as long as the
     * adapter lives.
     */
    private Context context;

    public MenuAdapter1(List<HistoryBeanDatas> titles,Context context, int backTag) {
        this.titles = titles;
        this.context=context;
        this.backTag=backTag;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.privatelisting_item1, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // Each holder gets the adapter's Context instead of taking one from the inflated view.
        return new DefaultViewHolder(realContentView,context);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        // The whole list goes to the holder, and the position argument is not used for indexing.
        holder.setData(titles,backTag);

        // This is set again on each bind, so recycled holders pick up the adapter's current
        // listener.
        holder.setOnItemClickListener(mOnItemClickListener);
    }


    class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        OnItemClickListener mOnItemClickListener;

        TextView icon;
        TextView title;
        TextView msg;
        TextView time;
        /**
         * These keep the creation string and label of the record bound most recently.
         */
        String  timestr,abnormal_indicator;
        TextView xinlv;
        /**
         * highPressure, lowPressure and heartRate hold the matched value strings from this row's
         * record. They persist across binds of the same holder.
         */
        String  highPressure;
        String lowPressure;
        String heartRate ;
        RelativeLayout rl_content;
        /**
         * msStr, mdStr and mpStr hold the same three entries taken from the preceding record. For
         * row 0 they hold the row's own values.
         */
        String  msStr;
        String mdStr;
        String mpStr;
        private Context mContext;

        public DefaultViewHolder(View itemView,Context context) {
            super(itemView);
            itemView.setOnClickListener(this);
            mContext=context;
            icon = (TextView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            msg = (TextView) itemView.findViewById(R.id.msg);
            time = (TextView) itemView.findViewById(R.id.time);
            xinlv = (TextView) itemView.findViewById(R.id.xinlv);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void setData(List<HistoryBeanDatas> datas, int backtag) {

            // Only rows after the first have a preceding record to read. Row 0 takes the else
            // branch, which copies its own values into both sets of fields.
            if(getAdapterPosition() > 0){
                // Each scan looks at exactly the first three content entries, so every record
                // needs at least three. If several entries match, the last one wins. If none
                // match, the field keeps the value from this holder's previous bind, or stays null
                // on a first bind.
                for(int i=0;i<3;i++){
                    if (datas.get(getAdapterPosition()).getContent().get(i).getName().equals("血压high")){
                        highPressure = datas.get(getAdapterPosition()).getContent().get(i).getValue();

                    }
                }
                for(int i=0;i<3;i++){
                    // getAdapterPosition() - 1 is at least 0 here, because of the check above.
                    if (datas.get(getAdapterPosition()-1).getContent().get(i).getName().equals("血压high")){
                        msStr = datas.get(getAdapterPosition()-1).getContent().get(i).getValue();

                    }
                }


                for(int i=0;i<3;i++){
                    if (datas.get(getAdapterPosition()).getContent().get(i).getName().equals("血压low")){
                        lowPressure = datas.get(getAdapterPosition()).getContent().get(i).getValue();

                    }
                }
                for(int i=0;i<3;i++){
                    if (datas.get(getAdapterPosition()-1).getContent().get(i).getName().equals("血压low")){
                        mdStr = datas.get(getAdapterPosition()-1).getContent().get(i).getValue();

                    }
                }


                for(int i=0;i<3;i++){
                    if (datas.get(getAdapterPosition()).getContent().get(i).getName().equals("心率")){
                        heartRate = datas.get(getAdapterPosition()).getContent().get(i).getValue();

                    }
                }
                for(int i=0;i<3;i++){
                    if (datas.get(getAdapterPosition()-1).getContent().get(i).getName().equals("心率")){
                        mpStr = datas.get(getAdapterPosition()-1).getContent().get(i).getValue();

                    }
                }
            }else{
                // For row 0, the current and previous-record fields get the same value in a single
                // pass.
                for(int i=0;i<3;i++){
                    if (datas.get(getAdapterPosition()).getContent().get(i).getName().equals("血压high")){
                        highPressure = datas.get(getAdapterPosition()).getContent().get(i).getValue();
                        msStr = datas.get(getAdapterPosition()).getContent().get(i).getValue();

                    }
                }
                for(int i=0;i<3;i++){
                    if (datas.get(getAdapterPosition()).getContent().get(i).getName().equals("血压low")){
                        lowPressure = datas.get(getAdapterPosition()).getContent().get(i).getValue();
                        mdStr = datas.get(getAdapterPosition()).getContent().get(i).getValue();

                    }
                }
                for(int i=0;i<3;i++){
                    if (datas.get(getAdapterPosition()).getContent().get(i).getName().equals("心率")){
                        heartRate = datas.get(getAdapterPosition()).getContent().get(i).getValue();
                        mpStr = datas.get(getAdapterPosition()).getContent().get(i).getValue();

                    }
                }
            }


            // The cast truncates toward zero, so "128.6" and "82.0" give "128/82". A null or
            // non-numeric value makes Float.parseFloat throw.
            title.setText((int)Float.parseFloat(highPressure)+"/"+(int)Float.parseFloat(lowPressure));


            // Writes the label to logcat at info level on every bind.
            Log.i("lkh","列表页面=="+datas.get(getAdapterPosition()).getAbnormal_indicator());
            //abnormal_indicator //正常血压  中度高血压
            if (datas.get(getAdapterPosition()).getAbnormal_indicator().equals("低血压")){
                //低血压
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_low));
                // Labels are matched exactly and in order. Each known label picks its own color
                // resource, and the raw label is shown in every branch.
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());

            } else if(datas.get(getAdapterPosition()).getAbnormal_indicator().equals("正常血压")){
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_nomal));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
                //正常血压
            } else if(datas.get(getAdapterPosition()).getAbnormal_indicator().equals("中度高血压")){
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_moderate));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
                //中度高血压
            } else if(datas.get(getAdapterPosition()).getAbnormal_indicator().equals("轻度高血压")){
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_light));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
                //轻度高血压
            } else if(datas.get(getAdapterPosition()).getAbnormal_indicator().equals("重度高血压")){
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_height));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
                //重度高血压
            }else if(datas.get(getAdapterPosition()).getAbnormal_indicator().equals("正常高值")){
                icon.setTextColor(mContext.getResources().getColor(R.color.gaozhi));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
                //正常高值
            }else if(datas.get(getAdapterPosition()).getAbnormal_indicator().equals("单纯收缩期高血压")){
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_heart));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
                //单纯收缩期高血压
            } else {
                // Any other label gets checkColor. Because this also resets the color, a recycled
                // row does not keep an earlier status color.
                icon.setTextColor(mContext.getResources().getColor(R.color.checkColor));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
            }
            // create_time must be at least 19 characters long. Characters 10–18 go to msg and
            // characters 0–9 to time. A shorter string throws StringIndexOutOfBoundsException.
            msg.setText(datas.get(getAdapterPosition()).getCreate_time().substring(10, 19));
            time.setText(datas.get(getAdapterPosition()).getCreate_time().substring(0, 10));
            timestr = datas.get(getAdapterPosition()).getCreate_time().toString();
            abnormal_indicator = datas.get(getAdapterPosition()).getAbnormal_indicator();
            // The heart rate is truncated the same way, so "72.9" shows as "72". It relies on
            // heartRate having been set by the scans above.
            xinlv.setText(""+((int)Float.parseFloat(heartRate)));
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener!=null){
                // The adapter position is read at click time, so the index reflects any moves made
                // since binding.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
