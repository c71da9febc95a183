/*
 * Fills the selected-user line of the user selection dialog with the holter user's name, sex and
 * age, joined by ", ". It does nothing unless userSelectDialog exists and is showing, and it
 * writes only while the wr_selectUserBasicInfo layout is visible. Both views are resolved by name
 * at run time through getIdentifier, so renaming those layout ids breaks the lookup without any
 * build error.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Internal class shows the selected user's name, sex and age in the user selection dialog.
 * 
 */
final class UpdateSelectedUserInfoTask implements Runnable
{
    final EcgCollectingActivity activity;

    /**
     * Internal class creates a new instance of object.
     * 
     * @param activity
     *        The owning activity.
     */
    UpdateSelectedUserInfoTask(EcgCollectingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Begin task's execution.
     */
    @Override
    public final void run()
    {
        if (activity.userSelectDialog == null || !activity.userSelectDialog.isShowing())
        {
        }
        else
        {
            ViewGroup mUserInfoShowLayout = (ViewGroup) activity.userSelectDialog.findViewById(activity.getResources()
                    .getIdentifier("wr_selectUserBasicInfo",
                                   "id",
                                   activity.getPackageName()));
            if (mUserInfoShowLayout.getVisibility() == View.VISIBLE)
            {
                TextView tTextView = (TextView) activity.userSelectDialog.findViewById(activity.getResources()
                        .getIdentifier("wr_selectedUserInfoText",
                                       "id",
                                       activity.getPackageName()));
                try
                {
                    // Sex "1", in any letter case, shows 男, and any other value shows 女. If
                    // parsing the birthday or computing the age throws, the catch writes the same
                    // text without the age, for example "name, 女".
                    tTextView.setText(activity.holterUserInfo.getUserName() + ", "
                                      + (activity.holterUserInfo.getSex()
                                        .equalsIgnoreCase("1") ? "男" : "女") + ", "
                                      + EcgCollectingActivity.getAge(EcgCollectingActivity.parseDate(activity.holterUserInfo.getBirthday())));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    tTextView.setText(activity.holterUserInfo.getUserName() + ", "
                                      + (activity.holterUserInfo.getSex()
                                        .equalsIgnoreCase("1") ? "男" : "女"));
                }
            }
        }
    }
}
