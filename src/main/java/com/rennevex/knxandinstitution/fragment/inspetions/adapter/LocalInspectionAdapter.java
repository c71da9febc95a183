/*
 * Shows stored members as list rows with the phone number, the name with sex and age, and a
 * sex-based image, and highlights the row whose position equals selectItem. Rows are recycled
 * through convertView, with a ViewHolder kept in each view's tag. setSelectItem only stores the
 * index, so the highlight moves only after the list is redrawn.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.ecg.ecg_sqlite.MemberList;

import java.util.List;

public class LocalInspectionAdapter extends BaseAdapter {
    private List<MemberList> list;
    private Context context;
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until an index
     * is set.
     */
    private int selectItem = -1;
    private int selectItems=-1;


    public LocalInspectionAdapter(Context context, List<MemberList> list) {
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
        ViewHolder holder;
        View view;

        // Inflates and caches views only for a new row; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_vip_listview, null);
            holder.name = (TextView) view.findViewById(R.id.vip_sickpersonname);
            holder.tv_age_sex = (TextView) view.findViewById(R.id.tv_age_sex);
            holder.img = (ImageView) view.findViewById(R.id.vip_roundimg);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A null phone is set to "" so a recycled row does not keep the previous member's number.
        if (list.get(position).getPhone() != null) {
            holder.name.setText(list.get(position).getPhone());
        } else {
            holder.name.setText("");
        }
        // If name, sex or age is null, a fixed placeholder is shown; an age of "0" leaves the age
        // out, so name A with sex S shows "A（S）", while age "30" shows "A（S/30岁）".
        if (list.get(position).getName() != null && list.get(position).getSex() != null && list.get(position).getAge() != null) {
            if ("0".equals(list.get(position).getAge())) {
                holder.tv_age_sex.setText(list.get(position).getName() + "（" + list.get(position).getSex() + "）");
            } else {
                holder.tv_age_sex.setText(list.get(position).getName() + "（" + list.get(position).getSex() + "/" + list.get(position).getAge() + "岁）");
            }
        } else {
            holder.tv_age_sex.setText("某某");
        }
        if (list.get(position).getSex() != null && !list.get(position).getSex().equals("")) {
            // Only "男" picks the male image. Any other non-empty sex uses the other image, and a
            // null or empty sex shows the layout's placeholder image.
            if (list.get(position).getSex().equals("男")) {
                holder.img.setBackgroundResource(R.drawable.img_jgb_acquisition_men);
            } else {
                holder.img.setBackgroundResource(R.drawable.img_jgb_acquisition_wome);
            }
        } else {
            holder.img.setBackgroundResource(R.drawable.b1_placeholder);
        }
        // Both branches set a background, so a recycled view that was highlighted is cleared when
        // it shows another position.
        if (position == selectItem) {
            view.setBackgroundResource(R.color.beijing);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    public class ViewHolder {
        TextView name;
        TextView tv_age_sex;
        ImageView img;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public void setSelectItems(int selectItems) {
        this.selectItems = selectItems;
    }
}
