/*
 * Shows the signed-in user's header details and today's and yesterday's upload counts, and lets
 * the user look up a member by account text and then go on to the next screen. onCreateView
 * inflates the layout and calls initView, which finds the views, wires the click and focus
 * listeners, registers a receiver for "NEWS" broadcasts and starts getUserInfo. The counts are
 * refreshed by initHttp from onResume and from onHiddenChanged. A search, started from the
 * tv_choose button or from a broadcast, runs getData, which posts the et_id text and hands the
 * reply to refreshView. refreshView either opens a member screen, chosen by the "ECGTAG"
 * preference, or offers to register the account as a new person. The receiver registered in
 * initView must be undone in onDestroy.
 */
package com.rennevex.knxandinstitution.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rennevex.knxandinstitution.MainActivity;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.MemberData;
import com.rennevex.knxandinstitution.bean.SheZhiGeRenXinXiBean;
import com.rennevex.knxandinstitution.bean.UploadCount;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.ecg.electrocardio.ThreeDialog;
import com.rennevex.knxandinstitution.fragment.ecg.BloodOxygenStatisticsActivity;
import com.rennevex.knxandinstitution.fragment.ecg.BloodPressureStatisticsActivity;
import com.rennevex.knxandinstitution.fragment.ecg.EcgDataBaseActivity;
import com.rennevex.knxandinstitution.fragment.ecg.NewStaffActivity;
import com.rennevex.knxandinstitution.fragment.ecg.NoviceGuideActivity;
import com.rennevex.knxandinstitution.fragment.ecg.RestingEcgActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.InspetionNewsActivity;
import com.rennevex.knxandinstitution.fragment.setUp.InformationDetailsActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.MyToast;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.RegexUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版本心电首页碎片
 */
