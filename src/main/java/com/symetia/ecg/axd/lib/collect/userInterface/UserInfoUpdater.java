/*
 * Refreshes the selected-user line in the dynamic-collect dialog from the activity's
 * holterUserInfo. The line shows the name, sex (男 for "1", 女 otherwise) and an age computed from
 * the parsed birthday. It does nothing unless that dialog is showing and its user-info group is
 * visible.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class UserInfoUpdater implements Runnable {
    final KnxFacoryActivity activity;

    UserInfoUpdater(KnxFacoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.dynamicCollectDialog != null && activity.dynamicCollectDialog.isShowing()) {
            // Views are looked up by resource name through getIdentifier in the activity's
            // package, not through R fields.
            if (((ViewGroup) activity.dynamicCollectDialog.findViewById(activity.getResources().getIdentifier("wr_selectUserBasicInfo", "id", activity.getPackageName()))).getVisibility() == View.VISIBLE) {
                TextView selectedUserInfoText = (TextView) activity.dynamicCollectDialog.findViewById(activity.getResources().getIdentifier("wr_selectedUserInfoText", "id", activity.getPackageName()));
                // If building the line with the age throws, for example while parsing the
                // birthday, the catch rewrites it without the age, as in "name, 男".
                try {
                    selectedUserInfoText.setText(activity.holterUserInfo.getUserName() + ", " + (activity.holterUserInfo.getSex().equalsIgnoreCase("1")?"男":"女") + ", " + KnxFacoryActivity.calculateAge(KnxFacoryActivity.parseDate(activity.holterUserInfo.getBirthday())));
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedUserInfoText.setText(activity.holterUserInfo.getUserName() + ", " + (activity.holterUserInfo.getSex().equalsIgnoreCase("1")?"男":"女"));
                }
            }
        }
    }
}
