/*
 * Refreshes the selected-user line inside dynamicDialog from holterUserInfo as name, sex and age.
 * It acts only while the dialog is showing and its user-info group is visible. View ids are looked
 * up by resource name at run time. If building the age fails, the text falls back to name and sex
 * only.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class SelectedUserInfoUpdater2 implements Runnable {
    final EcgCollectingActivity2 activity;

    SelectedUserInfoUpdater2(EcgCollectingActivity2 activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (this.activity.dynamicDialog != null && this.activity.dynamicDialog.isShowing()) {
            // The layout must contain wr_selectUserBasicInfo; for a missing name getIdentifier
            // gives 0, findViewById gives null, and the visibility check throws.
            ViewGroup viewGroup = (ViewGroup) this.activity.dynamicDialog.findViewById(this.activity.getResources().getIdentifier("wr_selectUserBasicInfo", "id", this.activity.getPackageName()));
            if (viewGroup.getVisibility() == View.VISIBLE) {
                TextView selectedUserInfoText = (TextView) this.activity.dynamicDialog.findViewById(this.activity.getResources().getIdentifier("wr_selectedUserInfoText", "id", this.activity.getPackageName()));
                try {
                    // Sex "1" in any letter case shows 男 (male); every other value shows 女
                    // (female), and the age is appended as text, e.g. "Name, 男, 42".
                    String selectedUserInfo = this.activity.holterUserInfo.getUserName() + ", "
                            + (this.activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女") + ", "
                            + EcgCollectingActivity2.calculateAge(EcgCollectingActivity2.parseBirthday(this.activity.holterUserInfo.getBirthday())) + "";
                    selectedUserInfoText.setText(selectedUserInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    String selectedUserInfo = this.activity.holterUserInfo.getUserName() + ", " + (this.activity.holterUserInfo.getSex().equalsIgnoreCase("1") ? "男" : "女");
                    selectedUserInfoText.setText(selectedUserInfo);
                }
            }
        }
    }

}
