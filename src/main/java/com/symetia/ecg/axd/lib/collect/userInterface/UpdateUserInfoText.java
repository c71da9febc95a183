/*
 * Refreshes the selected-user line inside holterCollectDialog, but only while that dialog is
 * showing and its user info group is visible. Views are found by resource name through
 * getIdentifier in the activity's package, so the layout must keep those id names.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class UpdateUserInfoText implements Runnable {
    final TestEcgCollectingActivity activity;

    UpdateUserInfoText(TestEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.holterCollectDialog != null && activity.holterCollectDialog.isShowing()) {
            ViewGroup userBasicInfo = activity.holterCollectDialog.findViewById(activity.getResources().getIdentifier("wr_selectUserBasicInfo", "id", activity.getPackageName()));
            if (userBasicInfo.getVisibility() == View.VISIBLE) {
                TextView textView = activity.holterCollectDialog.findViewById(activity.getResources().getIdentifier("wr_selectedUserInfoText", "id", activity.getPackageName()));
                // The text is the user's name, then 男 for sex "1" or 女 for any other value, then
                // the birthday from parseBirthDate passed through access$24800. If either of those
                // calls throws, the catch writes only the name and sex.
                try {
                    String birthday = TestEcgCollectingActivity.access$24800(
                            TestEcgCollectingActivity.parseBirthDate(activity.holterUserInfo.getBirthday())
                    );
                    textView.setText(
                            activity.holterUserInfo.getUserName() + ", " +
                            (activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女") +
                            ", " + birthday
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    textView.setText(
                            activity.holterUserInfo.getUserName() + ", " +
                            (activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女")
                    );
                }
            }
        }
    }
}
