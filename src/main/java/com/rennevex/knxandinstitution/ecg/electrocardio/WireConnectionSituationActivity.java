/*
 * Runs the screen that gets an ECG recorder ready over Bluetooth before a recording starts. It
 * checks that Bluetooth is on, then loads the stored device MAC addresses or asks the server
 * whether binding is required, and starts a search through an InteractPreViewData2 instance. The
 * callbacks overridden on that instance fill in the binding, Bluetooth, lead and battery rows.
 * Once a device connects, its MAC is sent to the server to check its status, which may block use.
 * The text of tv_commit acts as the screen's state: "开始" launches HeartRatePalyActivity, whose OK
 * result is passed back before this screen finishes.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.ECGEquipmentBean;
import com.rennevex.knxandinstitution.bean.SheZhiGeRenXinXiBean;
import com.rennevex.knxandinstitution.bean.SnBean;
import com.rennevex.knxandinstitution.fragment.setUp.ECGEquipmentListActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.ProjectUtil;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so each view wired in initView is routed to the switch
 * in onClick by view id.
 */
public class WireConnectionSituationActivity extends Activity implements View.OnClickListener {
    private TextView tv_commit,tv_back,tv_devicebinding,tv_bluetoothState,tv_leadFall,tv_leadPower;
    private TextView monitor,sn_pack;
    private RelativeLayout rl_tips,train_r1;
    private LinearLayout ll_chooseTime,ll_timelist,ll_choose15,ll_choose30,ll_choose60,ll_all,ll_xinlv;
    private ImageView iv_devicebinding,iv_bluetoothState,iv_leadFall,iv_leadPower,iv_chooseTime,iv_choose15,iv_choose30,iv_choose60,wire_problem;
    /**
     * Holds the "flag" extra, or -1 when the extra is absent. It is forwarded to
     * HeartRatePalyActivity, and the comparison TestFlag == -1 becomes the boolean passed to
     * InteractPreViewData2 and decides whether the connected icon is shown.
     */
    private int TestFlag;
    /**
     * Set in onActivityResult from the answer to the Bluetooth request; no shown code reads it.
     */
    private boolean isagree = true;
    private TipsDialog tipsDialog;
    private SelfDialog selfDialog;
    /**
     * isTips tracks whether the tips popup is up, so rl_tips can toggle it. isChooseTime tracks
     * whether the duration list is open.
     */
    private boolean isTips = false,isChooseTime = false;
    private PopupWindow popupWindow;
    /**
     * Created lazily by initialBluetoothResource and reused after that. Each exit path calls
     * destroyResource() and sets it to null, so the next connect attempt builds a fresh instance
     * with new callbacks.
     */
    private InteractPreViewData2 mInteractPreViewData;
    private int SimulationTag = 1;
    private Cardiograph12View225 cardiograph12View225;
    private boolean  OnClickFlag = true;//是否可以点击连接蓝牙
    private TextView mHeartRateView;
    private int cardHeight;//控件显示高度
    private TextView tv_lastTime;

