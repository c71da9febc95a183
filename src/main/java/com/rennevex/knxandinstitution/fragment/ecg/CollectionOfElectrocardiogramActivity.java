/*
 * Collects a member's symptoms and medical history before an ECG recording, starts the ECG
 * library's collecting activity, and hands the finished recording to an upload screen. onCreate
 * does several things in order: it loads the stored device history, builds an EcgUserInfo from the
 * launching intent's extras, wires the views and fetches the member's medical history from the
 * server. The start button behaves in one of two ways. With a network it first asks the server for
 * the service status; without one it launches collection directly. Both paths copy the pacemaker
 * flag and the symptom text from commitDataNews into the shared userInfo. The history dialog, the
 * history request and the symptom screen's result all write pacemaker_ind and
 * heart_physicalConditionString, and both are read whenever collection starts or results return. A
 * "wireIntent" broadcast greys the start button for four seconds, and starting is refused during
 * that time.
 */
package com.rennevex.knxandinstitution.fragment.ecg;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.userInterface.EcgCollectingActivity;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.ECGEquipmentBean;
import com.rennevex.knxandinstitution.bean.EcgStatusBean;
import com.rennevex.knxandinstitution.bean.MedHistoryListBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the twelve symptom boxes and the history row only; the other
 * buttons get their own anonymous listeners in initView.
 */
public class CollectionOfElectrocardiogramActivity extends Activity implements View.OnClickListener {

    private RelativeLayout relativeLayout,rl_med_history_list;
    private RelativeLayout electrocardiogram_physicalCondition,electrocardiogram_bloodPressureMeasurement;
    private TextView electrocardiogram_physical_state,tv_med_history_list;
    private Button electrocardiogram_startCollecting;
    /**
     * pacemaker_ind holds "1" when the medical history includes a pacemaker entry and "-1"
     * otherwise. It goes through Integer.parseInt before every launch, so it must always hold an
     * integer string. heart_physicalConditionString is overwritten by every commitDataNews call
     * and by the symptom screen's result.
     */
    private String heart_physicalConditionString = "",pacemaker_ind = "-1",physical_state;
    private CheckBox ecgHeartRate_CheckBox1,ecgHeartRate_CheckBox2, ecgHeartRate_CheckBox3,
            ecgHeartRate_CheckBox4, ecgHeartRate_CheckBox5, ecgHeartRate_CheckBox6, ecgHeartRate_CheckBox7,
            ecgHeartRate_CheckBox8, ecgHeartRate_CheckBox9, ecgHeartRate_CheckBox10,
            ecgHeartRate_CheckBox11, ecgHeartRate_CheckBox12;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * onActivityResult treats request 10021 as a finished recording only when the collecting
     * activity returns this result code; any other result code is ignored.
     */
    private static final int ECG_COLLECT_RESULT_CODE = 0x7e;
    private String sex, username, tempString, member_id, name;
    private RelativeLayout rl_member_msg;
    private TextView tv_name,tv_num;
    private TextView tv_sex;
    private ImageView iv_headview;
    private String heart_physicalConditionEditText;
    private RadioButton ecg_yes, ecg_no;
    private EditText et_other;
    private String age, ecg_num,ecg_num1;
    private SelfDialog selfDialog;
    /**
     * status starts as "1" and is replaced by the server's value in getEcgStatus. The collect
     * button in showDialog passes whatever value it held last.
     */
    private String status = "1",birthday;
    private Dialog dialog;
    /**
     * Device history decoded from preferences in initEcg; it stays an empty list when nothing is
     * stored.
     */
    private ArrayList<ECGEquipmentBean> list = null;
    /**
     * Both lists go to the collecting activity. Every stored device adds its MAC, but only devices
     * with a non-empty serial add to device_sn_list. The two lists can therefore differ in length
     * and need not line up by index.
     */
    private ArrayList<String> device_mac_list = new ArrayList<>();
    private ArrayList<String> device_sn_list  = new ArrayList<>();
    /**
     * A single user record built in getExtra and updated before each launch; the same instance is
     * put into both the collecting intent and the upload intent.
     */
    private EcgUserInfo userInfo = null;
    /**
     * Sent as service_ecg, and only on the upload path; nothing in this class changes it from "1".
     */
    private String service_num = "1";
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives while this
     * activity exists.
     */
    private WireReceiver wireReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改状态栏颜色
        Utils.setDarkStatusBarText(this, true,R.color.new_title_color);
        setContentView(R.layout.activity_collection_of_electrocardiogram);
        OxygenAddActivity.addHeartActivity(this);
        sharedPreferences = getSharedPreferences("lkh", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Registering before the views exist is fine: a receiver registered this way runs on the
        // main thread, so onReceive cannot touch the start button until onCreate has returned and
        // initView has assigned it.
        wireReceiver = new WireReceiver();
        IntentFilter filter = new IntentFilter("wireIntent");
        registerReceiver(wireReceiver,filter);
        initEcg();
        // Order matters here. getExtra must run before initMemberInfo and initMeHistorList,
        // because they read username, sex, tempString and member_id. initView must also run before
        // both, because they write into the views it looks up.
        getExtra();
        initView();
        initMemberInfo();
        initMeHistorList(member_id);
    }

