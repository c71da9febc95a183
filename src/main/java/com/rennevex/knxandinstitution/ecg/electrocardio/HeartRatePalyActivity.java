/*
 * Runs one ECG recording session on screen and then decides what happens to the recorded file.
 * InteractDigestData2 drives the trace and reports heart rates, the remaining time, the end of
 * recording and Bluetooth or device loss through the callbacks defined in onCreate. When recording
 * ends, actionAfterFinish names the file, computes and stores the average heart rate, and checks
 * the .bin file size. processTheEcgFile then offers playback, local save or upload, and
 * uploadMultiFile either stores a LocalEcgList record or posts a multipart request. That request
 * reports back through mHandler, which shows the success or failure dialog on the main thread.
 * Every exit path broadcasts "wireIntent" or releases the recorder with clearToolsResource, then
 * calls OxygenAddActivity.finishAllHeart before finish().
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import com.symetia.ecg.axd.lib.settings.ServerSetting;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgParaBean;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.bean.MeasurParaBean;
import com.rennevex.knxandinstitution.bean.ecgBean;
import com.rennevex.knxandinstitution.ecg.member_playback.QingDanActivity;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back presses are swallowed, so the activity is left only through its dialogs: give up, device or
 * Bluetooth loss, a finished upload or save, or playback returning RESULT_OK.
 */
public class HeartRatePalyActivity extends Activity {

