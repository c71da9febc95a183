/*
 * Shows a recorded ECG file for review and lets the user upload it, save it locally, discard it,
 * or print it on a Bluetooth printer. onCreate reads patient fields from the "lkh" preferences,
 * picks the .bin file to show, and posts it to HandlerGetFile, which hands the path to
 * NotifyChange for analysis and display and sets isPrint on success. Uploading runs
 * processTheEcgFile, then a dialog, then uploadMultiFile, which either stores a LocalEcgList
 * record or posts a multipart form with OkHttp; the network callbacks report only through mHandler
 * messages 0 and 1. Printing builds a report picture with EcgReport; with no printer connected,
 * showDevice and initBroadcast scan for devices, TaskOpen connects on the executor, and OnOpen and
 * OnClose keep ConnectedTag current and start TaskPrint.
 */
package com.rennevex.knxandinstitution.ecg.member_playback;

import com.symetia.ecg.axd.lib.settings.ServerSetting;
import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.start.NotifyChange;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.Report.tools.EcgReport;
import com.symetia.ecg.axd.lib.utils.LogUtils;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.bean.MeasurParaBean;
import com.rennevex.knxandinstitution.bean.ecgBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.EffectivePackageData;
import com.rennevex.knxandinstitution.ecg.electrocardio.LocalEcgDialog;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.print.Prints;
import com.rennevex.knxandinstitution.utils.CommonUtils;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.google.gson.Gson;
import com.lvrenyang.io.BTPrinting;
import com.lvrenyang.io.Pos;
import com.lvrenyang.io.base.IOCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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
 * Implements IOCallBack so the BTPrinting link in mBt reports open, failed open and close back to
 * this activity, once initBroadcast registers it as the callback.
 */
public class QingDanActivity extends AppCompatActivity implements IOCallBack{