    /**
     * Fills device_mac_list and device_sn_list from the JSON device history stored under
     * "ECGEquipmentHistory". For example, three stored devices, one of them with a null serial,
     * give three MACs and two serials.
     */
    private void initEcg() {
        if("".equals(Sputil.get(this,"ECGEquipmentHistory",""))){
            list = new ArrayList<>();
        }else{
            // Gson needs the TypeToken to keep ECGEquipmentBean as the element type; with a raw
            // List type the elements would come back as generic maps rather than beans.
            list = new Gson().fromJson(Sputil.get(this,"ECGEquipmentHistory",""), new TypeToken<List<ECGEquipmentBean>>(){}.getType());
            for(int i=0;i<list.size();i++){
                device_mac_list.add(list.get(i).getMac());
                if(list.get(i).getEcg_sn() != null&&!"".equals(list.get(i).getEcg_sn())){
                    device_sn_list.add(list.get(i).getEcg_sn());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate so the activity is not kept as a broadcast target
        // after destruction.
        super.onDestroy();
        if(wireReceiver!=null){
            unregisterReceiver(wireReceiver);
        }
    }

    /**
     * Looks up every view and attaches the listeners. Each listener reads the fields (userInfo,
     * pacemaker_ind, device lists) only when clicked, so their values at click time are the ones
     * sent.
     */
    private void initView() {
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        rl_med_history_list = (RelativeLayout) findViewById(R.id.rl_med_history_list);
        electrocardiogram_physicalCondition = (RelativeLayout) findViewById(R.id.electrocardiogram_physicalCondition);
        electrocardiogram_bloodPressureMeasurement = (RelativeLayout) findViewById(R.id.electrocardiogram_bloodPressureMeasurement);
        electrocardiogram_physical_state = (TextView) findViewById(R.id.electrocardiogram_physical_state);
        tv_med_history_list = (TextView) findViewById(R.id.tv_med_history_list);
        electrocardiogram_startCollecting = (Button) findViewById(R.id.electrocardiogram_startCollecting);
        rl_member_msg = (RelativeLayout) findViewById(R.id.rl_member_msg);
        tv_name = (TextView) findViewById(R.id.tv_username);
        tv_sex= (TextView) findViewById(R.id.tv_sex);
        iv_headview = (ImageView) findViewById(R.id.iv_headview);
        et_other = (EditText) findViewById(R.id.et_other);
        tv_num = (TextView) findViewById(R.id.tv_num);
        ecg_yes = (RadioButton) findViewById(R.id.yes);
        ecg_no = (RadioButton) findViewById(R.id.no);
        ecgHeartRate_CheckBox1 = (CheckBox) this.findViewById(R.id.ecgHeartRate_CheckBox1);
        ecgHeartRate_CheckBox2 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox2);
        ecgHeartRate_CheckBox3 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox3);
        ecgHeartRate_CheckBox4 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox4);
        ecgHeartRate_CheckBox5 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox5);
        ecgHeartRate_CheckBox6 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox6);
        ecgHeartRate_CheckBox7 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox7);
        ecgHeartRate_CheckBox8 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox8);
        ecgHeartRate_CheckBox9 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox9);
        ecgHeartRate_CheckBox10 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox10);
        ecgHeartRate_CheckBox11 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox11);
        ecgHeartRate_CheckBox12 = (CheckBox) this
                .findViewById(R.id.ecgHeartRate_CheckBox12);

        // The watcher only updates the character counter. The 100-character limit is enforced
        // separately, when collection is started.
        et_other.addTextChangedListener(mTextWatcher);
        rl_med_history_list.setOnClickListener(this);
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

        electrocardiogram_startCollecting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ListViewUtils.isNotFastClick()){
                    // With a network, starting goes through getEcgStatus so the server's service
                    // status decides what happens; without one, collection starts at once with the
                    // same extras StartActivity sends. On both paths the "准备中" (preparing) label
                    // set by WireReceiver blocks starting.
                    if(ProjectUtil.isNetworkAvailable(CollectionOfElectrocardiogramActivity.this)){
                        if(!electrocardiogram_startCollecting.getText().toString().equals("准备中")){
                            getEcgStatus();
                        }else{
                            Toast.makeText(CollectionOfElectrocardiogramActivity.this,"设备准备中，请稍后...",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // The offline path repeats StartActivity's checks inline: text over 100
                        // characters blocks starting first, and the preparing label blocks it
                        // second.
                        if (et_other.getText().toString().length() > 100) {
                            Toast.makeText(CollectionOfElectrocardiogramActivity.this, "不能超过100个字", Toast.LENGTH_SHORT).show();
                        } else if(!electrocardiogram_startCollecting.getText().toString().equals("准备中")){
                            // Integer.parseInt relies on pacemaker_ind holding an integer string
                            // at this moment.
                            userInfo.setPacemakerInd(Integer.parseInt(pacemaker_ind));
                            userInfo.setPhysSign(commitDataNews());
                            Intent intent = new Intent(CollectionOfElectrocardiogramActivity.this,EcgCollectingActivity.class);
                            intent.putExtra("ecg_mode","0");
                            // The total collection time comes from the stored "updateTime" value
                            // and defaults to 15 when none is stored.
                            intent.putExtra("collecttotaltime", Sputil.gets(CollectionOfElectrocardiogramActivity.this,"updateTime",15));
                            intent.putStringArrayListExtra("device_mac_list",device_mac_list);
                            intent.putStringArrayListExtra("device_sn_list",device_sn_list);
                            intent.putExtra("ecg_user_info",userInfo);
                            // Request code 10021 sends the result to the upload branch of
                            // onActivityResult.
                            startActivityForResult(intent,10021);
                        }else{
                            Toast.makeText(CollectionOfElectrocardiogramActivity.this,"设备准备中，请稍后...",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // The back row simply finishes; the form state is not saved, apart from history values
        // already written to preferences.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        electrocardiogram_physicalCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the symptom screen with the current pacemaker flag and symptom state so it
                // can show them; its reply comes back under request code 1.
                Intent intent = new Intent(CollectionOfElectrocardiogramActivity.this, HeartRateActivity.class);
                intent.putExtra("pacemaker_ind",pacemaker_ind);
                intent.putExtra("heart_physicalConditionString",heart_physicalConditionString);
                intent.putExtra("heart_physicalConditionEditText", heart_physicalConditionEditText);
                startActivityForResult(intent, 1);
            }
        });

    }

    /**
     * Reads the member's details from the launching intent into a fresh EcgUserInfo. Each setter
     * sits in its own try block, so an exception from one field still leaves the others set. A
     * missing extra arrives as null.
     */
    private void getExtra() {
        name = getIntent().getStringExtra("name");
        birthday = getIntent().getStringExtra("birthday");
        username = getIntent().getStringExtra("username");
        tempString = getIntent().getStringExtra("tempString");
        sex = getIntent().getStringExtra("sex");
        member_id = getIntent().getStringExtra("member_id");
        age = getIntent().getStringExtra("age");
        userInfo = new EcgUserInfo();

        try{
            userInfo.setUserId(member_id);
        }catch(Exception e){

        }

        try{
            userInfo.setName(name);
        }catch(Exception e){

        }

        try{
            userInfo.setSex(sex);
        }catch(Exception e){

        }

        try{
            userInfo.setBirthday(birthday);
        }catch(Exception e){

        }

        try{
            userInfo.setAge(age);
        }catch(Exception e){

        }
        try{
            // The username extra is stored as the phone number and is also shown as the display
            // name in initMemberInfo.
            userInfo.setPhoneNumber(username);
        }catch(Exception e){

        }


    }

    /**
     * Shows username in the name view and tempString in the sex view. The avatar is the male image
     * when sex equals "男" (male) and the female image for any other non-null value; when sex is
     * null the layout's default stays.
     */
    private void initMemberInfo() {
        if (username != null) {
            tv_name.setText(username);
        }

        tv_sex.setText(tempString);
        if (sex != null) {
            if ("男".equals(sex)) {
                iv_headview.setImageResource(R.drawable.img_cary_men);
            } else {
                iv_headview.setImageResource(R.drawable.img_cary_women);
            }
        }
    }

    /**
     * Builds the intent with the enable action, then setAction replaces it with the discoverable
     * action. The system dialog therefore asks to make the device discoverable for 200 seconds,
     * which on Android also turns Bluetooth on if it is off. The reply comes back under request
     * code 200.
     */
    private void turnOnBluetooth() {
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enabler.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        enabler.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        startActivityForResult(enabler, 200);
    }


    // 体征信息数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns the symptom screen's state, and 10021 returns the collecting
        // activity's recording; a null data leaves all state unchanged.
        if (requestCode == 1) {
            if (data != null) {
                // Copies back the symptom screen's answers. Its pacemaker flag replaces whatever
                // the history had set.
                heart_physicalConditionString = data
                        .getStringExtra("heart_physicalConditionString");
                pacemaker_ind = data.getStringExtra("pacemaker_ind");
                physical_state = data.getStringExtra("physical_state");
                heart_physicalConditionEditText = data.getStringExtra("heart_physicalConditionEditText");
                // Line breaks are stripped so the summary fits on one line of the label.
                electrocardiogram_physical_state.setText(physical_state.replace("\n", ""));
            }
        } else if(requestCode == 10021){
            // Only the agreed result code together with a non-empty list of finished recordings
            // moves on to upload; in every other case the user stays on this screen.
            if(resultCode == ECG_COLLECT_RESULT_CODE){
                if(data != null){
                    ArrayList finishDatas_list = data.getParcelableArrayListExtra("ecg_finish_data_list");
                    if(finishDatas_list != null && finishDatas_list.size()>0){
                        Log.e("----------",userInfo.getSex()+"-------"+userInfo.getAge());
                        Intent intent = new Intent(this,UploadEcgSingleActivity.class);
                        // The same commitDataNews text is sent as both body_condition and
                        // heart_physicalConditionString; the raw free text is sent separately.
                        intent.putExtra("body_condition",commitDataNews());
                        intent.putExtra("pacemaker_ind",pacemaker_ind);
                        intent.putExtra("heart_physicalConditionString",commitDataNews());
                        intent.putExtra("heart_physicalConditionEditText", et_other.getText().toString());
                        userInfo.setPacemakerInd(Integer.parseInt(pacemaker_ind));
                        userInfo.setPhysSign(commitDataNews());
                        // service_ecg is set here, after collection, not before the collecting
                        // activity was launched.
                        userInfo.setService_ecg(service_num);
                        intent.putExtra("ecg_user_info",userInfo);
                        intent.putParcelableArrayListExtra("ecg_finish_data_list",finishDatas_list);
                        startActivity(intent);
                        // Finishing removes this screen so that leaving the upload screen does not
                        // land back on the symptom form.
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the member's ECG service status and chooses how to proceed. A stored
     * "loginType" of "test" selects the staging host; any other value selects the production host.
     */
    private void getEcgStatus() {
        String url;
        if (Sputil.get(CollectionOfElectrocardiogramActivity.this, "loginType", "").equals("test")) {
            url =  "https://staging.ecg-service.example"+ Urls.EcgStatus;
        } else {
            url =  "https://www.ecg-service.example"+ Urls.EcgStatus;
        }
        OkHttpUtils.post().url(url).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // Reads the body into a string here; onResponse receives that string as its Object
                // argument.
                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(CollectionOfElectrocardiogramActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String string_new = o.toString();
                Log.e("string_new", "" + string_new);
                try{
                    JSONObject jsonObject = new JSONObject(string_new);
                    //判断状态是否成功
                    int code = jsonObject.optInt("code");
                    // With code 0, status "1" starts collection at once, while "2", "3" and "4"
                    // show the same no-service dialog; a null, empty or other status does nothing.
                    // For example, code 0 with status "3" shows the dialog and leaves status at
                    // "3".
                    if (code == 0) {
                        EcgStatusBean statusBean = new Gson().fromJson(string_new, EcgStatusBean.class);
                        // The total and used counts are kept in ecg_num and ecg_num1.
                        status = statusBean.getDatas().getStatus();
                        ecg_num = statusBean.getDatas().getTotal_num();
                        ecg_num1 = statusBean.getDatas().getUsed_num();
                        if (status != null && !"".equals(status)) {
                            if ("1".equals(status)) {
                                StartActivity(status);
                            } else if ("2".equals(status)) {
                                showDialog("无心电诊断服务，如需上传，请联系客服。");
                            } else if ("3".equals(status)) {
                                showDialog("无心电诊断服务，如需上传，请联系客服。");
                            } else if ("4".equals(status)) {
                                showDialog("无心电诊断服务，如需上传，请联系客服。");
                            }
                        }
                    } else {
                        // Any non-zero code is treated as status "4" and shows the same dialog,
                        // whose collect button still launches collection.
                        status = "4";
                        showDialog("无心电诊断服务，如需上传，请联系客服。");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    Toast.makeText(CollectionOfElectrocardiogramActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Shows the service dialog. The collect button dismisses it and starts collection with the
     * current status, so a missing service does not stop a recording. The other button dismisses
     * it and opens the dialer with the support number filled in.
     */
    private void showDialog(String message) {
        selfDialog = new SelfDialog(this);
        selfDialog.setMessage(message);
        selfDialog.setYesOnclickListener("去采集", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                StartActivity(status);
            }
        });
        selfDialog.setNoOnclickListener("联系客服", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:4000000000"));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        selfDialog.show();
    }

    /**
     * Starts the collecting activity unless the free text exceeds 100 characters. The pacemaker
     * flag and symptom text are copied into userInfo just before launch, so they reflect the form
     * at that moment.
     */
    private void StartActivity(String status) {
        if (et_other.getText().toString().length() > 100) {
            Toast.makeText(CollectionOfElectrocardiogramActivity.this, "不能超过100个字", Toast.LENGTH_SHORT).show();
        } else {
            userInfo.setPacemakerInd(Integer.parseInt(pacemaker_ind));
            userInfo.setPhysSign(commitDataNews());
            Intent intent = new Intent(CollectionOfElectrocardiogramActivity.this,EcgCollectingActivity.class);
            intent.putExtra("ecg_mode","0");
            intent.putExtra("collecttotaltime", Sputil.gets(CollectionOfElectrocardiogramActivity.this,"updateTime",15));
            intent.putStringArrayListExtra("device_mac_list",device_mac_list);
            intent.putStringArrayListExtra("device_sn_list",device_sn_list);
            intent.putExtra("ecg_user_info",userInfo);
            startActivityForResult(intent,10021);
        }
    }

    @Override
    public void onClick(View v) {
        BluetoothAdapter.getDefaultAdapter();
        // The symptom boxes exclude each other in one direction only. Box 1 (no discomfort) clears
        // all the others through setStatus1, and checking or unchecking any of boxes 2 to 12
        // clears box 1. Checked boxes get white text and unchecked ones grey.
        switch (v.getId()) {
            case R.id.ecgHeartRate_CheckBox1:
                setStatus1(ecgHeartRate_CheckBox1, ecgHeartRate_CheckBox2, ecgHeartRate_CheckBox3,
                        ecgHeartRate_CheckBox4, ecgHeartRate_CheckBox5, ecgHeartRate_CheckBox6, ecgHeartRate_CheckBox7,
                        ecgHeartRate_CheckBox8, ecgHeartRate_CheckBox9, ecgHeartRate_CheckBox10,
                        ecgHeartRate_CheckBox11, ecgHeartRate_CheckBox12);
                break;
            case R.id.ecgHeartRate_CheckBox2:
                // A CheckBox toggles its own state before onClick runs, so isChecked already
                // reflects this click.
                if (ecgHeartRate_CheckBox1.isChecked()) {
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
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
                    ecgHeartRate_CheckBox1.setChecked(false);
                    ecgHeartRate_CheckBox1.setTextColor(Color.parseColor("#717171"));
                }
                if (ecgHeartRate_CheckBox12.isChecked()) {
                    ecgHeartRate_CheckBox12.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ecgHeartRate_CheckBox12.setTextColor(Color.parseColor("#717171"));
                }
                break;
            case R.id.rl_med_history_list:
                // Opens the history dialog, preselected from the label's current text.
                showMedHistoryList(tv_med_history_list.getText().toString());
                break;

            default:
                break;
        }

    }


    /**
     * Forces the first box on and every other box off, with matching text colours. Clicking box 1
     * therefore always leaves it checked, even if it was already checked before the click.
     */
    private void setStatus1(CheckBox btn, CheckBox btn2, CheckBox btn3,
                            CheckBox btn4, CheckBox btn5, CheckBox btn6, CheckBox btn7,
                            CheckBox btn8, CheckBox btn9, CheckBox btn10,
                            CheckBox btn11, CheckBox btn12) {

        btn.setChecked(true);
        btn.setTextColor(Color.parseColor("#ffffff"));
        btn2.setChecked(false);
        btn2.setTextColor(Color.parseColor("#717171"));
        btn3.setChecked(false);
        btn3.setTextColor(Color.parseColor("#717171"));
        btn4.setChecked(false);
        btn4.setTextColor(Color.parseColor("#717171"));
        btn5.setChecked(false);
        btn5.setTextColor(Color.parseColor("#717171"));
        btn6.setChecked(false);
        btn6.setTextColor(Color.parseColor("#717171"));
        btn7.setChecked(false);
        btn7.setTextColor(Color.parseColor("#717171"));
        btn8.setChecked(false);
        btn8.setTextColor(Color.parseColor("#717171"));
        btn9.setChecked(false);
        btn9.setTextColor(Color.parseColor("#717171"));
        btn10.setChecked(false);
        btn10.setTextColor(Color.parseColor("#717171"));
        btn11.setChecked(false);
        btn11.setTextColor(Color.parseColor("#717171"));
        btn12.setChecked(false);
        btn12.setTextColor(Color.parseColor("#717171"));
    }

    /**
     * Builds the symptom text sent with the recording and stores the joined box labels in
     * heart_physicalConditionString. If box 1 is checked, only its label is used; otherwise each
     * checked box from 2 to 12 adds its label followed by "；", in box order.
     */
    public String commitDataNews() {

        String string_ok = "";
        if (ecgHeartRate_CheckBox1.isChecked()) {
            string_ok = string_ok + "无明显不适";
        } else {
            if (ecgHeartRate_CheckBox2.isChecked()) {
                string_ok += "肩背不适；";
            }
            if (ecgHeartRate_CheckBox3.isChecked()) {
                string_ok += "上腹痛；";
            }
            if (ecgHeartRate_CheckBox4.isChecked()) {
                string_ok += "头晕、黑蒙；";
            }
            if (ecgHeartRate_CheckBox5.isChecked()) {
                string_ok += "呼吸困难；";
            }
            if (ecgHeartRate_CheckBox6.isChecked()) {
                string_ok += "乏力；";
            }
            if (ecgHeartRate_CheckBox7.isChecked()) {
                string_ok += "恶心、呕吐；";
            }
            if (ecgHeartRate_CheckBox8.isChecked()) {
                string_ok += "咽部不适；";
            }
            if (ecgHeartRate_CheckBox9.isChecked()) {
                string_ok += "大汗；";
            }
            if (ecgHeartRate_CheckBox10.isChecked()) {
                string_ok += "胸闷、胸痛；";
            }
            if (ecgHeartRate_CheckBox11.isChecked()) {
                string_ok += "心悸、心慌；";
            }
            if (ecgHeartRate_CheckBox12.isChecked()) {
                string_ok += "咳血；";
            }
        }

        // Because of this side effect, every call refreshes the value later sent to the symptom
        // screen.
        heart_physicalConditionString = string_ok;

        // Some traces: box 1 with empty text gives "无明显不适；"; boxes 2 and 3 with empty text give
        // "肩背不适；上腹痛" (the trailing separator is removed); boxes 2 and 3 with text "abc" give
        // "肩背不适；上腹痛；abc"; box 1 with "abc" gives "无明显不适；abc"; no box with "abc" gives "abc"; no
        // box and no text give "".
        return et_other.getText().toString().equals("")?
                ("无明显不适".equals(string_ok)?(string_ok+"；"):("".equals(string_ok)?"":string_ok.substring(0,string_ok.length()-1))):
                ("无明显不适".equals(string_ok)?(et_other.getText().toString().equals("")?(string_ok+"；"):
                        ("".equals(string_ok)?"":(string_ok + "；"+ et_other.getText().toString()))):(et_other.getText().toString().equals("")?("".equals(string_ok)?(et_other.getText().toString()):(string_ok.substring(0, string_ok.length()-1)+"。")):
                        ("".equals(string_ok)?(et_other.getText().toString()):(string_ok.substring(0,string_ok.length()-1)+"；"+et_other.getText().toString()))));
    }


    /**
     * On a "wireIntent" broadcast the start button shows "准备中" (preparing) on a grey background,
     * and a message posted 4000 ms later restores it. Each broadcast posts its own message, so
     * with two broadcasts one second apart, the first message restores the label three seconds
     * after the second broadcast.
     */
    class WireReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("-----------","---------准备中");
            electrocardiogram_startCollecting.setText("准备中");
            electrocardiogram_startCollecting.setBackgroundResource(R.drawable.shape_gray);
            mHandlerConnectionTimeOut.sendEmptyMessageDelayed(101, 4000);
        }
    }

    /**
     * Restores the "开始采集" (start collecting) label and the green background. The message's what
     * value is not checked, so any message here does this. It is created during construction and
     * so runs on that thread's looper.
     */
    private Handler mHandlerConnectionTimeOut = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            electrocardiogram_startCollecting.setText("开始采集");
            electrocardiogram_startCollecting.setBackgroundResource(R.drawable.shape_green);
        }
    };

    /**
     * Tracks the length of the free text. onTextChanged keeps the latest text, and
     * afterTextChanged shows it as "（n/100）" and shows a toast on every edit while the text is
     * over 100. For example, typing the 101st character shows "（101/100）" together with the
     * warning.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // afterTextChanged reads this value, which is safe because TextWatcher calls
            // onTextChanged before afterTextChanged for each change.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            tv_num.setText("（" + temp.length() + "/100）");
            if (temp.length() > 100) {
                Toast.makeText(CollectionOfElectrocardiogramActivity.this, "不能超过100个字", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Fetches the member's medical history with a POST to a path that contains member_id, also
     * sending it as the "member" parameter, and shows the result in the history row. Network
     * errors and malformed or null bodies return silently and leave the row and pacemaker_ind
     * unchanged.
     */
    private void initMeHistorList(String member_id) {
        String url;
        if (Sputil.get(CollectionOfElectrocardiogramActivity.this, "loginType", "").equals("test")) {
            url = "https://staging.ecg-service.example/v1_9_6/community/mr/" + member_id + "/med_history_list";
        } else {
            url = "https://www.ecg-service.example/v1_9_6/community/mr/" + member_id + "/med_history_list";
        }
        OkHttpUtils.post().url(url)
                .addParams("member",member_id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(Object o, int i) {
                String string_new = o.toString();
                Log.e("Med_history_list","" + string_new);
                MedHistoryListBean medHistoryListBean;
                try {
                    medHistoryListBean = new Gson().fromJson(string_new, MedHistoryListBean.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                if (medHistoryListBean == null) {
                    return;
                }
                // A non-zero code shows the server's message in a toast instead.
                if (medHistoryListBean.getCode() == 0) {
                    if (medHistoryListBean.getDatas() != null) {
                        List<String> member_med_hostory_list = new ArrayList<>();
                        // Several entries are joined with "/" and the trailing slash dropped; for
                        // example ["高血压","糖尿病"] becomes "高血压/糖尿病". A single entry is shown as it
                        // is, and an empty list shows the "请选择病史" (choose history) prompt.
                        if (medHistoryListBean.getDatas().size() > 1) {
                            String joined = "";
                            for (int j = 0; j < medHistoryListBean.getDatas().size(); j++) {
                                joined = joined + medHistoryListBean.getDatas().get(j) + "/";
                                member_med_hostory_list.add(medHistoryListBean.getDatas().get(j));
                            }
                            tv_med_history_list.setText(joined.substring(0, joined.length() - 1));
                        } else if (medHistoryListBean.getDatas().size() == 1) {
                            member_med_hostory_list.add(medHistoryListBean.getDatas().get(0));
                            tv_med_history_list.setText(medHistoryListBean.getDatas().get(0));
                        } else {
                            tv_med_history_list.setText("请选择病史");
                        }
                        // The pacemaker flag comes from a substring search on the list's string
                        // form, so a successful fetch overrides any flag set earlier.
                        if(medHistoryListBean.getDatas().toString().indexOf("植入起搏器")>-1){
                            pacemaker_ind = "1";
                        }else {
                            pacemaker_ind = "-1";
                        }
                        // Saves both the list as JSON and the label text; the dialog's confirm
                        // step writes the same two keys.
                        Sputil.save(CollectionOfElectrocardiogramActivity.this, "member_med_history", new Gson().toJson(member_med_hostory_list));
                        Sputil.save(CollectionOfElectrocardiogramActivity.this, "med_history_tv", tv_med_history_list.getText().toString());
                    } else {
                        tv_med_history_list.setText("请选择病史");
                    }

                } else {
                    Toast.makeText(CollectionOfElectrocardiogramActivity.this, medHistoryListBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a full-width dialog at the bottom with nine history boxes, preselected by substring
     * match on currentHistory; for example "高血压/糖尿病" checks boxes 8 and 9. Confirm rebuilds the
     * label, the pacemaker flag and the stored keys from the checked boxes, while cancel changes
     * nothing.
     */
    private void showMedHistoryList(String currentHistory) {
        // Created fresh for each dialog, so every confirm collects into an empty list.
        final List<String> member_med_hostory_list = new ArrayList<>();
        final List<CheckBox> cbList = new ArrayList<>();
        dialog = new Dialog(this, R.style.common_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_med_history_list, null);

        final CheckBox med_CheckBox1 = (CheckBox) inflate.findViewById(R.id.med_CheckBox1);
        final CheckBox med_CheckBox2 = (CheckBox) inflate.findViewById(R.id.med_CheckBox2);
        final CheckBox med_CheckBox3 = (CheckBox) inflate.findViewById(R.id.med_CheckBox3);
        final CheckBox med_CheckBox4 = (CheckBox) inflate.findViewById(R.id.med_CheckBox4);
        final CheckBox med_CheckBox5 = (CheckBox) inflate.findViewById(R.id.med_CheckBox5);
        final CheckBox med_CheckBox6 = (CheckBox) inflate.findViewById(R.id.med_CheckBox6);
        final CheckBox med_CheckBox7 = (CheckBox) inflate.findViewById(R.id.med_CheckBox7);
        final CheckBox med_CheckBox8 = (CheckBox) inflate.findViewById(R.id.med_CheckBox8);
        final CheckBox med_CheckBox9 = (CheckBox) inflate.findViewById(R.id.med_CheckBox9);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);

        // The order of cbList sets the order in which labels appear in the joined text and the
        // stored list.
        cbList.add(med_CheckBox1);
        cbList.add(med_CheckBox2);
        cbList.add(med_CheckBox3);
        cbList.add(med_CheckBox4);
        cbList.add(med_CheckBox5);
        cbList.add(med_CheckBox6);
        cbList.add(med_CheckBox7);
        cbList.add(med_CheckBox8);
        cbList.add(med_CheckBox9);

        // Preselection uses contains checks against the label text, so the "请选择病史" prompt checks
        // no box.
        if(currentHistory.indexOf("支架术后")>-1){
            med_CheckBox1.setChecked(true);
        }

        if(currentHistory.indexOf("搭桥术后")>-1){
            med_CheckBox2.setChecked(true);
        }

        if(currentHistory.indexOf("心梗")>-1){
            med_CheckBox3.setChecked(true);
        }

        if(currentHistory.indexOf("房颤消融术后")>-1){
            med_CheckBox4.setChecked(true);
        }

        if(currentHistory.indexOf("心衰")>-1){
            med_CheckBox5.setChecked(true);
        }

        if(currentHistory.indexOf("肺动脉高压")>-1){
            med_CheckBox6.setChecked(true);
        }

        if(currentHistory.indexOf("植入起搏器")>-1){
            med_CheckBox7.setChecked(true);
        }

        if(currentHistory.indexOf("高血压")>-1){
            med_CheckBox8.setChecked(true);
        }

        if(currentHistory.indexOf("糖尿病")>-1){
            med_CheckBox9.setChecked(true);
        }

        // Attaching the listeners after show() is harmless, because clicks cannot be handled until
        // this method returns on the main thread.
        dialog.setContentView(inflate);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        dialog.cancel();
                        break;
                    case R.id.tv_confirm:
                        String joined="";
                        for(int i=0;i<cbList.size();i++){
                            if(cbList.get(i).isChecked()){
                                member_med_hostory_list.add(cbList.get(i).getText().toString());
                                joined = joined + cbList.get(i).getText().toString() + "/";
                            }
                        }
                        // With nothing checked, the row falls back to the prompt text and the
                        // stored list becomes an empty JSON array.
                        if (!"".equals(joined)) {
                            tv_med_history_list.setText(joined.substring(0, joined.length() - 1));
                        } else {
                            tv_med_history_list.setText("请选择病史");
                        }
                        // Same rule as the server history: "1" when any checked label contains
                        // "植入起搏器" (pacemaker implant), otherwise "-1".
                        if(joined.indexOf("植入起搏器")>-1){
                            pacemaker_ind = "1";
                        }else{
                            pacemaker_ind = "-1";
                        }
                        Sputil.save(CollectionOfElectrocardiogramActivity.this, "member_med_history", new Gson().toJson(member_med_hostory_list));
                        Sputil.save(CollectionOfElectrocardiogramActivity.this, "med_history_tv", tv_med_history_list.getText().toString());
                        Log.e("-------------",pacemaker_ind+"---------"+member_med_hostory_list.toString());
                        dialog.cancel();
                        break;
                }
            }
        };

        tv_cancel.setOnClickListener(listener);
        tv_confirm.setOnClickListener(listener);

        // Removes the decor padding and sets the window to full width, anchored at the bottom of
        // the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }
}
