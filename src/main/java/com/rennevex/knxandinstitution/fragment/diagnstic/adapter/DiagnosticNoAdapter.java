/*
 * Binds Has_Bean.DatasBean.ListBean records to item_dia_listview rows, showing the user name, name
 * with sex and age, a sex-based avatar background and the upload time. getView recycles row views
 * through a ViewHolder kept as the view's tag. The row at selectItem gets the beijing color and
 * every other row is transparent. The tag passed to the constructor is fixed for the adapter's
 * lifetime and decides whether the second title line is hidden.
 */
package com.rennevex.knxandinstitution.fragment.diagnstic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.Has_Bean;

import java.util.ArrayList;

public class DiagnosticNoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Has_Bean.DatasBean.ListBean> list;
    private int tag;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until
     * setSelectItem is called.
     */
    private int selectItem = -1;

    public DiagnosticNoAdapter(Context context, ArrayList<Has_Bean.DatasBean.ListBean> list, int tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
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
        ViewHolder holder = null;
        View view = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved with
        // setTag is reused, so the findViewById lookups run once per row view rather than once per
        // bind.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_dia_listview, null);

            holder.has_title1 = (TextView) view.findViewById(R.id.has_title1);
            holder.has_title2 = (TextView) view.findViewById(R.id.has_title2);
            holder.img = (ImageView) view.findViewById(R.id.imageView2);

            holder.name = (TextView) view.findViewById(R.id.vip_sickpersonname);
            holder.tv_age_sex = (TextView) view.findViewById(R.id.tv_age_sex);
            // This second assignment replaces the imageView2 lookup, so img ends up referring to
            // vip_roundimg.
            holder.img = (ImageView) view.findViewById(R.id.vip_roundimg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (list.get(position).getUsername() != null) {
            holder.name.setText(list.get(position).getUsername());
        } else {
            holder.name.setText("");
        }
        // For name A, sex 男 and birthday 45 this produces A（男/45岁）, where 岁 means years of age;
        // the placeholder text is used whenever name or sex is null.
        if (list.get(position).getName() != null && list.get(position).getSex() != null) {
            holder.tv_age_sex.setText(list.get(position).getName() + "（" + list.get(position).getSex() + "/" + list.get(position).getBirthday() + "岁）");
        } else {
            holder.tv_age_sex.setText("某某");
        }
        // 男 (male) selects the men drawable and any other non-empty sex selects the women one; a
        // null or empty sex leaves the background untouched.
        if (list.get(position).getSex() != null && !list.get(position).getSex().equals("")) {
            if (list.get(position).getSex().equals("男")) {
                holder.img.setBackgroundResource(R.drawable.img_jgb_acquisition_men);
            } else {
                holder.img.setBackgroundResource(R.drawable.img_jgb_acquisition_wome);
            }
        }
        if (list.get(position).getRequest_time() != null) {
            holder.has_title1.setText("上传时间：" + list.get(position).getRequest_time());
        } else {
            holder.has_title1.setText("");
        }
        // This only hides the line and nothing here shows it again, so a nonzero tag leaves it
        // with whatever visibility the layout gives it.
        if (tag == 0) {
            holder.has_title2.setVisibility(View.GONE);
        }
        if (position == selectItem) {
            view.setBackgroundResource(R.color.beijing);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }
        public class ViewHolder {
        TextView has_title1;
        TextView has_title2;
        ImageView img;
        TextView name;
        TextView tv_age_sex;

    }
    /**
     * Stores the row to highlight; it takes effect on later getView calls, so the list has to
     * redraw its rows before the change appears.
     */
    public void setSelectItem(int Item) {
        this.selectItem = Item;
    }
}
