/*
 * List adapter over the settings activity's shared packageInfos list, showing each package's icon,
 * label and package name and colouring the row by whether the service's filter list holds that
 * package. Count and items come straight from the list and an item's id is its position, so list
 * changes appear only after notifyDataSetChanged, which the item tap listener calls after each
 * toggle.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

import java.util.Iterator;
import java.util.List;

final class SettingsAppListAdapter extends BaseAdapter {
    final SettingsActivity activity;

    SettingsAppListAdapter(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.packageInfos.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.activity.packageInfos.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        PackageInfo packageInfo = (PackageInfo) this.activity.packageInfos.get(pos);
        // Label and icon are both loaded through the activity's package manager each time a row is
        // drawn.
        String app_name = packageInfo.applicationInfo.loadLabel(this.activity.packageManager).toString();
        String app_package = packageInfo.packageName;
        LayoutInflater inflter = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        if (this.activity.packageInfos == null || pos < 0 || pos >= this.activity.packageInfos.size()) {
            return null;
        }
        View view;
        // A recycled row is reused as is; only a missing one is inflated from app_list, without
        // attaching it to the parent.
        if (convertView == null) {
            view = null;
        } else {
            view = convertView;
        }
        TextView name;
        TextView packageText;
        ImageView icon;
        if (view == null) {
            view = inflter.inflate(R.layout.app_list, parent, false);
        }
        // Rows are filled only when the root is a LinearLayout; any other root is returned
        // unfilled.
        if (view != null && (view instanceof LinearLayout)) {
            name = (TextView) view.findViewById(R.id.name);
            packageText = (TextView) view.findViewById(R.id.package_name);
            icon = (ImageView) view.findViewById(R.id.imageView);
            icon.setImageDrawable(packageInfo.applicationInfo.loadIcon(this.activity.packageManager));
            // A null or empty label or package name is shown as "unknown".
            if (app_name == null || app_name.length() <= 0) {
                name.setText("unknown");
            } else {
                name.setText(app_name);
            }
            if (app_package == null || app_package.length() <= 0) {
                packageText.setText("unknown");
            } else {
                packageText.setText(app_package);
            }
            // Without a service the background is left alone, so a recycled row keeps whatever
            // colour it last had.
            if (this.activity.service != null) {
                List<String> packageList = this.activity.service.getFilters();
                // Same membership test as the item tap listener, stopping at the first match.
                boolean isChecked = false;
                if (packageList != null) {
                    Iterator<String> it = packageList.iterator();
                    while (it.hasNext()) {
                        if (it.next().equals(((PackageInfo) this.activity.packageInfos.get(pos)).packageName)) {
                            isChecked = true;
                            break;
                        }
                    }
                }
                // highlight packages that are in the filter list
                if (isChecked) {
                    // Filtered rows get an opaque light blue (51, 181, 229) and others opaque
                    // white; both are set explicitly because a recycled row carries the previous
                    // row's colour.
                    view.setBackgroundColor(Color.argb(255, 51, 181, 229));
                } else {
                    view.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        }
        return view;
    }
}
