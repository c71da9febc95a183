/*
 * Binds blood-pressure records, held in BloodOxygenStatisticsBean rows, to the same item layout
 * that the blood-oxygen list uses. The title shows the systolic and diastolic readings, taken from
 * content entries named "血压high" and "血压low". The icon's text and color come from the server's
 * abnormal_indicator, and known categories are shortened. The per-row value fields are cleared at
 * the start of every getView, so a recycled row never shows another record's readings.
 */
package com.rennevex.knxandinstitution.fragment.ecg.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.BloodOxygenStatisticsBean;

import java.util.List;

public class BloodPressureStatisticsAdapter extends BaseAdapter {

    private Context context;
    private List<BloodOxygenStatisticsBean.DatasBean> list;
    private String lowValue;
    private String highValue;
    private int mLastOxygen;
    private String heartRateValue;


    public BloodPressureStatisticsAdapter(Context context, List<BloodOxygenStatisticsBean.DatasBean> list) {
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
            // Inflated without a parent. The ViewHolder tag lets recycled rows reuse their four
            // TextViews.
            convertView = LayoutInflater.from(context).inflate(R.layout.blood_oxygen_statistics_item, null);
            viewHolder.icon = (TextView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These fields are shared by all rows, so they are reset before each bind. Otherwise one
        // record's readings could appear on another row.
        highValue = null;
        lowValue = null;
        heartRateValue = null;
        viewHolder.title.setText("");
        // The whole content list is scanned. If a name appears more than once, the last matching
        // entry wins.
        for (int x=0;x<list.get(position).getContent().size();x++){
            if (list.get(position).getContent().get(x).getName().equals("血压high")){
                highValue=list.get(position).getContent().get(x).getValue();
            }
        }
        for (int x=0;x<list.get(position).getContent().size();x++){
            if (list.get(position).getContent().get(x).getName().equals("血压low")){
                lowValue=list.get(position).getContent().get(x).getValue();
            }
        }
        for (int x=0;x<list.get(position).getContent().size();x++){
            if (list.get(position).getContent().get(x).getName().equals("心率")){
                heartRateValue=list.get(position).getContent().get(x).getValue();
            }
        }
        // The title is set only when both readings are present and non-empty, and each is
        // truncated to an integer. For example "128.6" and "82.0" show as "128/82". Otherwise the
        // title stays empty.
        if (highValue!=null&& !"".equals(highValue)){
            if (lowValue!=null&& !"".equals(lowValue)){
                viewHolder.title.setText((int) Float.parseFloat(highValue) + "/" + (int) Float.parseFloat(lowValue));
            }
        }

        // A switch on a String needs a non-null indicator, and matching is by exact text.
        switch (list.get(position).getAbnormal_indicator()) {
            case "低血压":
                viewHolder.icon.setTextColor(context.getResources().getColor(R.color.zsb_low));
                viewHolder.icon.setText(list.get(position).getAbnormal_indicator());
                break;
            // Known categories get their own color resource and a shortened label. For example
            // "中度高血压" shows as "中度", while "低血压" is shown in full.
            case "正常血压":
                viewHolder.icon.setTextColor(context.getResources().getColor(R.color.zsb_nomal));
                viewHolder.icon.setText("正常");
                break;
            case "中度高血压":
                viewHolder.icon.setTextColor(context.getResources().getColor(R.color.zsb_moderate));
                viewHolder.icon.setText("中度");
                break;
            case "轻度高血压":
                viewHolder.icon.setTextColor(context.getResources().getColor(R.color.zsb_light));
                viewHolder.icon.setText("轻度");
                break;
            case "重度高血压":
                viewHolder.icon.setTextColor(context.getResources().getColor(R.color.zsb_height));
                viewHolder.icon.setText("重度");
                break;

            case "正常高值":
                viewHolder.icon.setTextColor(context.getResources().getColor(R.color.gaozhi));
                viewHolder.icon.setText("正常高");
                break;
            case "单纯收缩期高血压":
                viewHolder.icon.setTextColor(context.getResources().getColor(R.color.zsb_heart));
                viewHolder.icon.setText("单纯高");
                break;
            // Any other indicator is shown word for word in checkColor.
            default:
                viewHolder.icon.setTextColor(context.getResources().getColor(R.color.checkColor));
                viewHolder.icon.setText(list.get(position).getAbnormal_indicator());
                break;

        }

        viewHolder.msg.setText(list.get(position).getCreate_time());
        String sex;
        // Sex "1" shows as male, and any other value shows as female.
        if(list.get(position).getSex().equals("1")){
            sex="男";
        }else{
            sex="女";
        }

        // Names longer than four characters show only their first four characters plus "...",
        // followed by sex and age in parentheses.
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
