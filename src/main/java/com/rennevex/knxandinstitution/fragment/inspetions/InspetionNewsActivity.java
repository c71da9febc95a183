/*
 * Shows one member's profile and ECG records. It reads member_id from the launching intent and
 * fills the header either from the member-info request or, when offline, from intent extras. Three
 * list fragments share one container, and the radio tabs show or hide them. Tab clicks and
 * onResume send broadcasts carrying member_id and filter values, while a receiver for
 * "NewInspetionNUM" refreshes the counters. The ECG button first asks for location and storage
 * permissions and may prompt for location services; jumpEcg then opens a bind-device dialog,
 * starts collection directly, or runs an SMS code check whose dialog leads to collection. Member
 * fields filled by getMemberInfo become the extras passed to the edit and collection screens.
 */
package com.rennevex.knxandinstitution.fragment.inspetions;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.rennevex.knxandinstitution.MemberApplication;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgDatasInfoBean;
import com.rennevex.knxandinstitution.bean.EcgDetailBean;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.bean.MemberInfo;
import com.rennevex.knxandinstitution.bean.ToEvaluateInfoBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.fragment.ecg.CollectionOfElectrocardiogramActivity;
import com.rennevex.knxandinstitution.fragment.ecg.RestingEcgActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.bloodMeasure.WeightBloodPressure1Activity;
import com.rennevex.knxandinstitution.fragment.inspetions.fragment.LocalFragment;
import com.rennevex.knxandinstitution.fragment.inspetions.fragment.NewAuditedEcgFragment;
import com.rennevex.knxandinstitution.fragment.inspetions.fragment.ToEvaluateFragment;
import com.rennevex.knxandinstitution.fragment.setUp.bind.BindHeartInstrumentFirstActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.GpsPerUtils;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.PerUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The activity is its own click listener for the header, tab and measurement views. onCreate must
 * run getDate before initFragment, because every fragment's arguments carry the member_id that
 * getDate reads.
 */
