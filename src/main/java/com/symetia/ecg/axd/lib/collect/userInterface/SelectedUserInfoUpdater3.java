/*
 * Refreshes the selected-user summary inside holterNotSupportedDialog, but only while that dialog
 * is showing and its user-info group is visible. Both views are found by resource name at run
 * time.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class SelectedUserInfoUpdater3 implements Runnable {
    final xEcgCollectingActivity activity;

    SelectedUserInfoUpdater3(xEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.holterNotSupportedDialog != null && this.activity.holterNotSupportedDialog.isShowing()) {
            ViewGroup userInfoGroup = (ViewGroup) this.activity.holterNotSupportedDialog.findViewById(this.activity.getResources().getIdentifier("wr_selectUserBasicInfo", "id", this.activity.getPackageName()));
            if (userInfoGroup.getVisibility() == View.VISIBLE) {
                TextView userInfoText = (TextView) this.activity.holterNotSupportedDialog.findViewById(this.activity.getResources().getIdentifier("wr_selectedUserInfoText", "id", this.activity.getPackageName()));
                try {
                    // Builds "name, sex, age": sex "1", in any case, shows as 男 (male) and
                    // anything else as 女 (female); age comes from the parsed birthday.
                    userInfoText.setText(this.activity.holterUserInfo.getUserName() + ", " + (this.activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女") + ", " + xEcgCollectingActivity.calculateAge(xEcgCollectingActivity.parseDate(this.activity.holterUserInfo.getBirthday())));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while building the full line, such as in date parsing or age
                    // calculation, falls back to name and sex only.
                    userInfoText.setText(this.activity.holterUserInfo.getUserName() + ", " + (this.activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女"));
                }
            }
        }

    }
}