    /**
     * Read from the "flag" extra, with -1 as the default; only -1 enables recollection and the
     * file naming and averaging in actionAfterFinish, and 1 skips releasing the recorder on some
     * exits.
     */
    private int TestFlag;
    /**
     * Recording length in seconds from the "timeLength" extra, default 15; it is shown as the
     * denominator of the countdown and sent to playback and the local record.
     */
    private int tempTime;
    private int mAverageHeartRate;
    /**
     * status "1" lets processTheEcgFile offer upload, and any other value offers only a local
     * save; mStorageParentFileName is the directory, ending in "/doctor/", that holds the recorded
     * files.
     */
    private String status, ECGname, snBelt, pacemaker_ind, mStorageParentFileName;
    /**
     * Set to member_id + '_' + current millis in actionAfterFinish; upload and save run only when
     * the part before the first underscore still equals member_id.
     */
    private String storageFlieName;
    /**
     * An empty string means no fix was found; uploadMultiFile then falls back to the "latitude"
     * and "longitude" values stored in Sputil.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Static so the anonymous InteractDigestData2 callbacks can update them; they are assigned in
     * initView before any callback can fire.
     */
    public static TextView mHeartRateData;
    public static ImageView iv_start;
    private SelfDialog selfDialog, recollectionDialog, giveupDialog, reuploadDialog;
    private SelfDialogs recollectionDialogs;
    private LocalEcgDialog localEcgDialog;
    /**
     * Static list of in-range heart rates for the current recording; actionAfterFinish averages it
     * and then clears it.
     */
    private static List<Integer> mHeartRateLists = new ArrayList<>();
    /**
     * Set to null by clearToolsResource, and the disconnect and Bluetooth callbacks check for that
     * before showing a dialog.
     */
    private InteractDigestData2 mInteractDigestData;
    private TextView vertifyView, tv_cancle, tv_pop_commit;
    /**
     * While it is showing, dispatchTouchEvent drops every touch, and bluetoothOffing shows no
     * dialog while it is non-null.
     */
    private PopupWindow pop;
    /**
     * Preferences file "lkh" supplies member and session values; editor records "binDir" before
     * playback, save or upload.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * member_id defaults to "0" when absent; message holds "physical_state" and is sent as
     * phys_sign or stored in the local record.
     */
    private String member_id, message;
    /**
     * Loading indicator: add and setuploadContent are called before an upload, and dismiss is
     * called on each result path.
     */
    private CommonUtils commonUtils;
    private String provider;
    private Location location;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made opaque black; setStatusBarColor exists only from Lollipop on,
        // hence the version check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_paly);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // initView must run first because it reads TestFlag and tempTime from the intent, and the
        // constructor below uses both.
        initView();
        // Binds the recorder to the cardiograph and root views; the third argument is true only
        // when TestFlag is -1.
        mInteractDigestData = new InteractDigestData2(this, R.id.mainCardiograph, TestFlag == -1, R.id.rootView, 1, tempTime) {

            @Override
            public void heartRateChangeCallBack(int heartRate) {
                // Only values in the displayed range are kept for the average.
                if (heartRate <= 310 && heartRate >= 20) {
                    mHeartRateLists.add(heartRate);
                }
                // -1 leaves the current text unchanged. Rates from 60 to 100 show a green icon and
                // text; other rates from 20 to 310 show red, so 55 appears in red; rates outside
                // 20 to 310, such as 320, show "--".
                if (heartRate != -1) {
                    if (heartRate <= 310 && heartRate >= 20) {
                        if (heartRate <= 100 && heartRate >= 60) {
                            iv_start.setImageResource(R.drawable.ecg_lv);
                            mHeartRateData.setText("" + heartRate);
                            mHeartRateData.setTextColor(Color.parseColor("#7ad07f"));
                        } else {
                            iv_start.setImageResource(R.drawable.ecg_hong);
                            mHeartRateData.setText("" + heartRate);
                            mHeartRateData.setTextColor(Color.parseColor("#F85A46"));
                        }
                        mHeartRateData.setText("" + heartRate);
                    } else {
                        mHeartRateData.setText("--");
                    }
                }
            }

            @Override
            public void totalPackageIndex(int packageIndex) {
                // Only logs the package index; no state changes.
                Log.i("blb", "total package index:" + packageIndex);
            }

            @Override
            public void dataDigestFinish() {
                // End of recording triggers file naming, averaging, the size check and the result
                // dialog.
                actionAfterFinish();
            }

            @Override
            public void refreshExtraLeftTime(int leftTime) {
                // Updates the countdown text, for example "7/15秒" with 7 seconds left of 15.
                refreshExtraTimeAboutView(leftTime);
            }

            @Override
            public void refreshPower_LeadFall(int power, int[] leadFallStates) {

            }

            @Override
            public void connectedRemoteDevice() {

            }

            @Override
            public void disconnectedRemoteDevice() {
                // Only reacts while the recorder has not been released. The dialog can't be
                // cancelled, so its button is the only way forward.
                if (mInteractDigestData != null) {
                    if (selfDialog == null) {
                        recollectionDialogs = new SelfDialogs(HeartRatePalyActivity.this);
                        recollectionDialogs.setCancelable(false);
                        recollectionDialogs.setMessage("心电设备已断开，请重新连接！");
                        recollectionDialogs.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // Tells listeners of "wireIntent" that the session ended, returns
                                // RESULT_OK, releases the recorder unless TestFlag is 1, and
                                // closes the related heart screens.
                                Intent intent = new Intent();
                                intent.setAction("wireIntent");
                                sendBroadcast(intent);
                                setResult(RESULT_OK);
                                if (TestFlag != 1) {
                                    clearToolsResource();
                                }
                                OxygenAddActivity.finishAllHeart();
                                finish();
                            }
                        });
                        recollectionDialogs.show();
                    }
                }
            }

            @Override
            public void bluetoothOning() {

            }

            @Override
            public void bluetoothOn() {
            }

            @Override
            public void bluetoothOffing() {
                // Same guard as a disconnect, plus none while the popup field is set; this path
                // releases the recorder for every flag and sets no result.
                if (mInteractDigestData != null) {
                    if (selfDialog == null && pop == null) {
                        recollectionDialogs = new SelfDialogs(HeartRatePalyActivity.this);
                        recollectionDialogs.setCancelable(false);
                        recollectionDialogs.setMessage("蓝牙已关闭，请手动打开蓝牙！");
                        recollectionDialogs.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent();
                                intent.setAction("wireIntent");
                                sendBroadcast(intent);
                                recollectionDialogs.dismiss();
                                OxygenAddActivity.finishAllHeart();
                                clearToolsResource();
                                finish();
                            }
                        });
                        recollectionDialogs.show();
                    }
                }
            }

            @Override
            public void bluetoothOff() {

            }
        };
        // Assigned after the recorder is built; it is used only once recording ends or a dialog
        // button is pressed.
        mStorageParentFileName = Environment.getExternalStorageDirectory() + "/doctor/";
    }


    /**
     * Pulls the intent extras and the stored member values, then wires the re-collect and give-up
     * buttons; onCreate depends on the fields set here.
     */
    private void initView() {
        Intent intent = getIntent();
        snBelt = intent.getStringExtra("snBelt");
        TestFlag = intent.getIntExtra("flag", -1);
        tempTime = intent.getIntExtra("timeLength", 15);
        iv_start = findViewById(R.id.iv_start);
        vertifyView = findViewById(R.id.vertifyView);
        // Starts the countdown at full length, for example "15/15秒".
        vertifyView.setText(tempTime + "/" + tempTime + "秒");
        mHeartRateData = findViewById(R.id.ecgHeartRate);
        sharedPreferences = getSharedPreferences("lkh", MODE_PRIVATE);
        message = sharedPreferences.getString("physical_state", "");
        member_id = sharedPreferences.getString("member_id", "0");
        status = sharedPreferences.getString("status", "0");
        ECGname = sharedPreferences.getString("ECGname", "0");
        pacemaker_ind = sharedPreferences.getString("pacemaker_ind", "0");
        editor = sharedPreferences.edit();
        commonUtils = new CommonUtils(HeartRatePalyActivity.this);
        tv_cancle = findViewById(R.id.quxiao);
        // Re-collect button: after confirmation, the recorder restarts only when TestFlag is -1,
        // because the nested checks reduce to that single case.
        findViewById(R.id.caiji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounces repeated taps so that only one confirmation dialog opens.
                if (ListViewUtils.isNotFastClick()) {
                    recollectionDialog = new SelfDialog(HeartRatePalyActivity.this);
                    recollectionDialog.setMessage("是否放弃已采集的数据，并重新采集？");
                    recollectionDialog.setCancelable(false);
                    recollectionDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            recollectionDialog.dismiss();
                            if (TestFlag != 1) {
                                if (TestFlag == -1) {
                                    mInteractDigestData.recollectAction();
                                }
                            }
                        }
                    });
                    recollectionDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            recollectionDialog.dismiss();
                        }
                    });
                    recollectionDialog.show();
                }
            }
        });
        //放弃
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ListViewUtils.isNotFastClick()) {
                    giveupDialog = new SelfDialog(HeartRatePalyActivity.this);
                    giveupDialog.setMessage("是否放弃已采集的数据？");
                    giveupDialog.setCancelable(false);
                    giveupDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            giveupDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction("wireIntent");
                            sendBroadcast(intent);
                            setResult(RESULT_OK);
                            if (TestFlag != 1) {
                                clearToolsResource();
                            }
                            OxygenAddActivity.finishAllHeart();
                            finish();
                        }
                    });
                    giveupDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            giveupDialog.dismiss();

                        }
                    });
                    giveupDialog.show();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the recorder if no exit path has already done so; clearToolsResource nulls the
        // field, so destroyAction is not called twice.
        super.onDestroy();//释放资源
        if (mInteractDigestData != null) {
            mInteractDigestData.destroyAction();
        }
        OxygenAddActivity.finishAllHeart();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//MotionEvent 封装了手势动作事件（手指触碰屏幕所产生的）
        // Returning false drops the event, so nothing under an open popup reacts to touches.
        if (pop != null && pop.isShowing()) {// 如果PopupWindow此时是显示状态
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A "back" extra ignores the result. A "recollection" tag restarts recording when TestFlag is
     * -1. A RESULT_OK reply to request 208, the playback screen, is forwarded to this activity's
     * caller and closes the session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String backdata = data.getStringExtra("back");
        String tag = data.getStringExtra("tag");
        if (!"back".equals(backdata)) {
            if ("recollection".equals(tag)) {
                if (TestFlag != 1) {
                    if (TestFlag == -1) {
                        mInteractDigestData.recollectAction();
                    }
                }
            } else if (requestCode == 208) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    OxygenAddActivity.finishAllHeart();
                    clearToolsResource();
                    finish();
                }
            }
        }
    }

    /**
     * Nulling the field after destroyAction makes later null checks, including the one in
     * onDestroy, skip the released recorder.
     */
    private void clearToolsResource() {
        if (mInteractDigestData != null) {
            mInteractDigestData.destroyAction();
            mInteractDigestData = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on press so the system never closes the screen during recording.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;//  不会回传到系统，系统不处理
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Builds the device description sent as device_para and stored with local records. It holds
     * the app versionName (empty if the package lookup fails), the OS name, the paired device's
     * MAC and version from Sputil, and the phone's brand, model and terminal id, saved as JSON
     * under "Heart_EcgPara".
     */
    private void setEcgPara() {
        PackageManager manager;
        PackageInfo info = null;
        String version = "";
        manager = getPackageManager();
        //getPackageName()是当前应用的包名
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        EcgParaBean ecgParaBean = new EcgParaBean();
        ecgParaBean.setVersion(version);
        ecgParaBean.setTerminal_os("android");
        ecgParaBean.setDevice_mac(Sputil.get(HeartRatePalyActivity.this, "RemoteConnectedMac", ""));
        ecgParaBean.setDevice_version(Sputil.get(HeartRatePalyActivity.this, "RemoteDeviceVersion", ""));
        ecgParaBean.setTerminal_brand(getVendor());
        ecgParaBean.setTerminal_model(getDevice());
        ecgParaBean.setTerminal_id(Utils.getNewMac());
        Sputil.save(HeartRatePalyActivity.this, "Heart_EcgPara", new Gson().toJson(ecgParaBean));
    }

    /**
     * 获取手机厂商
     *
     * @return  手机厂商
     */
    public String getVendor() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机型号
     *
     * @return  手机型号
     */
    public String getDevice() {
        return Build.MODEL;
    }

    /**
     * Fills latitude and longitude from the last known location of the chosen provider; it does
     * not request a new fix. Without fine or coarse permission, or without a provider or location,
     * both are left empty.
     */
    private void initAddress() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            latitude = "";
            longitude = "";
            return;
        }
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        provider = judgeProvider(locationManager);
        if (provider != null) {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
            } else {
                latitude = "";
                longitude = "";
            }
        } else {
            latitude = "";
            longitude = "";


        }
    }

    /**
     * Picks the first enabled provider in the order network, GPS, passive; it returns null and
     * clears the coordinates when none is enabled.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        Log.e("---------", "--------------" + providers.toString());
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER;
        } else {
            latitude = "";
            longitude = "";
        }
        return null;
    }

    /**
     * Created by the activity's field initializer on the main thread, so the dialogs built here
     * run on that thread even though the HTTP callbacks post from background threads. what 0 shows
     * success and what 1 shows failure.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    localEcgDialog = new LocalEcgDialog(HeartRatePalyActivity.this, false, false, true, true);
                    localEcgDialog.setTitle("上传成功");
                    localEcgDialog.setMessage("心电数据上传完毕， 请等待医生的评估结果");
                    localEcgDialog.setCancelable(false);
                    localEcgDialog.setPalyOnclickListener("确定", "#6ECE74", new LocalEcgDialog.onPalyOnclickListener() {
                        @Override
                        public void onPalyClick() {
                            // Success closes everything: broadcast, RESULT_OK, release of the
                            // recorder, closing of the related screens and finish.
                            localEcgDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction("wireIntent");
                            sendBroadcast(intent);
                            setResult(RESULT_OK);
                            OxygenAddActivity.finishAllHeart();
                            clearToolsResource();
                            finish();
                        }
                    });
                    localEcgDialog.show();
                    break;
                case 1:
                    // msg.obj carries the server's "msg" when the server rejected the upload; a
                    // null or empty value shows the default network advice instead.
                    String webErrMsg = (String) msg.obj;
                    localEcgDialog = new LocalEcgDialog(HeartRatePalyActivity.this, true, true, true, true);
                    localEcgDialog.setTitle("上传失败");
                    if (webErrMsg == null || "".equals(webErrMsg)) {
                        localEcgDialog.setMessage("请检查手机网络，关闭飞行模 式或使用wifi来上传心电数据");
                    } else {
                        localEcgDialog.setMessage("" + webErrMsg);

                    }
                    localEcgDialog.setCancelable(false);
                    localEcgDialog.setPalyOnclickListener("重新上传", "#6ECE74", new LocalEcgDialog.onPalyOnclickListener() {
                        @Override
                        public void onPalyClick() {
                            // A retry repeats the same file-owner check as the first upload, so a
                            // file named for another member is not sent.
                            if (ListViewUtils.isNotFastClick()) {
                                localEcgDialog.dismiss();
                                if (member_id != null && storageFlieName != null) {
                                    if (member_id.equals(storageFlieName.split("_")[0])) {
                                        uploadMultiFile(message, mStorageParentFileName, storageFlieName, "upload");
                                    }
                                } else {
                                    Toast.makeText(HeartRatePalyActivity.this, "文件采集错误，请重新采集", Toast.LENGTH_SHORT).show();

                                }
                                // The storage directory is recorded as "binDir" whether or not the
                                // upload went ahead.
                                editor.putString("binDir", mStorageParentFileName);
                                editor.commit();

                            }


                        }
                    });
                    // Lets a failed upload be kept on the device instead, using the "save" branch
                    // of uploadMultiFile.
                    localEcgDialog.setSaveOnclickListener("保存本地", "#6ECE74", new LocalEcgDialog.onSaveOnclickListener() {
                        @Override
                        public void onSaveClick() {
                            localEcgDialog.dismiss();
                            if (member_id != null && storageFlieName != null) {
                                if (member_id.equals(storageFlieName.split("_")[0])) {
                                    uploadMultiFile(message, mStorageParentFileName, storageFlieName, "save");
                                }
                            } else {
                                Toast.makeText(HeartRatePalyActivity.this, "文件采集错误，请重新采集", Toast.LENGTH_SHORT).show();

                            }

                            editor.putString("binDir", mStorageParentFileName);
                            editor.commit();

                        }
                    });
                    // Cancel drops the recording and ends the session the same way as a successful
                    // upload.
                    localEcgDialog.setUploadOnclickListener("取消", "#999999", new LocalEcgDialog.onUploadOnclickListener() {
                        @Override
                        public void onUploadClick() {
                            localEcgDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction("wireIntent");
                            sendBroadcast(intent);
                            setResult(RESULT_OK);
                            OxygenAddActivity.finishAllHeart();
                            clearToolsResource();
                            finish();
                        }
                    });
                    localEcgDialog.show();
                    break;
            }
        }
    };

    /**
     * Closes any open confirmation dialog, refreshes the stored device parameters, then shows the
     * post-recording dialog with playback, save and upload actions.
     */
    public void processTheEcgFile() {
        if (giveupDialog != null && giveupDialog.isShowing()) {
            giveupDialog.dismiss();
        }
        if (recollectionDialog != null && recollectionDialog.isShowing()) {
            recollectionDialog.dismiss();
        }
        setEcgPara();
        // The upload wording appears only when "updateTime" is 15 (its default) and status is "1";
        // otherwise the dialog asks only about a local save.
        if (Sputil.gets(HeartRatePalyActivity.this, "updateTime", 15) == 15) {
            if ("1".equals(status)) {
                localEcgDialog = new LocalEcgDialog(HeartRatePalyActivity.this, true, true, false, true);
                localEcgDialog.setMessage("心电数据采集完毕，是否上传给医生评估?");
            } else {
                localEcgDialog = new LocalEcgDialog(HeartRatePalyActivity.this, false, true, false, true);
                localEcgDialog.setMessage("暂无评估服务次数，是否保存到本地？");
            }
        } else {
            localEcgDialog = new LocalEcgDialog(HeartRatePalyActivity.this, false, true, false, true);
            localEcgDialog.setMessage("心电数据采集完毕，是否保存到本地？");

        }
        localEcgDialog.setCancelable(false);
        localEcgDialog.setPalyOnclickListener("查看回放", "#6ECE74", new LocalEcgDialog.onPalyOnclickListener() {
            @Override
            public void onPalyClick() {
                localEcgDialog.dismiss();
                // Device parameters are stored again so the playback screen reads current values.
                setEcgPara();
                // "binDir" is written only when TestFlag is not 1, but the commit runs either way.
                if (TestFlag != 1) {
                    editor.putString("binDir", mStorageParentFileName);
                }
                editor.commit();
                Intent intent = new Intent();
                // Playback runs as request 208, which onActivityResult handles; it receives the
                // file name, the duration and isUpload "no".
                intent.setClass(HeartRatePalyActivity.this, QingDanActivity.class);
                intent.putExtra("TestFlag", TestFlag);
                intent.putExtra("isUpload", "no");
                intent.putExtra("fileDirName", storageFlieName);
                intent.putExtra("tempTime", tempTime + "");
                startActivityForResult(intent, 208);

            }
        });
        localEcgDialog.setSaveOnclickListener("保存本地", "#6ECE74", new LocalEcgDialog.onSaveOnclickListener() {
            @Override
            public void onSaveClick() {
                if (ListViewUtils.isNotFastClick()) {
                    localEcgDialog.dismiss();
                    // A local save needs a file name that belongs to the current member; otherwise
                    // a toast asks for a new recording.
                    if (member_id != null && storageFlieName != null) {
                        if (member_id.equals(storageFlieName.split("_")[0])) {
                            uploadMultiFile(message, mStorageParentFileName, storageFlieName, "save");
                        }
                    } else {
                        Toast.makeText(HeartRatePalyActivity.this, "文件采集错误，请重新采集", Toast.LENGTH_SHORT).show();

                    }

                    editor.putString("binDir", mStorageParentFileName);
                    editor.commit();
                }
            }
        });
        localEcgDialog.setUploadOnclickListener("立即上传", "#6ECE74", new LocalEcgDialog.onUploadOnclickListener() {
            @Override
            public void onUploadClick() {
                if (ListViewUtils.isNotFastClick()) {
                    localEcgDialog.dismiss();
                    // Same ownership check as a save, but this takes the network upload branch.
                    if (member_id != null && storageFlieName != null) {
                        if (member_id.equals(storageFlieName.split("_")[0])) {
                            uploadMultiFile(message, mStorageParentFileName, storageFlieName, "upload");
                        }
                    } else {
                        Toast.makeText(HeartRatePalyActivity.this, "文件采集错误，请重新采集", Toast.LENGTH_SHORT).show();

                    }

                    editor.putString("binDir", mStorageParentFileName);
                    editor.commit();

                }
            }
        });
        localEcgDialog.show();
    }

    /**
     * Called when recording ends. It names and writes the file, averages the rates, then checks
     * the file size before offering playback, save or upload.
     */
    private void actionAfterFinish() {
        if (giveupDialog != null) {
            giveupDialog.dismiss();
        }
        if (recollectionDialog != null) {
            recollectionDialog.dismiss();
        }
        if (TestFlag == -1) {
            // For member "12" at millis 5000, the name is "12_5000", and the files are looked up
            // as mStorageParentFileName + that name + ".bin".
            storageFlieName = member_id + '_' + System.currentTimeMillis();
            try {
                // An EmptyDataException is only logged; the size check below then sees a missing
                // or short file and shows the error dialog, because File.length returns 0 for a
                // missing file.
                mInteractDigestData.stopAction(storageFlieName, getApplicationContext(), null, "60604866");
            } catch (EmptyDataException e) {
                Log.i("blb", "empty data exception");
            }
            // The average uses integer division over every in-range value the callback recorded.
            // For example 72, 75 and 76 sum to 223, and 223 / 3
            // gives 74.
            if (mHeartRateLists.size() == 0) {
                mAverageHeartRate = 0;
            } else {
                mAverageHeartRate = 0;
                for (int i = 0; i < mHeartRateLists.size(); i++) {
                    mAverageHeartRate = mAverageHeartRate + mHeartRateLists.get(i);
                }
                mAverageHeartRate = mAverageHeartRate / mHeartRateLists.size();
            }
            // Stored as a string under "mAverageHeartRate"; uploadMultiFile reads it back as
            // avgHeartRate.
            Sputil.save(HeartRatePalyActivity.this, "mAverageHeartRate", "" + mAverageHeartRate);
            // Cleared so the next recording starts averaging from nothing, since the list is
            // static.
            mHeartRateLists.clear();
        }
        vertifyView.setEnabled(true);
        File file = new File(mStorageParentFileName + storageFlieName + ".bin");
        long fileLength = file.length();
        Log.i("Fileblb", mStorageParentFileName + storageFlieName + ".bin");
        if (Sputil.gets(HeartRatePalyActivity.this, "updateTime", 15) == 15) {
            // With "updateTime" at 15, only files from 92160 to 215040 bytes (90 to 210 KiB) are
            // accepted. A 100000-byte file goes on to the result dialog; a 50000-byte file gets
            // the re-collect error.
            if (fileLength >= 92160 && fileLength <= 215040) {
                if (recollectionDialogs != null && recollectionDialogs.isShowing()) {
                    recollectionDialogs.dismiss();
                }
                processTheEcgFile();
            } else {
                if (recollectionDialogs != null) {
                    recollectionDialogs.dismiss();
                }
                recollectionDialogs = new SelfDialogs(HeartRatePalyActivity.this);
                recollectionDialogs.setMessage("心电数据采集异常，请重新采集！");
                recollectionDialogs.setCancelable(false);
                recollectionDialogs.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Broadcasts "wireIntent", releases the recorder and finishes without
                        // setting a result.
                        Intent intent = new Intent();
                        intent.setAction("wireIntent");
                        sendBroadcast(intent);
                        OxygenAddActivity.finishAllHeart();
                        clearToolsResource();
                        finish();
                        recollectionDialogs.dismiss();
                    }
                });
                recollectionDialogs.show();
            }
        } else {
            // With any other "updateTime" value, the size check is skipped and the result dialog
            // always opens.
            if (recollectionDialogs != null && recollectionDialogs.isShowing()) {
                recollectionDialogs.dismiss();
            }
            processTheEcgFile();
        }

    }

    private void refreshExtraTimeAboutView(int leftTime) {
        vertifyView.setText(leftTime + "/" + tempTime + "秒");
    }

    /**
     * judge "save" stores a LocalEcgList record and finishes without any network call; any other
     * value posts the recording. Coordinates are refreshed first so both branches use current
     * values.
     */
    private void uploadMultiFile(final String physical_state, final String mParentFileName, final String mFileName, String judge) {
        initAddress();
        String url = "";
        String login_type = Sputil.get(getApplicationContext(), "loginType", "");
        // A "loginType" of "test" selects the test host; every other value uses the production
        // host.
        if (login_type.equals("test")) {
            url = "https://test.ecg-upload.example" + Urls.EcgUpLoadUrl;
        } else {
            url = "https://www.ecg-upload.example" + Urls.EcgUpLoadUrl;
        }
        commonUtils.add();
        commonUtils.setuploadContent();
        /**  第二 创建RequestBody请求体对象***************/
        File binFile = new File(mParentFileName + mFileName + ".bin");
        RequestBody binFileBody = RequestBody.create(MediaType.parse("application/octet-stream"), binFile);
        File xmlFile = new File(mParentFileName + mFileName + ".xml");
        RequestBody xmlFileBody = RequestBody.create(MediaType.parse("application/octet-stream"), xmlFile);
        File dataFile = new File(mParentFileName + mFileName + ".mwf");
        RequestBody dataFileBody = RequestBody.create(MediaType.parse("application/octet-stream"), dataFile);
        MeasurParaBean measurParaBean = new MeasurParaBean();
        measurParaBean.setPRInt("");
        measurParaBean.setQRSInt("");
        measurParaBean.setPRTAxis("");
        measurParaBean.setQTInt("");
        measurParaBean.setQTCInt("");
        // Fresh coordinates are used when present; otherwise the last values stored in Sputil, or
        // "", are sent.
        if (latitude == null || "".equals(latitude)) {
            measurParaBean.setLatitude(Sputil.get(HeartRatePalyActivity.this, "latitude", ""));
        } else {
            measurParaBean.setLatitude("" + latitude);
        }
        if (longitude == null || "".equals(longitude)) {
            measurParaBean.setLongitude(Sputil.get(HeartRatePalyActivity.this, "longitude", ""));
        } else {
            measurParaBean.setLongitude("" + longitude);
        }
        // Reads the average saved by actionAfterFinish; it is "" if no average has been stored.
        measurParaBean.setAvgHeartRate("" + Sputil.get(HeartRatePalyActivity.this, "mAverageHeartRate", ""));
        Sputil.save(HeartRatePalyActivity.this, "Heart_pacemaker_ind", pacemaker_ind);
        if (judge.equals("save")) {
            LocalEcgList localEcgList = new LocalEcgList();
            localEcgList.setEcg_data(mParentFileName + mFileName + ".bin");
            localEcgList.setMember_id(member_id);
            localEcgList.setMeasure_para(new Gson().toJson(measurParaBean));
            localEcgList.setPhys_sign(physical_state);
            localEcgList.setPacemaker_ind(pacemaker_ind);
            localEcgList.setDevice_para(Sputil.get(HeartRatePalyActivity.this, "Heart_EcgPara", ""));
            // Local records are time-stamped in the pattern year.month.day hour:minute:second,
            // using the device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String time = simpleDateFormat.format(new Date());
            localEcgList.setCreate_time(time);
            // Local records are saved with status "-1", the file path, the duration in seconds and
            // the doctor's "username".
            localEcgList.setStatus("-1");
            localEcgList.setMember_name(ECGname);
            localEcgList.setTime_length(tempTime + "");
            localEcgList.setMed_history(Sputil.get(HeartRatePalyActivity.this, "member_med_history", ""));
            localEcgList.setDoctor_id(Sputil.get(HeartRatePalyActivity.this, "username", ""));
            localEcgList.save();
            // After a local save, the toast appears, the indicator closes and the session ends at
            // once.
            Toast.makeText(HeartRatePalyActivity.this, "保存本地成功", Toast.LENGTH_SHORT).show();
            commonUtils.dismiss();
            OxygenAddActivity.finishAllHeart();
            clearToolsResource();
            finish();
            return;
        }
        // The form sends the member, physical state and pacemaker flag, the .bin file under the
        // part name "ecg", the measurement JSON and the stored device JSON.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phys_sign", physical_state)
                .addFormDataPart("device_type", "1")
                .addFormDataPart("member_id", member_id)
                .addFormDataPart("ecg", mFileName + ".bin", binFileBody)
                .addFormDataPart("measure_para", new Gson().toJson(measurParaBean))
                .addFormDataPart("ecg_app", "2")
                .addFormDataPart("pacemaker_ind", pacemaker_ind)
                .addFormDataPart("med_history", Sputil.get(HeartRatePalyActivity.this, "member_med_history", ""))
                .addFormDataPart("device_para", Sputil.get(HeartRatePalyActivity.this, "Heart_EcgPara", ""))

                .build();
        /**************第三 创建Request请求**********************/
        Request request = new Request.Builder().url(ServerSetting.url(url))
                .post(multipartBody)
                .build();

        /**************第四 创建OkhttpClient对象*******************************/
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // The request runs on OkHttp's background threads, so every UI result goes through
        // mHandler.
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // Belongs to this one callback instance, and the retry re-enqueues the same instance,
            // so a timeout is retried at most once.
            private boolean retried;

            @Override
            public void onFailure(Call call, IOException e) {
                // A failure with no cause shows the failure dialog right away, with no retry.
                if (e == null || e.getCause() == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1);
                        }
                    }).start();
                    commonUtils.dismiss();
                } else if (!retried && e.getCause() instanceof SocketTimeoutException) {
                    // A timeout is sent once more; a second failure is shown as an upload failure.
                    retried = true;
                    // The indicator stays visible during the retry; its dismiss runs in whichever
                    // branch handles the second outcome.
                    okHttpClient.newCall(call.request()).enqueue(this);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1);
                        }
                    }).start();
                    commonUtils.dismiss();
                    e.printStackTrace();

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loading indicator is dismissed before parsing. If the body is not JSON, the
                // failure dialog is shown.
                commonUtils.dismiss();
                // The body can be read only once, so it is kept as a string for both the JSON
                // check and the Gson parse.
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    // Code 0 counts as success; any other code shows the failure dialog with the
                    // server's "msg" text and offers a retry.
                    if (code == 0) {
                        ecgBean ecgBean;
                        ecgBean = new Gson().fromJson(result, ecgBean.class);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(0);
                            }
                        }).start();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = mHandler.obtainMessage();
                                message.what = 1;
                                message.obj = object.optString("msg");
                                mHandler.sendMessage(message);
                            }
                        }).start();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON shows the failure dialog with the default network
                    // message, because obj is null.
                    mHandler.sendEmptyMessage(1);
                }

            }
        });


    }
}
