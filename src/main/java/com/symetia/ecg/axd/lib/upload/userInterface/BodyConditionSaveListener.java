/*
 * Collects the body-condition form when Save is tapped and returns it to the calling screen. It
 * reads the activity's pacemaker radio buttons, twelve check boxes and free-text field, writes the
 * chosen values back into the activity's fields, packs them into an Intent under result code 151
 * and finishes the activity.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

// 保存上传结果拼接字符串以及其他说明
final class BodyConditionSaveListener implements View.OnClickListener {

    final SelectBodyConditionActivity activity;

    BodyConditionSaveListener(SelectBodyConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The 100-character limit is checked on the untrimmed text; over the limit only a toast is
        // shown, nothing is saved and the screen stays open.
        if (activity.otherEditText.getText().toString().length() > 100) {
            Toast.makeText(activity, "不能超过100个字", Toast.LENGTH_SHORT).show();
            return;
        }

        // If no radio button is checked, pacemakerInd keeps whatever value onCreate read from the
        // incoming intent.
        if (activity.yesRadio.isChecked()) {
            activity.pacemakerInd = "1";
        } else if (activity.noRadio.isChecked()) {
            activity.pacemakerInd = "0";
        } else if (activity.notKnowRadio.isChecked()) {
            activity.pacemakerInd = "-1";
        }

        Intent intent = new Intent();
        String strA = "";
        // Box 1 excludes all others: when it is checked, boxes 2 to 12 are not read at all. Each
        // label ends with a full-width semicolon, which onCreate splits on when the screen is
        // opened again.
        if (activity.heartRateCheckBox1.isChecked()) {
            strA += "无明显不适；";
        } else {
            if (activity.heartRateCheckBox2.isChecked()) {
                strA += "肩背不适；";
            }
            if (activity.heartRateCheckBox3.isChecked()) {
                strA += "上腹痛；";
            }
            if (activity.heartRateCheckBox4.isChecked()) {
                strA += "头晕、黑蒙；";
            }
            if (activity.heartRateCheckBox5.isChecked()) {
                strA += "呼吸困难；";
            }
            if (activity.heartRateCheckBox6.isChecked()) {
                strA += "乏力；";
            }
            if (activity.heartRateCheckBox7.isChecked()) {
                strA += "恶心、呕吐；";
            }
            if (activity.heartRateCheckBox8.isChecked()) {
                strA += "咽部不适；";
            }
            if (activity.heartRateCheckBox9.isChecked()) {
                strA += "大汗；";
            }
            if (activity.heartRateCheckBox10.isChecked()) {
                strA += "胸闷、胸痛；";
            }
            if (activity.heartRateCheckBox11.isChecked()) {
                strA += "心悸、心慌；";
            }
            if (activity.heartRateCheckBox12.isChecked()) {
                strA += "咳血；";
            }
        }
        activity.physicalConditionString = strA;
        activity.physicalConditionEditText = activity.otherEditText.getText().toString().trim();
        if (TextUtils.isEmpty(activity.physicalConditionEditText)) {
            activity.physicalConditionEditText = "";
        }
        // The combined extra is the labels followed by the trimmed text; e.g. boxes 2 and 5
        // checked plus text "abc" give "肩背不适；呼吸困难；abc".
        strA += activity.physicalConditionEditText;
        intent.putExtra("select_body_condition", strA);
        intent.putExtra("pacemaker_ind", activity.pacemakerInd);
        // Labels and text also go back separately under the same keys onCreate reads, so the two
        // parts can be passed in again on the next visit.
        intent.putExtra("heart_physicalConditionString", activity.physicalConditionString);
        intent.putExtra("heart_physicalConditionEditText", activity.physicalConditionEditText);
        activity.setResult(151, intent);
        activity.finish();
    }
}
