/*
 * Lets the user pick one date on the CalendarView wheels and returns it to the caller as an
 * activity result under "phonebirth". A non-empty "birth" extra sets the starting date. Otherwise
 * a "health" type starts at today, and anything else starts at 1970-01-01. The "type" extra also
 * switches the title and the empty-date message to health-record wording. Every wheel change is
 * checked against today's date, which initView captures once, and a future date snaps back to
 * today.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Utils;

import java.util.Calendar;

public class AddMemberPhoneBirthActivity extends Activity {

    private TextView tv_date_type;
    private TextView tv_titlename;

    private Button btn_finish;
    private TextView tv_birth;
    private CalendarView date_view;

    private int thisYear;
    private int thisMonth;
    private int thisDay;

    /**
     * Message shown when the finish button finds no date text. initView swaps it for the
     * health-record wording when type is "health", so initView has to run before initListener
     * wires up the button that shows it.
     */
    private String TOAST = "未选择出生日期";
    private String birth;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(AddMemberPhoneBirthActivity.this, true,R.color.new_title_color);
        setContentView(R.layout.activity_add_member_phone_birth);
        // Either extra may be absent, so initView checks both for null before using them.
        birth = getIntent().getStringExtra("birth");
        type = getIntent().getStringExtra("type");
        initView();
        initListener();
    }

    private void initView() {

        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        tv_date_type = (TextView) findViewById(R.id.tv_date_type);
        if (type != null) {
            if ("health".equals(type)) {
                TOAST = "未选择健康记录日期";
                tv_titlename.setText("健康记录日期");
                tv_date_type.setText("健康记录日期");
            }
        }

        Calendar calendar = Calendar.getInstance();
        thisYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, the same range that
        // CalendarView parses and reports. These three fields are set once here and never
        // refreshed, so all later comparisons use the day the screen opened.
        thisMonth = calendar.get(Calendar.MONTH) + 1;
        thisDay = calendar.get(Calendar.DATE);

        View activity_addmember_phone_birth_return = findViewById(R.id.activity_addmember_phone_birth_return);
        activity_addmember_phone_birth_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        btn_finish = (Button) findViewById(R.id.btn_finish);
        tv_birth = (TextView) findViewById(R.id.tv_birth);

        date_view = (CalendarView) findViewById(R.id.date_view);

        // A non-empty "birth" extra takes priority over type. setDate splits on "-" and parses
        // each part as an integer, so padded and unpadded parts position the wheels the same way.
        if (birth != null && !"".equals(birth)) {

            date_view.setDate(birth);
            tv_birth.setText(birth);

        } else if (type != null) {
            if ("health".equals(type)) {
                // The text is built without zero padding, so month 3 day 5 appears as "-3-5" in
                // the string that is returned.
                date_view.setDate(thisYear + "-" + thisMonth + "-" + thisDay);
                tv_birth.setText(thisYear + "-" + thisMonth + "-" + thisDay);
            } else {
                date_view.setDate("1970-01-01");
                tv_birth.setText("1970-01-01");
            }
        } else {
            date_view.setDate("1970-01-01");
            tv_birth.setText("1970-01-01");
        }

        date_view.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {

                // Compares the year first, then the month, then the day against today. A later
                // value at the first differing field is rejected. For example, if today is month 6
                // day 10 of the current year, choosing month 6 day 12 resets the wheels and text
                // to today, while month 5 day 31 is accepted. Any earlier year is accepted without
                // checking month or day.
                if (year > thisYear) {
                    date_view.setDate(thisYear + "-" + thisMonth + "-" + thisDay);
                    tv_birth.setText(thisYear + "-" + thisMonth + "-" + thisDay);

                    Toast.makeText(AddMemberPhoneBirthActivity.this,"不能选择今天之后的日期",Toast.LENGTH_SHORT).show();

                } else if (year == thisYear) {

                    if (month > thisMonth) {
                        Toast.makeText(AddMemberPhoneBirthActivity.this,"不能选择今天之后的日期",Toast.LENGTH_SHORT).show();
                        date_view.setDate(thisYear + "-" + thisMonth + "-" + thisDay);
                        tv_birth.setText(thisYear + "-" + thisMonth + "-" + thisDay);
                    } else if (month == thisMonth) {

                        if (day>thisDay) {
                            Toast.makeText(AddMemberPhoneBirthActivity.this,"不能选择今天之后的日期",Toast.LENGTH_SHORT).show();
                            date_view.setDate(thisYear + "-" + thisMonth + "-" + thisDay);
                            tv_birth.setText(thisYear + "-" + thisMonth + "-" + thisDay);
                        }else {
                            tv_birth.setText(year + "-" + month + "-" + day);
                        }

                    }else {
                        tv_birth.setText(year + "-" + month + "-" + day);
                    }

                } else {
                    tv_birth.setText(year + "-" + month + "-" + day);
                }
            }
        });
    }

    private void initListener() {

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text view is the only source of the returned date, so the caller receives
                // whatever initView or the wheel listener last wrote there. trim() makes
                // whitespace-only text count as empty.
                if ("".equals(tv_birth.getText().toString().trim())) {
                    Toast.makeText(AddMemberPhoneBirthActivity.this, TOAST, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("phonebirth", tv_birth.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

    }

}