    /**
     * Kept as a field so discoveryFinish can see whether a disconnect dialog is already showing
     * before it opens tipsDialog on top of it.
     */
    private SelfDialogs recollectionDialog;
    /**
     * onCreate sets up the views first, because ConnectEcg and the Bluetooth callbacks write into
     * fields that initView fills. It then either asks for Bluetooth or starts connecting, and
     * schedules the tips popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_wire_connection_situation);
        TestFlag = getIntent().getIntExtra("flag", -1);
        // The title-bar return button clears popTag first, so a showTips call still pending from
        // popupHandler will not show a popup on a closing activity.
        findViewById(R.id.activity_trainplan_return).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popTag = false;
                // The popup is dismissed before finish(); a PopupWindow still attached to a
                // destroyed activity leaks its window.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Sends a broadcast with action "wireIntent" on every exit from this screen. The
                // same broadcast is sent from tv_back and from both disconnect dialogs.
                Intent wireIntent = new Intent();
                wireIntent.setAction("wireIntent");
                sendBroadcast(wireIntent);
                finish();
            }
        });

        initView();
        // When Bluetooth is off, the screen only asks for it here. Searching starts later, from
        // onActivityResult, if the user agrees. The grey button shows that nothing can be started
        // yet.
        if (!judgeBluetooth()) {
            turnOnBluetooth();
            tv_commit.setText("蓝牙未打开");
            tv_bluetoothState.setText("蓝牙未连接");
            tv_commit.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            ConnectEcg();
        }

        // The tips popup appears after 1 s and popupHandlerDis closes it at 4 s, so it is visible
        // for about 3 s. onDestroy clears both queues, so neither message fires after the activity
        // is gone.
        popupHandler.sendEmptyMessageDelayed(0, 1000);
        popupHandlerDis.sendEmptyMessageDelayed(0, 4000);
        mHeartRateView = (TextView) findViewById(R.id.heartRateText);
    }

    /**
     * Picks between two start paths. With a stored device history, it searches for those MACs
     * straight away. Without one, it asks the server first through initEcgStatus.
     */
    private void ConnectEcg(){
        // The history is read from preferences four times. Each of "[]", "null", null and ""
        // counts as no history. Null is safe to test last, because "x".equals(null) is simply
        // false.
        if (!"[]".equals(Sputil.get(this, "ECGEquipmentHistory", ""))
                &&!"null".equals(Sputil.get(this, "ECGEquipmentHistory", ""))
                &&Sputil.get(this, "ECGEquipmentHistory", "")!=null
                &&!"".equals(Sputil.get(this, "ECGEquipmentHistory", ""))) {
            tv_devicebinding.setText("已绑定设备");
            iv_devicebinding.setImageResource(R.drawable.icon_nav_binding);
            Gson gson=new Gson();
            // Gson turns the stored JSON array into ECGEquipmentBean objects. Only each bean's MAC
            // is used after this.
            list= gson.fromJson(Sputil.get(this, "ECGEquipmentHistory", ""),new TypeToken<List<ECGEquipmentBean>>() {}.getType());
            // The list is cleared before refilling, so repeated calls (retry, reconnect button,
            // Bluetooth enabled) never pile up duplicate MACs.
            macList.clear();
            for (int i=0;i<list.size();i++){
                macList.add(list.get(i).getMac());
            }
            // If an instance already exists, this only swaps its MAC list. startSearch then runs
            // on that same instance.
            initialBluetoothResource(macList);
            mInteractPreViewData.startSearch();
        }else{
            tv_devicebinding.setText("未绑定");
            iv_devicebinding.setImageResource(R.drawable.icon_unbounded_selected);
            initEcgStatus();
        }
    }

