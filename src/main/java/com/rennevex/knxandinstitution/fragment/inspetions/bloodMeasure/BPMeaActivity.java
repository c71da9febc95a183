/*
 * Shows a member's latest blood pressure and heart rate reading and their measurement history,
 * reloaded from the server each time the screen resumes. onResume calls initHttp, which posts the
 * member id, the date_long value and measure type 1, parses the JSON reply and hands the newest
 * entry's values to setData. setData grades the readings, sets labels and colours, stores the
 * values through Sputil, and calls fillData. fillData waits for layout and then slides a marker
 * along the colour bar to the segment given by mPre. The fields mPre, mLasthigh and mLastlow keep
 * their values between loads, so the order setData then fillData matters.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.bloodMeasure;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.HistoryBean;
import com.rennevex.knxandinstitution.bean.HistoryBeanContent;
import com.rennevex.knxandinstitution.bean.HistoryBeanDatas;
import com.rennevex.knxandinstitution.fragment.inspetions.adapter.BloadAdapter;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.view.ListViewDecoration;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BPMeaActivity extends FragmentActivity implements View.OnClickListener {

    private TextView bloodPressureStatus;
    private TextView tv_time;
    private TextView tv_heart_rate;
    private TextView bpHistory;
    private TextView tv_high_pressure;
    private TextView tv_manual_input;
    private RelativeLayout activity_trainplan_return;
    private TextView tv_colorline1;
    private ImageView iv_pressure_tag;
    /**
     * Systolic grade 1 to 6 from setData; stays unchanged when the isolated systolic case applies.
     */
    private int mH;
    /**
     * Diastolic grade 2 to 6; it starts at 2, so it never forces the low blood pressure grade.
     */
    private int mL;
    /**
     * Combined grade 1 to 7 that setData writes and fillData reads later in a layout callback to
     * pick the colour bar segment; 7 marks isolated systolic hypertension.
     */
    private int mPre;
    /**
     * Width in pixels of the tv_colorline view, used as the width of one segment of the bar.
     */
    private int mPWidth;
    private RelativeLayout bp_empty;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private BloadAdapter mMenuAdapter;
    private TextView heartRateState;
    private ArrayList<HistoryBeanDatas> datases;
    /**
     * Heart rate grade 0 to 6, where 0 means no usable rate.
     */
    private int mHR;
    private String abnormal_indicator;
    private String abnormal_indicator1;
    /**
     * Sent unchanged as the date_long form parameter with every list request.
     */
    private String date_long="5";
    /**
     * Passed to each new BloadAdapter.
     */
    private int backTag = 10;
    private String member_id="";
    /**
     * These three hold the values parsed from the newest entry and are passed straight to setData.
     */
    private int mLasthigh;
    private int mLastlow;
    private int mLastheart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);

        setContentView(R.layout.activity_b_p_mea);

        // The id comes from the launching intent and is forwarded both to the list request and to
        // the manual input screen.
        member_id = getIntent().getStringExtra("member_id");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate means that coming back from the manual input screen
        // shows the new entry without any extra call.
        initHttp();
    }

    private void initView() {
        tv_manual_input = findViewById(R.id.tv_manual_input);
        tv_colorline1 = findViewById(R.id.tv_colorline);
        tv_time = findViewById(R.id.tv_time);
        tv_high_pressure = findViewById(R.id.tv_high_pressure);
        tv_heart_rate = findViewById(R.id.tv_heart_rate);
        iv_pressure_tag = findViewById(R.id.iv_pressure_tag);
        bp_empty = findViewById(R.id.bp_empty);
        bpHistory = findViewById(R.id.bpHistory);
        heartRateState = findViewById(R.id.heartRateState);
        activity_trainplan_return = findViewById(R.id.activity_trainplan_return);
        bloodPressureStatus = (TextView) findViewById(R.id.bloodPressureStatus);
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // 布局管理器。
        mSwipeMenuRecyclerView.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());// 添加分割线。

        // bpHistory gets this listener, but onClick has no case for its id, so a tap on it does
        // nothing here.
        bpHistory.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);
        activity_trainplan_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_trainplan_return:
                finish();
                break;
            case R.id.tv_manual_input://手动输入
                // The input screen opens only when ListViewUtils.isNotFastClick() returns true.
                if (ListViewUtils.isNotFastClick()) {
                    Intent intent = new Intent(BPMeaActivity.this, WeightBloodPressure1Activity.class);
                    intent.putExtra("member_id", member_id);
                    startActivity(intent);
                }
                break;

        }
    }

    private void turnOnBluetooth() {
        // 打开蓝牙
        Intent intent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // This second action replaces ACTION_REQUEST_ENABLE, so the intent asks the system to make
        // the device discoverable for 200 seconds, and the result comes back with request code
        // 200.
        intent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        startActivityForResult(intent, 200);
    }


    private void initHttp(){
        // The host is chosen from the stored "loginType" value: "test" selects the test server and
        // any other value selects the production server.
        String path = "";
        //判断当前是哪个环境
        if (Sputil.get(BPMeaActivity.this,"loginType","").equals("test")){//测试
            path = "https://test-server.example" + Urls.Measure_List;
        }else {//正式
            path = "https://api-server.example" + Urls.Measure_List;
        }

        OkHttpUtils.post()
                .url(path)
                .addParams("member", member_id)
                .addParams("date_long", date_long)
                .addParams("measure_type", "1")  //1代表血压
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body string returned here is the object onResponse receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Only code 0 fills the list. Any other code, and any JSON parse
                            // error, shows the empty view with no-data values.
                            if (code==0){
                                Gson gson = new Gson();
                                HistoryBean historybean = gson.fromJson(string, HistoryBean.class);
                                datases = historybean.getDatas();
                                if (datases!=null&&datases.size()!=0){
                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);

                                    // After reversing, index 0 holds the last item the server
                                    // sent. That item is treated as the newest reading, and the
                                    // adapter shows the list in the reversed order.
                                    Collections.reverse(datases);
                                    // Values come as strings and are cut to int, e.g. "118.7"
                                    // becomes 118. A missing blood pressure name leaves the field
                                    // at its value from the previous load, or 0 on the first load.
                                    // A missing heart rate counts as 0.
                                    mLastheart = 0;
                                    // Scans the newest entry's content items by name, so their
                                    // order in the reply does not matter.
                                    for (int j = 0; j < datases.get(0).getContent().size(); j++) {
                                        if ("血压high".equals(datases.get(0).getContent().get(j).getName())){
                                            mLasthigh = (int) Float.parseFloat(datases.get(0).getContent().get(j).getValue());
                                        }
                                        if ("血压low".equals(datases.get(0).getContent().get(j).getName())){
                                            mLastlow = (int) Float.parseFloat(datases.get(0).getContent().get(j).getValue());
                                        }
                                        if ("心率".equals(datases.get(0).getContent().get(j).getName())){
                                            mLastheart = (int) Float.parseFloat(datases.get(0).getContent().get(j).getValue());
                                        }
                                    }

                                    setData(mLasthigh,mLastlow,mLastheart,datases.get(0).getCreate_time());

                                    // A new adapter is built on every load and replaces the old
                                    // one.
                                    mMenuAdapter = new BloadAdapter(datases,BPMeaActivity.this,backTag);
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                                }else {
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);

                                    // Zero values make setData take its no-data branch, and "无" is
                                    // short enough to be shown in full as the time.
                                    setData(0,0,0,"无");
                                }
                            }else {
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);

                                setData(0,0,0,"无");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mSwipeMenuRecyclerView.setVisibility(View.GONE);
                            bp_empty.setVisibility(View.VISIBLE);

                            setData(0,0,0,"无");
                        }
                    }
                });
    }

    /**
     * Grades systolic and diastolic pressure separately and keeps the worse grade, but systolic
     * 140 or more with diastolic under 90 is graded 7 on its own. For example, 130/95 gives mH 3
     * and mL 4, so mPre is 4, mild hypertension. 150/85 gives mPre 7. Any systolic under 60 forces
     * grade 1, low blood pressure, whatever the diastolic value. Labels and colours are chosen
     * first and then overwritten if either pressure is 0.
     */
    private void setData(int high, int low, int heartRate, String create_time) {
        // This check runs before the grade ladders, so 150/85 never reaches them and mH and mL
        // keep their earlier values.
        if (high >= 140 && low < 90) {//单纯收缩期高血压(高血压)
            mPre = 7;
            abnormal_indicator = "单纯收缩期高血压";
            bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_heart));
        } else {
            if (high < 60) {
                mH = 1;
            } else if (high >= 60 && high < 120) {
                mH = 2;
            } else if (high >= 120 && high < 140) {
                mH = 3;
            } else if (high >= 140 && high < 160) {
                mH = 4;
            } else if (high >= 160 && high < 180) {
                mH = 5;
            } else if (high >= 180) {
                mH = 6;
            }
            if (low < 80) {
                mL = 2;
            } else if (low >= 80 && low < 90) {
                mL = 3;
            } else if (low >= 90 && low < 100) {
                mL = 4;
            } else if (low >= 100 && low < 110) {
                mL = 5;
            } else if (low >= 110) {
                mL = 6;
            }
            // Larger grade wins: 118/92 gives mH 2 and mL 4, so mPre is 4.
            mPre = mH > mL ? mH : mL;
            // Tested before mPre, so 55/100 is still graded low blood pressure with mPre 1. A
            // no-data high of 0 also lands here, which places the marker on the first segment.
            if (mH == 1) {//判断低血压
                mPre = 1;
                abnormal_indicator = "低血压";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_low));
            } else if (mPre == 2) {
                abnormal_indicator = "正常血压";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_nomal));
            } else if (mPre == 3) {
                abnormal_indicator = "正常高值";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.gaozhi));
            } else if (mPre == 4) {
                abnormal_indicator = "轻度高血压";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_light));
            } else if (mPre == 5) {
                abnormal_indicator = "中度高血压";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_moderate));
            } else if (mPre == 6) {
                abnormal_indicator = "重度高血压";
                bloodPressureStatus.setTextColor(getResources().getColor(R.color.zsb_height));
            }
        }

        // Rates below 30, including the 0 used for no data, are treated as no heart rate data.
        if (heartRate>=30&&heartRate<=40){
            mHR = 1;
            abnormal_indicator1 = "过低";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_low));
        }else if (heartRate>=41&&heartRate<=49){
            mHR = 2;
            abnormal_indicator1 = "较低";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_low));
        }else if (heartRate>=50&&heartRate<=85){
            mHR = 3;
            abnormal_indicator1 = "正常";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_nomal));
        }else if (heartRate>=86&&heartRate<=99){
            mHR = 4;
            abnormal_indicator1 = "较快";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_light));
        }else if (heartRate>=100&&heartRate<=119){
            mHR = 5;
            abnormal_indicator1 = "非常快";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_height));
        }else if (heartRate>=120){
            mHR = 6;
            abnormal_indicator1 = "过快";
            heartRateState.setTextColor(getResources().getColor(R.color.zsb_heart));
        }else {
            mHR = 0;
            abnormal_indicator1 = "暂无数据";
            heartRateState.setTextColor(Color.parseColor("#666666"));
        }

        // A heart rate of 0 alone does not lead here. With real pressures it falls to the else
        // branch and shows "--" with the plain no-data label.
        if (high==0||low==0){//无数据
            //无数据时，高压和低压用于画表
            Sputil.saves(BPMeaActivity.this,"GAOYA",120);
            // These defaults are stored under the same keys as real readings, so readers of the
            // keys cannot tell them apart from a measured 120/80 with rate 70.
            Sputil.saves(BPMeaActivity.this,"DIYA",80);
            Sputil.saves(BPMeaActivity.this,"XINLV",70);

            bloodPressureStatus.setTextColor(Color.parseColor("#666666"));
            heartRateState.setTextColor(Color.parseColor("#666666"));
            tv_high_pressure.setText("--");
            tv_heart_rate.setText("--");
            bloodPressureStatus.setText("暂无数据");
            heartRateState.setText("暂无数据");

            // In this branch mPre still comes from the grading above, grade 1 when high is 0, so
            // the marker still moves.
            fillData();
        } else {
            Sputil.saves(BPMeaActivity.this,"GAOYA",high);
            Sputil.saves(BPMeaActivity.this,"DIYA",low);
            Sputil.saves(BPMeaActivity.this,"XINLV",heartRate);

            bloodPressureStatus.setVisibility(View.VISIBLE);
            heartRateState.setVisibility(View.VISIBLE);

            tv_high_pressure.setText(high + "/" + low);
            // Rates under 30 are shown as "--", and the heart label then drops the "心率" prefix.
            tv_heart_rate.setText(heartRate >= 30 ? heartRate + "" : "--");
            bloodPressureStatus.setText(abnormal_indicator);
            heartRateState.setText(heartRate >= 30 ? "心率" + abnormal_indicator1 : abnormal_indicator1);

            fillData();
        }

        // A null or empty time leaves the previous text. Longer values are cut to their first 16
        // characters, so a 19-character timestamp loses its seconds.
        if (create_time!=null&&!"".equals(create_time)){
            if (create_time.length()>16){
                tv_time.setText("上一次测量时间：" + create_time.substring(0,16));
            }else {
                tv_time.setText("上一次测量时间：" + create_time);
            }
        }
    }

    /**
     * Widths are 0 before layout, so the offset is computed in a one-shot global layout listener.
     * The offset is the centre of segment mPre minus half the marker's width. With a segment width
     * of 100, a marker width of 20 and mPre 4, the offset is 300 + 50 - 10 = 340. Grade 7 adds a
     * further quarter segment, giving 600 + 50 + 25 - 10 = 665. All of this is integer division.
     */
    private void fillData() {
        ViewTreeObserver vto = tv_colorline1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call keeps one setData call from moving the
                // marker more than once; each later setData call adds a fresh listener.
                tv_colorline1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPWidth = tv_colorline1.getWidth();
                TranslateAnimation a;

                if (mPre == 7) {//单纯收缩期高血压
                    a = new TranslateAnimation(0, mPWidth * (mPre - 1) + mPWidth / 2 + mPWidth/4 - iv_pressure_tag.getWidth() / 2, 0, 0);
                } else {
                    a = new TranslateAnimation(0, mPWidth * (mPre - 1) + mPWidth / 2 - iv_pressure_tag.getWidth() / 2, 0, 0);
                }
                a.setDuration(2000);
                // Without fill-after the marker would jump back to the start of the bar once the
                // two-second slide ends.
                a.setFillAfter(true);
                iv_pressure_tag.startAnimation(a);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the filled-after marker animation when the screen goes away.
        iv_pressure_tag.clearAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event closes the screen; repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
