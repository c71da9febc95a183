/*
 * Opens the body-condition picker for a result, passing the current labels, free text and
 * pacemaker flag under the keys SelectBodyConditionActivity reads in onCreate.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.Intent;
import android.view.View;

/**
 * 打开体征活动
 *
 */

final class OpenBodyConditionListener implements View.OnClickListener {

    final EcgUploadActivity activity;

    OpenBodyConditionListener(EcgUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SelectBodyConditionActivity.class);
        intent.putExtra("heart_physicalConditionString",activity.heartPhysicalCondition);
        intent.putExtra("heart_physicalConditionEditText",activity.physSign);
        intent.putExtra("pacemaker_ind",activity.pacemakerInd);
        // Request code 151 is the same number the save listener uses as its result code.
        activity.startActivityForResult(intent, 151);
    }
}
