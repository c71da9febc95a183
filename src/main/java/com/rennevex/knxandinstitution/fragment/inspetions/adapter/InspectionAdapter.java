/*
 * Fills a ListView with member entries from a VIPBean list, one item_vip_listview row each.
 * getView reuses recycled rows through a ViewHolder stored as the view's tag. It then shows the
 * phone, a name, sex and age line, an image chosen by sex, and a highlight on the row whose index
 * matches selectItem.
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
import com.rennevex.knxandinstitution.bean.VIPBean;

import java.util.ArrayList;

public class InspectionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VIPBean.DatasBean.ListBean> list;
    /**
     * Index of the highlighted row. -1 matches no position, so no row is highlighted until
     * setSelectItem is called.
     */
    private int selectItem = -1;
    private int selectItems = -1;

    public InspectionAdapter(Context context, ArrayList<VIPBean.DatasBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must not be null, since size() is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        // A new row is inflated and its views looked up once, and recycled rows get their holder
        // back from the tag. Every branch below sets each view, so a recycled row shows no value
        // from its earlier item.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_listview, null);
            viewholder.name = (TextView) convertView.findViewById(R.id.vip_sickpersonname);
            viewholder.tv_age_sex = (TextView) convertView.findViewById(R.id.tv_age_sex);
            viewholder.img = (ImageView) convertView.findViewById(R.id.vip_roundimg);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The phone number fills the name field. When the phone is null, the field is cleared.
        if (list.get(position).getPhone() != null){
            viewholder.name.setText(list.get(position).getPhone());
        } else {
            viewholder.name.setText("");
        }
        if (list.get(position).getName()!=null&&list.get(position).getSex()!=null&&list.get(position).getAge()!=null){
            // An age of "0" leaves the age out. Name "A", sex "男" and age "0" give "A（男）", while
            // age "35" gives "A（男/35岁）". If any of the three is null, "某某" is shown instead.
            if ("0".equals(list.get(position).getAge())){
                viewholder.tv_age_sex.setText(list.get(position).getName()+"（"+list.get(position).getSex()+"）");
            }else {
                viewholder.tv_age_sex.setText(list.get(position).getName()+"（"+list.get(position).getSex()+"/"+list.get(position).getAge()+"岁）");
            }
        }else {
            viewholder.tv_age_sex.setText("某某");
        }

        if (list.get(position).getSex() != null && !list.get(position).getSex().equals("")) {
            // Only "男" selects the men image. Any other non-empty sex selects the women image, and
            // a null or empty sex shows the layout's placeholder image.
            if (list.get(position).getSex().equals("男")) {
                viewholder.img.setBackgroundResource(R.drawable.img_jgb_acquisition_men);
            } else {
                viewholder.img.setBackgroundResource(R.drawable.img_jgb_acquisition_wome);
            }
        } else {
            viewholder.img.setBackgroundResource(R.drawable.b1_placeholder);
        }
        // Both branches set the background, because a recycled row may come from the highlighted
        // position.
        if (position == selectItem) {
            convertView.setBackgroundResource(R.color.beijing);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }


    /**
     * The highlight changes only when getView next runs for the affected rows.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public void setSelectItems(int selectItems) {
        this.selectItems = selectItems;
    }

    public class ViewHolder {
        TextView name;
        ImageView img;
        TextView tv_age_sex;
    }
}
