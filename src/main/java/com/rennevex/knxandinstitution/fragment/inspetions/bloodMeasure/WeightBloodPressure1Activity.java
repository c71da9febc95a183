/*
 * Records one blood-pressure reading (high pressure, low pressure and heart rate) for the member
 * passed in the starting intent, then uploads it. initId binds the views, sets up the three rulers
 * and sends every click to onClick. The ruler callbacks write their values into tv2, tv3 and tv4.
 * Those text views are the shared state: the plus/minus buttons parse and rewrite them, and the
 * save branch reads them. Saving checks the time and the values, grades them into text labels,
 * packs three MeasuermentVo records into one MeasuermentProject and passes it to getData. getData
 * posts it as JSON and closes the screen when the server answers with code 0.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.bloodMeasure;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.MeasuermentProject;
import com.rennevex.knxandinstitution.bean.MeasuermentVo;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.utils.mypicker.TimePickerDialog;
import com.rennevex.knxandinstitution.view.XyzRuler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick, from the View.OnClickListener this class implements, handles the return button, the
 * six plus/minus buttons, the time label and the save button. Only the history link has its own
 * listener.
 */
public class WeightBloodPressure1Activity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout heart_rate_add;
    private RelativeLayout heart_rate_reduce;
    private RelativeLayout high_pressure_add;
    private RelativeLayout high_pressure_reduce;
    private RelativeLayout low_pressure_add;
    private RelativeLayout low_pressure_reduce;
    private TextView measurement_time;
    private XyzRuler ruler2;
    private XyzRuler ruler3;
    private XyzRuler ruler4;
    private ImageView ruler_im1;
    private TextView measurement_times;

    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    /**
     * Grade label shared by the high-pressure and low-pressure records; set during saving.
     */
    private String abnormal_indicator;
    /**
     * Heart-rate label, set from the heart-rate bands during saving and sent only with the
     * heart-rate record.
     */
    private String abnormal_indicator1;
    /**
     * Read from the starting intent, so it is null when the extra is missing. It is sent with
     * every record and passed on to the history screen.
     */
    private String member_id;
    /**
     * Grade of the high pressure (1 to 6) from the save branch. As fields, mH and mL keep their
     * last values between saves.
     */
    private int mH;
    private int mL;
    private int spareInt1;
    private int spareInt2;
    private int tag;
    private String time;
    private TextView tv_his_data;
    private TextView tv_analysis_report;
    private TextView tv_manual_input;
    /**
     * Today's date as yyyy-MM-dd, captured once in initId. Every record's time is this date plus
     * the HH:mm shown in measurement_times.
     */
    private String weightDate;
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo;
    private MeasuermentVo measuermentVo1;
    private MeasuermentVo measuermentVo2;
    private int spareInt3;
    private Button save;
    private String isAlready;
    private final String type = "6";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_weight_blood_pressure2);
        initId();
    }

    /**
     * Binds views and listeners. It also fills in the date and the current time, which later steps
     * read back from the labels.
     */
    private void initId() {
        member_id = getIntent().getStringExtra("member_id");
        //日期格式化
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        weightDate = sdf1.format(new Date());
        // Sets the HH:mm start value for measurement_times. The time picker and the save check
        // both parse that label by position, so it must stay in zero-padded HH:mm form.
        time = sdf.format(new Date());

        measurement_time = (TextView) findViewById(R.id.measurement_time);
        measurement_times = (TextView) findViewById(R.id.measurement_times);
        //心率增减
        heart_rate_add = (RelativeLayout) findViewById(R.id.heart_rate_add);
        heart_rate_reduce = (RelativeLayout) findViewById(R.id.heart_rate_reduce);
        //高压增减
        high_pressure_add = (RelativeLayout) findViewById(R.id.high_pressure_add);
        high_pressure_reduce = (RelativeLayout) findViewById(R.id.high_pressure_reduce);
        //低压增减
        low_pressure_add = (RelativeLayout) findViewById(R.id.low_pressure_add);
        low_pressure_reduce = (RelativeLayout) findViewById(R.id.low_pressure_reduce);

        //高压、低压、心率
        tv2 = (TextView) findViewById(R.id.tv2);//高压
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);//心率

        ruler2 = (XyzRuler) findViewById(R.id.ruler2);//高压
        ruler3 = (XyzRuler) findViewById(R.id.ruler3);//低压
        ruler4 = (XyzRuler) findViewById(R.id.ruler4);//心率

        ruler_im1 = (ImageView) findViewById(R.id.ruler_im1);
        measurement_time.setText(weightDate);
        measurement_times.setText(time);

        RelativeLayout returnWeight = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        save = (Button) findViewById(R.id.save);

        returnWeight.setOnClickListener(this);
        // Each ruler gets a fixed value through setOnSelectItem: 120 for high pressure, 80 for low
        // pressure and 70 for heart rate.
        ruler2.setOnSelectItem(new XyzRuler.SelectItem() {
            @Override
            public int setSelectItem() {
                return 120;
            }
        });
        ruler3.setOnSelectItem(new XyzRuler.SelectItem() {
            @Override
            public int setSelectItem() {
                return 80;
            }
        });
        ruler4.setOnSelectItem(new XyzRuler.SelectItem() {
            @Override
            public int setSelectItem() {
                return 70;
            }
        });

        // These callbacks copy each ruler value into its text view. The text views, not the
        // rulers, are what the buttons and the save branch read.
        ruler2.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
            @Override
            public void value(int newValue) {
                tv2.setText(newValue + "");
            }
        });

        ruler3.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
            @Override
            public void value(int newValue) {
                tv3.setText(newValue + "");
            }
        });

        ruler4.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
            @Override
            public void value(int newValue) {
                tv4.setText(newValue + "");
            }
        });

        save.setOnClickListener(this);
        returnWeight.setOnClickListener(this);
        measurement_times.setOnClickListener(this);
        /*添加、减少点击事件*/
        //心率
        heart_rate_add.setOnClickListener(this);
        heart_rate_reduce.setOnClickListener(this);
        //高压
        high_pressure_add.setOnClickListener(this);
        high_pressure_reduce.setOnClickListener(this);
        //低压
        low_pressure_add.setOnClickListener(this);
        low_pressure_reduce.setOnClickListener(this);
        // Opens BPMeaActivity for the same member_id.
        findViewById(R.id.tv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WeightBloodPressure1Activity.this, BPMeaActivity.class).putExtra("member_id", member_id));
            }
        });
    }

    private boolean flag = false;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids that match no case do nothing.
        switch (v.getId()) {
            case R.id.activity_personcentersetting_return:
                finish();
                break;
            case R.id.heart_rate_add:
                String heartRateText = tv4.getText().toString();
                // parseInt expects tv4 to hold plain digits, as the ruler callback and this branch
                // write it. Each step then updates both the text and the ruler through
                // setOnSelectItems, so the two stay in step.
                int heartRate = Integer.parseInt(heartRateText);
                // The buttons stop heart rate and high pressure at 30 and 260, and low pressure at
                // 30 and 200. The save branch accepts only 30 to 240, so a value of 250 reached
                // with these buttons is rejected when saving.
                if (heartRate == 260) {
                    Toast.makeText(this, "不能大于最大值", Toast.LENGTH_SHORT).show();
                    return;
                }
                heartRate += 1;
                tv4.setText(heartRate + "");
                ruler4.setOnSelectItems(heartRate);
                break;
            case R.id.heart_rate_reduce:
                heartRateText = tv4.getText().toString();
                heartRate = Integer.parseInt(heartRateText);
                if (heartRate == 30) {
                    Toast.makeText(this, "不能小于最小值", Toast.LENGTH_SHORT).show();
                    return;
                }
                heartRate -= 1;
                tv4.setText(heartRate + "");
                ruler4.setOnSelectItems(heartRate);
                break;
            case R.id.high_pressure_add:
                String highPressureText = tv2.getText().toString();
                int highPressure = Integer.parseInt(highPressureText);
                if (highPressure == 260) {
                    Toast.makeText(this, "不能大于最大值", Toast.LENGTH_SHORT).show();
                    return;
                }
                highPressure += 1;
                String s = String.valueOf(highPressure);
                tv2.setText(s);
                ruler2.setOnSelectItems(highPressure);
                break;
            case R.id.high_pressure_reduce:
                highPressureText = tv2.getText().toString();
                highPressure = Integer.parseInt(highPressureText);
                if (highPressure == 30) {
                    Toast.makeText(this, "不能小于最小值", Toast.LENGTH_SHORT).show();
                    return;
                }
                highPressure -= 1;
                s = String.valueOf(highPressure);
                tv2.setText(s);
                ruler2.setOnSelectItems(highPressure);
                break;

            case R.id.low_pressure_add:
                String lowPressureText = tv3.getText().toString();
                int lowPressure = Integer.parseInt(lowPressureText);
                if (lowPressure == 200) {
                    Toast.makeText(this, "不能大于最大值", Toast.LENGTH_SHORT).show();
                    return;
                }
                lowPressure += 1;
                String s1 = String.valueOf(lowPressure);
                tv3.setText(s1);
                ruler3.setOnSelectItems(lowPressure);
                break;
            case R.id.low_pressure_reduce:
                lowPressureText = tv3.getText().toString();
                lowPressure = Integer.parseInt(lowPressureText);
                if (lowPressure == 30) {
                    Toast.makeText(this, "不能小于最小值", Toast.LENGTH_SHORT).show();
                    return;
                }
                lowPressure -= 1;
                s1 = String.valueOf(lowPressure);
                tv3.setText(s1);
                ruler3.setOnSelectItems(lowPressure);
                break;
            case R.id.measurement_times:
                // The time picker opens only when a network is available; otherwise a toast is
                // shown.
                if (ProjectUtil.isNetworkAvailable(this)) {
                    Time t = new Time();
                    t.setToNow();
                    String dateNow = t.year + "年 " + (t.month + 1) + "月 "
                            + t.monthDay + "日 " + t.hour + "h " + t.minute + "m " + t.second;
                    String times = measurement_times.getText().toString();
                    // Splits the current "HH:mm" label so the picker opens at that time. For
                    // "09:05" this gives parseInt("09") = 9 and parseInt("05") = 5.
                    String[] timeArray = times.split(":");
                    new TimePickerDialog.Builder(WeightBloodPressure1Activity.this).setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(int[] selectedTime) {
                            String hour = "00";
                            String minute = "00";
                            // Zero-pads both parts so the label keeps its fixed width. The pick
                            // {9, 5} becomes "09:05", which the save branch can slice at positions
                            // 0-2 and 3-5.
                            if (selectedTime[0] < 10) {
                                hour = "0" + selectedTime[0];
                            } else {
                                hour = selectedTime[0] + "";
                            }
                            if (selectedTime[1] < 10) {
                                minute = "0" + selectedTime[1];
                            } else {
                                minute = selectedTime[1] + "";
                            }
                            //将当前时间与选择的时间作比较
                            SimpleDateFormat dff = new SimpleDateFormat("HH:mm");//设置日期格式
                            String pickedTime = hour + ":" + minute;
                            String nowTime = t.hour + ":" + t.minute;

                            Date pickedDate = null;
                            try {
                                pickedDate = dff.parse(pickedTime);
                                Date nowDate = dff.parse(nowTime);
                                long nowMillis = nowDate.getTime();
                                long pickedMillis = pickedDate.getTime();
                                // Only a strictly earlier time is accepted. At 14:30, picking
                                // 14:29 updates the label, but picking 14:30 shows the toast,
                                // although the save check would allow 14:30.
                                if (nowMillis > pickedMillis) {
                                    measurement_times.setText(hour + ":" + minute);
                                } else {
                                    Toast.makeText(WeightBloodPressure1Activity.this, "不能选择当前时间之后的时间", Toast.LENGTH_SHORT).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }).create(Integer.parseInt(timeArray[0]), Integer.parseInt(timeArray[1])).show();
                } else {
                    Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            //上传数据
            case R.id.save:
                // Stores measure_method "1" before any check. The three records later read this
                // value back with "1" as the default.
                Sputil.save(this, "measure_method", "1");
                //判断当前时间点之后的时间不能选择
                if ("保  存".equals(save.getText().toString())) {
                    String highPressureInput = tv2.getText().toString();//高压
                    String lowPressureInput = tv3.getText().toString();//低压
                    String heartRateInput = tv4.getText().toString();//心率

                    Calendar cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR_OF_DAY);//获取当前时分
                    int minute = cal.get(Calendar.MINUTE);

                    String time1 = measurement_times.getText().toString();
                    // Slicing by position assumes zero-padded "HH:mm". For "09:05", hourPart "09"
                    // and minutePart "05" give 9 * 60 + 5 = 545 minutes.
                    String hourPart = time1.substring(0, 2);
                    String minutePart = time1.substring(3, 5);

                    int pickedHour = Integer.parseInt(hourPart);
                    int pickedMinute = Integer.parseInt(minutePart);
                    int pickedMinutes = pickedHour * 60 + pickedMinute;
                    int nowMinutes = hour * 60 + minute;

                    // Here a time equal to the current minute is allowed. Only a later time blocks
                    // saving. For example, at 14:30, "14:30" gives pickedMinutes = 870 = nowMinutes and passes.
                    if (pickedMinutes > nowMinutes) {
                        Toast.makeText(this, "不可选择当前时间之后的时间点", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // An empty field gets its own centred toast. High pressure is checked first,
                    // then low pressure, then heart rate, and only the first empty one is
                    // reported.
                    if (highPressureInput.equals("") || lowPressureInput.equals("") || heartRateInput.equals("")) {
                        //高压为空
                        if (highPressureInput.equals("")) {
                            Toast toast = Toast.makeText(this, "请输入您的高压", Toast.LENGTH_SHORT);
                            //控制toast的显示位置
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        //低压为空
                        if (lowPressureInput.equals("")) {
                            Toast toast = Toast.makeText(this, "请输入您的低压", Toast.LENGTH_SHORT);
                            //控制toast的显示位置
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        //心率为空
                        if (heartRateInput.equals("")) {
                            Toast toast = Toast.makeText(this, "请输入您的心率", Toast.LENGTH_SHORT);
                            //控制toast的显示位置
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                    } else {
                        //高压、低压、心率须在30-240之间
                        float highPressureValue = Float.parseFloat(highPressureInput);
                        float lowPressureValue = Float.parseFloat(lowPressureInput);
                        float heartRateValue = Float.parseFloat(heartRateInput);
                        if (highPressureValue < 30 || highPressureValue > 240) {
                            Toast toast = Toast.makeText(this, "高压请输入30-240的数值", Toast.LENGTH_SHORT);
                            //控制toast的显示位置
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        } else if (lowPressureValue < 30 || lowPressureValue > 240) {
                            Toast toast = Toast.makeText(this, "低压请输入30-240的数值", Toast.LENGTH_SHORT);
                            //控制toast的显示位置
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        } else if (heartRateValue < 30 || heartRateValue > 240) {
                            Toast toast = Toast.makeText(this, "心率请输入30-240的数值", Toast.LENGTH_SHORT);
                            //控制toast的显示位置
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }

                        // High pressure must be strictly greater than low pressure, so 80/80 is
                        // rejected the same as 70/80.
                        if (highPressureValue <= lowPressureValue) {
                            Toast toast = Toast.makeText(this, "数值不合法,高压低于低压", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }

                        // New objects are built on each save, so no record carries over from an
                        // earlier attempt.
                        vo = new MeasuermentProject();
                        measuermentVo = new MeasuermentVo();
                        measuermentVo1 = new MeasuermentVo();
                        measuermentVo2 = new MeasuermentVo();

                        int h = Integer.parseInt(tv2.getText().toString());//高
                        int l = Integer.parseInt(tv3.getText().toString());//低

                        //判断异常指标规则
                        int abnormal = 0;
                        // High pressure of 140 or more with low pressure under 90 gets grade 7
                        // directly and skips the banding below. For 150/85, abnormal = 7.
                        if (h >= 140 && l < 90) {
                            abnormal = 7;
                        } else {
                            //收缩压分级
                            if (h < 60) {
                                mH = 1;
                            } else if (h >= 60 && h < 120) {
                                mH = 2;
                            } else if (h >= 120 && h < 140) {
                                mH = 3;
                            } else if (h >= 140 && h < 160) {
                                mH = 4;
                            } else if (h >= 160 && h < 180) {
                                mH = 5;
                            } else if (h >= 180) {
                                mH = 6;
                            }
                            //舒张压分级
                            if (l < 80) {
                                mL = 2;
                            } else if (l >= 80 && l < 90) {
                                mL = 3;
                            } else if (l >= 90 && l < 100) {
                                mL = 4;
                            } else if (l >= 100 && l < 110) {
                                mL = 5;
                            } else if (l >= 110) {
                                mL = 6;
                            }
                            //异常指标   取大的
                            abnormal = mH > mL ? mH : mL;
                        }

                        //判断异常指标
                        if (abnormal == 7) {
                            abnormal_indicator = "单纯收缩期高血压";
                        } else {
                            if (mH == 1) {
                                abnormal_indicator = "低血压";
                            } else if (abnormal == 2) {
                                abnormal_indicator = "正常血压";
                            } else if (abnormal == 3) {
                                abnormal_indicator = "正常高值";
                            } else if (abnormal == 4) {
                                abnormal_indicator = "轻度高血压";
                            } else if (abnormal == 5) {
                                abnormal_indicator = "中度高血压";
                            } else if (abnormal == 6) {
                                abnormal_indicator = "重度高血压";
                            }
                        }

                        //高压或低压偏低即为低血压
                        if (h < 90 || l < 60) {
                            abnormal_indicator = "低血压";
                        }
                        //心率异常指标
                        if (heartRateValue >= 30 && heartRateValue <= 40) {
                            abnormal_indicator1 = "过低";
                        } else if (heartRateValue >= 41 && heartRateValue <= 49) {
                            abnormal_indicator1 = "较低";
                        } else if (heartRateValue >= 50 && heartRateValue <= 85) {
                            abnormal_indicator1 = "正常";
                        } else if (heartRateValue >= 86 && heartRateValue <= 99) {
                            abnormal_indicator1 = "较快";
                        } else if (heartRateValue >= 100 && heartRateValue <= 119) {
                            abnormal_indicator1 = "非常快";
                        } else if (heartRateValue >= 120) {
                            abnormal_indicator1 = "过快";
                        }


                        //高压、低压、心率
                        measuermentVo.setMember(member_id);
                        measuermentVo.setRecord_time(weightDate + " " + measurement_times.getText().toString());
                        measuermentVo.setSign_name("血压high");
                        measuermentVo.setSign_value(highPressureInput + "");
                        measuermentVo.setUnit("mmHg");
                        measuermentVo.setAbnormal_indicator(abnormal_indicator);
                        measuermentVo.setRehab_id("");
                        measuermentVo.setMeasure_type("1");
                        measuermentVo.setMeasure_method(Sputil.get(this, "measure_method", "1"));

                        measuermentVo1.setMember(member_id);
                        measuermentVo1.setRecord_time(weightDate + " " + measurement_times.getText().toString());
                        measuermentVo1.setSign_name("血压low");
                        measuermentVo1.setSign_value(lowPressureInput + "");
                        measuermentVo1.setUnit("mmHg");
                        measuermentVo1.setAbnormal_indicator(abnormal_indicator);
                        measuermentVo1.setRehab_id("");
                        measuermentVo1.setMeasure_type("1");
                        measuermentVo1.setMeasure_method(Sputil.get(this, "measure_method", "1"));

                        measuermentVo2.setMember(member_id);
                        measuermentVo2.setRecord_time(weightDate + " " + measurement_times.getText().toString());
                        measuermentVo2.setSign_name("心率");
                        measuermentVo2.setSign_value(heartRateInput + "");
                        measuermentVo2.setUnit("bpm");
                        measuermentVo2.setAbnormal_indicator(abnormal_indicator1);
                        measuermentVo2.setRehab_id("");
                        measuermentVo2.setMeasure_type("1");
                        measuermentVo2.setMeasure_method(Sputil.get(this, "measure_method", "1"));

                        // Fixed slots: vo1 holds high pressure, vo2 low pressure and vo3 heart
                        // rate. This is the order Gson writes them in the posted JSON.
                        vo.setVo1(measuermentVo);
                        vo.setVo2(measuermentVo1);
                        vo.setVo3(measuermentVo2);

                        // Posts only when ListViewUtils.isNotFastClick() returns true and a
                        // network is available. With no network a toast is shown; otherwise
                        // nothing happens.
                        if (ListViewUtils.isNotFastClick()) {
                            if (ProjectUtil.isNetworkAvailable(this)) {
                                getData(vo);
                            } else {
                                Toast.makeText(WeightBloodPressure1Activity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 with RESULT_OK, the returned "date" extra replaces the time label. It
        // has to be in HH:mm form, because the save branch slices it by position.
        if (resultCode == RESULT_OK && requestCode == 1) {
            //回调回来的时间
            String date = data.getStringExtra("date");
            measurement_times.setText(date);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击物理键时调用
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("recollection", "no");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private String body = "";
    /**
     * Picks the host from the "loginType" preference: "test" selects the test host, and any other
     * value, including the empty default, selects the main host. Urls.Health_Save is appended in
     * both cases. The whole project is sent as one form field, "project", holding its Gson JSON.
     */
    public void getData(MeasuermentProject vo) {
        String loginType = Sputil.get(this, "loginType", "");
        String url;
        if (loginType.equals("test")) {
            url = "https://test.example" + Urls.Health_Save;
        } else {
            url = "https://www.example" + Urls.Health_Save;
        }
        OkHttpUtils
                .post()
                .url(url)
                .addParams("project", new Gson().toJson(vo))
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response respons, int id) throws Exception {
                // The body string returned here is what onResponse receives as its response
                // object.
                String string = respons.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Any request failure shows the same failure toast, and the screen stays open so
                // the user can save again.
                Toast.makeText(WeightBloodPressure1Activity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String string = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt gives 0 when "code" is missing or not a number, so a JSON reply
                    // without a code is also treated as a success.
                    int code = jsonObject.optInt("code");
                    // A code of 0 means the save worked and closes the screen. Any other code
                    // keeps the screen open and shows the server's "msg". A network error or an
                    // unreadable reply shows a failure message.
                    if (code == 0) {
                        //保存成功
                        Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "保存成功", Toast.LENGTH_SHORT);
                        //控制toast的显示位置
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        finish();
                    } else {
                        Toast.makeText(WeightBloodPressure1Activity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WeightBloodPressure1Activity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