    /**
     * Lead-layout tabs; the selected one is tinted #02d001 and the other two white.
     */
    private TextView tv_12dao;
    private TextView tv_6dao;
    private TextView print_ecg;
    private TextView tv_3cheng4dao;
    /**
     * Bottom action buttons; which of them show depends on the isUpload extra read in initView.
     */
    private TextView tv_recollection,tv_giveup,tv_back,tv_upload;
    private LocationManager locationManager ;
    private Location location ;
    /**
     * Coordinates as text; an empty string means no fix, and uploadMultiFile then falls back to
     * the values stored in Sputil.
     */
    private String latitude ="",longitude="" ;
    /**
     * Created on the main thread with the no-argument Handler constructor, so it runs on the main
     * Looper. Message 10 carries the File chosen in onCreate; if analysis throws, isPrint stays
     * false and the print button shows its no-data toast.
     */
    Handler HandlerGetFile = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                File file = (File)msg.obj;
                try {
                    // Hands the absolute path to NotifyChange, which onCreate initialised with
                    // this activity's rootView and card view; any exception is caught, so the
                    // screen stays open without data.
                    mNotifyChange.get_AnalysisData_Notify(file.getAbsolutePath(), null, false, 25f, 0f,  true,  true, 2, false, -1f, QingDanActivity.this);
                    isPrint=true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("blb", "analysis data exception");
                    isPrint=false;
                }
                // Set whether or not analysis succeeded; isPrint is the field that records
                // success.
                GetDataFlag = true;
            }
        }
    };

    /**
     * Bluetooth discovery receiver; non-null once initBroadcast has created and registered it,
     * which uninitBroadcast checks before unregistering.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private IntentFilter intentFilter ;

    /**
     * Runs TaskOpen connection attempts off the main thread; onDestroy stops it with shutdownNow.
     */
    ExecutorService es = Executors.newScheduledThreadPool(30);
    /**
     * mPos writes print jobs through mBt after initBroadcast calls mPos.Set(mBt).
     */
    Pos mPos = new Pos();
    BTPrinting mBt = new BTPrinting();
    /**
     * Print settings passed unchanged to every Prints.PrintTicket call in this class; being
     * static, they are shared by all instances of the activity.
     */
    public static int nPrintWidth = 50;
    public static boolean bCutter = false;
     public static boolean bDrawer = false;
    public static boolean bBeeper = true;
    public static int nPrintCount = 1;
    public static int nPrintContent = 2;
    public static int nCompressMethod = 0;
    /**
     * Written by the EcgReport callback in the print button: whether the report picture was made
     * and the folder path it reported. TaskPrint reads both.
     */
    private  boolean printTag = false;
    private  String printUrl = "";

    /**
     * Bottom dialog listing found Bluetooth devices; OnOpen dismisses it once a connection opens.
     */
    Dialog dialog;

    private static final String mTestWebServer1 = "http://api.ecgservice.example/api/sdk/0_1_0/";
    private String ECGname;
    private String ECGsex;
    private String ECGbirthday;
    private String ECGusername;
    private String pacemaker_ind;
    private SharedPreferences sharedPreferences;
    private String message;
    /**
     * Overwritten in initView with the msgcen extra, which may be null; only the value "yes"
     * selects the dirMessage file in onCreate.
     */
    private String msgcen ="";
    private SharedPreferences.Editor editor;
    private String member_id;
    private String status;
    private String tempTime;
    /**
     * The extra "no" or "yes" decides which action buttons show; any other value, null included,
     * leaves the layout's own visibility.
     */
    private String isUpload;
    /**
     * Base name without extension. uploadMultiFile appends .bin, .xml and .mwf to dir + fileName,
     * and the text before the first underscore must equal member_id for upload or save to go
     * ahead.
     */
    private String fileName;
    /**
     * -1 when the extra is absent; only 1 selects dataSourceTest.bin in the binDir folder.
     */
    private int TestFlag;
    private SelfDialog failDialog;
    private LocalEcgDialog localEcgDialog;
    private SelfDialog upDialog;
    private SelfDialog giveUpDialog;
    private String dir;
    private Intent intent;
    private String dirMessage;
    private LocationListener locationListener;
    private String provider;
    private CommonUtils commonUtils;
    /**
     * True between OnOpen and OnClose; the print button prints at once when true and opens the
     * device dialog when false.
     */
    private  boolean ConnectedTag=false;
    private  boolean isPrint=false;
    private NotifyChange mNotifyChange;
    List<EffectivePackageData> ListData;
    private List<EffectivePackageData12Leads> ListData12Leads;
    /**
     * Upload host; urlTest replaces it when the stored loginType is "test". Urls.EcgUpLoadUrl is
     * appended to either.
     */
    private String url="https://www.ecgservice.example";
    private String urlTest="https://test.ecgservice.example";

    boolean GetDataFlag;
    View RootView;

    /**
     * The order matters: initView must run before the file choice below, because it fills
     * TestFlag, msgcen, fileName and dirMessage from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qing_dan);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //需要aandroid 5.0以上才有效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        // NotifyChange is bound to the main Looper and initialised before initView, whose tab
        // listeners call its show methods.
        mNotifyChange =new NotifyChange(Looper.getMainLooper());
        mNotifyChange.initial(QingDanActivity.this, R.id.rootView, R.id.mainCardiographView);
        initView();

        // Patient and session values from the "lkh" preferences; a missing key becomes "0", except
        // physical_state, which becomes empty.
        sharedPreferences = getSharedPreferences("lkh", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        message = sharedPreferences.getString("physical_state", "");
        member_id = sharedPreferences.getString("member_id", "0");
        status = sharedPreferences.getString("status", "0");
        ECGname = sharedPreferences.getString("ECGname", "0");
        ECGsex = sharedPreferences.getString("ECGsex", "0");
        ECGbirthday = sharedPreferences.getString("ECGbirthday", "0");
        ECGusername = sharedPreferences.getString("ECGusername", "0");
        pacemaker_ind = sharedPreferences.getString("pacemaker_ind", "0");
        File file = null;
        // Three sources: the test file when TestFlag is 1, the full path in dirMessage when msgcen
        // is "yes", else binDir + fileName + ".bin". Example: binDir "/data/ecg/" and fileName
        // "42_a" give "/data/ecg/42_a.bin".
        if (TestFlag ==1) {
            dir = sharedPreferences.getString("binDir", "");
            file = new File(dir + "dataSourceTest.bin");
        }else if ("yes".equals(msgcen)){
            dir = dirMessage;
            file = new File(dir);
        } else {
            dir = sharedPreferences.getString("binDir", "");

            File SourceFile = new File(sharedPreferences.getString("binDir", "") + fileName + ".bin");

            file = SourceFile;
            // The report picture for printing is made from dirMessage; here the file comes from
            // fileDirName, so it is the path the report reads.
            dirMessage = SourceFile.getAbsolutePath();
        }
        Log.i("lkh",file.getAbsolutePath());
        // The file is sent as message 10 rather than analysed inline, so analysis runs on a later
        // pass of the main Looper, after onCreate has returned.
        Message GetDataMessage = HandlerGetFile.obtainMessage();
        GetDataMessage.obj = file;
        GetDataMessage.what = 10;
        HandlerGetFile.sendMessage(GetDataMessage);
    }

    /**
     * Reads the launch extras into fields, binds the views and wires the buttons; onCreate relies
     * on this running before it picks the file.
     */
    private void initView() {

        intent = getIntent();
         tempTime = intent.getStringExtra("tempTime");
         isUpload = intent.getStringExtra("isUpload");

        // getIntExtra yields -1 when the extra is missing, so only an explicit 1 takes the test
        // branch in onCreate.
        TestFlag = intent.getIntExtra("TestFlag", -1);
        //是否是的哥或者消息中心点过来的
        msgcen = intent.getStringExtra("msgcen");

        //相对路径,不包含在数据源文件夹中，为文件标号
        fileName = intent.getStringExtra("fileDirName");
        //消息推送过来的全部路径
        dirMessage= intent.getStringExtra("dir");
        commonUtils = new CommonUtils(this);
        tv_12dao = (TextView) findViewById(R.id.tv_12dao);
        tv_6dao = (TextView) findViewById(R.id.tv_6dao);
        print_ecg = (TextView) findViewById(R.id.print_ecg);

        tv_3cheng4dao = (TextView) findViewById(R.id.tv_3cheng4dao);
        // Each tab recolours all three labels so only the chosen one is green, then asks
        // NotifyChange for that lead layout.
        tv_3cheng4dao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_12dao.setTextColor(Color.parseColor("#ffffff"));
                tv_6dao.setTextColor(Color.parseColor("#ffffff"));
                tv_3cheng4dao.setTextColor(Color.parseColor("#02d001"));
                mNotifyChange.show341CardView();
            }
        });
        tv_12dao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_12dao.setTextColor(Color.parseColor("#02d001"));
                tv_6dao.setTextColor(Color.parseColor("#ffffff"));
                tv_3cheng4dao.setTextColor(Color.parseColor("#ffffff"));
                mNotifyChange.show12CardView();
            }
        });
        tv_6dao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_12dao.setTextColor(Color.parseColor("#ffffff"));
                tv_6dao.setTextColor(Color.parseColor("#02d001"));
                tv_3cheng4dao.setTextColor(Color.parseColor("#ffffff"));
                mNotifyChange.show26CardView();
            }
        });
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_recollection = (TextView) findViewById(R.id.tv_recollection);
        tv_giveup = (TextView) findViewById(R.id.tv_giveup);

        // "no" means not yet uploaded: upload and give-up show, back and recollect hide. "yes"
        // means already uploaded: only back shows, and printing is hidden too.
        if ("no".equals(isUpload)) {
            tv_back.setVisibility(View.GONE);
            tv_upload.setVisibility(View.VISIBLE);
            tv_recollection.setVisibility(View.GONE);
            tv_giveup.setVisibility(View.VISIBLE);
        } else if ("yes".equals(isUpload)) {
            print_ecg.setVisibility(View.GONE);
            tv_back.setVisibility(View.VISIBLE);
            tv_upload.setVisibility(View.GONE);
            tv_recollection.setVisibility(View.GONE);
            tv_giveup.setVisibility(View.GONE);
        }


        // Returns "back" in the result; this and the other exits call
        // OxygenAddActivity.finishAllHeart() before finish().
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent = new Intent();
                mintent.putExtra("back", "back");
                setResult(RESULT_OK, mintent);
                OxygenAddActivity.finishAllHeart();
                finish();
            }
        });

        tv_giveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the confirm path broadcasts "wireIntent" and
                // returns tag "giveup", while cancel just closes the dialog.
                giveUpDialog = new SelfDialog(QingDanActivity.this);
                giveUpDialog.setMessage("是否放弃已采集的数据?");
                giveUpDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        giveUpDialog.dismiss();

                        Intent intent1 = new Intent();
                        intent1.setAction("wireIntent");
                        sendBroadcast(intent1);

                        Intent intent = new Intent();
                        intent.putExtra("tag", "giveup");
                        setResult(RESULT_OK, intent);
                        OxygenAddActivity.finishAllHeart();
                        finish();
                    }
                });
                giveUpDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        giveUpDialog.dismiss();
                    }
                });
                giveUpDialog.show();
            }
        });
        // Returns tag "recollection" at once, with no confirmation and no broadcast.
        tv_recollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tag", "recollection");
                setResult(RESULT_OK, intent);
                OxygenAddActivity.finishAllHeart();
                finish();
            }
        });
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the upload/save dialog only when ListViewUtils.isNotFastClick() lets the
                // click through.
                if (ListViewUtils.isNotFastClick()) {
                    processTheEcgFile();
                }
            }
        });
        print_ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPrint is true only after the analysis in HandlerGetFile returned without an
                // exception.
                if(isPrint) {
                    PrintBeanInfo printBean = new PrintBeanInfo();
                    printBean.setSex("0");
                    printBean.setPrintTitle("十二导联心电图");
                    printBean.setQT_QTc("100");
                    // The picture comes from dirMessage, which onCreate sets to the displayed .bin
                    // file unless msgcen was "yes". The callback stores its status and path in
                    // printTag and printUrl.
                    final EcgReport ecgReport = new EcgReport(QingDanActivity.this,R.id.printPreShow ) {
                        @Override
                        public void generateTargetPictureResult(boolean picResultStatus, String ecgFolderPath) {
                            LogUtils.e("b-->" + picResultStatus + "--s--->" + ecgFolderPath);
                            printTag = picResultStatus;
                            printUrl = ecgFolderPath;
                        }
                    };
                    ecgReport.generateTargetPicture(printBean, dirMessage,System.currentTimeMillis()+"");
                    // When already connected, it prints printUrl at once; otherwise showDevice
                    // starts discovery, and a later OnOpen runs TaskPrint.
                    if (ConnectedTag) {
                        //执行打印
                        final int bPrintResult = Prints.PrintTicket(getApplicationContext(), mPos, nPrintWidth, bCutter, bDrawer, bBeeper, nPrintCount, nPrintContent, nCompressMethod, printUrl);
                        // This click handler already runs on the main thread, so runOnUiThread
                        // runs the toast immediately. Result 0 means success; any other code is
                        // turned into text by Prints.ResultCodeToString.
                        runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(QingDanActivity.this, (bPrintResult == 0) ? getResources().getString(R.string.printsuccess) : (getResources().getString(R.string.printfailed) + " " + Prints.ResultCodeToString(bPrintResult)), Toast.LENGTH_SHORT).show();
                        }
                    });
                    }else {
                        showDevice();
                    }
                } else {
                    Toast.makeText(QingDanActivity.this, "暂无数据，无法打印", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Fills latitude and longitude from the last known fix and never asks for fresh updates. Both
     * stay empty when neither location permission is granted, no provider is enabled, or the
     * provider has no last fix.
     */
    private void initAddress() {
        if (ContextCompat.checkSelfPermission(QingDanActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(QingDanActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            latitude="";
            longitude="";
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        provider = judgeProviders(locationManager);
        if (provider != null) {

                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude() + "";
                    longitude = location.getLongitude() + "";
                } else {

                    latitude="";
                    longitude="";
                }
        }else{

            latitude="";
            longitude="";
        }
    }

    /**
     * Returns the first enabled provider in the order network, GPS, passive, so a phone with both
     * network and GPS on uses network. When none is enabled, it clears the coordinates and returns
     * null.
     */
    private String judgeProviders(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        Log.e("---------","--------------"+providers.toString());
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER;
        } else {
            latitude="";
            longitude="";
            return null;
        }
    }
    /**
     * chosetype "save" stores a LocalEcgList row and closes the screen; any other value posts the
     * form, and the callers pass "upload". Both branches share the measurement JSON built first.
     */
    private void uploadMultiFile(String message, String dir, String fileName, String chosetype) {

        String url = "";
        MultipartBody multipartBody;

        // loginType "test" selects urlTest; any other stored value selects url.
        if(Sputil.get(this,"loginType","").equals("test")){
            url = urlTest+ Urls.EcgUpLoadUrl;
        }else {
            url = this.url+Urls.EcgUpLoadUrl;
        }

        // Refreshed on each call, so the coordinates reflect the moment of upload or save.
        initAddress();

        // The same .bin path is stored as ecg_data in the save branch and sent as the "ecg" part
        // in the upload branch.
        File binFile = new File(dir + fileName + ".bin");

        RequestBody binFileBody = RequestBody.create(MediaType.parse("application/octet-stream"), binFile);

        File xmlFile = new File(dir + fileName + ".xml");

        RequestBody xmlFileBody = RequestBody.create(MediaType.parse("application/octet-stream"), xmlFile);

        File dataFile = new File(dir + fileName + ".mwf");

        RequestBody dataFileBody = RequestBody.create(MediaType.parse("application/octet-stream"), dataFile);

        MeasurParaBean measurParaBean = new MeasurParaBean();

        // The interval and axis fields go out as empty strings; only location and average heart
        // rate carry values.
        measurParaBean.setPRInt("");
        measurParaBean.setQRSInt("");
        measurParaBean.setPRTAxis("");
        measurParaBean.setQTInt("");
        measurParaBean.setQTCInt("");

        // Live coordinates take priority; when they are empty, the values stored earlier in Sputil
        // are used, and those may be empty too.
        if (latitude != null && !"".equals(latitude)) {
            measurParaBean.setLatitude(latitude + "");
        } else {
            String lati = Sputil.get(this, "latitude", "");
            measurParaBean.setLatitude(lati);
        }
        if (longitude != null && !"".equals(longitude)) {
            measurParaBean.setLongitude(longitude + "");
        } else {
            String longi = Sputil.get(this, "longitude", "");
            measurParaBean.setLongitude(longi);
        }
        measurParaBean.setAvgHeartRate(Sputil.get(this, "mAverageHeartRate", "") + "");
        // The row is stored with status "-1" and a creation time in yyyy.MM.dd HH:mm:ss form;
        // device_para and med_history take the same Sputil values the upload form sends.
        if (chosetype.equals("save")) {
            LocalEcgList localEcgList = new LocalEcgList();
            localEcgList.setEcg_data(dir + fileName + ".bin");
            localEcgList.setMember_id(member_id);
            String measureParaJson = new Gson().toJson(measurParaBean);
            localEcgList.setMeasure_para(measureParaJson);
            localEcgList.setPhys_sign(message);
            localEcgList.setPacemaker_ind(pacemaker_ind);
            localEcgList.setDevice_para(Sputil.get(this, "Heart_EcgPara", ""));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String format = simpleDateFormat.format(new Date());
            localEcgList.setCreate_time(format);
            localEcgList.setStatus("-1");
            localEcgList.setMember_name(ECGname);

            localEcgList.setTime_length(tempTime + "");
            localEcgList.setMed_history(Sputil.get(this, "member_med_history", ""));
            String username = Sputil.get(this, "username", "");
            localEcgList.setDoctor_id(username);

            // After the row is saved, the screen ends with tag "giveup", the same result a
            // successful upload returns.
            localEcgList.save();
            Toast.makeText(this, "保存本地成功", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent();
            intent.putExtra("tag", "giveup");
            setResult(RESULT_OK, intent);
            OxygenAddActivity.finishAllHeart();
            finish();
        } else {

            // device_type "1" and ecg_app "2" are fixed values. The .bin file goes in the "ecg"
            // part with file name fileName + ".bin".
            multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("device_type", "1")
                    .addFormDataPart("member_id", member_id)
                    .addFormDataPart("phys_sign", message)
                    .addFormDataPart("ecg", fileName + ".bin", binFileBody)

                    .addFormDataPart("measure_para", new Gson().toJson(measurParaBean))
                    .addFormDataPart("ecg_app", String.valueOf(2))
                    .addFormDataPart("pacemaker_ind", pacemaker_ind)
                    .addFormDataPart("med_history", Sputil.get(this, "member_med_history", ""))
                    .addFormDataPart("device_para", Sputil.get(this, "Heart_EcgPara", ""))
                    .build();


            // The address passes through ServerSetting.url. Each call builds a new OkHttpClient
            // with 30-second connect and read timeouts, and enqueue returns at once; the outcome
            // reaches the screen only through mHandler.
            Request request = new Request.Builder().url(ServerSetting.url(url)).post(multipartBody).build();
//        调用 newCall 生成 call 对象，并执行加入队列 enqueue 操作
            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                    if (e != null && e.getCause() != null) {
                        if (e.getCause() instanceof SocketTimeoutException) {
                            mHandler.sendEmptyMessage(1);
                            commonUtils.dismiss();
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
                    }else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(1);
                            }
                        }).start();
                    commonUtils.dismiss();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read in full once, and the success check uses its JSON "code"
                    // field.
                    String body = response.body().string();

                    Log.e("----------", "----------" + body);


                    try {
                        final JSONObject object = new JSONObject(body);

                        // optInt returns 0 when "code" is missing or not numeric, so such a reply
                        // also takes the success path. Any other code posts message 1 carrying the
                        // server's "msg" text.
                        if (object.optInt("code") == 0) {

                            ecgBean ecgBean = new Gson().fromJson(body, ecgBean.class);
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
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = object.optString("msg");
                                    mHandler.sendMessage(msg);
                                }
                            }).start();


                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON is shown as a failure.
                        e.printStackTrace();
                        commonUtils.dismiss();
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        }
    }

    /**
     * Main-thread handler for upload outcomes: 0 shows the success dialog, and 1 shows the failure
     * dialog with retry, save and cancel. The messages come from OkHttp callback threads, so all
     * dialog work happens here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    localEcgDialog = new LocalEcgDialog(QingDanActivity.this, false, false, true, true);
                    localEcgDialog.setTitle("上传成功");
                    localEcgDialog.setMessage("心电数据上传完毕， 请等待医生的评估结果");
                    localEcgDialog.setCancelable(false);
                    localEcgDialog.setPalyOnclickListener("确定", "#6ECE74", new LocalEcgDialog.onPalyOnclickListener() {
                        @Override
                        public void onPalyClick() {
                            localEcgDialog.dismiss();
                            // commit writes "isNext" = "false" synchronously, before the broadcast
                            // and the result close the screen.
                            editor.putString("isNext", "false");
                            editor.commit();

                            Intent intent1 = new Intent();
                            intent1.setAction("wireIntent");
                            sendBroadcast(intent1);

                            Intent intent = new Intent();
                            intent.putExtra("tag", "giveup");
                            setResult(RESULT_OK, intent);
                            OxygenAddActivity.finishAllHeart();
                            finish();
                        }
                    });
                    localEcgDialog.show();
                    break;

                case 1:
                    String serverMessage = (String) msg.obj;
                    // status "1" picks a different LocalEcgDialog variant, as processTheEcgFile
                    // does.
                    if ("1".equals(status)) {
                        localEcgDialog = new LocalEcgDialog(QingDanActivity.this, true, true, false, true);

                    } else {
                        localEcgDialog = new LocalEcgDialog(QingDanActivity.this, true, true, false, false);

                    }

                    localEcgDialog.setTitle("上传失败");
                    // obj is null for network failures and non-JSON replies, and may be empty when
                    // the server sent no msg; both cases show the network hint.
                    if (serverMessage != null && !"".equals(serverMessage)) {
                        localEcgDialog.setMessage(serverMessage + "");
                    } else {
                        localEcgDialog.setMessage("请检查手机网络，关闭飞行模 式或使用wifi来上传心电数据");
                    }

                    localEcgDialog.setCancelable(false);

                    localEcgDialog.setPalyOnclickListener("重新上传", "#6ECE74", new LocalEcgDialog.onPalyOnclickListener() {
                        @Override
                        public void onPalyClick() {
                            localEcgDialog.dismiss();

                            // Retry re-checks the file owner: fileName "42_a" goes ahead only when
                            // member_id is "42". On a mismatch nothing is sent, and the dialog is
                            // already dismissed.
                            if (member_id != null && fileName != null) {
                                if (member_id.equals(fileName.split("_")[0])) {
                                    uploadMultiFile(message, dir, fileName, "upload");
                                }
                            } else {
                                Toast.makeText(QingDanActivity.this, "文件采集错误，请重新采集", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    localEcgDialog.setSaveOnclickListener("保存本地", "#6ECE74", new LocalEcgDialog.onSaveOnclickListener() {
                        @Override
                        public void onSaveClick() {
                            localEcgDialog.dismiss();

                            if (member_id != null && fileName != null) {

                                if (member_id.equals(fileName.split("_")[0])) {

                                    uploadMultiFile(message, dir, fileName, "save");
                                }
                            } else {
                                Toast.makeText(QingDanActivity.this, "文件采集错误，请重新采集", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Cancel here discards the data like give-up, returning tag "giveup" and
                    // closing, but without the "wireIntent" broadcast.
                    localEcgDialog.setUploadOnclickListener("取消", "#999999", new LocalEcgDialog.onUploadOnclickListener() {
                        @Override
                        public void onUploadClick() {
                            localEcgDialog.dismiss();

                            Intent intent = new Intent();
                            intent.putExtra("tag", "giveup");
                            setResult(RESULT_OK, intent);
                            OxygenAddActivity.finishAllHeart();
                            finish();
                        }
                    });

                    localEcgDialog.show();
                    break;

            }
        }
    };

    /**
     * Consumes the Back key press, so the screen can be left only through its buttons and dialogs;
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows the upload/save/cancel dialog. When updateTime is 15, which is also the default,
     * status "1" offers upload for evaluation and any other status suggests saving; any other
     * updateTime always suggests saving. The same three buttons are set in every case.
     */
    public void processTheEcgFile() {
        int member_time = Sputil.gets(this, "updateTime", 15);
        if (member_time == 15) {
            if ("1".equals(status)) {
                localEcgDialog = new LocalEcgDialog(this, true, true, false, true);
                localEcgDialog.setMessage("心电数据采集完毕，是否上传给医生评估?");
            } else {
                localEcgDialog = new LocalEcgDialog(this, true, true, false, false);
                localEcgDialog.setMessage("暂无评估服务次数，是否保存到本地？");
            }
        } else {
            localEcgDialog = new LocalEcgDialog(this, true, true, false, false);
            localEcgDialog.setMessage("心电数据采集完毕，是否保存到本地？");
        }
        localEcgDialog.setCancelable(false);


        localEcgDialog.setPalyOnclickListener("立即上传", "#6ECE74", new LocalEcgDialog.onPalyOnclickListener() {
            @Override
            public void onPalyClick() {
                localEcgDialog.dismiss();

                // commonUtils is prepared before the owner check and upload; the failure paths in
                // uploadMultiFile call commonUtils.dismiss.
                commonUtils.add();
                commonUtils.setuploadContent();

                if (member_id != null && fileName != null) {

                    if (member_id.equals(fileName.split("_")[0])) {

                        uploadMultiFile(message, dir, fileName, "upload");

                    }
                } else {
                    Toast.makeText(QingDanActivity.this, "文件采集错误，请重新采集", Toast.LENGTH_SHORT).show();
                }


            }
        });
        localEcgDialog.setSaveOnclickListener("保存本地", "#6ECE74", new LocalEcgDialog.onSaveOnclickListener() {
            @Override
            public void onSaveClick() {
                localEcgDialog.dismiss();

                if (member_id != null && fileName != null) {

                    if (member_id.equals(fileName.split("_")[0])) {
                        uploadMultiFile(message, dir, fileName, "save");
                    }
                } else {
                    Toast.makeText(QingDanActivity.this, "文件采集错误，请重新采集", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cancel only closes the dialog and keeps the screen open, unlike cancel in the failure
        // dialog.
        localEcgDialog.setUploadOnclickListener("取消", "#999999", new LocalEcgDialog.onUploadOnclickListener() {
            @Override
            public void onUploadClick() {
                localEcgDialog.dismiss();
            }
        });
        localEcgDialog.show();
    }
    /**
     * Builds a full-width dialog at the bottom of the screen whose device list initBroadcast fills
     * while discovery runs; the window attributes are changed after show().
     */
    private void showDevice() {
        dialog = new Dialog(QingDanActivity.this, R.style.common_dialog);
        //填充对话框的布局
        View inflate = LayoutInflater.from(QingDanActivity.this).inflate(R.layout.device_list, null);
        //初始化控件linearlayoutdevices
        LinearLayout linearlayoutdevices = (LinearLayout) inflate.findViewById(R.id.linearlayoutdevices);
        initBroadcast(linearlayoutdevices);

        //将布局设置给Dialog
        dialog.setContentView(inflate);

        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        dialog.show();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        //设置Dialog从窗体底部弹出
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }

    private void alter(BluetoothDevice bluetoothDevice, String alias) {
        Method method = null;
        try {
            method = bluetoothDevice.getClass().getMethod("setAlias", String.class);
            if (null != method) {
                method.invoke(bluetoothDevice, alias);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Points mPos at mBt with this activity as callback, replaces any earlier receiver, registers
     * for discovery events, makes sure the adapter is on, then restarts discovery with an empty
     * list.
     */
    private void initBroadcast(final LinearLayout linearlayoutdevices) {
        mPos.Set(mBt);
        mBt.SetCallBack(this);

        // Unregisters the receiver left by an earlier showDevice call, so repeated print attempts
        // don't leave several receivers registered.
        uninitBroadcast();
        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();                              //得到action
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); //得到BluetoothDevice对象
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    if (bluetoothDevice == null) return;
                    final String address = bluetoothDevice.getAddress();
                    String name = bluetoothDevice.getName();
                    // A missing name, or one equal to the address, is shown as "BT".
                    if (name == null) {
                        name = "BT";
                    } else if (name.equals(address)) {
                        name = "BT";
                    }
                    final Button button = new Button(context);
                    BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                    // nType is the first service bit that matches in this fixed order, or 0. It is
                    // OR'ed with the device class and shown as six zero-padded uppercase hex
                    // digits.
                    int nType = 0;
                    if (bluetoothClass.hasService(BluetoothClass.Service.AUDIO)) nType = BluetoothClass.Service.AUDIO;
                    else if (bluetoothClass.hasService(BluetoothClass.Service.CAPTURE)) nType = BluetoothClass.Service.CAPTURE;
                    else if (bluetoothClass.hasService(BluetoothClass.Service.INFORMATION)) nType = BluetoothClass.Service.INFORMATION;
                    else if (bluetoothClass.hasService(BluetoothClass.Service.LIMITED_DISCOVERABILITY)) nType = BluetoothClass.Service.LIMITED_DISCOVERABILITY;
                    else if (bluetoothClass.hasService(BluetoothClass.Service.NETWORKING)) nType = BluetoothClass.Service.NETWORKING;
                    else if (bluetoothClass.hasService(BluetoothClass.Service.OBJECT_TRANSFER)) nType = BluetoothClass.Service.OBJECT_TRANSFER;
                    else if (bluetoothClass.hasService(BluetoothClass.Service.POSITIONING)) nType = BluetoothClass.Service.POSITIONING;
                    else if (bluetoothClass.hasService(BluetoothClass.Service.RENDER)) nType = BluetoothClass.Service.RENDER;
                    else if (bluetoothClass.hasService(BluetoothClass.Service.TELEPHONY)) nType = BluetoothClass.Service.TELEPHONY;
                    button.setText(name + ": " + address + "(" + String.format("%06X", nType | bluetoothClass.getDeviceClass()) + ")");
                    // Skips a device whose label matches an existing button, since ACTION_FOUND
                    // can arrive more than once for one device. Every child is a Button because
                    // the list is cleared before discovery starts.
                    for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
                        if (((Button) linearlayoutdevices.getChildAt(i)).getText().equals(button.getText()))        //说明已经存在该Button
                            return;
                    }
                    button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Toast.makeText(QingDanActivity.this, "Connecting...", Toast.LENGTH_SHORT).show();
                            // Disables the list for the attempt; the connection runs as TaskOpen
                            // on es and reports through OnOpen or OnOpenFailed.
                            linearlayoutdevices.setEnabled(false);
                            for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
                                linearlayoutdevices.getChildAt(i).setEnabled(false);
                            }
                            es.submit(new TaskOpen(mBt, address, QingDanActivity.this));
                        }
                    });
                    button.getBackground().setAlpha(100);
                    linearlayoutdevices.addView(button);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                }
            }
        };

        intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(broadcastReceiver, intentFilter);

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter, the activity ends with no result set.
        if (bluetoothAdapter == null) {
            finish();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            if (bluetoothAdapter.enable()) {
                // enable() only starts switching the adapter on, so this loop polls isEnabled on
                // the calling thread until it reports true.
                while (!bluetoothAdapter.isEnabled()) {
                    Log.e("BluetoothAdapter----", "Enable BluetoothAdapter");
                }
            } else {
                finish();
            }
        }
        // Cancels any running scan and clears the old buttons before starting a new scan.
        bluetoothAdapter.cancelDiscovery();
        linearlayoutdevices.removeAllViews();
        bluetoothAdapter.startDiscovery();
    }

    @Override
    public void OnOpen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                Toast.makeText(QingDanActivity.this, "Connected", Toast.LENGTH_SHORT).show();
                ConnectedTag=true;
                // Run here on the main thread: TaskPrint builds an EcgReport, whose Handler needs
                // this thread's Looper.
                new TaskPrint(mPos).run();
            }
        });
    }

    @Override
    public void OnOpenFailed() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(QingDanActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnClose() {
        runOnUiThread(new Runnable() {
            public void run() {
                ConnectedTag=false;
                Toast.makeText(QingDanActivity.this, "Close", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the address to connect to; run() executes on the es pool.
     */
    public class TaskOpen implements Runnable {
        BTPrinting bt = null;
        String address = null;
        Context context = null;

        public TaskOpen(BTPrinting bt, String address, Context context) {
            this.bt = bt;
            this.address = address;
            this.context = context;
        }

        public void run() {
            // BTPrinting reports the outcome to the callback set in initBroadcast, which is this
            // activity.
            bt.Open(address, context);
        }

    }

    /**
     * Runs after a connection. The EcgReport callback prints the picture path it is given when
     * printTag is false.
     * The printTag branch prints the printUrl stored by the print button.
     */
    public class TaskPrint implements Runnable {
        /**
         * The Pos that initBroadcast bound to mBt.
         */
        Pos pos = null;

        public TaskPrint(Pos pos) {
            this.pos = pos;

        }
        public void run() {
            PrintBeanInfo printBean = new PrintBeanInfo();
            printBean.setSex("0");
            printBean.setPrintTitle("十二导联心电图");
            printBean.setQT_QTc("100");
            final EcgReport ecgReport = new EcgReport(QingDanActivity.this,R.id.printPreShow ) {
                @Override
                public void generateTargetPictureResult(boolean picResultStatus, String ecgFolderPath) {
                    LogUtils.e("b-->" + picResultStatus + "--s--->" + ecgFolderPath);
                    // When printTag is already true, the printTag branch of run() prints printUrl
                    // instead, so returning here keeps the ticket from printing twice.
                    if (printTag) return;
                    final int bPrintResult = Prints.PrintTicket(getApplicationContext(), pos, nPrintWidth, bCutter, bDrawer, bBeeper, nPrintCount, nPrintContent, nCompressMethod, ecgFolderPath);
                    boolean bIsOpened = pos.GetIO().IsOpened();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(QingDanActivity.this, (bPrintResult == 0) ? "打印成功" : ("打印失败 " + Prints.ResultCodeToString(bPrintResult)), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            };

            // Uses the same dirMessage source as the print button. printTag is read right after
            // this call, so it holds whatever the print button's report callback stored, or its
            // initial false.
            ecgReport.generateTargetPicture(printBean, dirMessage,System.currentTimeMillis()+"");
            if (printTag) {
                //执行打印
                final int bPrintResult = Prints.PrintTicket(getApplicationContext(), pos, nPrintWidth, bCutter, bDrawer, bBeeper, nPrintCount, nPrintContent, nCompressMethod, printUrl);

                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(QingDanActivity.this, (bPrintResult == 0) ? getResources().getString(R.string.printsuccess) : (getResources().getString(R.string.printfailed) + " " + Prints.ResultCodeToString(bPrintResult)), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // With printTag false, this toast reports that no picture was ready.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(QingDanActivity.this, "图片未生成，打印失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }
    /**
     * Unregisters discovery, stops pending connection tasks with shutdownNow, and closes the
     * printer link if it is open.
     */
    protected void onDestroy() {
        super.onDestroy();
        uninitBroadcast();
        es.shutdownNow();
        if (mBt.IsOpened()) {
            mBt.Close();
        }
    }
    /**
     * Acts only once initBroadcast has created a receiver; it also stops any running discovery.
     */
    private void uninitBroadcast() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) bluetoothAdapter.cancelDiscovery();
        }
    }

}
