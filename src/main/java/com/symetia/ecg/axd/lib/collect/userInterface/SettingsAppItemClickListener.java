/*
 * Item tap handler for the settings app list that toggles the tapped package's name in the
 * service's filter list and then tells the list adapter to redraw, which recolours rows by the
 * same membership test.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;
import java.util.List;

final class SettingsAppItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;

    SettingsAppItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Linear search of the filters for the package at this position; a null filter list counts
        // as not found, so the tap adds it. Example: with filters ["a.b"], tapping the row for a.b
        // removes it and tapping it again adds it back.
        boolean selected = false;
        // With no service nothing changes, not even a redraw.
        if (this.activity.service != null) {
            List<String> packageList = this.activity.service.getFilters();
            if (packageList != null) {
                Iterator<String> it = packageList.iterator();
                while (it.hasNext()) {
                    if (it.next().equals(((PackageInfo) this.activity.packageInfos.get(position)).packageName)) {
                        selected = true;
                        break;
                    }
                }
            }
            // toggle the package in the filter list
            if (selected) {
                this.activity.service.removeFilter(((PackageInfo) this.activity.packageInfos.get(position)).packageName);
            } else {
                this.activity.service.addFilter(((PackageInfo) this.activity.packageInfos.get(position)).packageName);
            }
            this.activity.appListAdapter.notifyDataSetChanged();
        }
    }
}
