/*
 * Shows a blood-pressure statistics screen: four tabs (all and three levels) with counts fetched
 * from a server, a date-range popup, and one hosted BloodPressureStatisticsFragment tagged "bp".
 * onCreate fills the six range labels, binds the views, requests counts for range "1", then adds
 * or reuses the fragment with the starting status and date_long as arguments. After that, a tab
 * click changes status and a range pick changes date_long and refetches the counts. Both send an
 * implicit broadcast with action "bpDataTAG" that carries the current pair, so any receiver
 * registered for that action can reload. The status and date_long fields are the shared state that
 * every broadcast reads.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgDetailBean;
import com.rennevex.knxandinstitution.fragment.ecg.fragment.BloodPressureStatisticsFragment;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles its own clicks: initId registers this activity as the listener for the back button, the
 * four tabs and the range selector.
 */
public class BloodPressureStatisticsActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout relativeLayout_return;//返回
    private RelativeLayout ecg_data_base_all;//全部
    private RelativeLayout ecg_data_base_ordinary;//一级
    private RelativeLayout ecg_data_base_urgent;//二级
    private RelativeLayout ecg_data_base_critical;//三级
    private TextView ecg_title;//标题
    private TextView ecg_data_base_all_num;
    private TextView ecg_data_base_ordinary_num;
    private TextView ecg_data_base_urgent_num;
    private TextView ecg_data_base_critical_num;
    private View ecg_data_base_all_View;
    private View ecg_data_base_ordinary_View;
    private View ecg_data_base_urgent_View;
    private View ecg_data_base_critical_View;
    private TextView ecg_data_base_all_tv;
    private TextView ecg_data_base_ordinary_tv;
    private TextView ecg_data_base_urgent_tv;
    private TextView ecg_data_base_critical_tv;
    /**
     * Either found by tag "bp" after the activity is recreated or created once in initFragment;
     * switchFragment only ever shows this instance.
     */
    private BloodPressureStatisticsFragment bpFragment;//血压
    /**
     * Assigned in initFragment, and switchFragment must not run before that.
     */
    private FragmentManager manager;
    private RelativeLayout select_day;//时间筛选
    private TextView ecg_select_name;
    /**
     * Range code from "1" to "6", one per entry of list in the same order; it is sent both as the
     * POST parameter for the counts and as a broadcast extra.
     */
    private String date_long="1";//时间筛选值
    /**
     * Label that the popup adapter draws highlighted; it is refreshed from ecg_select_name each
     * time the popup opens, so it follows the label shown on screen.
     */
    private String SelectDay = "今天";//时间筛选显示值
    /**
     * Selected tab: "0" all, "1" ordinary, "2" urgent, "3" critical; it is reused in range
     * broadcasts so that changing the range keeps the current tab.
     */
    private String status = "0";//停留在哪一页
    /**
     * Range labels; the popup indexes this list by row position, and onItemClick compares against
     * these exact strings to choose date_long.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(BloodPressureStatisticsActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_blood_pressure_statistics);
        OxygenAddActivity.addOxyActivity(BloodPressureStatisticsActivity.this);
        // Labels must be added before the popup is first built; their order fixes both the row
        // order and the code each one maps to.
        list.add("今天");
        list.add("昨天");
        list.add("最近7天");
        list.add("最近30天");
        list.add("最近一年");
        list.add("全部");
        initId();
        // The first fetch uses "1", which matches the default date_long and the "今天" entry.
        initDatas("1");
        initFragment();
    }

    private void initId() {
        relativeLayout_return = (RelativeLayout) findViewById(R.id.relativeLayout_return);
        select_day = (RelativeLayout) findViewById(R.id.select_day);
        ecg_data_base_all = (RelativeLayout) findViewById(R.id.ecg_data_base_all);
        ecg_data_base_ordinary = (RelativeLayout) findViewById(R.id.ecg_data_base_ordinary);
        ecg_data_base_urgent = (RelativeLayout) findViewById(R.id.ecg_data_base_urgent);
        ecg_data_base_critical = (RelativeLayout) findViewById(R.id.ecg_data_base_critical);
        ecg_data_base_all_num = (TextView) findViewById(R.id.ecg_data_base_all_num);
        ecg_data_base_ordinary_num = (TextView) findViewById(R.id.ecg_data_base_ordinary_num);
        ecg_data_base_urgent_num = (TextView) findViewById(R.id.ecg_data_base_urgent_num);
        ecg_data_base_critical_num = (TextView) findViewById(R.id.ecg_data_base_critical_num);
        ecg_select_name = (TextView) findViewById(R.id.ecg_select_name);
        ecg_data_base_all_tv = (TextView) findViewById(R.id.ecg_data_base_all_tv);
        ecg_data_base_ordinary_tv = (TextView) findViewById(R.id.ecg_data_base_ordinary_tv);
        ecg_data_base_urgent_tv = (TextView) findViewById(R.id.ecg_data_base_urgent_tv);
        ecg_data_base_critical_tv = (TextView) findViewById(R.id.ecg_data_base_critical_tv);
        ecg_data_base_all_View = findViewById(R.id.ecg_data_base_all_View);
        ecg_data_base_ordinary_View = findViewById(R.id.ecg_data_base_ordinary_View);
        ecg_data_base_urgent_View = findViewById(R.id.ecg_data_base_urgent_View);
        ecg_data_base_critical_View = findViewById(R.id.ecg_data_base_critical_View);
        relativeLayout_return.setOnClickListener(this);
        ecg_data_base_all.setOnClickListener(this);
        ecg_data_base_ordinary.setOnClickListener(this);
        ecg_data_base_urgent.setOnClickListener(this);
        ecg_data_base_critical.setOnClickListener(this);
        select_day.setOnClickListener(this);
    }

    /**
     * When the activity is recreated, the FragmentManager restores the fragment under tag "bp", so
     * it is reused instead of adding a second copy on top of it.
     */
    private void initFragment() {
        manager = getSupportFragmentManager();
        bpFragment = (BloodPressureStatisticsFragment) manager.findFragmentByTag("bp");
        if (bpFragment != null) {
            switchFragment("bp");
            return;
        }
        // Arguments carry the starting tab and range; later changes reach the fragment only
        // through the broadcasts, not through these arguments.
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("date_long", date_long);
        FragmentTransaction transaction = manager.beginTransaction();
        bpFragment = new BloodPressureStatisticsFragment();
        bpFragment.setArguments(bundle);
        transaction.add(R.id.ecg_data_base_fragment, bpFragment, "bp");
        transaction.commit();
        // The add and show transactions are committed in that order, so show applies to the
        // fragment that was just added.
        switchFragment("bp");
    }

    /**
     * Only the name "bp" shows anything; any other name commits an empty transaction.
     */
    public void switchFragment(String name) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("bp".equals(name)) {
            transaction.show(bpFragment);
        }
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        // A fresh Intent is made on every click, but only the four tab cases fill and send it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.relativeLayout_return:
                finish();
                break;
            // Each tab case makes its own text and count green (#6ece74) and shows its underline,
            // makes the other three grey (#717171) and hides theirs, then broadcasts the new
            // status. For example, tapping the critical tab sends status "3" with the current
            // date_long.
            case R.id.ecg_data_base_all:
                status = "0";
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
                // The broadcast is implicit, addressed only by the action string, so the receiver
                // must register for exactly "bpDataTAG".
                intent.setAction("bpDataTAG");
                intent.putExtra("status",status);
                intent.putExtra("date_long",date_long);
                sendBroadcast(intent);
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
                intent.setAction("bpDataTAG");
                intent.putExtra("status",status);
                intent.putExtra("date_long",date_long);
                sendBroadcast(intent);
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
                intent.setAction("bpDataTAG");
                intent.putExtra("status",status);
                intent.putExtra("date_long",date_long);
                sendBroadcast(intent);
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
                intent.setAction("bpDataTAG");
                intent.putExtra("status",status);
                intent.putExtra("date_long",date_long);
                sendBroadcast(intent);
                break;
            case R.id.select_day:
                // The current label is captured before the popup is built so the adapter can
                // highlight the matching row.
                SelectDay = ecg_select_name.getText().toString();
                showSelectDialog();
                break;
        }
    }

    /**
     * Builds a new popup on each call, listing the range labels. Picking a row updates the label,
     * date_long, the counts and the broadcast; tapping the rl_all area only closes the popup.
     */
    private void showSelectDialog() {
        View popView = getLayoutInflater().inflate(R.layout.pop_select_family_member1, null);
        ListView mListView = (ListView) popView.findViewById(R.id.lv_family_member);
        RelativeLayout mRelativeAll = (RelativeLayout) popView.findViewById(R.id.rl_all);
        mListView.setAdapter(new SelectDayAdapter());
        // The last argument makes the popup focusable, so it takes input while it is shown.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored unless ListViewUtils.isNotFastClick returns true, which keeps
                // one pick from being handled twice.
                if (ListViewUtils.isNotFastClick()) {
                    popupWindow.dismiss();
                    ecg_select_name.setText(list.get(position));
                    // Maps a label to its code. For example, position 2 is "最近7天", which gives
                    // "3". A label matching none of the branches leaves date_long unchanged.
                    if (list.get(position).equals("今天")) {
                        date_long="1";
                    } else if (list.get(position).equals("昨天")) {
                        date_long="2";
                    } else if (list.get(position).equals("最近7天")) {
                        date_long="3";
                    } else if (list.get(position).equals("最近30天")) {
                        date_long="4";
                    } else if (list.get(position).equals("最近一年")) {
                        date_long="5";
                    } else if (list.get(position).equals("全部")) {
                        date_long="6";
                    }
                    // The counts are refetched for the new range, and the broadcast keeps the
                    // current status so the tab selection is not lost.
                    initDatas(date_long);
                    Intent intent = new Intent();
                    intent.setAction("bpDataTAG");
                    intent.putExtra("status", status);
                    intent.putExtra("date_long", date_long);
                    sendBroadcast(intent);
                }
            }
        });
        mRelativeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The select_day view only supplies the window; the popup is placed at the top of that
        // window, not beside the view.
        popupWindow.showAtLocation((View) findViewById(R.id.select_day), Gravity.TOP, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Chooses the host from the stored "loginType" ("test" means the test host, anything else the
     * production host) and posts the range code to Urls.Bp_Count. The parameter shadows the field,
     * so callers pass the code explicitly. parseNetworkResponse returns the body as a string, and
     * onResponse parses it into EcgDetailBean.
     */
    private void initDatas(String date_long) {
        String ip;
        if (Sputil.get(BloodPressureStatisticsActivity.this, "loginType", "").equals("test")) {
            ip = "https://test.clinic.example";
        } else {
            ip = "https://www.clinic.example";
        }
        String url = ip + Urls.Bp_Count;
        OkHttpUtils.post().url(url).addParams("date_long", date_long).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onResponse(Object response, int id) {
                String data = response.toString();
                Log.e("--------", "-----" + data);
                EcgDetailBean bean = new Gson().fromJson(data, EcgDetailBean.class);
                // A non-zero code or missing datas leaves the previous counts on screen.
                if (bean.getCode() == 0) {
                    if (bean.getDatas() != null) {
                        EcgDetailBean.DatasBean datas = bean.getDatas();
                        // The total goes to the all tab, and critical_1, critical_2 and critical_3
                        // go to the ordinary, urgent and critical tabs in that order.
                        ecg_data_base_all_num.setText(datas.getTotal());
                        ecg_data_base_ordinary_num.setText(datas.getCritical_1());
                        ecg_data_base_urgent_num.setText(datas.getCritical_2());
                        ecg_data_base_critical_num.setText(datas.getCritical_3());
                    }
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("--------", "-----" + e);
                // On failure all four counts are blanked so that figures from the previous range
                // are not left showing.
                ecg_data_base_all_num.setText("");
                ecg_data_base_ordinary_num.setText("");
                ecg_data_base_urgent_num.setText("");
                ecg_data_base_critical_num.setText("");
            }
        });
    }

    /**
     * Backs the range popup with list. The row equal to SelectDay is drawn green (#7ad07f) and the
     * others grey, and the divider is hidden under the last row.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the holder stored
            // in their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_select_family_member1, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both colour branches are set because a recycled row could otherwise keep the
            // highlight from its earlier position.
            if (SelectDay != null) {
                if (SelectDay.equals(list.get(position))) {
                    holder.tv_name.setTextColor(Color.parseColor("#7ad07f"));
                } else {
                    holder.tv_name.setTextColor(Color.parseColor("#717171"));
                }
            }
            holder.tv_name.setText(list.get(position));
            // The divider is set explicitly on every row because a recycled last row could
            // otherwise reappear mid-list without its line.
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
}
