/*
 * Shows a form for recording how a person feels during a heart reading: twelve symptom check
 * boxes, a pacemaker yes/no choice and a free-text note of up to 200 characters. onCreate restores
 * an earlier selection from the launching intent, and onClick keeps box 1 exclusive of boxes 2 to
 * 12 while recolouring each box's text to match its checked state. On commit, finishResult
 * validates the input and calls commitDataNews to build the summary text, which also saves that
 * text to preferences under "MonitorPhysicalState". The activity then returns the summary and the
 * raw values as a RESULT_OK intent. The raw values use the same extra keys onCreate reads, so a
 * caller can pass them back to reopen the form as it was left.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;

/**
 * Each check box's text colour is kept in step with its state: white when checked and grey
 * (#717171) when not. Every code path that calls setChecked also sets the matching colour.
 */
public class HeartRateActivity extends Activity implements View.OnClickListener {
    private TextView tv_back, tv_commit;
    private TextView tv_num;
    private EditText et_other;
    private RadioButton ecg_yes, ecg_no;
    private CheckBox ecgHeartRate_CheckBox1, ecgHeartRate_CheckBox2, ecgHeartRate_CheckBox3,
            ecgHeartRate_CheckBox4, ecgHeartRate_CheckBox5, ecgHeartRate_CheckBox6, ecgHeartRate_CheckBox7, ecgHeartRate_CheckBox8
            , ecgHeartRate_CheckBox9, ecgHeartRate_CheckBox10, ecgHeartRate_CheckBox11, ecgHeartRate_CheckBox12;