    /**
     * Asks the server's DOCTORINFO endpoint which way to go when no device history is stored. A
     * network error, or isBinding() being false, starts a search with a null MAC list. isBinding()
     * being true shows a dialog that requires binding first. A non-zero code, or unparsable JSON,
     * leaves the screen as it is.
     */
    private void initEcgStatus(){
        final String httpUrl;
        // A "loginType" of "test" selects the test host. Any other value, including the ""
        // default, selects the production host. SnStatus uses the same rule.
        if (Sputil.get(getApplicationContext(), "loginType", "").equals("test")) {
            httpUrl = "https://test.ecgapi.example" + Urls.DOCTORINFO;
        } else {
            httpUrl = "https://www.ecgapi.example" + Urls.DOCTORINFO;
        }
        OkHttpUtils
                .post()
                .url(httpUrl)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Hands the raw response body to onResponse as a String. onResponse then
                        // re-parses it with JSONObject for the code and with Gson for the bean.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request does not block use: it falls back to an unfiltered
                        // search, with a null MAC list.
                        initialBluetoothResource(null);
                        mInteractPreViewData.startSearch();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        Log.e("-------","-------"+json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optInt returns 0 when "code" is missing. A response with no code
                            // field is therefore treated like success, and Gson parsing is
                            // attempted.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                SheZhiGeRenXinXiBean sheZhiGeRenXinXiBean = new Gson().fromJson(json, SheZhiGeRenXinXiBean.class);
                                boolean binding = sheZhiGeRenXinXiBean.getDatas().isBinding();
                                    if (binding) {
                                        selfDialog = new SelfDialog(WireConnectionSituationActivity.this);
                                        selfDialog.setMessage("使用前请先绑定心电采集仪");
                                        selfDialog.setCancelable(false);
                                        // Choosing to bind opens the equipment list without
                                        // finishing this screen. Declining finishes it, so no
                                        // search starts on this path.
                                        selfDialog.setYesOnclickListener("去绑定", new SelfDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                startActivity(new Intent(WireConnectionSituationActivity.this, ECGEquipmentListActivity.class));
                                                selfDialog.dismiss();
                                            }
                                        });
                                        selfDialog.setNoOnclickListener("暂不绑定", new SelfDialog.onNoOnclickListener() {
                                            @Override
                                            public void onNoClick() {
                                                finish();
                                                selfDialog.dismiss();
                                            }
                                        });
                                        selfDialog.show();
                                    } else {
                                        initialBluetoothResource(null);
                                        mInteractPreViewData.startSearch();
                                    }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Builds the InteractPreViewData2 on first use and attaches all device callbacks as an
     * anonymous subclass. On later calls it only replaces the MAC list and returns, so the
     * callbacks from the first build stay in force until the instance is destroyed.
     */
    private void initialBluetoothResource(List<String> macList) {
        if (mInteractPreViewData != null) {
            mInteractPreViewData.setMacList(macList);
            return;
        } else

            mInteractPreViewData = new InteractPreViewData2(WireConnectionSituationActivity.this, R.id.cardiograph12View225, "1612", macList, TestFlag == -1, 2) {
                @Override
                public void refreshPower_LeadFall(int power, int[] leadFlags) {
                    // Appends "1," for each lead flag equal to 1. With no flags set, leadFall
                    // stays "", so leadFalls is exactly "导联脱落" and the leads count as normal. For
                    // example, {0,1,0} gives "1,导联脱落", which fails the comparison and shows the
                    // fallen-lead state.
                    String leadFall = "";
                    for (int i = 0; i < leadFlags.length; i++) {
                        if (leadFlags[i] == 1) {
                            leadFall = leadFall + leadFlags[i] + ",";
                        }
                    }
                    String leadFalls = leadFall + "导联脱落";
                    if ("导联脱落".equals(leadFalls)) {
                        iv_leadFall.setImageResource(R.drawable.icon_nav_lead_normal);
                        tv_leadFall.setText("导联正常");
                    } else {
                        tv_leadFall.setText("导联脱落");
                        iv_leadFall.setImageResource(R.drawable.icon_lead_abnormal_selected);
                    }

                    // Levels 0 and 1 use the warning icon; 2, 3 and 4 use the normal icon. Each
                    // level has its own text.
                    if (power == 0) {
                        tv_leadPower.setText("没电");
                        iv_leadPower.setImageResource(R.drawable.icon_lead_electricity_selected);
                    } else if (power == 1) {
                        tv_leadPower.setText("低电");
                        iv_leadPower.setImageResource(R.drawable.icon_lead_electricity_selected);
                    } else if (power == 2) {
                        tv_leadPower.setText("中电");
                        iv_leadPower.setImageResource(R.drawable.icon_nav_power_normal);
                    } else if (power == 3) {
                        tv_leadPower.setText("高电");
                        iv_leadPower.setImageResource(R.drawable.icon_nav_power_normal);
                    } else if (power == 4) {
                        tv_leadPower.setText("满电");
                        iv_leadPower.setImageResource(R.drawable.icon_nav_power_normal);
                    }
                }

                @Override
                public void foundDevice() {
                    tv_bluetoothState.setText("搜索中");
                    iv_bluetoothState.setImageResource(R.drawable.icon_connected_selected);
                    tv_commit.setText("等待蓝牙连接");
                    tv_commit.setBackgroundColor(getResources().getColor(R.color.gray));
                }

                @Override
                public void discoveryFinish(boolean isFound) {
                    Log.i("discoveryFinish", "---" + isFound);
                    if (!isFound && (recollectionDialog == null || !recollectionDialog.isShowing()) && !WireConnectionSituationActivity.this.isFinishing()) {
                        tipsDialog.show();
                    }
                    OnClickFlag = true;
                }

                @Override
                public void startDiscovery() {
                    tv_bluetoothState.setText("开始搜索");
                    iv_bluetoothState.setImageResource(R.drawable.icon_connected_selected);
                    tv_commit.setText("等待蓝牙连接");
                    tv_commit.setBackgroundColor(getResources().getColor(R.color.gray));
                    OnClickFlag = false;
                }

                @Override
                public void connectedRemoteDevice() {//连接到设备
                    String mac = mInteractPreViewData.getRemoteConnectedMac();
                    if (ProjectUtil.isNetworkAvailable(WireConnectionSituationActivity.this)) {
                        SnStatus(mac);
                    } else {
                        sn_pack.setVisibility(View.GONE);
                        OnClickFlag = true;
                        tv_bluetoothState.setText("已连接");
                        monitor.setVisibility(View.GONE);
                        if (TestFlag == -1) {
                            iv_bluetoothState.setImageResource(R.drawable.icon_nav_connected);
                        }
                        tv_commit.setText("开始");
                        tv_commit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }
                }

                @Override
                public void bluetoothOn() {
                }

                @Override
                public void bluetoothOning() {
                }

                @Override
                public void bluetoothOff() {
                }

                @Override
                public void bluetoothOffing() {//断开连接
                    OnClickFlag = true;
                    tv_bluetoothState.setText("已断开");
                    iv_bluetoothState.setImageResource(R.drawable.icon_connected_selected);
                    tv_commit.setText("连接心电采集设备");
                    tv_commit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    iv_leadFall.setImageResource(R.drawable.icon_connected_selected);
                    tv_leadFall.setText("--");
                    tv_leadPower.setText("--");
                    iv_leadPower.setImageResource(R.drawable.icon_lead_electricity_selected);
                    recollectionDialog = new SelfDialogs(WireConnectionSituationActivity.this);
                    recollectionDialog.setMessage("手机蓝牙已关闭，请重新打开！");
                    recollectionDialog.setCancelable(false);
                    recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent wireIntent = new Intent();
                            wireIntent.setAction("wireIntent");
                            sendBroadcast(wireIntent);
                            // The instance is destroyed and nulled before finish(). onDestroy's
                            // own check then finds null and does not destroy it twice.
                            if (mInteractPreViewData != null) {
                                mInteractPreViewData.destroyResource();
                                mInteractPreViewData = null;
                            }
                            Log.i("blb", "destroy resource");
                            finish();
                            recollectionDialog.dismiss();
                        }
                    });
                    recollectionDialog.show();
                }

                @Override
                public void disconnectedRemoteDevice() {//断开连接
                    OnClickFlag = true;
                    tv_bluetoothState.setText("已断开");
                    iv_bluetoothState.setImageResource(R.drawable.icon_connected_selected);
                    tv_commit.setText("连接心电采集设备");
                    tv_commit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    iv_leadFall.setImageResource(R.drawable.icon_connected_selected);
                    tv_leadFall.setText("--");
                    tv_leadPower.setText("--");
                    iv_leadPower.setImageResource(R.drawable.icon_lead_electricity_selected);
                    if (tipsDialog == null || !tipsDialog.isShowing()) {
                        recollectionDialog = new SelfDialogs(WireConnectionSituationActivity.this);
                        recollectionDialog.setMessage("心电设备已断开，请重新连接！");
                        recollectionDialog.setCancelable(false);
                        recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent wireIntent = new Intent();
                                wireIntent.setAction("wireIntent");
                                sendBroadcast(wireIntent);
                                if (mInteractPreViewData != null) {
                                    mInteractPreViewData.destroyResource();
                                    mInteractPreViewData = null;
                                }
                                finish();
                                recollectionDialog.dismiss();
                            }
                        });
                        recollectionDialog.show();
                    }

                }

                @Override
                public void refreshSimulationBluetoothStatus() {

                }

                @Override
                public void totalPackageIndex(int totalPackageIndex) {
                }

                @Override
                public void heartRateChangeCallBack(final int heartRate) {
                    if (heartRate != -1) {
                        // Views are changed only inside runOnUiThread, so the callback may arrive
                        // on any thread.
                        WireConnectionSituationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Values above 310 or below 20 show "--". Values from 60 to 100
                                // are green, and any other value from 20 to 310 is red. For
                                // example, 45 is red, 72 is green and 350 is "--".
                                if (heartRate > 310 || heartRate < 20) {
                                    mHeartRateView.setText("--");
                                    // HeartRatePalyActivity exposes static views. Each one is
                                    // null-checked before use, so these updates apply only while
                                    // that screen has set them.
                                    if (HeartRatePalyActivity.mHeartRateData != null) {
                                        HeartRatePalyActivity.mHeartRateData.setText("--");
                                    }
                                } else {
                                    if (heartRate > 100 || heartRate < 60) {
                                        mHeartRateView.setText(heartRate + "");
                                        mHeartRateView.setTextColor(Color.parseColor("#F85A46"));
                                        if (HeartRatePalyActivity.mHeartRateData != null && HeartRatePalyActivity.iv_start != null) {
                                            HeartRatePalyActivity.mHeartRateData.setText(heartRate + "");
                                            HeartRatePalyActivity.mHeartRateData.setTextColor(Color.parseColor("#F85A46"));
                                            HeartRatePalyActivity.iv_start.setImageResource(R.drawable.ecg_hong);
                                        }
                                    } else {
                                        mHeartRateView.setText(heartRate + "");
                                        mHeartRateView.setTextColor(Color.parseColor("#7ad07f"));

                                        if (HeartRatePalyActivity.mHeartRateData != null && HeartRatePalyActivity.iv_start != null) {
                                            HeartRatePalyActivity.mHeartRateData.setText(heartRate + "");
                                            HeartRatePalyActivity.mHeartRateData.setTextColor(Color.parseColor("#7ad07f"));
                                            HeartRatePalyActivity.iv_start.setImageResource(R.drawable.ecg_lv);
                                        }
                                    }
                                    // The number is set again after either colour branch; this
                                    // does not change the text either branch already set.
                                    mHeartRateView.setText(heartRate + "");
                                }
                            }
                        });
                    }
                }
            };
    }

    /**
     * Filled by Gson from the stored history in ConnectEcg; null until the first successful parse.
     */
    private ArrayList<ECGEquipmentBean> list =null;
    /**
     * Addresses are refilled on each ConnectEcg call with stored history, and this list is the one
     * handed to initialBluetoothResource.
     */
    private ArrayList<String> macList=new ArrayList<>();

    /**
     * Sends the connected MAC as "mac_addr" to the Sn endpoint. A status of "4" locks the device
     * behind a dialog that cannot be cancelled, and both of its buttons end the screen. Any other
     * outcome, including a network error, a non-zero code or bad JSON, moves to the ready state
     * with "开始" on the button.
     */
    private void SnStatus(String mac){
        final String httpUrl;
        if (Sputil.get(getApplicationContext(), "loginType", "").equals("test")){
            httpUrl = "https://test.ecgapi.example"+Urls.Sn;
        }else {
            httpUrl = "https://www.ecgapi.example"+Urls.Sn;
        }
        OkHttpUtils
                .post()
                .url(httpUrl)
                .addParams("mac_addr",mac)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast. The connection is still accepted as
                        // ready.
                        Toast.makeText(WireConnectionSituationActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                        showConnectedReady();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        Log.e("snStatus", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                SnBean snBean = new Gson().fromJson(json, SnBean.class);
                                // snBelt is stored before the status check. It is later sent as
                                // the "snBelt" extra to HeartRatePalyActivity, and stays "" if the
                                // server omits it.
                                snBelt = snBean.getDatas().getSn_belt();
                                if (snBean.getDatas().getStatus().equals("4")) {
                                    sn_pack.setVisibility(View.GONE);
                                    selfDialog = new SelfDialog(WireConnectionSituationActivity.this);
                                    // The dialog adds the SN line only when the server returned a
                                    // non-empty SN.
                                    if (snBean.getDatas().getSn_belt() != null && !"".equals(snBean.getDatas().getSn_belt())) {
                                        selfDialog.setMessage("设备已锁，请联系客服\n(400-000-0000)\nSN：" + snBean.getDatas().getSn_belt());
                                    } else {
                                        selfDialog.setMessage("设备已锁，请联系客服\n(400-000-0000)");
                                    }
                                    selfDialog.setCancelable(false);
                                    selfDialog.setYesOnclickListener("退出采集", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            if (mInteractPreViewData != null) {
                                                mInteractPreViewData.destroyResource();
                                                mInteractPreViewData = null;
                                            }
                                            finish();
                                            selfDialog.dismiss();
                                        }
                                    });
                                    // Opens the dialer with the number pre-filled (ACTION_DIAL
                                    // needs no call permission). It then releases the Bluetooth
                                    // resource and closes the screen, just as the other button
                                    // does.
                                    selfDialog.setNoOnclickListener("呼叫客服", new SelfDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            if (mInteractPreViewData != null) {
                                                mInteractPreViewData.destroyResource();
                                                mInteractPreViewData = null;
                                            }
                                            finish();
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.show();
                                } else {
                                    // The serial-number link appears only when an SN is known. The
                                    // HTML u tag underlines it.
                                    if (snBelt != null && !"".equals(snBelt)) {
                                        sn_pack.setVisibility(View.VISIBLE);
                                        //设置下划线
                                        sn_pack.setText(Html.fromHtml("<u>当前连接设备序列号：" + snBelt + "<u/>"));
                                    }
                                    OnClickFlag = true;
                                    tv_bluetoothState.setText("已连接");
                                    monitor.setVisibility(View.GONE);
                                    if (TestFlag == -1) {
                                        iv_bluetoothState.setImageResource(R.drawable.icon_nav_connected);
                                    }
                                    tv_commit.setText("开始");
                                    tv_commit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                }

                            }else {
                                sn_pack.setVisibility(View.GONE);
                                OnClickFlag = true;
                                tv_bluetoothState.setText("已连接");
                                monitor.setVisibility(View.GONE);
                                if (TestFlag == -1) {
                                    iv_bluetoothState.setImageResource(R.drawable.icon_nav_connected);
                                }
                                tv_commit.setText("开始");
                                tv_commit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showConnectedReady();
                        }
                    }
                });
    }

    /**
     * Puts the screen in its ready state: the SN line and the monitor entry are hidden, and the
     * button reads "开始" in the primary colour. That text is what onClick checks before starting a
     * recording.
     */
    private void showConnectedReady() {
        sn_pack.setVisibility(View.GONE);
        OnClickFlag = true;
        tv_bluetoothState.setText("已连接");
        monitor.setVisibility(View.GONE);
        if (TestFlag == -1) {
            iv_bluetoothState.setImageResource(R.drawable.icon_nav_connected);
        }
        tv_commit.setText("开始");
        tv_commit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Binds every view. It also requests storage permissions with request code 3, sizes the side
     * panels from the chart height once layout is done, and builds the tipsDialog reused after
     * every failed scan.
     */
    private void initView() {
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        monitor = (TextView) findViewById(R.id.monitor);
        sn_pack = (TextView) findViewById(R.id.sn_pack);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_devicebinding = (TextView) findViewById(R.id.tv_devicebinding);
        tv_bluetoothState = (TextView) findViewById(R.id.tv_bluetoothState);
        tv_leadFall = (TextView) findViewById(R.id.tv_leadFall);
        tv_leadPower = (TextView) findViewById(R.id.tv_leadPower);
        iv_devicebinding = (ImageView) findViewById(R.id.iv_devicebinding);
        iv_bluetoothState = (ImageView) findViewById(R.id.iv_bluetoothState);
        iv_leadFall = (ImageView) findViewById(R.id.iv_leadFall);
        iv_leadPower = (ImageView) findViewById(R.id.iv_leadPower);
        rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
        train_r1 = (RelativeLayout) findViewById(R.id.train_r1);
        //采集时长相关
        iv_chooseTime = (ImageView) findViewById(R.id.iv_chooseTime);
        ll_chooseTime = (LinearLayout) findViewById(R.id.ll_chooseTime);
        ll_timelist = (LinearLayout) findViewById(R.id.ll_timelist);
        ll_choose15 = (LinearLayout) findViewById(R.id.ll_choose15);
        ll_choose30 = (LinearLayout) findViewById(R.id.ll_choose30);
        ll_choose60 = (LinearLayout) findViewById(R.id.ll_choose60);
        iv_choose15 = (ImageView) findViewById(R.id.iv_choose15);
        iv_choose30 = (ImageView) findViewById(R.id.iv_choose30);
        iv_choose60 = (ImageView) findViewById(R.id.iv_choose60);

        wire_problem = (ImageView) findViewById(R.id.wire_problem);
        tv_lastTime = (TextView) findViewById(R.id.tv_lasttime);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_xinlv = (LinearLayout) findViewById(R.id.ll_xinlv);

        /********** 坐标系的尺寸 **********/
        cardiograph12View225 = (Cardiograph12View225) findViewById(R.id.cardiograph12View225);
        int hasWriteSDPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteSDPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 3);
        }
        // Sizes are known only after the first layout pass, so this listener waits for it.
        cardiograph12View225.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the resize run only once. Without this, each
                // setLayoutParams below would trigger another layout and run the listener again.
                cardiograph12View225.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                cardHeight = cardiograph12View225.getHeight();

                ViewGroup.LayoutParams layoutParams = ll_all.getLayoutParams();
                // Integer division means only whole quarters of the chart height count. For
                // cardHeight 400: ll_all is 320 wide, ll_xinlv is 272×280, ll_timelist is 280×280
                // and ll_chooseTime is 280 wide. For 402 the result is the same, because 402/4 is
                // 100.
                layoutParams.width = (cardHeight / 4) * 3 + 20;
                ll_all.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams xinlvParams = ll_xinlv.getLayoutParams();
                xinlvParams.width = (cardHeight / 4) * 3 - 28;
                xinlvParams.height = (cardHeight / 4) * 3 - 20;
                ll_xinlv.setLayoutParams(xinlvParams);

                ViewGroup.LayoutParams timeListParams = ll_timelist.getLayoutParams();
                timeListParams.width = (cardHeight / 4) * 3 - 20;
                timeListParams.height = (cardHeight / 4) * 3 - 20;
                ll_timelist.setLayoutParams(timeListParams);

                ViewGroup.LayoutParams chooseTimeParams = ll_chooseTime.getLayoutParams();
                chooseTimeParams.width = (cardHeight / 4) * 3 - 20;
                ll_chooseTime.setLayoutParams(chooseTimeParams);
            }
        });

        tipsDialog = new TipsDialog(this);
        tipsDialog.setCancelable(false);
        // "暂不连接" closes the dialog and sets the button to "连接心电采集设备", so one later tap on it
        // retries through ConnectEcg.
        tipsDialog.setYesOnclickListener("暂不连接", new TipsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                tipsDialog.dismiss();
                tv_bluetoothState.setText("蓝牙未连接");
                tv_commit.setText("连接心电采集设备");
                tv_commit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        tipsDialog.setNoOnclickListener("再试试看", new TipsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // The instance is destroyed and nulled first. Otherwise initialBluetoothResource
                // would only swap the MAC list on the old instance instead of building a fresh
                // one.
                if (mInteractPreViewData != null) {
                    mInteractPreViewData.destroyResource();
                    mInteractPreViewData = null;
                }
                tipsDialog.dismiss();

                ConnectEcg();
            }
        });
        // The empty listener makes the chart view clickable, so taps end there and do nothing.
        findViewById(R.id.cardiograph12View225).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_chooseTime.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        monitor.setOnClickListener(this);
        wire_problem.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        rl_tips.setOnClickListener(this);
        ll_choose15.setOnClickListener(this);
        ll_choose30.setOnClickListener(this);
        ll_choose60.setOnClickListener(this);
    }
    /**
     * Starts true. Cleared by the title-bar return button, so later showTips calls build the popup
     * without displaying it.
     */
    private boolean popTag = true;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                if ("开始".equals(tv_commit.getText())) {
                    // Saves the connected MAC and device version to preferences before leaving.
                    // The version is turned into text by string concatenation.
                    String remoteConnectedMac = mInteractPreViewData.getRemoteConnectedMac();
                    String remoteDeviceVersion = mInteractPreViewData.getRemoteDeviceVersion() + "";
                    Sputil.save(this, "RemoteConnectedMac", remoteConnectedMac);
                    Sputil.save(this, "RemoteDeviceVersion", remoteDeviceVersion);
                    Intent intent = new Intent(this, HeartRatePalyActivity.class);
                    intent.putExtra("snBelt", snBelt);
                    intent.putExtra("flag", TestFlag);
                    // The recording length comes from the stored "updateTime" value, 15 if none is
                    // saved. The duration picker below only changes labels and does not feed this
                    // value.
                    intent.putExtra("timeLength", Sputil.gets(this, "updateTime", 15));
                    // Request code 34 is matched in onActivityResult, which passes an OK result
                    // back to this screen's caller.
                    startActivityForResult(intent, 34);
                } else if ("连接心电采集设备".equals(tv_commit.getText())) {
                        ConnectEcg();
                }else {
                    Toast.makeText(this, "请等待蓝牙连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.monitor:
                if ("开始".equals(tv_commit.getText())) {
                    Intent intent = new Intent(this, HeartRatePalyActivity.class);
                    intent.putExtra("snBelt", snBelt);
                    intent.putExtra("flag", TestFlag);
                    // This entry starts the same screen with a fixed length of 360 and does not
                    // save the MAC or version first.
                    intent.putExtra("timeLength", 360);
                    startActivityForResult(intent, 34);
                } else if ("连接心电采集设备".equals(tv_commit.getText())) {
                    ConnectEcg();
                }else {
                    Toast.makeText(this, "请等待蓝牙连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.wire_problem://导联示意图
                Intent intent = new Intent(this, AboutProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_back:
                // The popup is dismissed but not nulled here; onDestroy then checks isShowing
                // before dismissing again.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent wireIntent = new Intent();
                wireIntent.setAction("wireIntent");
                sendBroadcast(wireIntent);
                // Releases Bluetooth before finish(). The back key is swallowed in onKeyDown, so
                // this button and the title-bar return are the exits shown.
                if (mInteractPreViewData != null) {
                    mInteractPreViewData.destroyResource();
                    mInteractPreViewData = null;
                }
                finish();
                break;
            case R.id.rl_tips://点击提示按钮
                // Toggles the tips popup. The popup's dismiss listener also resets isTips, so a
                // tap outside it keeps the toggle in step.
                if (isTips) {
                    popupWindow.dismiss();
                    isTips = false;
                } else {
                    showTips();
                    isTips = true;
                }

                break;
            // Each duration choice closes the list, shows only its own check mark and updates the
            // label.
            case R.id.ll_choose15://选择15秒
                iv_chooseTime.setSelected(false);
                isChooseTime = false;
                tv_lastTime.setText("15秒");
                ll_timelist.setVisibility(View.INVISIBLE);
                iv_choose15.setVisibility(View.VISIBLE);
                iv_choose30.setVisibility(View.INVISIBLE);
                iv_choose60.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_choose30://选择30秒
                iv_chooseTime.setSelected(false);
                isChooseTime = false;
                tv_lastTime.setText("30秒");
                ll_timelist.setVisibility(View.INVISIBLE);
                iv_choose15.setVisibility(View.INVISIBLE);
                iv_choose30.setVisibility(View.VISIBLE);
                iv_choose60.setVisibility(View.INVISIBLE);
                break;
            // Opens or closes the duration list. The selected state of iv_chooseTime mirrors
            // isChooseTime.
            case R.id.ll_chooseTime:
                if (isChooseTime) {
                    ll_timelist.setVisibility(View.INVISIBLE);
                    iv_chooseTime.setSelected(false);
                    isChooseTime = false;
                } else {
                    ll_timelist.setVisibility(View.VISIBLE);
                    iv_chooseTime.setSelected(true);
                    isChooseTime = true;
                }

                break;
            case R.id.ll_choose60://选择60秒
                iv_chooseTime.setSelected(false);
                isChooseTime = false;
                tv_lastTime.setText("60秒");
                ll_timelist.setVisibility(View.INVISIBLE);
                iv_choose15.setVisibility(View.INVISIBLE);
                iv_choose30.setVisibility(View.INVISIBLE);
                iv_choose60.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Stays "" until SnStatus gets a successful response. It is passed unchanged to
     * HeartRatePalyActivity.
     */
    private String snBelt="";
    private void SimulationData() {
        tv_commit.setText("开始");
        tv_commit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tv_devicebinding.setText("已绑定设备");
        tv_bluetoothState.setText("蓝牙已连接");
        tv_leadFall.setText("导联完好");
        tv_leadPower.setText("满电");
        iv_devicebinding.setImageResource(R.drawable.icon_nav_binding);
        iv_bluetoothState.setImageResource(R.drawable.icon_nav_connected);
        iv_leadFall.setImageResource(R.drawable.icon_nav_lead_normal);
        iv_leadPower.setImageResource(R.drawable.icon_nav_power_normal);
    }

    private Handler BluetoothState = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BluetoothState.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Asks the user to turn Bluetooth on, with request code 200.
     */
    private void turnOnBluetooth() {
        Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // setAction replaces the action given to the constructor, so the intent sent asks for
        // discoverability for 200 seconds. With that request, Android reports acceptance by
        // setting resultCode to the duration, which is why onActivityResult tests for 200.
        enable.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        enable.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        startActivityForResult(enable, 200);
    }

    /**
     * Shows the tips popup once, 1 s after onCreate, unless the activity is already finishing.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && !isFinishing()) {
                showTips();
            }
        }
    };


    /**
     * Builds a new PopupWindow on every call and replaces the field, so popupHandlerDis and the
     * dismiss calls only reach the latest one. The window is focusable. It is given a background
     * drawable so that taps outside it dismiss it.
     */
    private void showTips() {
        View tipsView = LayoutInflater.from(this).inflate(R.layout.pop_ecg_tips_layout, null);
        popupWindow = new PopupWindow(tipsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is always built, but it is shown only while popTag is true. The dismiss
        // listener is added after showing, and is still in place when the window later closes.
        if (popupWindow != null && popTag) {
            popupWindow.showAsDropDown(train_r1);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isTips = false;
            }
        });

    }

    /**
     * Closes the popup 4 s after onCreate. If the user already closed it, dismiss on a hidden
     * window has no effect.
     */
    private Handler popupHandlerDis = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        SimulationTag = 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        popupHandler.removeCallbacksAndMessages(null);
        popupHandlerDis.removeCallbacksAndMessages(null);
        if (mInteractPreViewData != null) {
            mInteractPreViewData.destroyResource();
            mInteractPreViewData = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("blb", "-------result");
        // An OK result from the recording screen is forwarded to this screen's caller, and this
        // screen finishes. Any other result leaves the user here.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }

        // Cancel leaves the screen idle with the grey "蓝牙未打开" button. 120, the system's default
        // discoverable duration, and 200, the duration asked for, both start connecting. Other
        // result codes are ignored.
        if (requestCode == 200) {
            Log.i("blb", "----bluetooth status:" + requestCode + ", result code:" + resultCode);
            switch (resultCode) {
                // The user refused, so no search starts.
                case RESULT_CANCELED:
                    isagree = false;
                    break;
                case 120:
                    isagree = true;
                    ConnectEcg();
                    break;
                case 200:
                    isagree = true;
                    ConnectEcg();
                    break;
            }

        }
    }

    //判断蓝牙是否打开
    private boolean judgeBluetooth() {
        // 初始化蓝牙适配器
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returns true only when an adapter exists and is enabled. A device with no adapter also
        // gets a toast and is handled as Bluetooth being off.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "No devices supporting Bluetooth!",
                    Toast.LENGTH_SHORT).show();
        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press, so the hardware back button does not close this screen.
        // Only the on-screen return buttons and the dialogs lead out.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
