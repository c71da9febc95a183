/*
 * Shows a swipeable list of blood-pressure records, one row per HistoryBeanDatas entry. The
 * adapter keeps the list, inflates bload_list_item1 for each content view and wraps it in a
 * DefaultViewHolder built with the adapter's context. On each bind the holder gets the whole list
 * and reads its own row by adapter position. It pulls systolic, diastolic and pulse values out of
 * the record's content entries, grades the pressure into a labelled, coloured badge and splits the
 * creation time into date and time text. Clicks go from the row view to the holder and on to the
 * OnItemClickListener last handed to it.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class BloadAdapter extends SwipeMenuAdapter<BloadAdapter.DefaultViewHolder> {
    /**
     * Handed to each holder on every bind, so a listener set later reaches a row only once that
     * row is bound again.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<HistoryBeanDatas> titles;
    private Context context;
    /**
     * Passed unchanged to every setData call.
     */
    private int backTag;

    public BloadAdapter(List<HistoryBeanDatas> titles, Context context, int tag) {
        this.titles = titles;
        this.context = context;
        backTag = tag;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.bload_list_item1, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The holder takes the adapter's context rather than the parent's, and uses it to resolve
        // the badge colours.
        return new DefaultViewHolder(realContentView, context);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // setData gets the full list, not one record, because it also reads record position - 1
        // for the prev* fields. It finds its own row through getAdapterPosition, not the position
        // argument.
        holder.setData(titles, backTag);
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Holds the row views plus working fields for each bind. These fields live on the holder, so
     * any field a bind does not reassign keeps what the previous bind into this holder left there.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context mContext;
        OnItemClickListener mOnItemClickListener;
        LinearLayout rl_content;
        TextView icon, title, msg, time, xinlv;
        /**
         * The prev* fields hold the preceding record's readings. For the first row they copy the
         * row's own readings.
         */
        String highValue, lowValue, pulseValue, prevHighValue, prevLowValue, prevPulseValue, abnormal_indicator, createTime;
        /**
         * highLevel and lowLevel band the two pressures separately. grade is the combined band,
         * with 7 used for a high systolic over a lower diastolic.
         */
        int sbp_value, dbp_value, grade, highLevel, lowLevel;


        public DefaultViewHolder(View view, Context context) {
            super(view);
            // The whole row is clickable, and onClick forwards the click to the listener.
            view.setOnClickListener(this);
            mContext = context;
            icon = (TextView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            msg = (TextView) view.findViewById(R.id.msg);
            time = (TextView) view.findViewById(R.id.time);
            xinlv = (TextView) view.findViewById(R.id.xinlv);
            rl_content = (LinearLayout) view.findViewById(R.id.rl_content);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
        /**
         * Each lookup scans only the first three content entries. If a name repeats, the last
         * match wins. If a name is not found, the current record's field is left empty and the
         * previous row's field keeps the value from this holder's previous bind.
         */
        public void setData(List<HistoryBeanDatas> list, int backTag) {
            // Reset so that a lookup that finds nothing leaves null, which the hasPressure and
            // pulse checks below turn into empty text.
            highValue = null;
            lowValue = null;
            pulseValue = null;
            // Rows after the first also read record position - 1. The first row has no
            // predecessor, so the else branch copies its own values into the prev* fields. Every
            // record read must hold at least three content entries, or get(i) throws
            // IndexOutOfBoundsException.
            if (getAdapterPosition() > 0) {
                for (int i = 0; i < 3; i++) {
                    if (list.get(getAdapterPosition()).getContent().get(i).getName().equals("血压high")) {
                        highValue = list.get(getAdapterPosition()).getContent().get(i).getValue();//高压

                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (list.get(getAdapterPosition() - 1).getContent().get(i).getName().equals("血压high")) {
                        prevHighValue = list.get(getAdapterPosition() - 1).getContent().get(i).getValue();//高压
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (list.get(getAdapterPosition()).getContent().get(i).getName().equals("血压low")) {
                        lowValue = list.get(getAdapterPosition()).getContent().get(i).getValue();//低压
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (list.get(getAdapterPosition() - 1).getContent().get(i).getName().equals("血压low")) {
                        prevLowValue = list.get(getAdapterPosition() - 1).getContent().get(i).getValue();//低压
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (list.get(getAdapterPosition()).getContent().get(i).getName().equals("心率")) {
                        pulseValue = list.get(getAdapterPosition()).getContent().get(i).getValue();//心率
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (list.get(getAdapterPosition() - 1).getContent().get(i).getName().equals("心率")) {
                        prevPulseValue = list.get(getAdapterPosition() - 1).getContent().get(i).getValue();//心率
                    }
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    if (list.get(getAdapterPosition()).getContent().get(i).getName().equals("血压high")) {
                        highValue = list.get(getAdapterPosition()).getContent().get(i).getValue();//高压
                        prevHighValue = list.get(getAdapterPosition()).getContent().get(i).getValue();//高压
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (list.get(getAdapterPosition()).getContent().get(i).getName().equals("血压low")) {
                        lowValue = list.get(getAdapterPosition()).getContent().get(i).getValue();//低压
                        prevLowValue = list.get(getAdapterPosition()).getContent().get(i).getValue();//低压
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (list.get(getAdapterPosition()).getContent().get(i).getName().equals("心率")) {
                        pulseValue = list.get(getAdapterPosition()).getContent().get(i).getValue();//心率
                        prevPulseValue = list.get(getAdapterPosition()).getContent().get(i).getValue();//心率
                    }
                }
            }
            // Both pressures must be present and non-empty. If either is missing, the title is
            // blanked and, further down, so is the badge.
            boolean hasPressure = highValue != null && !"".equals(highValue) && lowValue != null && !"".equals(lowValue);
            if (hasPressure) {
                // Values are parsed as float and truncated toward zero, so "128.6" and "82.4" show
                // as "128/82". A non-numeric value throws NumberFormatException.
                title.setText((int) Float.parseFloat(highValue) + "/" + (int) Float.parseFloat(lowValue));
                sbp_value = (int) Float.parseFloat(highValue);
                dbp_value = (int) Float.parseFloat(lowValue);
            } else {
                title.setText("");
            }
            // A systolic of 140 or more with a diastolic under 90 is grade 7 outright. For
            // example, 150/85 becomes "单纯收缩期高血压" with the badge "单纯高".
            if (sbp_value >= 140 && dbp_value < 90) {
                grade = 7;
            } else {
                // Otherwise each pressure is banded on its own and the higher band wins. For
                // 130/95, highLevel is 3 and lowLevel is 4, so grade 4 gives "轻度高血压". Diastolic
                // has no band 1, so only a systolic under 60 reaches level 1.
                if (sbp_value < 60) {
                    highLevel = 1;
                } else if (sbp_value >= 60 && sbp_value < 120) {
                    highLevel = 2;
                } else if (sbp_value >= 120 && sbp_value < 140) {
                    highLevel = 3;
                } else if (sbp_value >= 140 && sbp_value < 160) {
                    highLevel = 4;
                } else if (sbp_value >= 160 && sbp_value < 180) {
                    highLevel = 5;
                } else if (sbp_value >= 180) {
                    highLevel = 6;
                }
                if (dbp_value < 80) {
                    lowLevel = 2;
                } else if (dbp_value >= 80 && dbp_value < 90) {
                    lowLevel = 3;
                } else if (dbp_value >= 90 && dbp_value < 100) {
                    lowLevel = 4;
                } else if (dbp_value >= 100 && dbp_value < 110) {
                    lowLevel = 5;
                } else if (dbp_value >= 110) {
                    lowLevel = 6;
                }
                grade = highLevel > lowLevel ? highLevel : lowLevel;
            }
            if (grade == 7) {
                abnormal_indicator = "单纯收缩期高血压";
            } else if (highLevel == 1) {
                abnormal_indicator = "低血压";
            } else if (grade == 2) {
                abnormal_indicator = "正常血压";
            } else if (grade == 3) {
                abnormal_indicator = "正常高值";
            } else if (grade == 4) {
                abnormal_indicator = "轻度高血压";
            } else if (grade == 5) {
                abnormal_indicator = "中度高血压";
            } else if (grade == 6) {
                abnormal_indicator = "重度高血压";
            }

            // Without both pressures, any grade reached from earlier values is discarded. The
            // badge then falls to the last branch below and shows empty text in checkColor.
            if (!hasPressure) {
                abnormal_indicator = "";
            }
            Log.i("lkh", "列表页面==" + abnormal_indicator);
            // Each label maps to one colour and a short badge text. Any other string, including
            // the empty one, takes the last branch and is shown as it is.
            if (abnormal_indicator.equals("低血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_low));
                icon.setText(abnormal_indicator);
            } else if (abnormal_indicator.equals("正常血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_nomal));
                icon.setText("正常");
            } else if (abnormal_indicator.equals("中度高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_moderate));
                icon.setText("中度");
            } else if (abnormal_indicator.equals("轻度高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_light));
                icon.setText("轻度");
            } else if (abnormal_indicator.equals("重度高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_height));
                icon.setText("重度");
            } else if (abnormal_indicator.equals("正常高值")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.gaozhi));
                icon.setText("正常高");
            } else if (abnormal_indicator.equals("单纯收缩期高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_heart));
                icon.setText("单纯高");
            } else {
                icon.setTextColor(mContext.getResources().getColor(R.color.checkColor));
                icon.setText(abnormal_indicator);
            }
            // create_time must have at least 16 characters, or substring throws
            // StringIndexOutOfBoundsException. Characters 10–15 go to msg and characters 0–9 go to
            // time.
            msg.setText(list.get(getAdapterPosition()).getCreate_time().substring(10, 16));
            time.setText(list.get(getAdapterPosition()).getCreate_time().substring(0, 10));
            createTime = list.get(getAdapterPosition()).getCreate_time().toString();
            abnormal_indicator = list.get(getAdapterPosition()).getAbnormal_indicator();
            // Pulse is truncated like the pressures, so "72.9" shows as "72". A missing pulse
            // blanks the field.
            if (pulseValue != null && !"".equals(pulseValue)) {
                xinlv.setText(""+(int) Float.parseFloat(pulseValue));
            } else {
                xinlv.setText("");
            }
        }


        @Override
        public void onClick(View v) {
            // With no listener the click is ignored. getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) while the row has no adapter position, and that value
            // is passed on as it is.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }


    }
}
