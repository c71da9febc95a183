/*
 * Feeds a grid with one cell per selected image path. While fewer than MAX_PHOTOS paths are held,
 * it adds one trailing cell showing the add drawable. Cells reuse their views through a
 * ViewHolder, and each path's file is decoded with BitmapFactory whenever its cell is bound. The
 * list is kept by reference, so a caller that changes it must call notifyDataSetChanged.
 */
package com.rennevex.knxandinstitution.fragment.setUp.feedback.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rennevex.knxandinstitution.R;

import java.util.List;

/**
 * 意见反馈的图片格子：已选图片依次显示，最后一格是"添加"格（最多 4 张，满 4 张后不再显示添加格）。
 */
public class Photo_Adapter extends BaseAdapter {
    private static final int MAX_PHOTOS = 4;
    private List<String> paths;
    private Context context;

    public Photo_Adapter(List<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: 2 paths give 3 cells with the add cell last, while 4 paths give 4 cells and no
        // add cell.
        return paths.size() < MAX_PHOTOS ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item behind it and yields null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_photo, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_publish_photo_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < paths.size()) {
            // A file that cannot be decoded gives a null bitmap, which leaves the cell blank.
            holder.image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        } else {
            // A reused view needs this reset, or the add cell could keep a previous photo.
            holder.image.setImageResource(R.drawable.poto);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
    }
}
