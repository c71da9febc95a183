/*
 * Shows weight-and-height history records in a swipe-menu RecyclerView, one row per record. The
 * adapter inflates each row and wraps it in a DefaultViewHolder. On every bind it hands the holder
 * the whole record list and the current click listener, and the holder picks its own record by
 * adapter position. From that record the holder fills in the weight, a BMI worked out from weight
 * and height, a status label colored by its text, and the time and date cut from the creation
 * string. Tapping a row reports its adapter position to the listener, if one is set.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.adapter;

import android.content.res.ColorStateList;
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
import java.util.List;

public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

    /**
     * Every holder reads this list at bind time. A null list shows as zero rows.
     */
    private List<HistoryBeanDatas> titles;
    /**
     * Holders only pick this up when they are next bound, so rows already on screen keep the
     * earlier listener until they rebind.
     */
    private OnItemClickListener mOnItemClickListener;

    public MenuAdapter(List<HistoryBeanDatas> titles) {
        this.titles = titles;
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
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the row its layout params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.privatelisting_item, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        // The whole list is passed, and the holder indexes into it with getAdapterPosition rather
        // than the position argument.
        holder.setData(titles);

        // This is set again on every bind, so a recycled holder always carries the adapter's
        // current listener.
        holder.setOnItemClickListener(mOnItemClickListener);
    }


    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        OnItemClickListener mOnItemClickListener;

        TextView icon;
        TextView title;
        TextView msg;
        TextView time;
        TextView xinlv;
        /**
         * Height and weight are parsed floats used only within setData. Height is in centimetres,
         * as the BMI formula assumes.
         */
        private float height;
        private float weight;
        private ColorStateList iconColors;


        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = (TextView) itemView.findViewById(R.id.icon);
            // The layout's own color is captured before any status color is applied, so the
            // fallback branch can put it back on a recycled row.
            iconColors = icon.getTextColors();
            title = (TextView) itemView.findViewById(R.id.title);
            msg = (TextView) itemView.findViewById(R.id.msg);
            time = (TextView) itemView.findViewById(R.id.time);
            xinlv = (TextView) itemView.findViewById(R.id.xinlv);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void setData(List<HistoryBeanDatas> datas) {
            // The ".0" pattern prints one fraction digit and has no required integer digit, so
            // 22.857 shows as "22.9" and 0.5 as ".5". Rounding is HALF_EVEN.
            DecimalFormat df= new DecimalFormat(".0");
            // The record's content needs at least two entries with numeric values. Weight comes
            // from entry 1 when that entry is named "体重", otherwise from entry 0. A value that
            // can't be parsed throws NumberFormatException.
            if (datas.get(getAdapterPosition()).getContent().get(1).getName().equals("体重")){
                title.setText(""+df.format(Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(1).getValue())));
                weight = Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(1).getValue());
            }else {
                title.setText(""+df.format(Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(0).getValue())));
                weight = Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(0).getValue());
            }

            // Height is chosen the same way by checking entry 1's name against "身高", separately
            // from the weight check.
            if (datas.get(getAdapterPosition()).getContent().get(1).getName().equals("身高")){
                height = Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(1).getValue());
            }else {
                height = Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(0).getValue());
            }

            //计算BMI---BMI=体重(千克)÷身高²    (计算前，要先将身高单位，cm，换算成m，除以100)
            float bmi = (float) (weight/(height*0.01*(height*0.01)));
            // The BMI above converts centimetres to metres with 0.01. For example, weight 70 and
            // height 175 give 1.75 × 1.75 = 3.0625, and 70 / 3.0625 ≈ 22.857, which shows as
            // "22.9". A height of 0 divides a float by zero, which gives infinity rather than an
            // exception.
            xinlv.setText(""+ new DecimalFormat(".0").format(bmi));

            // Labels are compared exactly and in order, and each pair maps to one fixed text
            // color. Every branch sets the text, so the raw label is always shown.
            if (datas.get(getAdapterPosition()).getAbnormal_indicator().equals("正常")
                    ||datas.get(getAdapterPosition()).getAbnormal_indicator().equals("体重正常")){
                icon.setTextColor(Color.parseColor("#7ad07f"));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
            }else if (datas.get(getAdapterPosition()).getAbnormal_indicator().equals("偏胖")
                    ||datas.get(getAdapterPosition()).getAbnormal_indicator().equals("体重偏高")){
                icon.setTextColor(Color.parseColor("#c6c424"));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
            }else if (datas.get(getAdapterPosition()).getAbnormal_indicator().equals("偏瘦")
                    ||datas.get(getAdapterPosition()).getAbnormal_indicator().equals("体重偏低")){
                icon.setTextColor(Color.parseColor("#b9e6f7"));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
            }else if (datas.get(getAdapterPosition()).getAbnormal_indicator().equals("超重")
                    ||datas.get(getAdapterPosition()).getAbnormal_indicator().equals("I度肥胖")){
                icon.setTextColor(Color.parseColor("#fcd248"));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
            }else if (datas.get(getAdapterPosition()).getAbnormal_indicator().equals("肥胖")
                    ||datas.get(getAdapterPosition()).getAbnormal_indicator().equals("II度肥胖")){
                icon.setTextColor(Color.parseColor("#fd9e29"));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
            }else if  (datas.get(getAdapterPosition()).getAbnormal_indicator().equals("Ⅲ度肥胖")){
                icon.setTextColor(Color.parseColor("#ec6c00"));
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
            }else {
                // Putting the original color back stops a recycled row from keeping a status color
                // left over from an earlier bind.
                icon.setTextColor(iconColors);
                icon.setText(datas.get(getAdapterPosition()).getAbnormal_indicator());
            }

            // create_time must be at least 19 characters long. Characters 0–9 go to time and
            // characters 10–18 to msg. A shorter string throws StringIndexOutOfBoundsException.
            msg.setText(datas.get(getAdapterPosition()).getCreate_time().substring(10, 19));
            time.setText(datas.get(getAdapterPosition()).getCreate_time().substring(0, 10));
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener!=null){
                // The position is read at click time, so it reflects any moves made since the row
                // was bound.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }


}