public class InspetionNewsActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView ins_ima;
    private TextView ins_phone;
    private TextView ins_name;
    private TextView ins_hospital;
    private RelativeLayout edit_member;
    private Button measuring_ecg;
    private TextView measuring_bloodPressure;
    private Button measuring_bloodOxygen;
    private RadioButton have_been_evaluated;
    private RadioButton pending_evaluation;
    private RadioButton not_evaluated;
    private RadioButton local_ecgList;
    /**
     * Set in initFragment and reused by switchFragment, which needs it and all three fragment
     * fields to be set.
     */
    private FragmentManager manager = null;
    /**
     * The three fragments share container R.id.fc and stay added the whole time. The tabs only
     * toggle visibility, so each fragment keeps its own state across tab changes.
     */
    private ToEvaluateFragment toEvaluateFragment;
    private LocalFragment localFragment;
    private NewAuditedEcgFragment assessmentFragment;
    private Intent intent;
    private Location location;
    private LocationManager locationManager;
    private String provider;
    private SelfDialog selfDialog;
    private CommonUtils commonUtils;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * sex holds the display text 女 or 男, set by getDate when offline or by getMemberInfo. chatss
     * is used only for the header label that has no age.
     */
    private String sex,chatss;
    private String name;
    private String birthday;
    private String id_card;
    private String phone;
    private String urgen_phone;
    private String memo;
    /**
     * Key for every local query, request and broadcast here. It is read once from the launching
     * intent in getDate.
     */
    private String member_id;
    /**
     * Member phone, taken from the intent when offline or from the member-info response when
     * online. jumpEcg needs it non-null to request a verification code, and it is passed as the
     * "username" extra to collection.
     */
    private String phones;
    private String hospital;
    private String age;
    /**
     * Header label text passed to the collection screen. It starts empty and is the intent's
     * "name" when offline. Once getMemberInfo gets name, sex and a non-zero age, it becomes for
     * example "Name（女/30岁）".
     */
    private String tempString="";
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private MyReceiver bsr;
    /**
     * Latest counter data from initDatas. It stays null until a response arrives with code 0 and
     * non-null datas. jumpEcg reads its total to decide whether a verification code is needed.
     */
    EcgDetailBean.DatasBean datas=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(InspetionNewsActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_inspetion_news_info);
        // Registered at creation, so the counters are refreshed by any "NewInspetionNUM" broadcast
        // sent until onDestroy, even while another screen is in front.
        bsr = new MyReceiver();
        IntentFilter filter = new IntentFilter("NewInspetionNUM");
        //注册广播
        registerReceiver(bsr, filter);
        //将Activity添加到管理类
        MemberApplication.getInstace().addsActivity(this);
        RelativeLayout return_btn = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getDate must come first: it sets member_id, which initFragment puts into every
        // fragment's arguments.
        getDate();
        initFragment();
    }
    @Override
    public void onDestroy() {
        //注销广播
        unregisterReceiver(bsr);
        super.onDestroy();
    }
    /**
     * Any "NewInspetionNUM" broadcast re-requests the server counts with date_long "6" and
     * recounts this member's local cache rows. The intent's extras are ignored.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //发出Intent后，用来接收的方法
            initDatas("6",member_id);
            // Only stored rows whose member_id equals this id are counted.
            List<LocalEcgList> lists = DataSupport.where(" 1 = 1  and member_id = ?", member_id).find(LocalEcgList.class);
            local_ecgList.setText("本地缓存（" + lists.size() + "）");
        }
    }
    @Override
    protected void onResume() {
        // Runs on first display and on every return from the edit, measurement or collection
        // screens, so the local count, the server counts and the "EcgDataLocal" broadcast are
        // refreshed each time. On first start it repeats the initDatas call that getDate already
        // made.
        List<LocalEcgList> lists = DataSupport.where(" 1 = 1  and member_id = ?", member_id).find(LocalEcgList.class);
        local_ecgList.setText("本地缓存（" + lists.size() + "）");
        initDatas("6",member_id);
        // The broadcast carries member_id so that a listener for "EcgDataLocal" can reload this
        // member's cached records.
        Intent intent = new Intent();
        intent.setAction("EcgDataLocal");
        intent.putExtra("member_id",member_id);
        sendBroadcast(intent);
        super.onResume();
    }

    private void getDate() {
        commonUtils = new CommonUtils(this);
        // Read first because the three local queries below filter on it. LocalEcgList is matched
        // on its member_id column, while the two evaluation tables use a member column.
        member_id = getIntent().getStringExtra("member_id");
        List<LocalEcgList> lists = DataSupport.where(" 1 = 1  and member_id = ?", member_id).find(LocalEcgList.class);
        List<EcgDatasInfoBean> EcgList = DataSupport.where(" 1 = 1  and member = ?", member_id).find(EcgDatasInfoBean.class);
        List<ToEvaluateInfoBean> ToEvaluateList = DataSupport.where(" 1 = 1  and member = ?", member_id).find(ToEvaluateInfoBean.class);
        have_been_evaluated = (RadioButton) findViewById(R.id.have_been_evaluated);
        pending_evaluation = (RadioButton) findViewById(R.id.pending_evaluation);
        not_evaluated = (RadioButton) findViewById(R.id.not_evaluated);
        local_ecgList = (RadioButton) findViewById(R.id.local_ecgList);
        // The already-evaluated tab starts checked, matching the "yishenhe" fragment that
        // initFragment shows first.
        have_been_evaluated.setChecked(true);
        ins_ima = (ImageView) findViewById(R.id.ins_ima);
        ins_phone = (TextView) findViewById(R.id.ins_phone);
        ins_name = (TextView) findViewById(R.id.ins_name);
        ins_hospital = (TextView) findViewById(R.id.ins_hospital);
        edit_member = (RelativeLayout) findViewById(R.id.edit_member);
        measuring_ecg = (Button) findViewById(R.id.measuring_ecg);
        measuring_bloodPressure = (TextView) findViewById(R.id.measuring_bloodPressure);
        measuring_bloodOxygen = (Button) findViewById(R.id.measuring_bloodOxygen);
        // The stored ECGTAG (default "resting") picks the button label, and jumpEcg later branches
        // on that label text. The label is therefore what selects between the two ECG flows. Any
        // other stored value keeps the layout's text, and jumpEcg then does nothing.
        if (Sputil.get(this,"ECGTAG","resting").equals("resting")) {
            measuring_ecg.setText("采集心电");
        } else if (Sputil.get(this,"ECGTAG","resting").equals("dynamic_ecg")) {
            measuring_ecg.setText("动态心电");
        }
        // Online, the header is filled asynchronously by getMemberInfo. Offline, it comes from
        // intent extras, and the counters come from the locally stored evaluation rows.
        if (ProjectUtil.isNetworkAvailable(this)) {
            getMemberInfo(member_id);
        } else {
            phones = getIntent().getStringExtra("phone");
            hospital = getIntent().getStringExtra("hospital");
            tempString = getIntent().getStringExtra("name");
            sex = getIntent().getStringExtra("sex");
            // Any value other than 男, including unknown ones, shows the female avatar and stores
            // 女.
            if (sex.equals("女")) {
                sex = "女";
                ins_ima.setBackgroundResource(R.drawable.img_cary_women);
            } else if (sex.equals("男")) {
                sex = "男";
                ins_ima.setBackgroundResource(R.drawable.img_cary_men);
            } else {
                sex = "女";
                ins_ima.setBackgroundResource(R.drawable.img_cary_women);
            }
            ins_name.setText(tempString);
            ins_phone.setText(phones);
            ins_hospital.setText(hospital);
            // These local-table counts remain on screen offline, because initDatas below has an
            // empty onError and only overwrites the labels on a successful response.
            not_evaluated.setText("待评估（" + ToEvaluateList.size() + "）");
            have_been_evaluated.setText("已评估（" + EcgList.size() + "）");
        }
        // Both branches request the server counts. The labels change only if that request succeeds
        // with code 0.
        initDatas("6",member_id);
       local_ecgList.setText("本地缓存（" + lists.size() + "）");
        // All eight views route to this activity's onClick, which dispatches on the view id.
        edit_member.setOnClickListener(this);
        measuring_ecg.setOnClickListener(this);
        have_been_evaluated.setOnClickListener(this);
        pending_evaluation.setOnClickListener(this);
        not_evaluated.setOnClickListener(this);
        local_ecgList.setOnClickListener(this);
        measuring_bloodPressure.setOnClickListener(this);
        measuring_bloodOxygen.setOnClickListener(this);
    }

    private void initFragment() {
        manager = getSupportFragmentManager();
        // A "yishenhe" fragment already in the manager means the activity was recreated with its
        // fragments restored. In that case only the fields are rebound and nothing is added a
        // second time. The restored show/hide state is kept, since switchFragment is not called on
        // this path.
        if (manager.findFragmentByTag("yishenhe") != null) {
            toEvaluateFragment = (ToEvaluateFragment) manager.findFragmentByTag("daipinggu");
            assessmentFragment = (NewAuditedEcgFragment) manager.findFragmentByTag("yishenhe");
            localFragment = (LocalFragment) manager.findFragmentByTag("local");
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // One bundle is shared by all three fragments: member_id, status "8" and date_long "6".
        // These are the same values the already-evaluated tab broadcasts.
        Bundle bundle = new Bundle();
        bundle.putString("member_id", member_id);
        bundle.putString("status", "8");
        bundle.putString("date_long", "6");
        //新建并添加第一个Fragment
        toEvaluateFragment = new ToEvaluateFragment();
        toEvaluateFragment.setArguments(bundle);
        transaction.add(R.id.fc, toEvaluateFragment, "daipinggu");
        //新建添加第二个Fragment
        assessmentFragment = new NewAuditedEcgFragment();
        assessmentFragment.setArguments(bundle);
        transaction.add(R.id.fc, assessmentFragment, "yishenhe");
        //新建添加第三个Fragment
        localFragment = new LocalFragment();
        localFragment.setArguments(bundle);
        transaction.add(R.id.fc, localFragment, "local");
        transaction.commit();
        // Committed transactions run in order, so this hide/show takes effect after the three
        // adds. Without it, all three fragments would be visible stacked in R.id.fc.
        switchFragment("yishenhe");
    }

    /**
     * Shows the fragment with the given tag and hides the other two. An unknown tag commits an
     * empty transaction and leaves visibility unchanged. It needs initFragment to have set manager
     * and all three fragment fields.
     */
    public void switchFragment(String fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("daipinggu".equals(fragment)) {
            transaction.show(toEvaluateFragment);
            transaction.hide(assessmentFragment);
            transaction.hide(localFragment);
        } else if ("yishenhe".equals(fragment)) {
            transaction.show(assessmentFragment);
            transaction.hide(toEvaluateFragment);
            transaction.hide(localFragment);
        } else if ("local".equals(fragment)) {
            transaction.hide(assessmentFragment);
            transaction.hide(toEvaluateFragment);
            transaction.show(localFragment);
        }
        transaction.commit();
    }

    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }
    }

    /**
     * Kept as a field so that MatecodeCode's callback can dismiss the code dialog after a
     * successful match.
     */
    Dialog rentDialog;

    @Override
    public void onClick(View view) {
        // Used only as the broadcast intent in the four tab cases; the other cases build their own
        // intents.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.edit_member:
                if (ListViewUtils.isNotFastClick()) {
                    Intent editIntent = new Intent(InspetionNewsActivity.this, EditMemberActivity.class);
                    editIntent.putExtra("userrname", name);
                    editIntent.putExtra("phone", phones);
                    editIntent.putExtra("id_card", id_card);
                    editIntent.putExtra("sex", sex);
                    editIntent.putExtra("birthday", birthday);
                    editIntent.putExtra("hospital", hospital);
                    editIntent.putExtra("member_id", member_id);
                    editIntent.putExtra("urgen_phone", urgen_phone);
                    editIntent.putExtra("memo", memo);
                    // Request code 1 is matched in onActivityResult, which reloads the member info
                    // when the edit screen returns RESULT_OK. These fields stay null until
                    // getMemberInfo succeeds, so when offline only phone, sex, hospital and
                    // member_id carry values.
                    startActivityForResult(editIntent, 1);
                }
                break;
            case R.id.measuring_ecg:
                if (ListViewUtils.isNotFastClick()) {
                    // Below API 23 permissions are granted at install time, so the flow goes
                    // straight to jumpEcg.
                    if (Build.VERSION.SDK_INT >= 23) {
                        XXPermissions.with(this)
                                .permission(Permission.ACCESS_COARSE_LOCATION)
                                .permission(Permission.ACCESS_FINE_LOCATION)
                                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                .permission(Permission.READ_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> list, boolean isAll) {
                                        // Proceeds only when every requested permission was
                                        // granted. A partial grant just logs the granted list.
                                        if (isAll == true) {
                                            // hasGPSDevice checks whether a GPS provider exists at
                                            // all. Only when one exists and is switched off is the
                                            // user sent to location settings; devices without GPS
                                            // skip this check.
                                            if (hasGPSDevice(InspetionNewsActivity.this)) {
                                                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                    jumpEcg();
                                                } else {
                                                    openGPSSEtting();
                                                }
                                            } else {
                                                jumpEcg();
                                            }
                                        } else {
                                            Log.e("------------", "------------1" + list.toString());
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> list, boolean never) {
                                        // The denied list is searched through its toString text.
                                        // If coarse location and write storage are both denied,
                                        // the combined explanation is shown; if only one of them
                                        // is, its own dialog appears. A list containing neither,
                                        // such as only read storage, shows nothing.
                                        if (list.toString().indexOf(Permission.ACCESS_COARSE_LOCATION) != -1 && list.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                            PerUtils.setPresentationDialogT(list, InspetionNewsActivity.this, "权限提示", "位置信息", "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务", "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                        } else if (list.toString().indexOf(Permission.ACCESS_COARSE_LOCATION) != -1) {
                                            PerUtils.setPresentationDialog(list, InspetionNewsActivity.this, "位置信息", "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心。如您拒绝授权，将无法体验上述服务");
                                        } else if (list.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                            PerUtils.setPresentationDialog(list, InspetionNewsActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                        }
                                    }
                                });
                    } else {
                        jumpEcg();
                    }
                }
                break;
            case R.id.measuring_bloodPressure:
                if (ListViewUtils.isNotFastClick()) {
                    this.intent = new Intent(this, WeightBloodPressure1Activity.class);
                    this.intent.putExtra("member_id", member_id);
                    startActivity(this.intent);
                }
                break;
            case R.id.have_been_evaluated:
                // The selected tab's text turns white and the other three turn green. Each tab
                // case repeats this for its own button.
                have_been_evaluated.setTextColor(Color.parseColor("#ffffff"));
                pending_evaluation.setTextColor(Color.parseColor("#6ece74"));
                not_evaluated.setTextColor(Color.parseColor("#6ece74"));
                local_ecgList.setTextColor(Color.parseColor("#6ece74"));
                // The already-evaluated and pending tabs share the "yishenhe" fragment and differ
                // only in the status extra: "8" here and "5" for pending.
                switchFragment("yishenhe");
                intent.setAction("EcgDataInspetion");
                intent.putExtra("status", "8");
                intent.putExtra("date_long", "6");
                intent.putExtra("member_id", member_id);
                sendBroadcast(intent);
                // The counts are re-requested on each of the three server tabs, so their labels
                // stay current.
                initDatas("6",member_id);
                break;
            case R.id.pending_evaluation:
                pending_evaluation.setTextColor(Color.parseColor("#ffffff"));
                have_been_evaluated.setTextColor(Color.parseColor("#6ece74"));
                not_evaluated.setTextColor(Color.parseColor("#6ece74"));
                local_ecgList.setTextColor(Color.parseColor("#6ece74"));
                switchFragment("yishenhe");
                intent.setAction("EcgDataInspetion");
                intent.putExtra("status", "5");
                intent.putExtra("date_long", "6");
                intent.putExtra("member_id", member_id);
                sendBroadcast(intent);
                initDatas("6",member_id);
                break;
            case R.id.not_evaluated:
                not_evaluated.setTextColor(Color.parseColor("#ffffff"));
                local_ecgList.setTextColor(Color.parseColor("#6ece74"));
                have_been_evaluated.setTextColor(Color.parseColor("#6ece74"));
                pending_evaluation.setTextColor(Color.parseColor("#6ece74"));
                // The not-evaluated tab uses the "daipinggu" fragment, its own action
                // "EcgDataInspetionNot", and status "6".
                switchFragment("daipinggu");
                intent.setAction("EcgDataInspetionNot");
                intent.putExtra("status", "6");
                intent.putExtra("date_long", "6");
                intent.putExtra("member_id", member_id);
                sendBroadcast(intent);
                initDatas("6",member_id);
                break;
            case R.id.local_ecgList:
                not_evaluated.setTextColor(Color.parseColor("#6ece74"));
                have_been_evaluated.setTextColor(Color.parseColor("#6ece74"));
                pending_evaluation.setTextColor(Color.parseColor("#6ece74"));
                local_ecgList.setTextColor(Color.parseColor("#ffffff"));
                // The local tab does not call initDatas. Its count label is refreshed only in
                // getDate, onResume and the receiver.
                switchFragment("local");
                intent.setAction("EcgDataLocal");
                intent.putExtra("member_id",member_id);
                sendBroadcast(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen (request 1) is handled. A cancelled edit leaves the current header
        // as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    getMemberInfo(member_id);
                    break;
                default:
                    break;

            }
        }
    }

    private void getMemberInfo(String member_id) {
        // Shows the loading indicator. onError and onResponse both dismiss it, so a request that
        // reaches either callback hides it again.
        commonUtils.add();
        String url;
        // A stored loginType of "test" selects the test host; any other value, including the ""
        // default, selects the main host. initDatas, getVerificationCode and MatecodeCode choose
        // their host the same way.
        if (Sputil.get(this, "loginType", "").equals("test")) {
            url = "https://test.api.example" + Urls.MEMBERINFO;
        } else {
            url = "https://www.api.example" + Urls.MEMBERINFO;
        }
        OkHttpUtils.post().url(url).addParams("member_id", member_id).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // Returns the raw body text, which onResponse receives as o.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                commonUtils.dismiss();
            }

            @Override
            public void onResponse(Object o, int id) {
                String response = o.toString();
                Log.e("-----------", response);
                commonUtils.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // Only code 0 updates anything; other codes leave the fields and the header as
                    // they were.
                    if (code == 0) {
                        MemberInfo memberInfo = new Gson().fromJson(response, MemberInfo.class);
                        birthday = memberInfo.getDatas().getBirthday();
                        phones = memberInfo.getDatas().getPhone();
                        name = memberInfo.getDatas().getName();
                        memo = memberInfo.getDatas().getMemo();
                        id_card = memberInfo.getDatas().getId_card();
                        urgen_phone = memberInfo.getDatas().getUrgen_phone();
                        age = memberInfo.getDatas().getAge() + "";
                        // Server sex "1" maps to 男, while "2", any other value or null maps to 女.
                        // The stored text feeds the header, the edit screen and the collection
                        // extras.
                        if (memberInfo.getDatas().getSex() != null) {
                            if (memberInfo.getDatas().getSex().equals("2")) {
                                sex = "女";
                                ins_ima.setBackgroundResource(R.drawable.img_cary_women);
                            } else if (memberInfo.getDatas().getSex().equals("1")) {
                                sex = "男";
                                ins_ima.setBackgroundResource(R.drawable.img_cary_men);
                            } else {
                                sex = "女";
                                ins_ima.setBackgroundResource(R.drawable.img_cary_women);
                            }
                        } else {
                            sex = "女";
                            ins_ima.setBackgroundResource(R.drawable.img_cary_women);
                        }

                        // The header uses the fullest form available. Name, sex and a non-zero age
                        // give "Name（女/30岁）"; name and sex give "Name(女)"; a name alone shows just
                        // the name and leaves tempString unchanged.
                        if (memberInfo.getDatas().getName() != null && memberInfo.getDatas().getSex() != null && memberInfo.getDatas().getAge() != 0) {
                            ins_name.setText(memberInfo.getDatas().getName() + "（" + sex + "/" + memberInfo.getDatas().getAge() + "岁）");
                            tempString=memberInfo.getDatas().getName() + "（" + sex + "/" + memberInfo.getDatas().getAge() + "岁）";
                        } else if (memberInfo.getDatas().getName() != null && memberInfo.getDatas().getSex() != null) {
                            // As in the mapping above, anything other than "1" becomes 女 here, so
                            // the avatar and this text agree.
                            if (!memberInfo.getDatas().getSex().equals("1")) {
                                chatss = "女";
                            } else {
                                chatss = "男";
                            }
                            ins_name.setText(memberInfo.getDatas().getName() + "(" + chatss + ")");
                            tempString =memberInfo.getDatas().getName() + "(" + chatss + ")";
                        } else if (memberInfo.getDatas().getName() != null) {
                            ins_name.setText(memberInfo.getDatas().getName());
                        }
                        if (memberInfo.getDatas().getPhone() != null) {
                            ins_phone.setText(memberInfo.getDatas().getPhone());
                        }
                        if (memberInfo.getDatas().getHospital() != null) {
                            // Hospital names longer than 10 characters are cut to 10 plus "...". A
                            // 12-character name, for example, shows its first 10 characters and
                            // the ellipsis.
                            if (memberInfo.getDatas().getHospital().length() > 10) {
                                ins_hospital.setText(memberInfo.getDatas().getHospital().substring(0, 10) + "...");
                            } else {
                                ins_hospital.setText(memberInfo.getDatas().getHospital());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fetches the member's ECG counters for the given date_long. It sets the not-evaluated label
     * from critical_5 and the evaluated label from critical_6; the pending label is never changed
     * here. Errors are ignored, so the labels keep their previous text.
     */
    private void initDatas(String day,String member_id) {
        String url;
        if (Sputil.get(this, "loginType", "").equals("test")) {
            url = "https://test.api.example" + Urls.Ecg_Count;
        } else {
            url = "https://www.api.example" + Urls.Ecg_Count;
        }
        OkHttpUtils.post().url(url)
                .addParams("date_long", day)
                .addParams("member", member_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object o, int id) {
                        String responese = o.toString();
                        Log.e("--------",  "-----" + responese);
                        // The body is parsed directly into EcgDetailBean. datas is stored for
                        // jumpEcg only when code is 0 and datas is present.
                        EcgDetailBean ecgDetailBean = new Gson().fromJson(responese, EcgDetailBean.class);
                        if (ecgDetailBean.getCode() == 0&&ecgDetailBean.getDatas()!=null) {
                           datas = ecgDetailBean.getDatas();
                            not_evaluated.setText("待评估（"+datas.getCritical_5()+"）");
                            have_been_evaluated.setText("已评估（"+datas.getCritical_6()+"）");
                        }
                    }
                });

    }

    /**
     * The button label selects the flow. "采集心电" needs a bound-device record in preferences before
     * collection; "动态心电" needs network and opens RestingEcgActivity; any other label does nothing.
     */
    private void jumpEcg() {
        if (measuring_ecg.getText().toString().equals("采集心电")) {
            // Test logins read TESTECGEquipmentHistory and others read ECGEquipmentHistory. An
            // empty value or the text "[]" both count as no bound device and show the bind dialog.
            if ("test".equals(Sputil.get(this, "loginType", ""))) {
                String testsns = Sputil.get(this, "TESTECGEquipmentHistory", "");
                if (!"".equals(testsns)) {
                    if ("[]".equals(testsns)) {
                        selfDialog = new SelfDialog(this);
                        selfDialog.setMessage("未绑定心电采集设备\n需绑定后使用");
                        // "Bind" opens the binding screen with tag "bind" and closes the dialog,
                        // while "cancel" only closes it. The same dialog is built in each of the
                        // four no-device branches.
                        selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent(InspetionNewsActivity.this, BindHeartInstrumentFirstActivity.class);
                                intent.putExtra("tag", "bind");
                                startActivity(intent);
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            public void onNoClick() {

                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();
                    } else {

                        // Test logins turn off ECGGlobalSettings collect mode and go straight to
                        // collection without the code check.
                        ECGGlobalSettings.setCollectMode(false);
                        Intent intent = new Intent(this, CollectionOfElectrocardiogramActivity.class);
                        intent.putExtra("username", phones);
                        intent.putExtra("tempString", tempString);
                        intent.putExtra("sex", sex);
                        intent.putExtra("member_id", member_id);
                        intent.putExtra("name", name);
                        intent.putExtra("birthday", birthday);
                        intent.putExtra("age", age);

                        startActivity(intent);
                    }

                } else {
                    selfDialog = new SelfDialog(this);
                    selfDialog.setMessage("未绑定心电采集设备\n需绑定后使用");
                    selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent(InspetionNewsActivity.this, BindHeartInstrumentFirstActivity.class);
                            intent.putExtra("tag", "bind");
                            startActivity(intent);
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        public void onNoClick() {

                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();
                }
            } else {
                String ecgHistory = Sputil.get(this, "ECGEquipmentHistory", "");
                if (!"".equals(ecgHistory)) {
                    if ("[]".equals(ecgHistory)) {
                        selfDialog = new SelfDialog(this);
                        selfDialog.setMessage("未绑定心电采集设备\n需绑定后使用");
                        selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent(InspetionNewsActivity.this, BindHeartInstrumentFirstActivity.class);
                                intent.putExtra("tag", "bind");
                                startActivity(intent);
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            public void onNoClick() {

                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();
                    } else {
                        // Java groups this as (datas != null && total equals "0") || level equals
                        // "0". Collection starts directly when loaded counts show a total of "0",
                        // or whenever the stored level is "0" regardless of datas. Otherwise a
                        // code is first sent to the member's phone: for example, total "3" with
                        // level "1" leads to getVerificationCode.
                        if (datas!=null&&datas.getTotal().equals("0")||Sputil.get(this, "level", "").equals("0")) {
                            Intent intent = new Intent(this, CollectionOfElectrocardiogramActivity.class);
                            intent.putExtra("username", phones);
                            intent.putExtra("tempString", tempString);
                            intent.putExtra("sex", sex);
                            intent.putExtra("member_id", member_id);
                            intent.putExtra("name", name);
                            intent.putExtra("birthday", birthday);
                            intent.putExtra("age", age);
                            startActivity(intent);
                        }else{
                            // phones is known only after getMemberInfo succeeds or from the
                            // offline intent; without it, the tap has no effect.
                            if (phones!=null){
                                getVerificationCode(phones);
                            }


                        }
                    }
                } else {
                    selfDialog = new SelfDialog(this);
                    selfDialog.setMessage("未绑定心电采集设备\n需绑定后使用");
                    selfDialog.setYesOnclickListener("绑定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent(InspetionNewsActivity.this, BindHeartInstrumentFirstActivity.class);
                            intent.putExtra("tag", "bind");
                            startActivity(intent);
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        public void onNoClick() {

                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();
                }
            }
        } else if (measuring_ecg.getText().toString().equals("动态心电")) {
            // Dynamic ECG requires network; offline, only a toast is shown.
            if (ProjectUtil.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, RestingEcgActivity.class);
                intent.putExtra("member_id", member_id);
                startActivity(intent);
            } else {
                Toast.makeText(this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called only when GPS hardware exists but the provider is switched off.
     */
    private void openGPSSEtting() {
        GpsPerUtils.setPresentationDialog(this, "定位服务", "打开定位服务来允许“云医宝”确定您的位置和使用蓝牙设备");
    }

    /**
     * Asks the server to send a code to the phone with use_type "ecg_upload". Code 0 opens the
     * code-entry dialog, any other code shows the server's msg, and a network failure shows a
     * toast.
     */
    private void getVerificationCode(String phone) {
        String url;
        if (Sputil.get(this, "loginType", "").equals("test")) {
            url = "https://test.api.example/v1_9_6/community/register_member_code";
        } else {
            url = "https://www.api.example/v1_9_6/community/register_member_code";
        }
        OkHttpUtils.post().url(url)
                .addParams("phone", phone)
                .addParams("use_type", "ecg_upload")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(InspetionNewsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int id) {
                        String respon = o.toString();
                        Log.e("-----------", "------------" + respon);
                        try {
                            JSONObject jsonObject = new JSONObject(respon);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                RentDialog(phone);
                            } else {
                                Toast.makeText(InspetionNewsActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the code-entry dialog showing the masked phone. It is not cancelable, so only its
     * buttons close it. "Commit" sends the typed code to MatecodeCode and rejects empty input with
     * a toast.
     */
    private void RentDialog(final String phone) {
        View view = LayoutInflater.from(this).inflate(R.layout.rent_dialog, null);
        final EditText ed_phone_v2 = view.findViewById(R.id.ed_phone_v2);
        Button btn_cancle = view.findViewById(R.id.btn_cancle);
        Button btn_commit = view.findViewById(R.id.btn_commit);
        TextView tv_phone_v1 = view.findViewById(R.id.tv_phone_v1);
        TextView messag = view.findViewById(R.id.message);
        // changPhoneNumber returns "" for numbers of 10 characters or fewer, so the message then
        // ends without a number.
        String maskedPhone =changPhoneNumber(phone);
        messag.setText("验证码已发送至" + maskedPhone);
        rentDialog = new Dialog(this, R.style.common_dialog);
        rentDialog.setContentView(view);
        rentDialog.setCancelable(false);
        rentDialog.show();
        View.OnClickListener LocalOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancle:
                        rentDialog.dismiss();
                        break;
                    case R.id.btn_commit:
                        if (!"".equals(ed_phone_v2.getText().toString())) {
                            MatecodeCode(phone, ed_phone_v2.getText().toString());
                        } else {
                            Toast.makeText(InspetionNewsActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }

        };
        btn_commit.setOnClickListener(LocalOnclick);
        btn_cancle.setOnClickListener(LocalOnclick);
        // Removing the decor padding and using a wrap-content width lets the layout set the
        // dialog's size, centered on screen.
        Window dialogWindow = rentDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Masks the middle four digits. For a length over 10, "12345678901" becomes "123" + "****" +
     * "8901" = "123****8901", since the replace step always yields "****". Only characters 0
     * through 10 are used, and a length of 10 or less returns "".
     */
    public static String  changPhoneNumber(String phone){
        StringBuffer phone1 = new StringBuffer();
        if (phone.length()>10){
            //截取前3位
            String prefix = phone.substring(0, 3);
            //截取第三位到第7位
            String replace = phone.substring(3, 7).replace(phone.substring(3, 7),"****");
            //截取第7位到第11位
            String suffix = phone.substring(7, 11);
            phone1.append(prefix).append(replace).append(suffix);
            return phone1.toString();
        }else {
            phone1.append("");
            return phone1.toString();
        }
    }
    /**
     * Checks the typed code for the phone with application_type "10". On code 0 it closes the
     * dialog and opens collection with the same extras as the direct path. Otherwise it shows the
     * server's msg and keeps the dialog open so the user can retry.
     */
    private void MatecodeCode(final String phone, String code) {
        String url;
        if (Sputil.get(this, "loginType", "").equals("test")) {
            url = "https://test.api.example/v1_9_6/community/matecode";
        } else {
            url = "https://www.api.example/v1_9_6/community/matecode";
        }
        OkHttpUtils.post().url(url)
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("application_type", "10")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(InspetionNewsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int id) {
                        String respon = o.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(respon);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                if (rentDialog != null) {
                                    rentDialog.dismiss();
                                }
                                Intent intent = new Intent(InspetionNewsActivity.this, CollectionOfElectrocardiogramActivity.class);
                                intent.putExtra("username", phones);
                                intent.putExtra("tempString", tempString);
                                intent.putExtra("sex", sex);
                                intent.putExtra("member_id", member_id);
                                intent.putExtra("name", name);
                                intent.putExtra("birthday", birthday);
                                intent.putExtra("age", age);
                                startActivity(intent);
                            } else {
                                Toast.makeText(InspetionNewsActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Uses getAllProviders, which lists providers whether enabled or not, so the result says
     * whether GPS exists rather than whether it is on. A null manager or a null list counts as no
     * GPS.
     */
    public static boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

}
