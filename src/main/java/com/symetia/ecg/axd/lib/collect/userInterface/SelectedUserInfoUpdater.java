/*
 * Refreshes the selected-user summary line in the activity's user info dialog from holterUserInfo,
 * showing name, sex and age. It does nothing unless the dialog exists, is showing and its
 * basic-info section is visible. The view ids are looked up by resource name at run time, so the
 * dialog layout must define them.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class SelectedUserInfoUpdater implements Runnable {
    final EcgCollectActivity activity;

    SelectedUserInfoUpdater(EcgCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Returns early when there is no dialog or it is hidden, so the views below are only
        // looked up in a dialog on screen.
        if (activity.userInfoDialog == null || !activity.userInfoDialog.isShowing()) {
            return;
        }

        ViewGroup contentView = (ViewGroup) activity.userInfoDialog.findViewById(activity.getResources().getIdentifier("wr_selectUserBasicInfo", "id", activity.getPackageName()));
        if (contentView.getVisibility() != View.VISIBLE) {
            return;
        }

        TextView v = (TextView) activity.userInfoDialog.findViewById(activity.getResources().getIdentifier("wr_selectedUserInfoText", "id", activity.getPackageName()));
        try {
            // Sex "1" is shown as 男 and any other value as 女. The age comes from parsing the
            // birthday and then formatting it.
            String strAge = EcgCollectActivity.formatAge(EcgCollectActivity.parseDate(activity.holterUserInfo.getBirthday()));
            v.setText(activity.holterUserInfo.getUserName() + ", " + (activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女") + ", " + strAge);
        } catch (Exception e) {
            e.printStackTrace();
            v.setText(activity.holterUserInfo.getUserName() + ", " + (activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女"));
        }


    }
}