    /**
     * Holds "1" or "0" once finishResult has set it; between onCreate and commit it holds whatever
     * extra was passed, which may be null.
     */
    private String pacemaker_ind = "0";//0没有
    /**
     * The first field is the comma list of checked labels, each label followed by a comma, for
     * example "上腹痛,乏力,"; the second is the note text. Both are read from the intent and are
     * written again when the form is committed.
     */
    private String heart_physicalConditionString = "", heart_physicalConditionEditText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_heart_rate);
        // Hands this instance to OxygenAddActivity before any views are looked up.
        OxygenAddActivity.addHeartActivity(this);
        // getStringExtra returns null for a missing key, so all three fields may be null here; the
        // checks that follow treat null as "nothing to restore".
        heart_physicalConditionString = getIntent().getStringExtra("heart_physicalConditionString");
        heart_physicalConditionEditText = getIntent().getStringExtra("heart_physicalConditionEditText");
        pacemaker_ind = getIntent().getStringExtra("pacemaker_ind");
        initView();
        // initView must run before this point because et_other and the check boxes are only
        // assigned there.
        if (heart_physicalConditionEditText != null && !"".equals(heart_physicalConditionEditText)) {
            et_other.setText(heart_physicalConditionEditText);
        }
        // Only "1" selects "yes"; "0", the caller's default "-1" and null from a missing extra
        // select "no".
        if (!"1".equals(pacemaker_ind)) {
            ecg_no.setChecked(true);
        } else {
            ecg_yes.setChecked(true);
        }
        // A null list or the box-1 label alone leaves the check boxes as the layout defines them.
        // Any other value clears box 1, because box 1 may not be checked together with a symptom.
        if (heart_physicalConditionString != null && !"无明显不适".equals(heart_physicalConditionString)) {
            ecgHeartRate_CheckBox1.setChecked(false);
            ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
            // Matches the format written by commitDataNews. For example, "上腹痛,乏力," splits into
            // ["上腹痛","乏力"] because String.split drops trailing empty strings, which checks boxes 3
            // and 6. An empty string splits into [""], which matches no label.
            String[] status = heart_physicalConditionString.split(",");
            // Each entry is compared by exact string equality, so a label with extra spaces or a
            // changed wording matches no box and is silently ignored.
            for (int i = 0; i < status.length; i++) {
                if (status[i].equals("肩背不适")) {
                    ecgHeartRate_CheckBox2.setChecked(true);
                    ecgHeartRate_CheckBox2.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("上腹痛")) {
                    ecgHeartRate_CheckBox3.setChecked(true);
                    ecgHeartRate_CheckBox3.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("头晕、黑蒙")) {
                    ecgHeartRate_CheckBox4.setChecked(true);
                    ecgHeartRate_CheckBox4.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("呼吸困难")) {
                    ecgHeartRate_CheckBox5.setChecked(true);
                    ecgHeartRate_CheckBox5.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("乏力")) {
                    ecgHeartRate_CheckBox6.setChecked(true);
                    ecgHeartRate_CheckBox6.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("恶心、呕吐")) {
                    ecgHeartRate_CheckBox7.setChecked(true);
                    ecgHeartRate_CheckBox7.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("咽部不适")) {
                    ecgHeartRate_CheckBox8.setChecked(true);
                    ecgHeartRate_CheckBox8.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("大汗")) {
                    ecgHeartRate_CheckBox9.setChecked(true);
                    ecgHeartRate_CheckBox9.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("胸闷、胸痛")) {
                    ecgHeartRate_CheckBox10.setChecked(true);
                    ecgHeartRate_CheckBox10.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("心悸、心慌")) {
                    ecgHeartRate_CheckBox11.setChecked(true);
                    ecgHeartRate_CheckBox11.setTextColor(Color.parseColor("#ffffff"));
                }
                if (status[i].equals("咳血")) {
                    ecgHeartRate_CheckBox12.setChecked(true);
                    ecgHeartRate_CheckBox12.setTextColor(Color.parseColor("#ffffff"));//咳血
                }
            }
        }
    }

    /**
     * Binds every view and registers this activity as the click listener for the back and commit
     * buttons and for all twelve check boxes; onClick dispatches on the view id.
     */
    public void initView() {
        et_other = findViewById(R.id.et_other);
        tv_commit = findViewById(R.id.tv_commit);
        tv_back = findViewById(R.id.tv_back);
        tv_num = findViewById(R.id.tv_num);
        ecg_yes = findViewById(R.id.yes);
        ecg_no = findViewById(R.id.no);
        ecgHeartRate_CheckBox1 = findViewById(R.id.ecgHeartRate_CheckBox1);
        ecgHeartRate_CheckBox2 = findViewById(R.id.ecgHeartRate_CheckBox2);
        ecgHeartRate_CheckBox3 = findViewById(R.id.ecgHeartRate_CheckBox3);
        ecgHeartRate_CheckBox4 = findViewById(R.id.ecgHeartRate_CheckBox4);
        ecgHeartRate_CheckBox5 = findViewById(R.id.ecgHeartRate_CheckBox5);
        ecgHeartRate_CheckBox6 = findViewById(R.id.ecgHeartRate_CheckBox6);
        ecgHeartRate_CheckBox7 = findViewById(R.id.ecgHeartRate_CheckBox7);
        ecgHeartRate_CheckBox8 = findViewById(R.id.ecgHeartRate_CheckBox8);
        ecgHeartRate_CheckBox9 = findViewById(R.id.ecgHeartRate_CheckBox9);
        ecgHeartRate_CheckBox10 = findViewById(R.id.ecgHeartRate_CheckBox10);
        ecgHeartRate_CheckBox11 = findViewById(R.id.ecgHeartRate_CheckBox11);
        ecgHeartRate_CheckBox12 = findViewById(R.id.ecgHeartRate_CheckBox12);
        tv_commit.setOnClickListener(this);
        // The watcher only updates the character counter and shows a warning; it does not cut the
        // text, so finishResult repeats the 200-character check.
        et_other.addTextChangedListener(mTextWatcher);
        tv_back.setOnClickListener(this);
        ecgHeartRate_CheckBox1.setOnClickListener(this);
        ecgHeartRate_CheckBox2.setOnClickListener(this);
        ecgHeartRate_CheckBox3.setOnClickListener(this);
        ecgHeartRate_CheckBox4.setOnClickListener(this);
        ecgHeartRate_CheckBox5.setOnClickListener(this);
        ecgHeartRate_CheckBox6.setOnClickListener(this);
        ecgHeartRate_CheckBox7.setOnClickListener(this);
        ecgHeartRate_CheckBox8.setOnClickListener(this);
        ecgHeartRate_CheckBox9.setOnClickListener(this);
        ecgHeartRate_CheckBox10.setOnClickListener(this);
        ecgHeartRate_CheckBox11.setOnClickListener(this);
        ecgHeartRate_CheckBox12.setOnClickListener(this);
    }

    /**
     * Keeps the "(n/200)" counter in tv_num current as the note is edited.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Set in onTextChanged and read in afterTextChanged. Android calls onTextChanged before
        // afterTextChanged for the same edit, so temp is set by the time it is read.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, a 35-character note shows "（35/200）". Lengths above 200 are still
            // displayed, such as "（201/200）", alongside the toast.
            tv_num.setText("（" + temp.length() + "/200）");
            if (temp.length() > 200) {
                Toast.makeText(HeartRateActivity.this, "不能超过200个字", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Builds the text returned to the caller as "个人感觉：<symptoms>。\n备注：<note or 无>" and saves the
     * first sentence alone under "MonitorPhysicalState". If no box is checked, it shows a toast,
     * saves nothing and returns "". It also overwrites heart_physicalConditionString, so each call
     * has side effects.
     */
    public String commitDataNews() {
        String data = "";
        // Box 1 wins outright: its label is used on its own, with no trailing comma, and boxes 2
        // to 12 are not read.
        if (ecgHeartRate_CheckBox1.isChecked()) {
            data += "无明显不适";
        } else {
            // Each symptom label is appended with a trailing comma, in box order and not in click
            // order; the last comma is removed later with substring.
            if (ecgHeartRate_CheckBox2.isChecked()) {
                data += "肩背不适,";
            }
            if (ecgHeartRate_CheckBox3.isChecked()) {
                data += "上腹痛,";
            }
            if (ecgHeartRate_CheckBox4.isChecked()) {
                data += "头晕、黑蒙,";
            }
            if (ecgHeartRate_CheckBox5.isChecked()) {
                data += "呼吸困难,";
            }
            if (ecgHeartRate_CheckBox6.isChecked()) {
                data += "乏力,";
            }
            if (ecgHeartRate_CheckBox7.isChecked()) {
                data += "恶心、呕吐,";
            }
            if (ecgHeartRate_CheckBox8.isChecked()) {
                data += "咽部不适,";
            }
            if (ecgHeartRate_CheckBox9.isChecked()) {
                data += "大汗,";
            }
            if (ecgHeartRate_CheckBox10.isChecked()) {
                data += "胸闷、胸痛,";
            }
            if (ecgHeartRate_CheckBox11.isChecked()) {
                data += "心悸、心慌,";
            }
            if (ecgHeartRate_CheckBox12.isChecked()) {
                data += "咳血,";
            }
        }
        // Stays "" on every path that shows the "请选择身体状况" toast, and finishResult treats "" as
        // "nothing selected".
        String data_note = "";
        // Stores the raw list with its trailing comma, before validation, so an empty selection
        // also stores "".
        heart_physicalConditionString = data;
        // The outer split is on whether the note is empty; "无" stands in for an empty note in the
        // returned text, while a non-empty note is copied verbatim.
        if (et_other.getText().toString().equals("")) {
            // The box-1 label carries no trailing comma, so it is used whole here rather than
            // being trimmed.
            if ("无明显不适".equals(data)) {
                Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", "个人感觉：" + data + "。");
                data_note = "个人感觉：" + data + "。" + "\n" + "备注：" + "无";
            } else {
                if (!"".equals(data)) {
                    // Drops the trailing comma. For example, boxes 3 and 6 give data "上腹痛,乏力,", so
                    // the saved text is "个人感觉：上腹痛,乏力。" and the returned text adds "\n备注：无".
                    Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", "个人感觉：" + data.substring(0, data.length() - 1) + "。");
                    data_note = "个人感觉：" + data.substring(0, data.length() - 1) + "。" + "\n" + "备注：" + "无";
                } else {
                    // Reached when data is "", because substring(0, -1) would throw on an empty
                    // string.
                    Toast.makeText(HeartRateActivity.this, "请选择身体状况", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // With a non-empty note and box 1 checked, the result is "个人感觉：<box-1
            // label>。\n备注：<note>", and the saved preference omits the note.
            if ("无明显不适".equals(data)) {
                if (et_other.getText().toString().equals("")) {
                    Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", "个人感觉：" + data + "。");
                    data_note = "个人感觉：" + data + "。" + "\n" + "备注：" + "无";
                } else {
                    if (!"".equals(data)) {
                        Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", "个人感觉：" + data + "。");
                        data_note = "个人感觉：" + data + "。" + "\n" + "备注：" + et_other.getText().toString();
                    } else {
                        Toast.makeText(HeartRateActivity.this, "请选择身体状况", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // In this branch the note is known to be non-empty from the outer check, so the
                // path taken is the one at the else below, which trims the trailing comma and
                // appends the note.
                if (et_other.getText().toString().equals("")) {
                    if (!"".equals(data)) {
                        Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", "个人感觉：" + data.substring(0, data.length() - 1) + "。");
                        data_note = "个人感觉：" + data.substring(0, data.length() - 1) + "。" + "\n" + "备注：" + "无";
                    } else {
                        Toast.makeText(HeartRateActivity.this, "请选择身体状况", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Same trimming as the empty-note case; only the text after "备注：" differs,
                    // while the saved preference never contains the note.
                    if (!"".equals(data)) {
                        Sputil.save(HeartRateActivity.this, "MonitorPhysicalState", "个人感觉：" + data.substring(0, data.length() - 1) + "。");
                        data_note = "个人感觉：" + data.substring(0, data.length() - 1) + "。" + "\n" + "备注：" + et_other.getText().toString();
                    } else {
                        Toast.makeText(HeartRateActivity.this, "请选择身体状况", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        return data_note;
    }

    /**
     * CheckBox toggles its own state before the click listener runs, so isChecked() inside each
     * case already reflects the user's new choice.
     */
    @Override
    public void onClick(View v) {
        BluetoothAdapter.getDefaultAdapter();

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            // Tapping box 1 always leaves it checked, even if it was checked before, because
            // setStatus1 forces it on; the only way to uncheck box 1 is to tap a symptom box.
            case R.id.ecgHeartRate_CheckBox1:
                setStatus1(ecgHeartRate_CheckBox1, ecgHeartRate_CheckBox2, ecgHeartRate_CheckBox3, ecgHeartRate_CheckBox4,
                        ecgHeartRate_CheckBox5, ecgHeartRate_CheckBox6, ecgHeartRate_CheckBox7, ecgHeartRate_CheckBox8,
                        ecgHeartRate_CheckBox9, ecgHeartRate_CheckBox10, ecgHeartRate_CheckBox11, ecgHeartRate_CheckBox12);
                break;
            // Boxes 2 to 12 share one pattern: any tap on a symptom clears box 1, then recolours
            // the tapped box to match its new state. Unchecking the last symptom leaves no box
            // checked, which commitDataNews later rejects.
            case R.id.ecgHeartRate_CheckBox2:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox2.isChecked()) {
                    ecgHeartRate_CheckBox2.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox2.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox3:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox3.isChecked()) {
                    ecgHeartRate_CheckBox3.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox3.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox4:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox4.isChecked()) {
                    ecgHeartRate_CheckBox4.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox4.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox5:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox5.isChecked()) {
                    ecgHeartRate_CheckBox5.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox5.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox6:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox6.isChecked()) {
                    ecgHeartRate_CheckBox6.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox6.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox7:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox7.isChecked()) {
                    ecgHeartRate_CheckBox7.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox7.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox8:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox8.isChecked()) {
                    ecgHeartRate_CheckBox8.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox8.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox9:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox9.isChecked()) {
                    ecgHeartRate_CheckBox9.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox9.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox10:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox10.isChecked()) {
                    ecgHeartRate_CheckBox10.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox10.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox11:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox11.isChecked()) {
                    ecgHeartRate_CheckBox11.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox11.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.ecgHeartRate_CheckBox12:
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);//设置CheckBox未选中0
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox12.isChecked()) {
                    ecgHeartRate_CheckBox12.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox12.setTextColor(Color.parseColor("#717171"));
                }
                break;
            // Validation and the return to the caller happen only here; the back button ends the
            // activity without setting a result.
            case R.id.tv_commit:
                finishResult();
                break;
        }

    }

    /**
     * The parameters shadow the fields of the same names and receive those same views from
     * onClick. Box 1 becomes checked and white, and every other box becomes unchecked and grey.
     */
    private void setStatus1(CheckBox ecgHeartRate_CheckBox1, CheckBox ecgHeartRate_CheckBox2, CheckBox ecgHeartRate_CheckBox3, CheckBox ecgHeartRate_CheckBox4, CheckBox ecgHeartRate_CheckBox5, CheckBox ecgHeartRate_CheckBox6, CheckBox ecgHeartRate_CheckBox7, CheckBox ecgHeartRate_CheckBox8, CheckBox ecgHeartRate_CheckBox9
            , CheckBox ecgHeartRate_CheckBox10, CheckBox ecgHeartRate_CheckBox11, CheckBox ecgHeartRate_CheckBox12) {
        ecgHeartRate_CheckBox1.setChecked(true);
        ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#ffffff"));
        ecgHeartRate_CheckBox2.setChecked(false);//设置CheckBox未选中0
        ecgHeartRate_CheckBox2.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox3.setChecked(false);
        ecgHeartRate_CheckBox3.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox4.setChecked(false);
        ecgHeartRate_CheckBox4.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox5.setChecked(false);
        ecgHeartRate_CheckBox5.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox6.setChecked(false);
        ecgHeartRate_CheckBox6.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox7.setChecked(false);
        ecgHeartRate_CheckBox7.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox8.setChecked(false);
        ecgHeartRate_CheckBox8.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox9.setChecked(false);
        ecgHeartRate_CheckBox9.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox10.setChecked(false);
        ecgHeartRate_CheckBox10.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox11.setChecked(false);
        ecgHeartRate_CheckBox11.setTextColor(Color.parseColor("#717171"));
        ecgHeartRate_CheckBox12.setChecked(false);
        ecgHeartRate_CheckBox12.setTextColor(Color.parseColor("#717171"));
    }

    /**
     * Checks run in a fixed order: a selection must exist, the commit button must not read "准备中",
     * and the note must be at most 200 characters. Only when all three pass is the result set and
     * the activity finished.
     */
    private void finishResult() {
        // Each call to commitDataNews repeats its preference save, so one successful commit calls
        // it three times. With no selection, two toasts are queued: one from commitDataNews and
        // one from the else branch below.
        if (commitDataNews() != null && commitDataNews().length() != 0) {
            // Refuses to commit while the commit button's text reads "准备中"; that text is not set
            // in this class.
            if (!tv_commit.getText().toString().equals("准备中")) {
                // Counts UTF-16 chars, the same measure as the watcher's counter, so 200
                // characters pass and 201 are rejected.
                if (et_other.getText().toString().length() > 200) {
                    Toast.makeText(HeartRateActivity.this, "不能超过200个字", Toast.LENGTH_SHORT).show();

                } else {
                    // The returned pacemaker value comes only from the radio button, not from the
                    // extra received in onCreate. Yes gives "1"; anything else gives "0".
                    if (ecg_yes.isChecked()) {//1有 0没有
                        pacemaker_ind = "1";
                    } else {
                        pacemaker_ind = "0";
                    }
                    // physical_state carries the formatted summary, and the other three extras
                    // carry the raw state under the keys onCreate reads back.
                    Intent intent = new Intent();
                    intent.putExtra("physical_state", commitDataNews());
                    intent.putExtra("pacemaker_ind", pacemaker_ind);
                    // Carries the list with its trailing comma, for example "上腹痛,乏力,", which is
                    // the form the split in onCreate expects.
                    intent.putExtra("heart_physicalConditionString", heart_physicalConditionString);
                    intent.putExtra("heart_physicalConditionEditText", et_other.getText().toString());
                    // The intent's extras are only delivered if the activity was started for a
                    // result; finish() follows immediately, so no further edits can change them.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                Toast.makeText(HeartRateActivity.this, "设备准备中", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(HeartRateActivity.this, "请选择身体状况", Toast.LENGTH_SHORT).show();
        }
    }
}
