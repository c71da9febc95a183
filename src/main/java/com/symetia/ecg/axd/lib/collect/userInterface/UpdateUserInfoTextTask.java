/*
 * Refreshes the selected-user line inside holterStartDialog from holterUserInfo. It does nothing
 * unless the dialog is showing and its user-info layout is visible.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class UpdateUserInfoTextTask implements Runnable{

    final KXBEcgCollectingActivity activity;

    UpdateUserInfoTextTask(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.holterStartDialog != null && activity.holterStartDialog.isShowing()) {
            // View ids are looked up by resource name at run time through getIdentifier, not
            // through generated R constants.
            ViewGroup userInfoLayout = (ViewGroup)activity.holterStartDialog.findViewById(activity.getResources().getIdentifier("wr_selectUserBasicInfo","id",activity.getPackageName()));
            if (userInfoLayout.getVisibility() == View.VISIBLE) {
                TextView userInfo = (TextView) activity.holterStartDialog.findViewById(activity.getResources().getIdentifier("wr_selectedUserInfoText","id",activity.getPackageName()));
                try {
                    // Builds "name, sex, age". Sex "1", in any letter case, shows 男, and any other
                    // value shows 女. For example, sex "1" with age 30 gives "<name>, 男, 30".
                    userInfo.setText(activity.holterUserInfo.getUserName() + ", " + (activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女") + ", " + KXBEcgCollectingActivity.getAgeFromDate(KXBEcgCollectingActivity.parseBirthday(activity.holterUserInfo.getBirthday())));
                } catch (Exception e) {
                    e.printStackTrace();
                    userInfo.setText(activity.holterUserInfo.getUserName() + ", " + (activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女"));
                }
            }
        }
    }
}