public class NewECGAcquisition extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up every widget through it, so it must be
     * assigned before initView runs.
     */
    private View view;
    /**
     * Confirmation dialog created by either prompt branch of refreshView; its button handlers
     * dismiss it through this field, so they act on the most recently created dialog.
     */
    private SelfDialog dialog;
    private ImageView iv_clear;
    private Button tv_add;
    private TextView tv_choose, tv_checkId;
    private EditText et_id;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Created and registered in initView, unregistered in onDestroy.
     */
    private MyReceiver bsr;
    /**
     * Starts as an empty MemberData and is replaced by each lookup in refreshView; the
     * rl_member_msg click reads whatever the last lookup stored.
     */
    private MemberData memberData;
    /**
     * Display label built in refreshView from name, sex and birthday, for example "Li", "F",
     * "1990-01-01" gives "Li(F/1990-01-01)"; it is passed as the "name" extra in the rl_member_msg
     * case.
     */
    private String tempString = "";
    private String member_id;
    private CommonUtils commonUtils;
    /**
     * name and jigou are filled by getUserInfo, and the heart counters by initHttp;
     * onHiddenChanged sets all six counters to "0" when there is no network.
     */
    private TextView name, number, jigou, ecg_heart_peopleYesterdayNum, ecg_heart_peopleTodayNum, ecg_bloodPressure_peopleYesterdayNum,
            ecg_bloodPressure_peopleTodayNum, ecg_bloodOxygen_peopleYesterdayNum, ecg_bloodOxygen_peopleTodayNum;
    private RelativeLayout knx_novice_guidance;
    private RelativeLayout knx_case_analysis;
    private RelativeLayout relative_yesterday, relative_today;
    private LinearLayout ecg_detail;
    private RelativeLayout bloodOxygenStatistics, bloodPressureStatistics;
    private String isUpLoad = "no";

    private ThreeDialog threeDialog;
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_ecg_acquisition, container, false);
        // Private preferences file "lkh"; member_id falls back to "0" when no value is stored.
        sharedPreferences = getActivity().getSharedPreferences("lkh", Context.MODE_PRIVATE);
        member_id = sharedPreferences.getString("member_id", "0");
        editor = sharedPreferences.edit();
        /**
         * 获取焦点设置
         */
        tv_checkId = (TextView) view.findViewById(R.id.tv_checkId);
        // Gives the initial focus to tv_checkId instead of the input field.
        tv_checkId.requestFocus();

        initView();
        //设置首次弹框
        if (Sputil.get(getActivity(), "NewPeo", "0").equals("0")) {
            NewPeopleDialog("1");
            Sputil.save(getActivity(), "NewPeo", "1");
        }

        return view;
    }

    private void initView(){
        bsr = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("NEWS");
        // Listens for the "NEWS" action; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
        // out. Every registration here needs the matching unregister in onDestroy.
        ContextCompat.registerReceiver(getActivity(), bsr, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // getData calls add before its request and dismiss in both the error and the success
        // callback, so each add is paired with one dismiss.
        commonUtils = new CommonUtils(getActivity());
        memberData = new MemberData();
        //检索
        tv_add = (Button) view.findViewById(R.id.tv_add);
        tv_choose = (TextView) view.findViewById(R.id.tv_choose);
        iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        et_id = (EditText) view.findViewById(R.id.et_id);
        name = (TextView) view.findViewById(R.id.fragment_my_name);
        number = (TextView) view.findViewById(R.id.fragment_my_number);
        jigou = (TextView) view.findViewById(R.id.fragment_my_jigou);
        ecg_heart_peopleYesterdayNum = (TextView) view.findViewById(R.id.ecg_heart_peopleYesterdayNum);
        ecg_heart_peopleTodayNum = (TextView) view.findViewById(R.id.ecg_heart_peopleTodayNum);
        ecg_bloodPressure_peopleYesterdayNum = (TextView) view.findViewById(R.id.ecg_bloodPressure_peopleYesterdayNum);
        ecg_bloodPressure_peopleTodayNum = (TextView) view.findViewById(R.id.ecg_bloodPressure_peopleTodayNum);
        ecg_bloodOxygen_peopleYesterdayNum = (TextView) view.findViewById(R.id.ecg_bloodOxygen_peopleYesterdayNum);
        ecg_bloodOxygen_peopleTodayNum = (TextView) view.findViewById(R.id.ecg_bloodOxygen_peopleTodayNum);
        //心电详情
        ecg_detail = (LinearLayout) view.findViewById(R.id.ecg_detail);
        bloodOxygenStatistics = (RelativeLayout) view.findViewById(R.id.bloodOxygenStatistics);
        bloodPressureStatistics = (RelativeLayout)view.findViewById(R.id.bloodPressureStatistics);
        //昨日, 今日
        relative_yesterday = (RelativeLayout) view.findViewById(R.id.relative_yesterday);
        relative_today = (RelativeLayout) view.findViewById(R.id.relative_today);
        //新手指导，案例分析
        knx_novice_guidance = (RelativeLayout) view.findViewById(R.id.knx_novice_guidance);
        knx_case_analysis = (RelativeLayout) view.findViewById(R.id.knx_case_analysis);

        tv_add.setOnClickListener(this);
        tv_choose.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        ecg_detail.setOnClickListener(this);
        bloodOxygenStatistics.setOnClickListener(this);
        bloodPressureStatistics.setOnClickListener(this);
        relative_yesterday.setOnClickListener(this);
        relative_today.setOnClickListener(this);
        knx_novice_guidance.setOnClickListener(this);
        knx_case_analysis.setOnClickListener(this);
        // The search button is made visible whenever the field gains focus; nothing here hides it
        // again.
        et_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_choose.setVisibility(View.VISIBLE);
                }
            }
        });

        // Called last because its callback writes to name, number and jigou, which must already
        // have been found.
        getUserInfo();
    }

    @Override
    public void onResume() {
        // Reloads the upload counts every time the fragment resumes.
        initHttp();
        super.onResume();
    }

    /**
     * Chooses the test host when the "loginType" preference equals "test" and the production host
     * otherwise, then posts the current et_id text as "username". A failed request only closes the
     * commonUtils indicator and shows nothing.
     */
    private void getData() {
        String url;
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            url = "https://test.service.example" + Urls.ChargeMemberUrl;
        } else {
            url = "https://www.service.example" + Urls.ChargeMemberUrl;
        }
        commonUtils.add();
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", et_id.getText().toString())
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read to a String here, and onResponse receives that String
                        // as its Object argument.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commonUtils.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        commonUtils.dismiss();
                        refreshView(response);
                    }
                });
    }


    /**
     * Parses the lookup reply. Code -1 with a "datas" object opens a member screen. Code -1
     * without "datas", or code 0, leads to the register prompt. Any other code does nothing, and
     * malformed JSON is only printed.
     */
    public void refreshView(Object response) {
        String string;
        string = response.toString();
        Log.e("-----", "-------" + string);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(string);
            int code = jsonObject.optInt("code");
            jsonObject.optString("msg");
            if (code == -1) {
                Gson gson = new Gson();
                // Parsing runs before the null check on "datas", so memberData is overwritten even
                // when the reply carries no member.
                memberData = gson.fromJson(String.valueOf(jsonObject.optJSONObject("datas")), MemberData.class);
                if (jsonObject.optJSONObject("datas") != null) {
                    // "ECGTAG" defaults to "resting": "resting" opens InspetionNewsActivity,
                    // "dynamic_ecg" opens RestingEcgActivity only when the network is up, and any
                    // other value opens nothing.
                    if (Sputil.get(getActivity(), "ECGTAG", "resting").equals("resting")) {
                        // Worked cases of the label: name "Li" with only sex "F" gives "Li(F)";
                        // with only birthday "1990" it gives "Li(1990)"; with neither it gives
                        // just "Li". Parentheses are added only when sex or birthday is present.
                        tempString = "";
                        if (memberData.getName() != null) {
                            tempString = tempString + memberData.getName();
                        }
                        if (memberData.getSex() != null) {
                            tempString = tempString + "(" + memberData.getSex();
                        }
                        if (memberData.getBirthday() != null) {
                            if (memberData.getSex() != null) {
                                tempString = tempString + "/" + memberData.getBirthday() + ")";
                            } else {
                                tempString = tempString + "(" + memberData.getBirthday() + ")";
                            }
                        } else {
                            if (memberData.getSex() != null) {
                                tempString = tempString + ")";
                            }
                        }

                        Intent intent = new Intent(getActivity(), InspetionNewsActivity.class);
                        intent.putExtra("member_id", memberData.getMember_id());
                        startActivity(intent);
                    } else if (Sputil.get(getActivity(), "ECGTAG", "resting").equals("dynamic_ecg")){
                        if(!ProjectUtil.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getActivity(), RestingEcgActivity.class);
                            intent.putExtra("member_id", memberData.getMember_id());
                            startActivity(intent);
                        }
                    }
                } else {
                    //当输入信息正确，但是数据为空的情况
                    if (et_id.getText().toString().length() == 11) {
                        dialog = new SelfDialog(getActivity());
                        dialog.setMessage("该账号未注册，是否新增人员？");
                        dialog.setYesOnclickListener("新增", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The text is read again at click time, because the field can
                                // change while the dialog is open; text that RegexUtils.isZh
                                // accepts is refused with a toast.
                                if (RegexUtils.isZh(et_id.getText().toString())) {
                                    Toast.makeText(getActivity(), "请输入正确的账号去注册！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), NewStaffActivity.class);
                                    // The current field text goes to NewStaffActivity as the
                                    // "ed_id" extra.
                                    intent.putExtra("ed_id", et_id.getText().toString()); //手机号码
                                    startActivity(intent);
                                }
                                // The dialog closes whether or not registration was started.
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Toast.makeText(getActivity(), "请填写有效的手机号码！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (code == 0) {
                // Code 0 gets the same 11-character check and register prompt as a code -1 reply
                // with no member data.
                if (et_id.getText().toString().length() == 11) {
                    dialog = new SelfDialog(getActivity());
                    dialog.setMessage("该账号未注册，是否新增人员？");
                    dialog.setYesOnclickListener("新增", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (RegexUtils.isZh(et_id.getText().toString())) {
                                Toast.makeText(getActivity(), "请输入正确的账号去注册！", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), NewStaffActivity.class);
                                intent.putExtra("ed_id", et_id.getText().toString()); //手机号码
                                startActivity(intent);
                            }
                            dialog.dismiss();

                        }
                    });
                    dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getActivity(), "请填写有效的手机号码！", Toast.LENGTH_SHORT).show();
                }



            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every case first checks ListViewUtils.isNotFastClick and does nothing when it returns
        // false.
        switch (v.getId()) {
            case R.id.tv_add: //新增人员
                if (ListViewUtils.isNotFastClick()) {
                    // Opening the add-person screen here is gated on the network, and unlike the
                    // register prompt it passes no account extra.
                    if (!ProjectUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "暂无网络，无法添加受检人员", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent;
                        intent = new Intent(getActivity(), NewStaffActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_choose: //检索
                if (ListViewUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable(getActivity())) {
                        // Only a completely empty field is rejected; any other text, even spaces,
                        // is sent. Without a network the search is not attempted.
                        if (et_id.getText().toString().equals("")) {
                            MyToast myToast = MyToast.makeText(getActivity(), "请输入账号", Toast.LENGTH_SHORT);
                            myToast.setGravity(Gravity.CENTER, 0, 0);
                            myToast.show();
                        } else {
                            // Focus is cleared before the request is sent.
                            et_id.clearFocus();
                            getData();
                        }
                    } else {
                        MyToast myToast = MyToast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT);
                        myToast.setGravity(Gravity.CENTER, 0, 0);
                        myToast.show();
                    }
                }
                break;
            case R.id.iv_clear:
                if (ListViewUtils.isNotFastClick()) {
                    // Focusing the field also fires its focus listener, which shows the search
                    // button again.
                    et_id.requestFocus();
                    et_id.setText("");
                }
                break;
            case R.id.ecg_detail:
                if (ListViewUtils.isNotFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), EcgDataBaseActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.bloodOxygenStatistics:
                if (ListViewUtils.isNotFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BloodOxygenStatisticsActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.bloodPressureStatistics:
                if (ListViewUtils.isNotFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BloodPressureStatisticsActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            // Yesterday passes "SelectDay" and "date_long" = "2"; the today case opens the same
            // activity with no extras.
            case R.id.relative_yesterday:
                if (ListViewUtils.isNotFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), EcgDataBaseActivity.class);
                    intent.putExtra("SelectDay", "昨天");
                    intent.putExtra("date_long", "2");
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.relative_today:
                if (ListViewUtils.isNotFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), EcgDataBaseActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            // Sends the phone, sex and member id from the last lookup's memberData, together with
            // the label built in refreshView.
            case R.id.rl_member_msg:
                if (ListViewUtils.isNotFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), InspetionNewsActivity.class);
                    intent.putExtra("phone", memberData.getUsername());  //手机号
                    intent.putExtra("sex", memberData.getSex());   //性别
                    intent.putExtra("member_id", memberData.getMember_id());
                    intent.putExtra("name", tempString);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.knx_novice_guidance:
                //新手指导
                if(ListViewUtils.isNotFastClick()){
                    Intent intent = new Intent(getActivity(), NoviceGuideActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.knx_case_analysis:
                //案例分析
                if(ListViewUtils.isNotFastClick()){
                    Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                    // Opens the detail screen with a fixed page address and title as extras.
                    intent.putExtra("url", "https://www.service.example/web/single_html/case_analysis.html");
                    intent.putExtra("title", "案例分析");
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * When a "NEWS" broadcast carries a "username" extra, switches MainActivity to its first tab,
     * fills the field with that name and runs getData. This skips the empty-text and network
     * checks of a manual search; broadcasts without the extra are ignored.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String userName = intent.getStringExtra("username");
            if (userName != null) {
                MainActivity parentActivity = (MainActivity) getActivity();
                // tabLayout and SwitchTo are static on MainActivity, so they are reached through
                // the class rather than the cast instance.
                MainActivity.tabLayout.setCurrentTab(0);
                MainActivity.SwitchTo(0); //切换到第一个页签
                et_id.setText(userName);
                getData();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initView.
        getActivity().unregisterReceiver(bsr);
        super.onDestroy();
    }


    /**
     * Posts with no parameters to the host picked by "loginType". On code 0 the whole body is
     * parsed as SheZhiGeRenXinXiBean, and the header then shows "name(phone)" and
     * "hospital/department", for example "Wang(12345)" and "North/Cardiology". Errors and other
     * codes leave the header as it was.
     */
    private void getUserInfo() {
        String url;
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            url = "https://test.service.example" + Urls.DOCTORINFO;
        } else {
            url = "https://www.service.example" + Urls.DOCTORINFO;
        }
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return string;
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("string_new", string);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                SheZhiGeRenXinXiBean sheZhiGeRenXinXiBean = new Gson().fromJson(string, SheZhiGeRenXinXiBean.class);
                                name.setText(sheZhiGeRenXinXiBean.getDatas().getName() + "(" + sheZhiGeRenXinXiBean.getDatas().getPhone() + ")");
                                // The separate number label is hidden because the phone is already
                                // shown inside the name text.
                                number.setVisibility(View.GONE);
                                jigou.setText(sheZhiGeRenXinXiBean.getDatas().getHospital() + "/" + sheZhiGeRenXinXiBean.getDatas().getDepartment());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Fetches upload counts from the host picked by "loginType". Only a code 0 reply is parsed,
     * and only the two heart counters are written; errors are ignored silently.
     */
    private void initHttp() {
        String url;
        if (Sputil.get(getActivity(), "loginType", "").equals("test")) {
            url = "https://test.service.example" + Urls.Upload_Count;
        } else {
            url = "https://www.service.example" + Urls.Upload_Count;
        }
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return string;
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("--------------", "------------------" + string);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                UploadCount uploadCount = new Gson().fromJson(string, UploadCount.class);
                                // Concatenating with "" turns the yesterday value into text before
                                // it is set.
                                ecg_heart_peopleYesterdayNum.setText(uploadCount.getDatas().getEcg().getYesterday()+ "");
                                ecg_heart_peopleTodayNum.setText(uploadCount.getDatas().getEcg().getToday());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //fragment切换的时候回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown again; with a network it reloads the counts and user
        // info, without one it shows "0" in all six counters. Hiding the fragment does nothing
        // here.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(ProjectUtil.isNetworkAvailable(getActivity())){
                initHttp();
                getUserInfo();
            }else {
                ecg_heart_peopleYesterdayNum.setText("0");
                ecg_heart_peopleTodayNum.setText("0");
                ecg_bloodPressure_peopleYesterdayNum.setText("0");
                ecg_bloodPressure_peopleTodayNum.setText("0");
                ecg_bloodOxygen_peopleYesterdayNum.setText("0");
                ecg_bloodOxygen_peopleTodayNum.setText("0");
            }
        }
    }


    /**
     * 新手引导弹框
     */
    private void NewPeopleDialog(String type) {
        //加载视图
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_people, null);
        // Both controls come from the freshly inflated guide layout, not from the fragment's root
        // view.
        ImageView tv_cancel = (ImageView) view.findViewById(R.id.tv_cancel);
        TextView btn_to_learn = (TextView) view.findViewById(R.id.btn_to_learn);
        //对话框
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        //展示对话框
        dialog.show();
        //对话框
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both controls: the learn button opens NoviceGuideActivity
                // before dismissing, and the close icon only dismisses.
                switch (v.getId()) {
                    case R.id.btn_to_learn:
                        startActivity(new Intent(getActivity(), NoviceGuideActivity.class));
                        dialog.dismiss();
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };

        btn_to_learn.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);

        // After the dialog is shown, the window padding is removed and the dialog is sized to its
        // content and centred.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

    }
}
