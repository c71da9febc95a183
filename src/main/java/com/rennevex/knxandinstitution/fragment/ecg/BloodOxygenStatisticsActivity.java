/*
 * Shows blood-oxygen statistics as five selectable tab rows (all plus four categories), each with
 * a count, a date-range picker popup, and a hosted BloodOxygenStatisticsFragment. onCreate fills
 * the date labels, binds views, requests the counts for the current range and adds the fragment
 * with the starting status and date_long as arguments. A tab tap changes status and re-highlights
 * the rows, while a popup pick changes date_long and re-fetches the counts; both then send an
 * OxyDataTAG broadcast carrying the current status and date_long. The status and date_long fields
 * are the shared state that every step reads and writes.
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
import com.rennevex.knxandinstitution.fragment.ecg.fragment.BloodOxygenStatisticsFragment;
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

/*
* 血氧统计
* */
public class BloodOxygenStatisticsActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Assigned in initFragment and read by switchFragment, so switchFragment must not run before
     * initFragment.
     */
    private FragmentManager manager;
    /**
     * Either found by the "Oxy" tag in the fragment manager or created fresh in initFragment.
     */
    private BloodOxygenStatisticsFragment OxyFragment;
    //全部
    private RelativeLayout ecg_data_base_all;
    //全部 数量
    private TextView ecg_data_base_all_num;
    //全部 View显示
    private View ecg_data_base_all_View;
    //全部 TV显示
    private TextView ecg_data_base_all_tv;
    /**
     * The ordinary row: status "1", and its count comes from getCritical_1 in initDatas.
     */
    private RelativeLayout ecg_data_base_ordinary;
    private TextView ecg_data_base_ordinary_num;
    private View ecg_data_base_ordinary_View;
    private TextView ecg_data_base_ordinary_tv;
    /**
     * The urgent row: status "2", and its count comes from getCritical_2.
     */
    private RelativeLayout ecg_data_base_urgent;
    private TextView ecg_data_base_urgent_num;
    private View ecg_data_base_urgent_View;
    private TextView ecg_data_base_urgent_tv;
    /**
     * The critical row: status "3", and its count comes from getCritical_3.
     */
    private RelativeLayout ecg_data_base_critical;
    private TextView ecg_data_base_critical_num;
    private View ecg_data_base_critical_View;
    private TextView ecg_data_base_critical_tv;

    /**
     * The "not" row: status "4", and its count comes from getCritical_4.
     */
    private RelativeLayout ecg_data_base_not;
    private TextView ecg_data_base_not_num;
    private View ecg_data_base_not_View;
    private TextView ecg_data_base_not_tv;

    //返回
    private RelativeLayout relativeLayout_return;
    //最近多少天
    private String date_long = "1";
    //最近多少天
    private String SelectDay ="今天";
    //选择日期
    private RelativeLayout select_day;
    //状态
    private String status = "0";
    //选择日期弹窗
    private ArrayList<String> list = new ArrayList<String>();
    //选择日期
    private TextView ecg_select_name;

    /**
     * The order matters: list is filled before any popup can use it, and initId runs before
     * initDatas because the network callbacks write into the count TextViews. initFragment runs
     * last so the fragment gets the starting status "0" and date_long "1".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes this activity to OxygenAddActivity.addOxyActivity, then adds the six labels in
        // the order the popup shows them: today, yesterday, last 7 days, last 30 days, last year,
        // all.
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_blood_oxygen_statistics);
        OxygenAddActivity.addOxyActivity(this);
        list.add("今天");
        list.add("昨天");
        list.add("最近7天");
        list.add("最近30天");
        list.add("最近一年");
        list.add("全部");
        initId();
        initDatas(date_long);
        initFragment();
    }

    /**
     * Binds every row, count, label and underline view, then routes all six clickable areas to
     * this activity's onClick so a single switch handles them.
     */
    private void initId() {
        relativeLayout_return = (RelativeLayout) findViewById(R.id.relativeLayout_return);
        select_day = (RelativeLayout) findViewById(R.id.select_day);
        ecg_data_base_all = (RelativeLayout) findViewById(R.id.ecg_data_base_all);
        ecg_data_base_ordinary = (RelativeLayout) findViewById(R.id.ecg_data_base_ordinary);
        ecg_data_base_urgent = (RelativeLayout) findViewById(R.id.ecg_data_base_urgent);
        ecg_data_base_critical = (RelativeLayout) findViewById(R.id.ecg_data_base_critical);
        ecg_data_base_not = (RelativeLayout) findViewById(R.id.ecg_data_base_not);
        ecg_data_base_all_num = (TextView) findViewById(R.id.ecg_data_base_all_num);
        ecg_data_base_ordinary_num = (TextView) findViewById(R.id.ecg_data_base_ordinary_num);
        ecg_data_base_urgent_num = (TextView) findViewById(R.id.ecg_data_base_urgent_num);
        ecg_data_base_critical_num = (TextView) findViewById(R.id.ecg_data_base_critical_num);
        ecg_data_base_not_num = (TextView) findViewById(R.id.ecg_data_base_not_num);
        ecg_select_name = (TextView) findViewById(R.id.ecg_select_name);
        ecg_data_base_all_tv = (TextView) findViewById(R.id.ecg_data_base_all_tv);
        ecg_data_base_ordinary_tv = (TextView) findViewById(R.id.ecg_data_base_ordinary_tv);
        ecg_data_base_urgent_tv = (TextView) findViewById(R.id.ecg_data_base_urgent_tv);
        ecg_data_base_critical_tv = (TextView) findViewById(R.id.ecg_data_base_critical_tv);
        ecg_data_base_not_tv = (TextView) findViewById(R.id.ecg_data_base_not_tv);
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
     * 初始化Fragment
     */
    private void initFragment() {
        // Both the lookup below and switchFragment depend on this manager.
        manager = this.getSupportFragmentManager();  //初始化manager
        //数据传递
        Bundle args = new Bundle();
        // These arguments reach the fragment only when it is created here; later changes to status
        // or date_long travel by broadcast instead.
        args.putString("status", status);
        args.putString("date_long", date_long);
        FragmentTransaction transaction = manager.beginTransaction();

        // After the activity is recreated, the fragment manager restores the tagged fragment, so
        // looking it up first stops a second copy being added to the container.
        OxyFragment = (BloodOxygenStatisticsFragment) manager.findFragmentByTag("Oxy");
        if (OxyFragment == null) {
            OxyFragment = new BloodOxygenStatisticsFragment(); //初始化fragment
            OxyFragment.setArguments(args);
            transaction.add(R.id.ecg_data_base_fragment, OxyFragment, "Oxy");
        }

        // This transaction and the one in switchFragment are queued in order, so the show step
        // runs after the add.
        transaction.commit();
        switchFragment("Oxy");
    }

    /**
     * fragment的切换
     * @param tag 传入一个tag，用来辨别是哪个fragment被调用.
     */
    public void switchFragment(String tag) {
        // Needs manager and OxyFragment to be set, which initFragment does before calling this
        // method.
        FragmentTransaction transaction = manager.beginTransaction();
        // "Oxy" is the only tag handled; any other tag commits an empty transaction.
        if ("Oxy".equals(tag)) {
            transaction.show(OxyFragment);   //show()显示该fragment
        }
        transaction.commit();
    }

    /**
     * Each tab case sets status first and then puts it in the intent, so the broadcast always
     * carries the new tab. date_long stays at the last range picked in the popup.
     */
    @Override
    public void onClick(View v)  {
        // Built for every click but used only by the five tab cases; the back and date-picker
        // cases ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.relativeLayout_return:
                finish();
                break;
            // Every tab case follows one pattern: its own label and count turn green (#6ece74) and
            // its underline shows, and the other four turn grey (#717171) with underlines hidden.
            // Tapping urgent, for example, sets status "2", highlights only the urgent row and
            // broadcasts status "2" with the current date_long.
            case R.id.ecg_data_base_all: //全部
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
                ecg_data_base_not_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_View.setVisibility(View.GONE);
                // Listeners for the OxyDataTAG action get the new filter; the activity itself does
                // not call the fragment again after creating it.
                intent.setAction("OxyDataTAG");
                intent.putExtra("status", status);
                intent.putExtra("date_long", date_long);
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
                ecg_data_base_not_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_View.setVisibility(View.GONE);
                intent.setAction("OxyDataTAG");
                intent.putExtra("status", status);
                intent.putExtra("date_long", date_long);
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
                ecg_data_base_not_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_View.setVisibility(View.GONE);
                intent.setAction("OxyDataTAG");
                intent.putExtra("status", status);
                intent.putExtra("date_long", date_long);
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
                ecg_data_base_not_tv.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_num.setTextColor(Color.parseColor("#717171"));
                ecg_data_base_not_View.setVisibility(View.GONE);
                intent.setAction("OxyDataTAG");
                intent.putExtra("status", status);
                intent.putExtra("date_long", date_long);
                sendBroadcast(intent);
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
                intent.setAction("OxyDataTAG");
                intent.putExtra("status", status);
                intent.putExtra("date_long", date_long);
                sendBroadcast(intent);
                break;
            // SelectDay is copied from the label shown on screen before the popup opens, so the
            // adapter highlights whichever range is currently chosen. Until the first tap it stays
            // "今天".
            case R.id.select_day:
                SelectDay = ecg_select_name.getText().toString();
                showSelectDialog();
                break;
        }
    }
    /**
     * 选择天
     */
    private void showSelectDialog() {
        // 用于PopupWindow的View
        View contentView = getLayoutInflater().inflate(R.layout.pop_select_family_member1,
                null, false);
        // The list shows the six labels from list through SelectDayAdapter.
        ListView mlv = (ListView) contentView
                .findViewById(R.id.lv_family_member);
        RelativeLayout mRelativeLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_all);
        mlv.setAdapter(new SelectDayAdapter());
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        final PopupWindow window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A pick updates the shown label, maps it to a date_long code, re-fetches the counts and
        // then broadcasts, so the counts and the listeners follow the same range.
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // When isNotFastClick returns false the tap does nothing: the popup stays open and
                // no reload or broadcast happens.
                if (ListViewUtils.isNotFastClick()) {
                    window.dismiss();
                    ecg_select_name.setText(list.get(position));
                    // The match is by label text, not position, so reordering list keeps the codes
                    // right, but renaming a label means editing both places. A label that matches
                    // none of these leaves date_long unchanged. Picking "最近7天" (position 2), for
                    // example, gives date_long "3" and then initDatas("3").
                    if(list.get(position).equals("今天")){//最近多少天
                        date_long="1";
                    }else if(list.get(position).equals("昨天")){
                        date_long="2";
                    }else if(list.get(position).equals("最近7天")){
                        date_long="3";
                    }else if(list.get(position).equals("最近30天")){
                        date_long="4";
                    }else if(list.get(position).equals("最近一年")){
                        date_long="5";
                    }else if(list.get(position).equals("全部")){
                        date_long="6";
                    }
                    // Passes the newly set field value; status is left as it was, so the chosen
                    // tab still applies.
                    initDatas(date_long);
                    Intent intent = new Intent();
                    intent.setAction("OxyDataTAG");
                    intent.putExtra("status", status);
                    intent.putExtra("date_long", date_long);
                    sendBroadcast(intent);

                }
            }
        });
        // Tapping the popup's root layout closes it without changing the range.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // 设置PopupWindow是否能响应外部点击事件
        window.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失
        window.setBackgroundDrawable(new ColorDrawable());
        // showAtLocation uses the select_day view only for its window; Gravity.TOP with offsets
        // 0,0 places the popup at the top of that window, not under the view. Because the popup is
        // focusable, the back key dismisses it as well.
        window.showAtLocation((View) findViewById(R.id.select_day), Gravity.TOP, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    // 适配器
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
            // The position doubles as the id, since the labels have no ids of their own.
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the tag. Because the row is
         * reused, it resets both the text colour and the divider on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_select_family_member1, null);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The current range is drawn in #7ad07f and the others in #717171.
            if(SelectDay!=null){
                if(SelectDay.equals(list.get(position))){
                    holder.tv_name.setTextColor(Color.parseColor("#7ad07f"));
                }else{
                    holder.tv_name.setTextColor(Color.parseColor("#717171"));
                }
            }
            holder.tv_name.setText(list.get(position));
            // The divider is hidden only on the last row (index 5 for six labels), so the list
            // does not end in a dangling line.
            if(position == list.size()-1){
                holder.view_line.setVisibility(View.GONE);
            }else{
                holder.view_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the two child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            TextView tv_name;
            View view_line;
        }

    }
    /**
     * 血氧饱和度数量统计
     */
    private void initDatas(String date_long) {
        String url = "";
        // A stored loginType of "test" selects the test host; any other value, including the ""
        // default, selects the production host. Both use the same Urls.Sp_Count path.
        if (Sputil.get(this, "loginType", "").equals("test")) {
            url = "https://test.service.example" + Urls.Sp_Count;
        } else {
            url = "https://www.service.example" + Urls.Sp_Count;
        }
        // Only date_long is sent, so the counts depend on the range and not on the selected tab.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("date_long", date_long)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as a string, which then arrives in onResponse as
                        // its response argument.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request all five counts are blanked, so no count from an
                        // earlier range stays on screen.
                        ecg_data_base_all_num.setText("");
                        ecg_data_base_ordinary_num.setText("");
                        ecg_data_base_urgent_num.setText("");
                        ecg_data_base_critical_num.setText("");
                        ecg_data_base_not_num.setText("");
                    }
                    @Override
                    public void onResponse(Object response, int id) {
                        String reponses = response.toString();
                        Log.e("--------", "-----" + reponses);
                        // A body that is not valid JSON for EcgDetailBean makes this line throw
                        // before any count is set.
                        EcgDetailBean EcgDetailBean = new Gson().fromJson(reponses, EcgDetailBean.class);
                        // Counts change only when code is 0 and datas is present; any other result
                        // leaves the previous numbers in place, unlike onError, which clears them.
                        if (EcgDetailBean.getCode() == 0) {
                            if (EcgDetailBean.getDatas() != null) {
                                EcgDetailBean.DatasBean datasBean = EcgDetailBean.getDatas();
                                // The total goes to the all row, and critical_1 to critical_4 go
                                // to the ordinary, urgent, critical and not rows in that order,
                                // matching statuses "1" to "4".
                                ecg_data_base_all_num.setText(datasBean.getTotal()); // 合计
                                ecg_data_base_ordinary_num.setText(datasBean.getCritical_1());
                                ecg_data_base_urgent_num.setText(datasBean.getCritical_2());
                                ecg_data_base_critical_num.setText(datasBean.getCritical_3());
                                ecg_data_base_not_num.setText(datasBean.getCritical_4());
                            }
                        }
                    }
                });
    }
}
