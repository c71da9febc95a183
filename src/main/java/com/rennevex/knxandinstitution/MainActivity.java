/*
 * Runs the main screen after login: four fragments share one container, and a bottom tab bar shows
 * one of them by hiding the rest. On creation it posts a device and location log, registers a
 * broadcast receiver, builds the tabs and asks the server for the current app version. When the
 * versions differ, an update dialog opens and downloads the package once storage permission is
 * granted. The dialog's views and the download address live in fields so the permission callback
 * can finish a download started from the dialog. The fragment manager and fragments are static, so
 * tabs can switch without an activity reference.
 */
package com.rennevex.knxandinstitution;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxandinstitution.bean.MessageNum;
import com.rennevex.knxandinstitution.bean.SheZhiGeRenXinXiBean;
import com.rennevex.knxandinstitution.bean.UpdateVo;
import com.rennevex.knxandinstitution.commonTab.TabEntity;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.fragment.InspectionPersonnel;
import com.rennevex.knxandinstitution.fragment.NewDiagnosticResultsFragment;
import com.rennevex.knxandinstitution.fragment.NewECGAcquisition;
import com.rennevex.knxandinstitution.fragment.SetUp;
import com.rennevex.knxandinstitution.fragment.setUp.EditPasswordActivity;
import com.rennevex.knxandinstitution.fragment.setUp.feedback.photoview.GetNetWorkType;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.service.GPSService;
import com.rennevex.knxandinstitution.updateversion.widget.NumberProgressBar;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.PromptTitleDialog;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.rennevex.knxandinstitution.utils.XPermissionActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.king.app.updater.AppUpdater;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.king.app.updater.util.PermissionUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends XPermissionActivity {

    private CommonUtils commonUtils;
    private SelfDialog dialog1;
    /**
     * Titles and both icon arrays are read by the same index in initTab, so all three must keep
     * four entries in the same order; position 1 is the report tab whose badge initHttp sets.
     */
    private String mTitles[] = new String[]{"心电采集", "心电报告", "受检人员", "我的"};
    private int mIconUnselectIds[] = {
            R.drawable.icon_bar_ecg_normal, R.drawable.icon_bar_results_normal, R.drawable.icon_bar_setup_normal,
            R.drawable.login_bar_user_normal};
    private int mIconSelectIds[] = {
            R.drawable.icon_bar_ecg_cleck, R.drawable.icon_bar_results_cleck, R.drawable.icon_bar_setup_cleck,
            R.drawable.login_bar_user_cleck};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Static so other classes can switch or badge tabs; it holds the tab bar of the most recently
     * created MainActivity.
     */
    public static CommonTabLayout tabLayout;

    /**
     * Time of the last back press that showed the exit hint; it starts at zero, so the first press
     * always shows the hint.
     */
    private long exitTime;
    private String keyInd;
    private FrameLayout fr;
    private boolean isBindService;
    private MyReceiver receiver;
    /**
     * Sent unchanged as the app parameter of the version check.
     */
    private final String appV = "6";
    private boolean updateflag  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置黑色字体
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        // app_log runs before the tabs are built, so its request is sent before the version check
        // in updateVersion.
        setContentView(R.layout.activity_main);
        app_log();
//这里自定义一个广播
        receiver = new MyReceiver();
        //广播过滤器
        IntentFilter filter = new IntentFilter("MESSAGES");
        //动态的注册广播
        registerReceiver(receiver, filter);

        // Adds this screen to the application-wide list that finishActivity and exit walk to close
        // every screen.
        MemberApplication.getInstace().addsActivity(this);
        initTab();

        // Sends the version check now; if the server reports a different version name, the update
        // dialog opens over the first tab.
        updateVersion();

        // The starting intent may carry pwd_type; the value "2" makes this screen prompt for a
        // stronger password, with one button opening EditPasswordActivity and the other only
        // closing the prompt.
        String pwdType =getIntent().getStringExtra("pwd_type");
        if (pwdType!=null&&pwdType.equals("2")){
            PromptTitleDialog promptDialog = new PromptTitleDialog(MainActivity.this);
            promptDialog.setMessage("您的密码等级较弱，请及时修改");
            promptDialog.setYesOnclickListener("修改", "#7ad07f", true,new PromptTitleDialog.onYesOnclickListener(){
                @Override
                public void onYesClick() {
                    startActivity(new Intent(MainActivity.this, EditPasswordActivity.class));
                    promptDialog.dismiss();
                }
            });
            promptDialog.setNoOnclickListener("稍后", "#999999", true,new PromptTitleDialog.onNoOnclickListener(){
                @Override
                public void onNoClick() {
                    promptDialog.dismiss();
                }
            });
            promptDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds one tab entity per title with its selected and unselected icons, wires tab selection
     * to SwitchTo and then creates the fragments; initFragment must run after tabLayout is found
     * because it sets the current tab.
     */
    private void initTab() {
        tabLayout = findViewById(R.id.tab_layout);
        int height = tabLayout.getHeight();

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions 0 to 3 map directly to the fragment tags in SwitchTo; reselecting
                // a tab has no effect.
                SwitchTo(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        initFragment();
    }

    /**
     *fragement 管理类
     */
    private static FragmentManager manager;
    /**
     *心电采集
     */
    public static NewECGAcquisition ecgA;
    /**
     *新报告
     */
    public static NewDiagnosticResultsFragment diaR;
    /**
     *受检人员
     */
    public static InspectionPersonnel insP;
    /**
     *我的
     */
    public static SetUp setup;

    /**
     * Switch to.
     * 底部标签切换
     *
     * @param index the select index
     */

    public static void SwitchTo(int index) {
        // Maps a tab index to a fragment tag, for example index 2 to insP, which shows
        // InspectionPersonnel and hides the other three; any index outside 0 to 3 changes nothing.
        switch (index) {
            case 0:
                switchFragment("ecgA");
                break;
            case 1:
                switchFragment("diaR");
                break;
            case 2:
                switchFragment("insP");
                break;
            case 3:
                switchFragment("setup");
                break;
            default:
                break;
        }
    }

    /**
     * Switch fragment.
     *
     * @param tag fragment名字
     */
    public static void switchFragment(String tag) {
        // Requires initFragment to have set manager and created all four fragments. Each branch
        // shows one fragment and hides the other three; an unknown tag commits an empty
        // transaction.
        FragmentTransaction transaction = manager.beginTransaction();
        if ("ecgA".equals(tag)) {
            transaction.show(ecgA);
            transaction.hide(insP);
            transaction.hide(diaR);
            transaction.hide(setup);
        } else if ("diaR".equals(tag)) {
            transaction.hide(ecgA);
            transaction.hide(insP);
            transaction.show(diaR);
            transaction.hide(setup);
        } else if ("insP".equals(tag)) {
            transaction.hide(ecgA);
            transaction.show(insP);
            transaction.hide(diaR);
            transaction.hide(setup);
        }  else if ("setup".equals(tag)) {
            transaction.hide(ecgA);
            transaction.hide(insP);
            transaction.hide(diaR);
            transaction.show(setup);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Init fragment.
     */
    private void initFragment() {
        // Kept in a static field so the static switchFragment can open transactions.
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        ecgA = new NewECGAcquisition();
        // All four fragments go into the same container in one transaction, tagged with the names
        // switchFragment checks.
        transaction.add(R.id.fl, ecgA, "ecgA");

        diaR = new NewDiagnosticResultsFragment();
        transaction.add(R.id.fl, diaR, "diaR");

        insP = new InspectionPersonnel();
        transaction.add(R.id.fl, insP, "insP");

        setup = new SetUp();
        transaction.add(R.id.fl, setup, "setup");

        // Transactions run in commit order, so the show and hide transaction from SwitchTo(0) runs
        // after these adds and leaves only ecgA visible.
        transaction.commit();
        SwitchTo(0);
        // SwitchTo does not touch the tab bar, so the highlight is set here to match the visible
        // fragment.
        tabLayout.setCurrentTab(0);
    }

    /**
     * 两次按返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit: a press at 10000 ms stores exitTime and shows the
        // hint, and a press at 11500 ms gives a gap of 1500, which finishes the activity and ends
        // the process. A press at 13000 ms instead shows the hint again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Consumes the back key in both branches, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查询未读消息数，并在报告标签上进行展示
     */
    private void initHttp() {
        // Asks the server for the unread report count and shows it as a badge on tab 1; the test
        // host is used when the stored loginType is "test", the production host otherwise.
        String initurl = "";
        if (Sputil.get(getApplicationContext(),"loginType","").equals("test")){
             initurl = "https://test.host.example" + Urls.MESSAGENUM;
        }else {
             initurl = "https://www.host.example" + Urls.MESSAGENUM;
        }
        OkHttpUtils
                .post()
                .url(initurl )
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("string_new", string);
                        try {
                            JSONObject jsonObject1 = new JSONObject(string);
                            int code = jsonObject1.optInt("code");
                            // Only a code of 0 changes the badge: notice_ecg 3 shows 3 on the
                            // report tab, and 0 hides it. Other codes, bad JSON and network errors
                            // leave it as it was.
                            if (code == 0) {
                                Gson gson = new Gson();
                                MessageNum messageNum = gson.fromJson(string, MessageNum.class);
                                int maxCount = messageNum.getDatas().getNotice_ecg();
                                if (maxCount == 0) {
                                    tabLayout.hideMsg(1); // 报告
                                } else {
                                    tabLayout.showMsg(1, messageNum.getDatas().getNotice_ecg());
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * 检测版本
     */
    private String app_version = "";
    /**
     * Reads the installed versionName, posts it with appV to the version endpoint on the host
     * chosen by loginType, and opens updaterDialog when the server's version name differs. If the
     * package lookup fails, app_version stays empty and is sent that way.
     */
    private void updateVersion() {
        //获取当前版本号
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            app_version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String updateVersion = "";
        if (Sputil.get(getApplicationContext(),"loginType","").equals("test")){
            updateVersion = "https://test.host.example" + Urls.VersionUpdating;
        }else {
            updateVersion = "https://www.host.example" + Urls.VersionUpdating;
        }
        OkHttpUtils
                .post()
                .url(updateVersion)
                .addParams("app",appV)
                .addParams("app_version",app_version)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("-------","---------"+string);
                        try {
                            JSONObject jsonObject =  new JSONObject(string);
                            String msg = jsonObject.optString("msg");
                            int codeInt = jsonObject.optInt("code");
                            // A reply with any code other than 0, malformed JSON or a network
                            // error ends without a dialog.
                            if (codeInt == 0){
                                Gson gson = new Gson();
                                UpdateVo updateVo = gson.fromJson(string,UpdateVo.class);
                                keyInd = updateVo.getDatas().getKey_ind();
                                // key_ind "1" marks a forced update: the dialog then hides its
                                // cancel button and, on confirm, stays open while downloading.
                                if (keyInd.equals("1")){
                                    updateflag = true;
                                }else {
                                    updateflag  = false;
                                }
                                PackageManager packageManager = getPackageManager();
                                //获取当前版本号
                                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),0);
                                int currentVersion = packageInfo.versionCode;
                                versionNames = packageInfo.versionName;
                                versionname = updateVo.getDatas().getVersion_name();
                                // Names are compared as plain strings, so any difference opens the
                                // dialog, older or newer: server 2.1.0 against installed 2.0.9
                                // opens it, and equal names do nothing.
                                if (!versionname.equals(versionNames)) {
                                    // Kept in fields because a confirm that first has to ask for
                                    // storage permission finishes in onRequestPermissionsResult,
                                    // which needs the forced flag and the download address.
                                    updateKeyInd = updateVo.getDatas().getKey_ind();
                                    downloadUrl = updateVo.getDatas().getUrl();
                                    updaterDialog(versionname, updateVo.getDatas().getMemo(), updateVo.getDatas().getUrl(),
                                            updateVo.getDatas().getKey_ind());
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
    /**
     * Handles permission replies for this screen: request 4 starts GPSService whatever the result,
     * and request 102 is the storage request sent from the update dialog's confirm button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 4:
                Intent service = new Intent(MainActivity.this, GPSService.class);
                startService(service);
                break;

            case 102:
                // On denial it shows a hint and, if the system still allows explaining the
                // request, asks again with code 102, whose reply returns to this method.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "请您允许以下请求权限，进行app升级", Toast.LENGTH_SHORT).show();
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // not after "don't ask again"
                        boolean isCan = PermissionUtils.verifyReadAndWritePermissions(this,102);
                    }
                }else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant it re-checks read and write access, and only then switches the
                    // dialog to its download view and starts the download with the address saved
                    // in updateVersion. Unlike the confirm button, this path also closes the
                    // dialog for a forced update.
                    boolean isCan = PermissionUtils.verifyReadAndWritePermissions(this,102);
                    if (isCan){
                        update_message.setVisibility(View.GONE);
                        updater_download_box.setVisibility(View.VISIBLE);
                        update_messages.setVisibility(View.VISIBLE);
                        bnp.setVisibility(View.GONE);
                        if (updateKeyInd.equals("1")){
                            tv_confirm.setVisibility(View.GONE);
                        }
                        // The stored address is passed through ServerSetting.url, and the package
                        // is saved as sKNXInstitution.apk.
                        AppUpdater appUpdater = new AppUpdater.Builder().setUrl(ServerSetting.url(downloadUrl))
                                .setFilename("sKNXInstitution.apk")
                                .setNotificationIcon(R.drawable.logo1)
                                .setReDownload(true).build(this);
                        appUpdater.start();
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * 检测是否需要更新
     */
    LinearLayout update_message,updater_download_box,update_messages;
    /**
     * These fields and the layouts above belong to the latest dialog built by updaterDialog;
     * onRequestPermissionsResult uses them to switch that dialog to its download state.
     */
    NumberProgressBar bnp;
    TextView tv_confirm, tv_cancel, tv_content, tv_title,tv_version;
    Dialog dialog;
    private String downloadUrl;
    private String versionname;
    private String updateKeyInd;
    private String versionNames;

    /**
     * Builds the update dialog from updater_dialog and shows the version and notes. The dialog is
     * not cancelable, so back presses and outside touches leave it open; only the cancel button
     * closes it without downloading, and that button is hidden when key_ind is "1".
     */
    private void updaterDialog(String versionName, String memo, String downloadUrl, String key_ind) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.updater_dialog, null);
        updater_download_box = inflate.findViewById(R.id.updater_download_box);
        update_message = inflate.findViewById(R.id.update_message);
        update_messages = inflate.findViewById(R.id.update_messages);
        tv_confirm = inflate.findViewById(R.id.tv_confirm);
        tv_version = inflate.findViewById(R.id.tv_version);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_content = inflate.findViewById(R.id.tv_content);
        tv_title = inflate.findViewById(R.id.tv_title);
        bnp = inflate.findViewById(R.id.number_bar);

        tv_content.setText(memo);
        tv_version.setText("版本："+versionName);

        if (key_ind.equals("1")) {
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
        }
        dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        dialog.show();
        View.OnClickListener dialogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tv_cancel:
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        break;
                    case R.id.tv_confirm:
                        // 检查读写权限
                        boolean granted = PermissionUtils.verifyReadAndWritePermissions(MainActivity.this, 102);
                        if (granted){
                            update_message.setVisibility(View.GONE);
                            updater_download_box.setVisibility(View.VISIBLE);
                            update_messages.setVisibility(View.VISIBLE);
                            bnp.setVisibility(View.GONE);
                            // A forced update hides the confirm button, so the download cannot be
                            // started twice, and keeps the dialog up; an optional update dismisses
                            // the dialog before the download starts.
                            if (key_ind.equals("1")){
                                tv_confirm.setVisibility(View.GONE);
                            }else {
                                if (dialog!=null){
                                    dialog.dismiss();
                                }
                            }
                            AppUpdater appUpdater = new AppUpdater.Builder().setUrl(ServerSetting.url(downloadUrl))
                                    .setFilename("sKNXInstitution.apk")
                                    .setNotificationIcon(R.drawable.logo1)
                                    .setReDownload(true).build(MainActivity.this);
                            appUpdater.start();

                        }
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(dialogClickListener);
        tv_confirm.setOnClickListener(dialogClickListener);

        // Removes the window's default padding and sizes the dialog to its content, centered on
        // screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //设置宽高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 判断网络状态的分类
     */
    private String notworks;
    /**
     * 地址状态相关信息
     */
    private String searchInfo = "";
    private String latitude = "";
    private String longitude = "";

    /**
     * Sends one usage record each time this screen is created: user name, app version, OS code 2,
     * brand, network kind, model with Android release, and the last network-based location if one
     * exists.
     */
    private void app_log() {
        int netWorktype = GetNetWorkType.getAPNType(this);
        // GetNetWorkType codes map to labels: 1 is WIFI, 2 wap, 3 net, and any other value except
        // -1 is 4g. For -1, notworks stays null, and the concatenation below sends the text null.
        if (netWorktype != -1) {
            if (netWorktype == 1) {
                notworks = "WIFI";
            } else if (netWorktype == 2) {
                notworks = "wap";
            } else if (netWorktype == 3) {
                notworks = "net";
            } else {
                notworks = "4g";
            }
        }
        //获取当前手机品牌
        String vendor_s = getVendor();
        //获取手机型号
        String device_s = getDevice();
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Only the network provider is used; when it is disabled or has no last fix, latitude and
        // longitude are sent as empty strings.
        provider = judgeProvider(locationManager);
        if (provider != null) {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                //获取纬度
                latitude = location.getLatitude() + "";
                //获取经度
                longitude = location.getLongitude() + "";
            }
        }
        //获取当前版本号
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            app_version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String loginApp = "";
        if (Sputil.get(getApplicationContext(),"loginType","").equals("test")){
            loginApp = "https://test.host.example/v1_9_6/community/app_log";
        }else {
            loginApp = "https://www.host.example/v1_9_6/community/app_log";
        }
        OkHttpUtils
                .post()
                .url(loginApp)
                .addParams("user_id", MemberApplication.getInstace().getToken())
                .addParams("app_version", "" + app_version)
                .addParams("terminal_os", "2")
                .addParams("terminal_brand", vendor_s + "")
                .addParams("network_type", notworks + "")
                .addParams("terminal_model", device_s + "[" + android.os.Build.VERSION.RELEASE + "]")
                .addParams("latitude", latitude + "")
                .addParams("longitude", longitude + "")
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("app_log",string);
                        // The reply is only parsed and logged; its code and message change no
                        // state.
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    private LocationManager locationManager;
    private String provider;
    private Location location;

    /**
     * 获取手机品牌
     */
    public String getVendor() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    public String getDevice() {
        return android.os.Build.MODEL;
    }

    /**
     * 位置提供器
     *
     * @param locationManager
     * @return
     */
    private String judgeProvider(LocationManager locationManager) {
        // Returns NETWORK_PROVIDER only when it is among the enabled providers, and null
        // otherwise; GPS is not checked, so a device with only GPS enabled sends no location.
        boolean networkProvider = locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER);
        if (networkProvider) {
            return LocationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }
    }

    /**
     * Because the superclass call is left out, no fragment or view state is written to the bundle,
     * and a recreated activity builds fresh fragments in initFragment.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Registered in onCreate for the MESSAGES action; it takes no action on the intents it
     * receives.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * 获取用户信息 判断权限
     */
    private void getData() {
        // Fetches the user's profile from the doctor info endpoint on the host chosen by
        // loginType. On code 0 it saves the profile's level in preferences under the key level;
        // other codes and errors save nothing.
        String updateVersion = "";
        if (Sputil.get(this, "loginType", "").equals("test")) {
            updateVersion = "https://test.host.example" + Urls.DOCTORINFO;
        } else {
            updateVersion = "https://www.host.example" + Urls.DOCTORINFO;
        }
        OkHttpUtils
                .post()
                .url(updateVersion)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("string_new", string);
                        try {
                            JSONObject jsonObject1 = new JSONObject(string);
                            int code = jsonObject1.optInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                SheZhiGeRenXinXiBean sheZhiGeRenXinXiBean = gson.fromJson(string, SheZhiGeRenXinXiBean.class);
                                Sputil.save(MainActivity.this, "level", sheZhiGeRenXinXiBean.getDatas().getLevel());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
}
