/*
 * Binds blood-oxygen records to rows of blood_oxygen_statistics_item. Each row shows the first
 * content value as a whole-number reading, with a label and color derived from that reading. The
 * server's abnormal_indicator can then override the color, and the row also shows the create time
 * and a line with name, sex and age. abnormal_indicator and mLastOxygen are reset at the start of
 * every getView, so no value carries over from another row.
 */
package com.rennevex.knxandinstitution.fragment.ecg.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.BloodOxygenStatisticsBean;

import java.text.DecimalFormat;
import java.util.List;

public class BloodOxygenStatisticsAdapter extends BaseAdapter {

    private Context context;
    private String abnormal_indicator="--";
    private int mLastOxygen;
    private List<BloodOxygenStatisticsBean.DatasBean> list;


    public BloodOxygenStatisticsAdapter(Context context, List<BloodOxygenStatisticsBean.DatasBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent. Its ViewHolder is stored as the tag so
            // recycled rows skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.blood_oxygen_statistics_item, null);
            viewHolder.icon = (TextView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String max2="";
        DecimalFormat df=new DecimalFormat(".0");
        // A recycled row still shows its previous record, so the label, reading and title are
        // reset before binding.
        abnormal_indicator="--";
        mLastOxygen=-1;
        viewHolder.title.setText("");
        // Only the first content entry is examined. If its name is not "血氧", the reading stays -1
        // and the label stays "--".
        if (list.get(position).getContent().get(0)!=null){
            if (list.get(position).getContent().get(0).getName().equals("血氧")){
                // The value is parsed, truncated to int, formatted with ".0" and parsed back. For
                // example "96.7" becomes 96, then "96.0", which gives mLastOxygen 96 and title
                // "96".
                max2=Float.parseFloat(df.format((int) Float.parseFloat(list.get(position).getContent().get(0).getValue())))+"";
                mLastOxygen=(int) Float.parseFloat(max2);
                viewHolder.title.setText((int) Float.parseFloat(max2) +"");
            }
        }

        // The branches are tested in order, so a reading of 94 falls in the 90–94 branch. A
        // reading of -1 or above 100 matches no branch and keeps "--".
        if(mLastOxygen >= 0 && mLastOxygen < 90){
            viewHolder.icon.setTextColor(Color.parseColor("#fcd248"));
            abnormal_indicator = "低";
        }else if(mLastOxygen >= 90 && mLastOxygen <= 94){
            viewHolder.icon.setTextColor(Color.parseColor("#c6c324"));
            abnormal_indicator = "偏低";
        }else if(mLastOxygen >= 94 && mLastOxygen <= 97){
            viewHolder.icon.setTextColor(Color.parseColor("#7ed487"));
            abnormal_indicator = "正常";
        }else if(mLastOxygen > 97 && mLastOxygen <= 100){
            viewHolder.icon.setTextColor(Color.parseColor("#78d7fc"));
            abnormal_indicator = "健康";
        }
        viewHolder.icon.setText(abnormal_indicator+"");

        // A known server indicator replaces the color chosen from the reading, but the label text
        // stays the one derived from the reading.
        if (list.get(position).getAbnormal_indicator().equals("正常")){
            viewHolder.icon.setTextColor(Color.parseColor("#7ed487"));
        }else   if (list.get(position).getAbnormal_indicator().equals("偏低")){
            viewHolder.icon.setTextColor(Color.parseColor("#c6c324"));
        }else   if (list.get(position).getAbnormal_indicator().equals("低")){
            viewHolder.icon.setTextColor(Color.parseColor("#fcd248"));
        }else   if (list.get(position).getAbnormal_indicator().equals("健康")) {
            viewHolder.icon.setTextColor(Color.parseColor("#78d7fc"));
        }

        viewHolder.msg.setText(list.get(position).getCreate_time());
        String sex;
        // Sex "1" shows as male, and any other value shows as female.
        if(list.get(position).getSex().equals("1")){
            sex="男";
        }else{
            sex="女";
        }

        // Names longer than four characters are cut to four and followed by "...", so a
        // six-character name shows its first four characters.
        if (list.get(position).getMember_name().length()>4){
            viewHolder.time.setText(list.get(position).getMember_name().substring(0,4)+"...（"+ sex+"/"+  list.get(position).getAge()+"岁）");
        }else{
            viewHolder.time.setText(list.get(position).getMember_name()+"（"+ sex+"/"+  list.get(position).getAge()+"岁）");
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView icon;
        TextView title;
        TextView msg;
        TextView time;
    }

}
