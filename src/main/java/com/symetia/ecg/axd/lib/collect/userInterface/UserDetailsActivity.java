/*
 * Form screen that gathers a name, sex and birth date, plus an optional pacing flag and pacing
 * lead, and returns them to the calling activity. The name is typed into an EditText. Sex, pacing
 * and lead are chosen in full-width dialogs docked at the bottom, whose listeners get this
 * activity and the dialog. The birth date comes from a DatePickerDialog. Confirm reads the
 * displayed texts, checks them in order, puts them with the pacing fields into an Intent and
 * finishes with result code 10010; cancel finishes with no result set.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.mypicker.DateParser;
import com.symetia.ecg.axd.lib.mypicker.DatePickerDialog;
import com.symetia.ecg.axd.lib.utils.OnClickUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Package-visible, so same-package listeners can reach it; confirm overwrites it with the sex
     * view's trimmed text before returning, so the returned sex is that text, not this default.
     */
    String sex = "1";
    /**
     * Returned as the Pacing extra; while it equals "0" the lead row does not open its dialog.
     */
    String pacing = "0";
    /**
     * Returned as the PacingLead extra as held at confirm time, so "0" unless another member
     * assigns it.
     */
    String pacingLead = "0";
    TextView sexView, dateView, pacingPulseView, pacingLeadView;
    private EditText nameInput;
    private TextView confirmButton;
    private TextView cancelButton;
    private String userName = "";
    private RelativeLayout nameLayout, sexLayout, dateLayout, pacingPulseLayout, calculationPacingPulseLayout;
    private LinearLayout pacingPulseContainer;
    /**
     * Holds the most recent date picker; each showDatePicker call replaces it.
     */
    private Dialog pickerDialog;
    private String birth = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for the window to paint the status bar in that color.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.title_color));
        }
        setContentView(R.layout.activity_account);
        findViewById(R.id.activity_workrest_return).setOnClickListener(new CloseActivityClickListener(this));
        nameInput = findViewById(R.id.holter_name);
        sexView = findViewById(R.id.holter_sex);
        dateView = findViewById(R.id.holter_date);
        pacingLeadView = findViewById(R.id.tv_pacing_pulse_lead);
        pacingPulseView = findViewById(R.id.tv_pacing_pulse);

        nameLayout = findViewById(R.id.relative_holter_name);
        sexLayout = findViewById(R.id.relative_holter_sex);
        dateLayout = findViewById(R.id.relative_holter_date);
        pacingPulseLayout = findViewById(R.id.relative_pacing_pulse);
        calculationPacingPulseLayout = findViewById(R.id.relative_calculation_pacing_pulse);
        confirmButton = findViewById(R.id.tv_user_det_confirm);
        cancelButton = findViewById(R.id.tv_user_det_cancle);
        pacingPulseContainer = findViewById(R.id.lin_pacing_pulse);

        // nameLayout gets no listener; the name is edited directly in nameInput.
        sexLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        pacingPulseLayout.setOnClickListener(this);
        calculationPacingPulseLayout.setOnClickListener(this);

        // Pacing rows show only when AppBluetoothMsg.mCurrentVersionDetails is exactly "2.17", and
        // the null check comes first so equals is never called on null. Hidden rows take no
        // clicks, so their dialogs cannot be opened.
        if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")) {
            pacingPulseContainer.setVisibility(View.VISIBLE);
        } else {
            pacingPulseContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches a view id and acts only if OnClickUtils.isNotFastClick() returns
        // true; otherwise the click is ignored.
        if (v.getId() == R.id.relative_holter_sex) {
            if (OnClickUtils.isNotFastClick()) {
                View share_window = LayoutInflater.from(this).inflate(R.layout.set_sex_view, null);
                RelativeLayout rl_nan, rl_nv;
                TextView cancel;
                rl_nan = share_window.findViewById(R.id.rl_nan);
                rl_nv = share_window.findViewById(R.id.rl_nv);
                cancel = share_window.findViewById(R.id.share_cancel_btn);
                Dialog dialog = new Dialog(this, R.style.common_dialog);
                dialog.setContentView(share_window);
                dialog.show();

                // One GenderChoiceClickListener serves both options and cancel, and it receives
                // the dialog along with this activity.
                GenderChoiceClickListener listener = new GenderChoiceClickListener(this, dialog);
                rl_nan.setOnClickListener(listener);
                rl_nv.setOnClickListener(listener);
                cancel.setOnClickListener(listener);
                //获得window窗口的属性
                Window win = dialog.getWindow();
                // Zero decor padding, MATCH_PARENT width and BOTTOM gravity turn the dialog into a
                // full-width sheet docked at the screen bottom, and setAttributes must follow for
                // these to apply.
                win.getDecorView().setPadding(0, 0, 0, 0);
                //设置窗口宽度为充满全屏
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                //将属性设置给窗口
                lp.gravity = Gravity.BOTTOM;
                win.setAttributes(lp);
            }
        } else if (v.getId() == R.id.relative_holter_date) {
            if (OnClickUtils.isNotFastClick()) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = sDateFormat.format(new Date());
                // While the date view still shows its placeholder prompt, the picker starts from
                // 1970-01-01; once a date is displayed, it starts from that text as parsed by
                // DateParser.
                if ("请选择出生日期".equals(dateView.getText().toString())) {
                    showDatePicker(DateParser.parseDate("1970-01-01"));
                } else {
                    showDatePicker(DateParser.parseDate(dateView.getText().toString()));
                }
            }
        } else if (v.getId() == R.id.relative_calculation_pacing_pulse) {
            if (OnClickUtils.isNotFastClick()) {
                // With pacing still "0" this row does nothing, so a lead can be picked only after
                // something has changed that field.
                if (!pacing.equals("0")) {
                    showPacingLeadDialog();
                }
            }
        } else if (v.getId() == R.id.tv_user_det_cancle) {
            // Cancel finishes without calling setResult, so the caller gets no extras.
            if (OnClickUtils.isNotFastClick()) {
                finish();
            }
        } else if (v.getId() == R.id.relative_pacing_pulse) {
            if (OnClickUtils.isNotFastClick()) {
                View share_window = LayoutInflater.from(this).inflate(R.layout.set_qibo, null);
                RelativeLayout rl_qibo_yes, rl_qibo_no;
                TextView cancel;
                rl_qibo_yes = share_window.findViewById(R.id.relative_yes);
                rl_qibo_no = share_window.findViewById(R.id.relative_no);
                cancel = share_window.findViewById(R.id.share_cancel_btn);
                Dialog dialog = new Dialog(this, R.style.common_dialog);
                dialog.setContentView(share_window);
                dialog.show();

                // The pacing yes/no dialog is built the same way as the sex dialog, with one
                // ChestPainChoiceClickListener on both choices and cancel.
                ChestPainChoiceClickListener listener = new ChestPainChoiceClickListener(this, dialog);
                rl_qibo_yes.setOnClickListener(listener);
                rl_qibo_no.setOnClickListener(listener);
                cancel.setOnClickListener(listener);
                //获得window窗口的属性
                Window win = dialog.getWindow();
                win.getDecorView().setPadding(0, 0, 0, 0);
                //设置窗口宽度为充满全屏
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                //将属性设置给窗口
                lp.gravity = Gravity.BOTTOM;
                win.setAttributes(lp);
            }
        } else if (v.getId() == R.id.relative_calculation_pacing_pulse) {
            if (OnClickUtils.isNotFastClick()) {
                showPacingLeadDialog();
            }
        } else if (v.getId() == R.id.tv_user_det_confirm) {
            if (OnClickUtils.isNotFastClick()) {
                // Values are read and trimmed from the views, not from the fields' defaults.
                // Checks run name, then sex, then date; the first failure shows a toast and
                // returns, leaving the form open.
                userName = nameInput.getText().toString().trim();
                sex = sexView.getText().toString().trim();
                birth = dateView.getText().toString().trim();
                // The name must be 1 to 19 characters after trimming: "  Li  " becomes "Li" and
                // passes, while an empty or 20-character name gets the same toast.
                if (userName == null || userName.length() == 0 || userName.length() >= 20) {
                    Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sex and date fail while their views still hold the placeholder prompt texts, so
                // the choice listeners must replace that text.
                if (sex == null || sex.equals("请选择性别")) {
                    Toast.makeText(this, "请选择性别!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (birth == null || birth.equals("请选择出生日期")) {
                    Toast.makeText(this, "请选择出生日期!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Callers read the extras by these exact keys, including the capitalized Pacing
                // and PacingLead, and must expect result code 10010 rather than RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("name", userName);
                intent.putExtra("sex", sex);
                intent.putExtra("birth", birth);
                intent.putExtra("Pacing", pacing);
                intent.putExtra("PacingLead", pacingLead);
                setResult(10010, intent);
                UserDetailsActivity.this.finish();
            }
        }
    }

    /**
     * Builds the pacing-lead dialog: eight lead rows and cancel share one LeadChoiceClickListener
     * that gets this activity and the dialog, and the window is docked full-width at the bottom
     * like the other choice dialogs.
     */
    private void showPacingLeadDialog() {
        View share_window = LayoutInflater.from(this).inflate(R.layout.set_qibo_lead, null);
        RelativeLayout lead_i1, lead_i2, lead_v1, lead_v2, lead_v3, lead_v4, lead_v5, lead_v6;
        TextView cancel;
        lead_i1 = share_window.findViewById(R.id.relative_i1);
        lead_i2 = share_window.findViewById(R.id.relative_i2);
        lead_v1 = share_window.findViewById(R.id.relative_v1);
        lead_v2 = share_window.findViewById(R.id.relative_v2);
        lead_v3 = share_window.findViewById(R.id.relative_v3);
        lead_v4 = share_window.findViewById(R.id.relative_v4);
        lead_v5 = share_window.findViewById(R.id.relative_v5);
        lead_v6 = share_window.findViewById(R.id.relative_v6);
        cancel = share_window.findViewById(R.id.share_cancel_btn);
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(share_window);
        dialog.show();

        LeadChoiceClickListener listener = new LeadChoiceClickListener(this, dialog);
        lead_i1.setOnClickListener(listener);
        lead_i2.setOnClickListener(listener);
        lead_v1.setOnClickListener(listener);
        lead_v2.setOnClickListener(listener);
        lead_v3.setOnClickListener(listener);
        lead_v4.setOnClickListener(listener);
        lead_v5.setOnClickListener(listener);
        lead_v6.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        //获得window窗口的属性
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        //设置窗口宽度为充满全屏
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //将属性设置给窗口
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    /**
     * startList needs at least three entries. Entries 0, 1 and 2 each go to the builder minus one,
     * so entries 1970, 1 and 1 give a start year of 1969, month 0 and day 0.
     */
    private void showDatePicker(List<Integer> startList) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new BirthDateSelectedListener(this)).setStartYear(startList.get(0) - 1).setStartMonth(startList.get(1) - 1).setStartDay(startList.get(2) - 1);
        // Year, month and day are set to today from Calendar; in March Calendar.MONTH is 2, so the
        // builder gets 3.
        builder.setYear(calendar.get(Calendar.YEAR));
        builder.setMonth(calendar.get(Calendar.MONTH) + 1);//month从0开始
        builder.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        builder.applyStyle();
        builder.setHeaderVisible();
        builder.setOutsideCancelable();
        pickerDialog = builder.create();
        pickerDialog.show();
    }
}
