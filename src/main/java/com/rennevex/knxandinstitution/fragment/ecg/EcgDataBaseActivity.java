/*
 * Hosts a screen of ECG records that can be filtered by urgency category and by day range, with a
 * count shown for each category. Category tabs change `status`, and the day-range popup changes
 * `date_long` and clears `start_date`/`stop_date`. Every change goes through `getEcgList`, which
 * re-posts the count request and then broadcasts "EcgDataTAG" carrying all four filter values so
 * the list can reload. The list itself is a `HaveBeenEvaluatedFragment` that receives the same
 * values as arguments when it is first created. A broadcast with action "EcgDataBaseNUM" from
 * elsewhere triggers the same refresh, so counts and list stay in step with outside changes.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgDetailBean;
import com.rennevex.knxandinstitution.fragment.ecg.fragment.HaveBeenEvaluatedFragment;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.utils.calendarlibrary.CalendarView;
import com.rennevex.knxandinstitution.utils.calendarlibrary.MonthTitleViewCallBack;
import com.rennevex.knxandinstitution.utils.calendarlibrary.model.CalendarDay;
import com.rennevex.knxandinstitution.utils.calendarlibrary.model.CalendarSelectDay;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class EcgDataBaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Header views: the back button and the day-range selector that opens the popup.
     */
    private RelativeLayout relativeLayout_return, select_day;
    /**
     * Five category tabs; each click handler fixes one `status` code: all "7", ordinary "1",
     * urgent "2", critical "3", not recommended "4".
     */
    private RelativeLayout ecg_data_base_all, ecg_data_base_ordinary, ecg_data_base_urgent, ecg_data_base_critical, ecg_data_base_not;
    private TextView ecg_data_base_all_num, ecg_data_base_ordinary_num, ecg_data_base_urgent_num, ecg_data_base_critical_num, ecg_data_base_not_num;
    private TextView ecg_select_name, ecg_data_base_all_tv, ecg_data_base_ordinary_tv, ecg_data_base_urgent_tv, ecg_data_base_critical_tv, ecg_data_base_not_tv;
    private TextView ecg_title;
    /**
     * Underline views under each tab; only the selected tab's underline is VISIBLE.
     */
    private View ecg_data_base_all_View, ecg_data_base_ordinary_View, ecg_data_base_urgent_View, ecg_data_base_critical_View, ecg_data_base_not_View;
    /**
     * The single list fragment, found or added under the tag "hbv".
     */
    private HaveBeenEvaluatedFragment hbeFragment;
    private FragmentManager manager;


    private MyReceiver bsr;
    /**
     * Defaults mean "today" and "all categories"; `date_long` codes "1" to "4" match the four
     * entries of `list` in order.
     */
    private String date_long = "1", SelectDay = "今天", status = "7";
    /**
     * Labels for the day-range popup; the item click handler compares against these exact strings,
     * so editing one here requires editing it there too.
     */
    private ArrayList<String> list = new ArrayList<>();

    /**
     * Custom date range sent to the server; empty means the preset `date_long` range applies
     * instead.
     */
    private String start_date = "", stop_date = "";

    /**
     * Registers the refresh receiver before anything else so an "EcgDataBaseNUM" broadcast sent
     * during setup still triggers a refresh. Intent extras "SelectDay" and "date_long" override
     * the defaults when present. The counts request starts before the fragment is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(EcgDataBaseActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_ecg_data_base);
        OxygenAddActivity.addOxyActivity(EcgDataBaseActivity.this);
        bsr = new MyReceiver();
        IntentFilter filter = new IntentFilter("EcgDataBaseNUM");
        // Paired with `unregisterReceiver` in `onDestroy`; the receiver is an inner class and
        // holds the activity, so it must not outlive it.
        registerReceiver(bsr, filter);

        list.add("今天");
        list.add("昨天");
        list.add("最近7天");
        list.add("最近30天");

        initId();

        // The label is only changed when the caller passes a value; otherwise the layout's own
        // text stays.
        if (getIntent().getStringExtra("SelectDay") != null) {
            SelectDay = getIntent().getStringExtra("SelectDay");
            ecg_select_name.setText(SelectDay);
        }

        if (getIntent().getStringExtra("date_long") != null) {
            date_long = getIntent().getStringExtra("date_long");
        }

        // Uses the possibly overridden `date_long`, so the first counts match the range the caller
        // asked for.
        initDatas(date_long);

        initFragment();
    }

    /**
     * Looks up every view and sends all clickable ones to this activity's `onClick`, which tells
     * them apart by id.
     */
    private void initId() {
        relativeLayout_return = findViewById(R.id.relativeLayout_return);
        select_day = findViewById(R.id.select_day);
        ecg_data_base_all = findViewById(R.id.ecg_data_base_all);
        ecg_data_base_ordinary = findViewById(R.id.ecg_data_base_ordinary);
        ecg_data_base_urgent = findViewById(R.id.ecg_data_base_urgent);
        ecg_data_base_critical = findViewById(R.id.ecg_data_base_critical);
        ecg_data_base_not = findViewById(R.id.ecg_data_base_not);
        ecg_data_base_all_num = findViewById(R.id.ecg_data_base_all_num);
        ecg_data_base_ordinary_num = findViewById(R.id.ecg_data_base_ordinary_num);
        ecg_data_base_urgent_num = findViewById(R.id.ecg_data_base_urgent_num);
        ecg_data_base_critical_num = findViewById(R.id.ecg_data_base_critical_num);
        ecg_data_base_not_num = findViewById(R.id.ecg_data_base_not_num);
        ecg_select_name = findViewById(R.id.ecg_select_name);
        ecg_data_base_all_tv = findViewById(R.id.ecg_data_base_all_tv);
        ecg_data_base_ordinary_tv = findViewById(R.id.ecg_data_base_ordinary_tv);
        ecg_data_base_urgent_tv = findViewById(R.id.ecg_data_base_urgent_tv);
        ecg_data_base_critical_tv = findViewById(R.id.ecg_data_base_critical_tv);
        ecg_data_base_not_tv = findViewById(R.id.ecg_data_base_not_tv);
        ecg_data_base_all_View = findViewById(R.id.ecg_data_base_all_View);
        ecg_data_base_ordinary_View = findViewById(R.id.ecg_data_base_ordinary_View);
        ecg_data_base_urgent_View = findViewById(R.id.ecg_data_base_urgent_View);
        ecg_data_base_critical_View = findViewById(R.id.ecg_data_base_critical_View);
        ecg_data_base_not_View = findViewById(R.id.ecg_data_base_not_View);
        relativeLayout_return.setOnClickListener(this);
        ecg_data_base_all.setOnClickListener(this);
        ecg_data_base_ordinary.setOnClickListener(this);
        ecg_data_base_urgent.setOnClickListener(this);
        ecg_data_base_critical.setOnClickListener(this);
        ecg_data_base_not.setOnClickListener(this);
        select_day.setOnClickListener(this);
    }

    /**
     * Reuses a fragment that is already attached under "hbv" (for example after the activity is
     * recreated) instead of adding a second copy. Only a newly created fragment gets the current
     * filter bundle, so a reused one keeps its earlier arguments until the next broadcast.
     */
    private void initFragment() {
        manager = getSupportFragmentManager();

        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("date_long", date_long);
        bundle.putString("start_date", start_date);
        bundle.putString("stop_date", stop_date);

        FragmentTransaction transaction = manager.beginTransaction();
        hbeFragment = (HaveBeenEvaluatedFragment) manager.findFragmentByTag("hbv");
        if (hbeFragment == null) {
            hbeFragment = new HaveBeenEvaluatedFragment();
            hbeFragment.setArguments(bundle);
            transaction.add(R.id.ecg_data_base_fragment, hbeFragment, "hbv");
        }

        // The add must be committed before `switchFragment` opens a second transaction that shows
        // the same instance.
        transaction.commit();

        switchFragment("hbv");
    }


    /**
     * Only the "hbv" tag is handled; any other tag commits an empty transaction.
     */
    public void switchFragment(String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("hbv".equals(tag)) {
            transaction.show(hbeFragment);
        }

        transaction.commit();
    }

    /**
     * Unregisters before `super.onDestroy()` so the receiver cannot fire into a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (bsr != null) {
            unregisterReceiver(bsr);
        }
        super.onDestroy();
    }

    /**
     * Any "EcgDataBaseNUM" broadcast re-runs the full refresh with the current filters; the
     * intent's extras are ignored.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getEcgList();
        }
    }

    /**
     * Tab clicks set `status`, colour the chosen tab green and the rest grey, show only its
     * underline, then call `getEcgList`. The day selector instead records the current label so the
     * popup can highlight it.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.relativeLayout_return:
                finish();
                break;
            case R.id.ecg_data_base_all:
                // "7" stands for all categories; the tab's count is the sum of the other four.
                status = "7";
                ecg_data_base_all_tv.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_all_num.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_all_View.setVisibility(View.VISIBLE);
                ecg_data_base_ordinary_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_ordinary_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_ordinary_View.setVisibility(View.GONE);
                ecg_data_base_urgent_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_urgent_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_urgent_View.setVisibility(View.GONE);
                ecg_data_base_critical_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_critical_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_critical_View.setVisibility(View.GONE);
                ecg_data_base_not_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_View.setVisibility(View.GONE);
                getEcgList();
                break;
            case R.id.ecg_data_base_ordinary:
                status = "1";
                ecg_data_base_all_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_all_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_all_View.setVisibility(View.GONE);
                ecg_data_base_ordinary_tv.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_ordinary_num.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_ordinary_View.setVisibility(View.VISIBLE);
                ecg_data_base_urgent_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_urgent_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_urgent_View.setVisibility(View.GONE);
                ecg_data_base_critical_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_critical_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_critical_View.setVisibility(View.GONE);
                ecg_data_base_not_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_View.setVisibility(View.GONE);
                getEcgList();
                break;
            case R.id.ecg_data_base_urgent:
                status = "2";
                ecg_data_base_all_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_all_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_all_View.setVisibility(View.GONE);
                ecg_data_base_ordinary_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_ordinary_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_ordinary_View.setVisibility(View.GONE);
                ecg_data_base_urgent_tv.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_urgent_num.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_urgent_View.setVisibility(View.VISIBLE);
                ecg_data_base_critical_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_critical_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_critical_View.setVisibility(View.GONE);
                ecg_data_base_not_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_View.setVisibility(View.GONE);
                getEcgList();
                break;

            case R.id.ecg_data_base_critical:
                status = "3";
                ecg_data_base_all_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_all_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_all_View.setVisibility(View.GONE);
                ecg_data_base_ordinary_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_ordinary_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_ordinary_View.setVisibility(View.GONE);
                ecg_data_base_urgent_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_urgent_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_urgent_View.setVisibility(View.GONE);
                ecg_data_base_critical_tv.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_critical_num.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_critical_View.setVisibility(View.VISIBLE);
                ecg_data_base_not_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_View.setVisibility(View.GONE);
                getEcgList();
                break;
            case R.id.ecg_data_base_not:
                status = "4";
                ecg_data_base_all_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_all_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_all_View.setVisibility(View.GONE);
                ecg_data_base_ordinary_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_ordinary_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_ordinary_View.setVisibility(View.GONE);
                ecg_data_base_urgent_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_urgent_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_urgent_View.setVisibility(View.GONE);
                ecg_data_base_critical_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_critical_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_critical_View.setVisibility(View.GONE);
                ecg_data_base_not_tv.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_not_num.setTextColor(Color.parseColor("#6ece74"));
                ecg_data_base_not_View.setVisibility(View.VISIBLE);
                getEcgList();
                break;
            case R.id.select_day:
                // `SelectDay` is read back from the label each time because choosing a popup item
                // updates only the label, not this field.
                SelectDay = ecg_select_name.getText().toString();
                showSelectDialog();
                // Returns instead of breaking; the effect is the same since the switch is the last
                // statement.
                return;
        }
    }

    /**
     * Builds a focusable popup listing the four day ranges. Choosing one updates the label, clears
     * any custom range, sets the matching `date_long` code and refreshes. Tapping the outer
     * container or outside the popup dismisses it without changes.
     */
    private void showSelectDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_select_family_member1, null);
        ListView lv_family_member = (ListView) contentView.findViewById(R.id.lv_family_member);

        RelativeLayout rl_all = contentView.findViewById(R.id.rl_all);

        // A new adapter is made on each opening, so the highlight reflects `SelectDay` as it is
        // now.
        lv_family_member.setAdapter(new SelectDayAdapter());

        // The last argument makes the popup focusable so it takes touches and back presses while
        // open.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        lv_family_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops rapid repeat taps so a double tap cannot dismiss twice or send two
                // refreshes.
                if (ListViewUtils.isNotFastClick()) {
                    popupWindow.dismiss();
                    EcgDataBaseActivity.this.ecg_select_name.setText(list.get(position));
                    // Matching is by label text; for example "最近7天" at position 2 maps to
                    // `date_long` "3".
                    if (list.get(position).equals("今天")) {
                        //--空传自定义时间
                        start_date = "";
                        stop_date = "";
                        date_long = "1";
                        getEcgList();
                    } else if (list.get(position).equals("昨天")) {
                        //--空传自定义时间
                        start_date = "";
                        stop_date = "";
                        date_long = "2";
                        getEcgList();
                    } else if (list.get(position).equals("最近7天")) {
                        //--空传自定义时间
                        start_date = "";
                        stop_date = "";
                        date_long = "3";
                        getEcgList();
                    } else if (list.get(position).equals("最近30天")) {
                        //--空传自定义时间
                        start_date = "";
                        stop_date = "";
                        date_long = "4";
                        getEcgList();
                    }
                }
            }
        });

        // `rl_all` is the popup's root container, so a tap on its empty area closes the popup.
        rl_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 控制popupwindow点击屏幕其他地方消失
        popupWindow.setOutsideTouchable(true);// 设置外部可点击
        // A background drawable is set together with outside-touchable so touches outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());// 设置背景
        // 设置popupwindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation((View) findViewById(R.id.select_day), Gravity.TOP, 0, 0);
        // 设置popupwindow关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Shows a calendar dialog for choosing a custom range, starting from `calendarSelectDay`. The
     * selection listener stores the first and last chosen days as "yyyy-MM-dd" strings in
     * `firstSelectDateStr`/`lastSelectDateStr`. Confirming writes them to `start_date`/`stop_date`
     * in date order and refreshes.
     */
    private void overTimeType() {
        // 先获取日历视图的视图
        View ratio_user_model_view = LayoutInflater.from(EcgDataBaseActivity.this).inflate(R.layout.select_date, null);
        // 拿到该视图的确定点击按钮
        RelativeLayout save_date = (RelativeLayout) ratio_user_model_view.findViewById(R.id.save_date);
        // 从日历视图中获取到日历控件
        final CalendarView calendar_view = (CalendarView) ratio_user_model_view.findViewById(R.id.calendar_view);

        // 设置初始化的时候选中点
        calendar_view.setCalendarSelectDay(calendarSelectDay);
        // 显示日历时显示Dialog
        final Dialog dialog = new Dialog(EcgDataBaseActivity.this, R.style.common_dialog);

        // The dialog is shown before its window attributes are changed at the end of the method.
        dialog.setContentView(ratio_user_model_view);
        dialog.show();
        // 月份标题的设置
        calendar_view.setMonthTitleViewCallBack(new MonthTitleViewCallBack() {
            @Override
            public View getMonthTitleView(int position, Date monthDate) {
                // A fresh title view is inflated for each month the calendar asks for; `position`
                // is not used.
                View monthView = View.inflate(EcgDataBaseActivity.this, R.layout.layout_month_title, null);
                TextView tv_month_title = (TextView) monthView.findViewById(R.id.tv_month_title);
                tv_month_title.setText(formatDate("yyyy年MM月", monthDate));
                return monthView;
            }
        });

        // 这里的回调中可以拿到选中的开始时间和结束时间
        calendar_view.setOnCalendarSelectDayListener(new CalendarView.OnCalendarSelectDayListener<CalendarDay>() {
            @Override
            public void onCalendarSelectDay(CalendarSelectDay<CalendarDay> calendarSelectDay) {
                CalendarDay startDay = calendarSelectDay.getFirstSelectDay();
                CalendarDay endDay = calendarSelectDay.getLastSelectDay();
                // Each end is checked on its own because either may be null while only one day is
                // picked; a null end leaves the earlier string as it was.
                if (startDay != null) {
                    firstSelectDateStr = formatDate("yyyy-MM-dd", startDay.toDate());
                }

                if (endDay != null) {
                    lastSelectDateStr = formatDate("yyyy-MM-dd", endDay.toDate());
                }
            }
        });

        //确定选择的日期
        save_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ends are needed to form a range; with either missing, the else branch falls
                // back to "today".
                if (firstSelectDateStr != null && lastSelectDateStr != null) {
                    // 比较两个日期的时间戳，较早的作为开始时间
                    if (getStringToDate(firstSelectDateStr, "yy-MM-dd") <= getStringToDate(lastSelectDateStr, "yy-MM-dd")) {
                        start_date = firstSelectDateStr;
                        stop_date = lastSelectDateStr;
                    } else {
                        start_date = lastSelectDateStr;
                        stop_date = firstSelectDateStr;
                    }
                    Log.e("----------", "start_date" + start_date);
                    Log.e("----------", "stop_date" + stop_date);
                    getEcgList();
                    // 隐藏
                    dialog.dismiss();
                } else {
                    //--空传自定义时间
                    start_date = "";
                    stop_date = "";
                    date_long = "1";
                    getEcgList();
                    dialog.dismiss();
                }

            }
        });
        // 重新设置宽高等参数
        Window dialogWindow = dialog.getWindow();
        // Removing the decor padding lets the calendar content use the full window; width wraps
        // the content and the window is centred.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;//宽高可设置具体大小
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 将字符串转为时间戳
     */
    public static long getStringToDate(String time, String type) {
        // A new `SimpleDateFormat` is made on each call because instances are not thread-safe. If
        // parsing fails, the exception is only printed and the method returns the current time,
        // because `date` starts as `new Date()`.
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Last ends reported by the calendar listener; they stay null until a day is chosen and are
     * not cleared when the dialog closes.
     */
    String firstSelectDateStr;
    String lastSelectDateStr;

    /**
     * 日历选择成功后，选择的日期
     **/
    private CalendarSelectDay<CalendarDay> calendarSelectDay;

    /**
     * 初始化日历的选中日期为今天
     **/
    private void initSelectCalendar() {
        // 构建选中时间
        calendarSelectDay = new CalendarSelectDay<>();
        // Builds a one-day range on the current day from the `Calendar` fields; `Calendar.MONTH`
        // is zero-based and is passed as is to `CalendarDay`.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        CalendarDay startDay = new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        CalendarDay endDay = new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        calendarSelectDay.setFirstSelectDay(startDay);
        calendarSelectDay.setLastSelectDay(endDay);
    }

    /**
     * 日期格式转换
     */
    public String formatDate(String fmt, Date date) {
        // Formats using the device's default locale; callers pass "yyyy年MM月" for month titles and
        // "yyyy-MM-dd" for range ends.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
        return simpleDateFormat.format(date);
    }

    /**
     * Adapter over `list` that marks the entry equal to `SelectDay` and hides the divider under
     * the last row.
     */
    class SelectDayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses `convertView` and its tagged `ViewHolder` when the list recycles a row, so
         * inflation and view lookups happen only for new rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_select_family_member1, null);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.view_line = convertView
                        .findViewById(R.id.view_line);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every recycled row has its colour reset, not just the matching one, so an old
            // highlight does not carry over. If `SelectDay` is null, the colour is left as the row
            // last had it.
            if (null != SelectDay) {
                if (SelectDay.equals(list.get(position))) {
                    holder.tv_name.setTextColor(Color.parseColor("#7ad07f"));
                } else {
                    holder.tv_name.setTextColor(Color.parseColor("#717171"));
                }
            }
            holder.tv_name.setText(list.get(position));

            // With four entries, only position 3 hides `view_line`; every other row shows it.
            if (position == list.size() - 1) {

                holder.view_line.setVisibility(View.GONE);
            } else {

                holder.view_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            View view_line;
        }

    }

    // 刷新统计数量并发送广播通知列表按当前条件刷新
    private void getEcgList() {
        // Counts are fetched first, then the broadcast goes out. Both use the same field values,
        // so the totals and the list always reflect one filter state.
        initDatas(date_long);
        Intent i = new Intent();
        // Whoever listens for "EcgDataTAG" gets all four values and can rebuild its query without
        // reading this activity's fields.
        i.setAction("EcgDataTAG");
        i.putExtra("status", status);
        i.putExtra("date_long", date_long);
        i.putExtra("start_date", start_date);
        i.putExtra("stop_date", stop_date);
        EcgDataBaseActivity.this.sendBroadcast(i);
    }

    /**
     * Posts the count request. The `date` argument supplies `date_long`, while the custom range is
     * always taken from the fields. The host depends on the stored "loginType": "test" selects the
     * test host and anything else the production host.
     */
    private void initDatas(String date) {
        Object type = Sputil.get(EcgDataBaseActivity.this, "loginType", "");

        String url;
        if (type.equals("test")) {
            url = "https://test-api.example" + Urls.Ecg_Count;
        } else {
            url = "https://api.example" + Urls.Ecg_Count;
        }

        OkHttpUtils
                .post()
                .url(url)
                .addParams("date_long", date)
                .addParams("start_date", start_date)
                .addParams("stop_date", stop_date)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body as a string on the network thread; the UI callbacks below
                        // get this string as `response`.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the five counts are blanked rather than left showing numbers
                        // from an earlier filter.
                        ecg_data_base_all_num.setText("");
                        ecg_data_base_ordinary_num.setText("");
                        ecg_data_base_urgent_num.setText("");
                        ecg_data_base_critical_num.setText("");
                        ecg_data_base_not_num.setText("");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String res = response.toString();
                        Log.e("--------", "-----" + res);
                        EcgDetailBean ecgDetailBean = new Gson().fromJson(res, EcgDetailBean.class);
                        // Only code 0 with non-null `datas` updates the counts; any other reply
                        // leaves the previous numbers in place.
                        if (ecgDetailBean.getCode() == 0) {
                            if (ecgDetailBean.getDatas() != null) {
                                EcgDetailBean.DatasBean datas = ecgDetailBean.getDatas();
                                // 全部 = 一般 + 急诊 + 危急 + 无需推荐
                                ecg_data_base_all_num.setText(""+(Integer.parseInt(datas.getCritical_1())+Integer.parseInt(datas.getCritical_2())+Integer.parseInt(datas.getCritical_3())+Integer.parseInt(datas.getCritical_4())));
                                ecg_data_base_ordinary_num.setText(datas.getCritical_1());
                                ecg_data_base_urgent_num.setText(datas.getCritical_2());
                                ecg_data_base_critical_num.setText(datas.getCritical_3());
                                ecg_data_base_not_num.setText(datas.getCritical_4());
                            }
                        }
                    }
                });

    }
}
