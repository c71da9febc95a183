/*
 * Runs one ECG collection session on Android. It checks the app credentials and the caller's
 * extras, gets permissions and Bluetooth, authorizes against the SDK server or a decrypted device
 * licence, and then lets an InteractMonitorData object search for the recorder and stream from it.
 * Control runs onCreate → checkPermissionsAndStart → startCollect → requestServerCount, and the
 * outcome comes back through dataHandler or a ServerResponseResult listener. Listener, handler and
 * timer objects built with this activity call the static helpers below; those helpers switch
 * between the resting, monitor, Holter and factory screens by editing the shared package-private
 * fields. Recordings gathered in ecgDataList leave through resultIntent, local serialization or
 * EcgUploadActivity, depending on the exit path.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.settings.ServerSetting;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.EcgDataSeriaManager.EcgDataSeriaManager;
import com.symetia.ecg.axd.lib.collect.bean.DeviceLicence;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgNoOfEcgDataBean;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.HolterUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.bean.UploadErrorReqBean;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.symetia.ecg.axd.lib.collect.btTools.ReceiveDataFromDevice;
import com.symetia.ecg.axd.lib.collect.btTools.VoiceTools;
import com.dallatec.lib.collect.controls.CommonDialog;
import com.dallatec.lib.collect.controls.GifView;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;
import com.dallatec.lib.collect.controls.LoadingDialog2;
import com.dallatec.lib.collect.controls.MyProgress;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;
import com.symetia.ecg.axd.lib.collect.otherTools.Validator;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.settings.ErrorMessages;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.tools.UploadEcgTools;
import com.symetia.ecg.axd.lib.upload.userInterface.EcgUploadActivity;
import com.symetia.ecg.axd.lib.utils.AESEncrypt;
import com.symetia.ecg.axd.lib.utils.AndroidUtils;
import com.symetia.ecg.axd.lib.utils.CrashHandler;
import com.symetia.ecg.axd.lib.utils.LoactionUtils;
import com.symetia.ecg.axd.lib.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Most fields are package-private so the listener, handler and timer objects, each constructed
 * with this activity, can read and change them directly. The screen state is spread over
 * currentMode, collectMode, finishing and the visibility of six view groups, and the show* helpers
 * always change them together.
 */
public class EcgCollectingActivity extends Activity {
    /**
     * Request code for the system enable-Bluetooth prompt started in startCollect;
     * onActivityResult only reacts to results carrying this code.
     */
    private static int REQUEST_ENABLE_BT = 1023;
    private BluetoothAdapter bluetoothAdapter;
    MyProgress collectProgress;
    HolterUserInfoDialog holterUserInfoDialog;
    /**
     * One shared result carrier: onCreate's error paths, handleBackExit, finishCollectWithResult
     * and both observer exits write their extras into this same intent before calling setResult.
     */
    Intent resultIntent = new Intent();
    /**
     * Created lazily by clearCollectData. Exit paths such as finishCollectWithResult and
     * startObserverOne call destroyAction and then set it to null, so any later use must first
     * check for null.
     */
    InteractMonitorData monitorData;
    private GifView loadingGif;
    TextView heartRateText;
    TextView bluetoothStatusText;
    TextView leadFallStatusText;
    TextView powerStatusText;
    TextView digestPictureText;
    TextView deviceBondStatusText;
    TextView sdkVersionText;
    TextView deviceSerialNumText;
    private TextView stopCatchExceptionText;
    private TextView exceptionFileCountText;
    TextView countDownTimerText;
    TextView ecgCollectTimeText;
    TextView ecgCollectDataText;
    TextView monitorTimeText;
    private TextView remainingTimeText;
    private TextView binFileCountText;
    private TextView switchDigestModeText;
    private ViewGroup bottomSwitchModeGroup;
    private ViewGroup automaticModeGroup;
    private ViewGroup catchExceptionModeGroup;
    private ViewGroup switchDigestModeGroup;
    RefreshTimerThread refreshTimerThread;
    ViewGroup collectDataGroup;
    ViewGroup ecgCollectingGroup;
    ViewGroup ecgHolterGroup;
    ViewGroup bottomNoticeGroup;
    private ViewGroup collectDataNoticeGroup;
    private Button collectEcgActionButton;
    TextView ecgBinFileCountText;
    TextView ecgCollectingNoticeText;
    TextView bottomNoticeText;
    private TextView collectDataNoticeText;
    ViewGroup catchExceptionGroup;
    ViewGroup exceptionGroup;
    TextView collectExceptionText;
    TextView ecgBinExceptionFileCountText;
    Button collectEcgExceptionButton;
    TextView monitorModeText;
    ViewGroup factoryModeGroup;
    TextView countTimerEcgText;
    TextView factoryModeNoticeText;
    TextView factoryTimerPreCollectText;
    TitleContentYesNoDialog internetFailedDialog;
    boolean browseMode;
    int statusCode;
    Dialog loadingDialog;
    SelfDialogs powerDialog;
    SelfDialogs bluetoothOffDialog;
    CommonDialog searchFailDialog;
    SelfDialogs finishConfirmDialog;
    private String finishYesText;
    private String finishNoText;
    /**
     * Handed to the EcgMonitorCallback constructor in clearCollectData; nothing in this class
     * fills it.
     */
    List<String> deviceSnList = new ArrayList<>();
    String hint;
    Button monitorCollectEndButton;
    Button monitorCollectStartButton;
    LinearLayout monitorCollectLayout;
    ImageView spaceView;
    ImageView holterSwitchImage;
    ViewGroup holterSwitchGroup;
    TextView restingModeText;
    TextView holterModeText;
    TextView tutelageModeText;
    ImageView bluetoothStatusImage;
    ImageView leadFallStatusImage;
    ImageView powerStatusImage;
    ImageView exitImage;
    ImageView heartRateImage;
    private int startCount = 0;
    private int stopCount = 0;
    private int switchCount = 0;
    private boolean firstStart = true;
    private int refreshCount = 0;
    private long startTime;
    /**
     * Recordings of the current session. Every exit path copies the entries into a fresh list
     * before clearing this one, and the data and exception views count its entries to decide what
     * to show.
     */
    ArrayList<ECGData> ecgDataList = new ArrayList<>();
    boolean uploadFlag = false;
    SelfDialogs tipDialog;
    SelfDialogs noticeDialog;
    /**
     * Stays "Infinity" unless the caller's max_upload_num extra is a positive number;
     * readIntentExtras puts "Infinity" back for empty or non-positive values.
     */
    private String maxUploadNum = "Infinity";
    /**
     * Receives the per-second 311 messages that RefreshTimerThread posts with the elapsed-time
     * text.
     */
    Handler refreshHandler = new CollectingMessageHandler(this);
    //声明一个消息对列,监听后台线程对UI做出的改变
    Handler dataHandler = new CollectingCallbackHandler(this);
    long startTimeMillis = 0;
    /**
     * Set to true by sendPersonInfo once the Holter person record has been sent to the device.
     */
    boolean sent24HoursFlag = false;
    boolean holterFlag = false;
    HolterUserInfo holterUserInfo;
    Dialog connectErrorDialog;
    private SelfDialogs connectFailDialog;
    SelfDialogs disconnectDialog;
    Dialog xiongdaoDialog;
    Dialog zhidaoDialog;
    Dialog quanbuDialog;
    Dialog connectErrorV3Dialog;
    SelfDialogs dataDialog;
    SelfDialogs startHolterDialog;
    Dialog holterNoticeDialog;
    SelfDialogs unsupportedHolterDialog;
    SelfDialogs lowBatteryDialog;
    TitleContentYesNoDialog batteryReplaceDialog;
    SelfDialogs exitConfirmDialog;
    SelfDialogs stopCollectDialog;
    int retryCount;
    boolean serverFlag;
    //传入的设备mac地址
    ArrayList<String> targetMacs;
    ArrayList<String> deviceSnArray;
    int deviceType;
    /**
     * Parsed by requestServerCount from the decrypted licence JSON in SDK mode 2; it stays null
     * otherwise.
     */
    DeviceLicence deviceLicence;
    /**
     * Comma-joined copy of deviceSnArray, built by readIntentExtras and sent as sn_belt to the
     * server and as device_sn_list_str to the upload screen.
     */
    private String deviceSnString = "";
    /**
     * Mode requested by the caller through the ecg_mode extra; startCollect accepts only "0" to
     * "4" and falls back to "0" when the extra is missing.
     */
    String collectMode = "0";
    int collectState = 1;
    private boolean dialogShown = true;
    private boolean firstConnect = true;
    private boolean firstSearch = true;
    int currentIndex = 0;
    /**
     * Working mode that the views and back handling check; it starts as collectMode with "1"
     * folded into "0", and later steps set it to values such as "2" or "4".
     */
    String currentMode = "0";
    VoiceTools voiceTools;
    /**
     * Reset to false in startCollect; handleBackExit reads it to choose between the confirm
     * dialog, ignoring back, or finishing.
     */
    boolean finishing = false;
    /**
     * Holter collection length from the collecttotaltime extra, default 15; showStartState shows
     * it as the right side of "0 / 15".
     */
    int collectTotalTime = 15;
    int tickCount = 0;
    int collectTick = 0;
    int uploadTick = 0;
    int holterTick = 0;
    int saveTick = 0;
    int factoryTick = 0;
    /**
     * Runs the delayed finish runnables, posted 100 or 200 ms after setResult by the exit paths.
     */
    Handler delayHandler = new FinishMessageHandler(this);
    private String deviceLicenceText = "";
    private String deviceLicenceKey = "";
    CountDownTimer countDownAnimTimer = new CollectCountdownTimer(this);
    /**
     * showSearchFailedIfNone only shows its dialog while this is zero or less, and
     * resetCollectState and doSingleCountEnd set it back to 0.
     */
    int exceptionCount;
    PropertyValuesHolder scaleXHolder;
    PropertyValuesHolder scaleYHolder;
    ObjectAnimator pulseAnimator;
    /**
     * Start value of the pre-collection countdown that showCountDownTick displays: 7 for collect
     * mode "3" and 6 for any other mode, as set by initVoice.
     */
    int countDownSeconds = 6;
    boolean voiceReady = true;
    /**
     * Allow-data flag copied from the matching licence entry; startObserverOne adds the file list
     * to the result when it is "1".
     */
    String allowEcgData;
    String lastMessage;
    LoadingDialog2 loadingProgressDialog;
    //蓝牙开关状态
    private BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);
    EcgUserInfo ecgUserInfo;
    /**
     * Cleared by showConnectErrorDialog and set again by cancelERROR_EXCEPTIONFlush once the
     * recorder is back.
     */
    boolean dialogShowFlag = true;
    private boolean resumeFlag = true;
    /**
     * Both pacing values start as "0" and sendPersonInfo copies them into the Holter person
     * record.
     */
    String pacingPulse = "0";
    String pacingPulseLead = "0";
    String longitude = "";
    String latitude = "";
    boolean deviceConnected = false;
    int resetCount;
    
    /**
     * Paired with countDownTimer: startNormalCollect creates both for collect mode "2", and
     * onDestroy cancels both and sets them to null.
     */
    TimerTask countDownTask = null;
    // Counters of consecutive lead readings: chest leads off (A), limb leads off (B), all off (D),
    // readings while not all off (E), readings without the battery dialog (F), normal readings.
    int secondsA;
    int secondsB;
    int secondsD;
    int secondsE;
    int secondsF;
    int secondsNormal;
    // The last packet index the device reported; the collect button is enabled from index 5 on.
    int lastPackageIndex;
    /**
     * Set back to false by resetCollectState before each new search.
     */
    boolean holterSwitchEnabled;
    // What the SDK server returns for an uploaded recording.
    String licenceKey;
    SelfDialogs dynamicStartedDialog;
    SelfDialogs timeoutDialog;
    Timer countDownTimer = null;
    /**
     * Worked out once when the class loads, from the external storage root; onCreate and
     * readCrashReport look for crash.txt inside it.
     */
    public static final String CRASH_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "crash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The crash handler is registered before any of the checks below, so it is already in
        // place if they fail.
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(this);
        Log.i("", "-------get package name:"+getPackageName());
        // setStatusBarColor only exists from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        // The layout id is looked up by name at runtime in the app's own package rather than
        // through R.
        setContentView(getResources().getIdentifier("digest_activity_new_main", "layout", getPackageName()));
        // The credential checks fail fast: finishWithError sets result 11201 and finishes, and the
        // return stops onCreate before the GIF dialogs below are built.
        if (TextUtils.isEmpty(ECGGlobalSettings.getAppId())) {
            finishWithError(resultIntent, ErrorMessages.ecgCardKeyCode, ErrorMessages.appIdEmpty);
            return;
        } else if (!Validator.isMaxLength20(ECGGlobalSettings.getAppId())) {
            finishWithError(resultIntent, ErrorMessages.ecgCardKeyCode,  ErrorMessages.appIdTooLong);
            return;
        } else if (!Validator.isValidAccountName(ECGGlobalSettings.getAppId())) {
            finishWithError(resultIntent, ErrorMessages.ecgCardKeyCode, ErrorMessages.appIdFormatError);
            return;
        } else if (TextUtils.isEmpty(ECGGlobalSettings.getAppSecret())) {
            finishWithError(resultIntent, ErrorMessages.appIdCode, ErrorMessages.appSecretEmpty);
            return;
        } else if (!Validator.isNullSafeNonEmptyAtMost40(ECGGlobalSettings.getAppSecret())) {
            finishWithError(resultIntent, ErrorMessages.appIdCode, ErrorMessages.appSecretTooLong);
            return;
        }
        //检查崩溃文件
        File file = new File(CRASH_DIR + File.separator + "crash.txt");
        if (file != null && file.exists()) {
            HashMap<String, String> params = readCrashReport();
            if (params != null) {
                OkHttpUtil.getInstance().post2(ApiUrls.getFeedbackUrl(), params, new CrashReportCallback(this));
            }
        }

        // && binds tighter than ||, so the observer-mode gate below runs when all four app-id
        // tests hold or when the package name matches none of the listed names; in every other
        // case the permission check starts at once.
        if (!ECGGlobalSettings.getAppId().equalsIgnoreCase("") &&
                !ECGGlobalSettings.getAppId().equalsIgnoreCase("") &&
                !ECGGlobalSettings.getAppId().equalsIgnoreCase("") &&
                !ECGGlobalSettings.getAppId().equalsIgnoreCase("") ||
                !getPackageName().equals("com.example.clientone") &&
                !getPackageName().equals("com.example.clienttwo") &&
                !getPackageName().equals("com.example.sdkdemo") &&
                !getPackageName().equals("") &&
                !getPackageName().equals("") &&
                !getPackageName().equals("com.example.clientthree") &&
                !getPackageName().equals("com.example.clientfour")) {
            // Observer mode "2" starts without a network check, mode "0" needs a network
            // connection, and any other value shows a toast and finishes.
            if (ECGGlobalSettings.getObserverMode().equals("2")) {
                checkPermissionsAndStart();
            } else if (ECGGlobalSettings.getObserverMode().equals("0")) {
                if (AndroidUtils.judgeNetWorkStatus(this)) {
                    checkPermissionsAndStart();
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    this.finish();
                }
            } else {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                this.finish();
            }
        } else {
            checkPermissionsAndStart();
        }
        // Three borderless GIF dialogs share one layout and differ only in the animation resource;
        // they are built after the start sequence above has already been set off.
        View v1 = LayoutInflater.from(this).inflate(R.layout.blb_connect_error_v2, null);
        GifView ge = v1.findViewById(R.id.loading_gifview_error_v2);
        TextView textView1 = v1.findViewById(R.id.tv_error);
        textView1.setText("");
        ge.setMovieResource(R.raw.xiongdao);
        xiongdaoDialog = new Dialog(this, R.style.common_dialog);
        xiongdaoDialog.setContentView(v1);
        Window w = xiongdaoDialog.getWindow();
        // Zero decor padding plus a WRAP_CONTENT width keeps the dialog the size of its content,
        // centered on screen.
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);
        View v2 = LayoutInflater.from(this).inflate(R.layout.blb_connect_error_v2, null);
        GifView ge2 = v2.findViewById(R.id.loading_gifview_error_v2);
        TextView textView2 = v2.findViewById(R.id.tv_error);
        textView2.setText("");
        ge2.setMovieResource(R.raw.zhidao);
        zhidaoDialog = new Dialog(this, R.style.common_dialog);
        zhidaoDialog.setContentView(v2);
        Window w2 = zhidaoDialog.getWindow();
        w2.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp2 = w2.getAttributes();
        lp2.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp2.gravity = Gravity.CENTER;
        w2.setAttributes(lp2);
        View v3 = LayoutInflater.from(this).inflate(R.layout.blb_connect_error_v2, null);
        GifView ge3 = v3.findViewById(R.id.loading_gifview_error_v2);
        TextView textView3 = v3.findViewById(R.id.tv_error);
        textView3.setText("");
        ge3.setMovieResource(R.raw.new_quanbu);
        quanbuDialog = new Dialog(this, R.style.common_dialog);
        quanbuDialog.setContentView(v3);
        // A dim amount of 0 leaves the screen behind this dialog undimmed, unlike the other two.
        quanbuDialog.getWindow().setDimAmount(0);
        Window w3 = quanbuDialog.getWindow();
        w3.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp3 = w3.getAttributes();
        lp3.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp3.gravity = Gravity.CENTER;
        w3.setAttributes(lp3);
    }

    /**
     * 读取本地文件中的错误信息，组装成上传参数
     */
    private static HashMap<String, String> readCrashReport() {
        // The whole file is gathered into one buffer before parsing.
        StringBuffer sb = new StringBuffer();
        HashMap<String, String> params = null;
        // Lines are appended without separators, so a JSON object spread over several lines still
        // becomes one parseable string; a read error is only printed, and whatever was read before
        // it is kept.
        try {
            FileReader fr = new FileReader(CRASH_DIR + File.separator + "crash.txt");
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            while ((line = br.readLine()) != null) {
                System.out.println(line);
                sb.append(line);
            }
            br.close();
            fr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e("line--->" + sb.toString());
        //有错误信息
        if (!TextUtils.isEmpty(sb.toString())) {
            params = new HashMap<>();
            Gson gson = new GsonBuilder().create();
            // Gson exceptions from this parse are not caught here.
            UploadErrorReqBean bean = gson.fromJson(sb.toString(), UploadErrorReqBean.class);
            if (bean != null) {
                // Each of the eight fields falls back to an empty string, so a parsed bean always
                // produces all eight form keys.
                if (!TextUtils.isEmpty(bean.getContent())) {
                    params.put("content", bean.getContent());
                } else {
                    params.put("content", "");
                }

                if (!TextUtils.isEmpty(bean.getFeedback_type())) {
                    params.put("feedback_type", bean.getFeedback_type());
                } else {
                    params.put("feedback_type", "");
                }

                if (!TextUtils.isEmpty(bean.getApp_type())) {
                    params.put("app_type", bean.getApp_type());
                } else {
                    params.put("app_type", "");
                }

                if (!TextUtils.isEmpty(bean.getApp_version())) {
                    params.put("app_version", bean.getApp_version());
                } else {
                    params.put("app_version", "");
                }

                if (!TextUtils.isEmpty(bean.getTerminal_os())) {
                    params.put("terminal_os", bean.getTerminal_os());
                } else {
                    params.put("terminal_os", "");
                }

                if (!TextUtils.isEmpty(bean.getTerminal_brand())) {
                    params.put("terminal_brand", bean.getTerminal_brand());
                } else {
                    params.put("terminal_brand", "");
                }

                if (!TextUtils.isEmpty(bean.getTerminal_model())) {
                    params.put("terminal_model", bean.getTerminal_model());
                } else {
                    params.put("terminal_model", "");
                }

                if (!TextUtils.isEmpty(bean.getNetwork_type())) {
                    params.put("network_type", bean.getNetwork_type());
                } else {
                    params.put("network_type", "");
                }
            }
        }

        return params;
    }

    /**
     * All four permissions, fine and coarse location plus external write and read, must be granted
     * before startCollect runs; otherwise one request with code 1005 asks for all four, and
     * onRequestPermissionsResult continues the start. Below API 23 permissions come with
     * installation, so the start runs at once.
     */
    private void checkPermissionsAndStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                startCollect();
            } else {
                //请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1005);
            }
        } else {
            //不是android6.0以上系统不用获取定位权限
            startCollect();
        }
    }

    /**
     * Second half of the start sequence; onRequestPermissionsResult also calls it again after a
     * grant, so it resets finishing first.
     */
    private void startCollect() {
        finishing = false;
        //采集模式
        collectMode = getIntent().getStringExtra("ecg_mode");
        // A missing or empty ecg_mode extra means mode "0".
        if (TextUtils.isEmpty(collectMode)) {
            collectMode = "0";
        }
        //采集模式不合法
        if (!collectMode.equals("0") && !collectMode.equals("1") && !collectMode.equals("2") && !collectMode.equals("3") && !collectMode.equals("4")) {
            // Only the five values "0" to "4" get past this point; any other value toasts and ends
            // with ecgModeError.
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            finishWithError(new Intent(), ErrorMessages.physSignCode, ErrorMessages.ecgModeError);
            return;
        }
        // Modes "3" and "4" also end with ecgModeError when the app id fails all four
        // equalsIgnoreCase comparisons.
        if ((collectMode.equals("3") || collectMode.equals("4")) && !ECGGlobalSettings.getAppId().equalsIgnoreCase("") && !ECGGlobalSettings.getAppId().equalsIgnoreCase("") &&
                !ECGGlobalSettings.getAppId().equalsIgnoreCase("") && !ECGGlobalSettings.getAppId().equalsIgnoreCase("")) {
            finishWithError(new Intent(), ErrorMessages.physSignCode, ErrorMessages.ecgModeError);
            return;
        }
        // With "1" folded into "0", every later check on currentMode treats the two modes alike.
        currentMode = collectMode;
        if (currentMode.equals("1")) {
            currentMode = "0";
        }
        // The order matters: the view fields must exist before any dialog or view helper runs, and
        // readIntentExtras must finish before requestServerCount, because the server request and
        // the licence matching read deviceSnString, deviceSnArray and the licence extras.
        bindViews();
        //额外信息
        readIntentExtras();
        //语音准备
        initVoice();
        // With Bluetooth already on, authorization starts at once; otherwise the system prompt
        // runs and onActivityResult continues from there.
        if (isBluetoothEnabled()) {
            requestServerCount(new ServerResponseHandler(this));
        } else {
            //请求启动蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * 初始化语音
     */
    private void initVoice() {
        // Speech is set up before authorization so the countdown can speak as soon as collection
        // starts.
        voiceTools = new VoiceTools(this);
        voiceTools.initSpeech();
        if (collectMode.equals("3"))
            countDownSeconds = 7;
        else
            countDownSeconds = 6;
        voiceReady = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ENABLE_BT) {
            Log.i("", "click result code:" + resultCode);
            switch (resultCode) {
                //点击确定按钮
                case Activity.RESULT_OK:
                    Log.i("", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                    requestServerCount(new ResponseLoggingListener(this));
                    break;
                //点击取消按钮
                case Activity.RESULT_CANCELED:
                    Log.i("", "click cancel bt");
                    Toast.makeText(this, "权限被拒绝，请您在设置中手动打开", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("onDestroy", "onDestroy()" + (monitorData != null) + (AppBluetoothMsg.
                g_receiveDataFromDevice != null));
        //销毁实时心电监听
        if (monitorData != null) {
            // The monitoring stream is ended before destroyAction releases the object.
            monitorData.endTulageMode();
            monitorData.destroyAction();
        }
        //断开并销毁设备连接
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            // The shared device link lives in a static field of AppBluetoothMsg, so it is
            // disconnected and destroyed here rather than left to outlive the activity.
            AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
            AppBluetoothMsg.g_receiveDataFromDevice.destroy();
        }
        //线程消息移除
        if (dataHandler.hasMessages(302)) {
            dataHandler.removeMessages(302);
        }
        //是否正在执行动画(心跳动画)
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.end();
        }
        //必要的时候取消注册
        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
            Log.i("", "unregister receiver error");
        }
        //关闭语音
        if (voiceTools != null) {
            voiceTools.shutdown();
        }
        //取消定时器
        if (countDownTimer != null && countDownTask != null && countDownSeconds > 0) {
            countDownTask.cancel();
            countDownTimer.cancel();
            countDownTimer = null;
            countDownTask = null;
        }
        if (searchFailDialog != null) {
            searchFailDialog.dismiss();
        }
    }

    /**
     * 获得跳转信息
     */
    private void readIntentExtras() {
        // Reads every caller extra into fields; only collectTotalTime has a built-in default here.
        Intent intent = getIntent();
        //设备地址
        targetMacs = intent.getStringArrayListExtra("device_mac_list");
        //设备SN
        deviceSnArray = intent.getStringArrayListExtra("device_sn_list");
        deviceLicenceText = getIntent().getStringExtra("device_licence");
        deviceLicenceKey = getIntent().getStringExtra("device_licence_key");
        //用户信息
        ecgUserInfo = intent.getParcelableExtra("ecg_user_info");
        //患者信息
        holterUserInfo = (HolterUserInfo) intent.getSerializableExtra("ecg_holter_user_info");
        //最多可以上传的份数
        maxUploadNum = intent.getStringExtra("max_upload_num");
        //采集多长时间的动态的数据规则
        collectTotalTime = intent.getIntExtra("collecttotaltime", 15);
        LogUtils.e("collecttotaltime-->" + collectTotalTime);
        // The SNs are joined with commas and the trailing comma is cut off, so ["A1", "B2"]
        // becomes "A1,B2"; a null or empty list leaves deviceSnString as it was.
        if (deviceSnArray != null && deviceSnArray.size() > 0) {
            for (int i = 0; i < deviceSnArray.size(); i++) {
                deviceSnString = deviceSnString + deviceSnArray.get(i) + ",";
            }

            //去掉最后一个逗号
            deviceSnString = deviceSnString.substring(0, deviceSnString.length() - 1);
        }

        Log.v("device_sn_list_str-", deviceSnString);

        // Integer.parseInt throws NumberFormatException on non-numeric text; an empty value or a
        // count of 0 or less means no limit, kept as "Infinity".
        if (TextUtils.isEmpty(maxUploadNum) || Integer.parseInt(maxUploadNum) <= 0) {
            maxUploadNum = "Infinity";
        }

        Log.v("tag--max_upload_num", maxUploadNum);

        // Without a Holter patient in the extras, a blank one with sex "1" is made, so later code
        // never sees null here.
        if (holterUserInfo == null) {
            holterUserInfo = new HolterUserInfo();
            holterUserInfo.setUserName("");
            holterUserInfo.setSex("1");
            holterUserInfo.setBirthday("");
        }
    }


    /**
     * Only passes the call to the superclass; all setup happens in the one-argument onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle
            persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * View控制类对象
     */
    private void bindViews() {
        //心率
        heartRateText = findViewById(getResources().getIdentifier("heartRate", "id", getPackageName()));
        //心跳动画ImageView
        heartRateImage = findViewById(getResources().getIdentifier("img_hrartRate", "id", getPackageName()));
        //蓝牙状态
        bluetoothStatusText = findViewById(getResources().getIdentifier("bluetoothStatus", "id", getPackageName()));
        //脱落状态
        leadFallStatusText = findViewById(getResources().getIdentifier("leadFallStatus", "id", getPackageName()));
        //电量状态
        powerStatusText = findViewById(getResources().getIdentifier("powerStatus", "id", getPackageName()));
        digestPictureText = findViewById(getResources().getIdentifier("wr_digestPicture", "id", getPackageName()));
        //退出
        exitImage = findViewById(getResources().getIdentifier("wr_exit", "id", getPackageName()));
        deviceBondStatusText = findViewById(getResources().getIdentifier("tv_device_bond_status", "id", getPackageName()));
        //设备Sn
        deviceSerialNumText = findViewById(getResources().getIdentifier("tv_device_serial_num", "id", getPackageName()));
        //设备Sdk
        sdkVersionText = findViewById(getResources().getIdentifier("tv_sdk_version", "id", getPackageName()));
        //蓝牙图标
        bluetoothStatusImage = findViewById(getResources().getIdentifier("img_bluetoothStatus", "id", getPackageName()));
        //脱落状态图标
        leadFallStatusImage = findViewById(getResources().getIdentifier("img_mLeadFallStatus", "id", getPackageName()));
        //电量状态图标
        powerStatusImage = findViewById(getResources().getIdentifier("img_mPowerStatus", "id", getPackageName()));
        //停止采集按钮
        stopCatchExceptionText = findViewById(getResources().getIdentifier("wr_stopCatchException", "id", getPackageName()));
        //异常文件个数
        exceptionFileCountText = findViewById(getResources().getIdentifier("wr_exceptionFileCount", "id", getPackageName()));
        //监护时间
        monitorTimeText = findViewById(getResources().getIdentifier("wr_monitor_time", "id", getPackageName()));
        //剩余时间
        remainingTimeText = findViewById(getResources().getIdentifier("wr_automaticRemainingTime", "id", getPackageName()));
        //采集个数
        binFileCountText = findViewById(getResources().getIdentifier("wr_bin_file_count", "id", getPackageName()));
        //切换摘要图按钮
        switchDigestModeText = findViewById(getResources().getIdentifier("wr_switchDigestMode", "id", getPackageName()));
        //切换摘要图View组
        switchDigestModeGroup = findViewById(getResources().getIdentifier("wr_switchDigestModeVG", "id", getPackageName()));
        //自动模式View组
        automaticModeGroup = findViewById(getResources().getIdentifier("wr_automaticMode", "id", getPackageName()));
        //"停止采集"ViewGroup
        catchExceptionModeGroup = findViewById(getResources().getIdentifier("wr_catchExceptionMode", "id", getPackageName()));
        //底部模式切换ViewGroup
        bottomSwitchModeGroup = findViewById(getResources().getIdentifier("wr_bottomSwitchModeVG", "id", getPackageName()));
        //采集过程中的提示消息
        bottomNoticeGroup = findViewById(getResources().getIdentifier("wr_bottomNotifyMsgVG", "id", getPackageName()));
        //采集过程中的提示消息
        bottomNoticeText = findViewById(getResources().getIdentifier("wr_bottomNotifyMsg", "id", getPackageName()));
        //切换动静态按钮
        holterSwitchImage = findViewById(getResources().getIdentifier("wr_switchHolter_Resting", "id", getPackageName()));
        //静态模式按钮
        restingModeText = findViewById(getResources().getIdentifier("wr_restingMode", "id", getPackageName()));
        //动态模式按钮
        holterModeText = findViewById(getResources().getIdentifier("wr_holterMode", "id", getPackageName()));
        //监控模式按钮
        tutelageModeText = findViewById(getResources().getIdentifier("wr_tutelageMode", "id", getPackageName()));
        //切换动静态ViewGroup
        holterSwitchGroup = findViewById(getResources().getIdentifier("wr_switchHolter_RestingVG", "id", getPackageName()));
        //开始动画定时器文本
        countDownTimerText = findViewById(getResources().getIdentifier("knx_tv_countDownTimer", "id", getPackageName()));
        //采集时间文本
        ecgCollectTimeText = findViewById(getResources().getIdentifier("knx_tv_ecgcollect_time", "id", getPackageName()));
        //采集中已经采集到的数据文本
        ecgCollectDataText = findViewById(getResources().getIdentifier("knx_tv_ecgcollect_data", "id", getPackageName()));
        //采集进度按钮
        collectProgress = findViewById(getResources().getIdentifier("knx_btn_collect_restartorend", "id", getPackageName()));
        //动画
        loadingGif = findViewById(getResources().getIdentifier("knx_img_loading", "id", getPackageName()));
        //监测View组
        monitorCollectLayout = findViewById(getResources().getIdentifier("knx_sdk_ll_monitor_colletct", "id", getPackageName()));
        //结束采集按钮
        monitorCollectEndButton = findViewById(getResources().getIdentifier("knx_btn_monito_collect_end", "id", getPackageName()));
        //开始采集按钮
        monitorCollectStartButton = findViewById(getResources().getIdentifier("knx_btn_monito_collect_start", "id", getPackageName()));
        //监测中的占位图
        spaceView = findViewById(getResources().getIdentifier("wr_sapce_view", "id", getPackageName()));

        //采集数据界面
        collectDataGroup = findViewById(R.id.wr_collectDataVG);
        //采集中界面
        ecgCollectingGroup = findViewById(R.id.wr_ecgCollectingVg);
        //动态心电
        ecgHolterGroup = findViewById(R.id.wr_ecgHolterVG);
        //底部采集正常时的提示
        collectDataNoticeGroup = findViewById(R.id.wr_collect_data_notice_vg);
        //上传心电数据的按钮
        collectEcgActionButton = findViewById(R.id.wr_collect_ecg_action);
        //心电文件个数Text
        ecgBinFileCountText = findViewById(R.id.wr_ecg_bin_file_count);
        // The span runs from index 1 to length-1, so in "(0)" only the digit is orange.
        SpannableString fileCountText = new SpannableString("(0)");
        int countColor = Color.parseColor("#FF7F50");
        fileCountText.setSpan(new ForegroundColorSpan(countColor), 1, fileCountText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ecgBinFileCountText.setText(fileCountText);
        //采集中提示Text
        ecgCollectingNoticeText = findViewById(R.id.wr_ecg_collecting_notice);
        // Indices 7 to 11 (end exclusive) cover " -- ", the placeholder for the remaining seconds,
        // which is drawn 1.5 times larger and in orange.
        SpannableString collectingText = new SpannableString("正在采集，还剩 -- 秒结束");
        collectingText.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int noticeColor = Color.parseColor("#FF7F50");
        collectingText.setSpan(new ForegroundColorSpan(noticeColor), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ecgCollectingNoticeText.setText(collectingText);
        //采集异常数据View组
        catchExceptionGroup = findViewById(R.id.wr_catch_exception_vg);

        exceptionGroup = findViewById(R.id.wr_exception_vg);

        collectExceptionText = findViewById(R.id.collect_exception_tv);
        //心电文件异常个数Text
        ecgBinExceptionFileCountText = findViewById(R.id.wr_ecg_bin_exception_file_count);
        //停止和重新开始采集按钮
        collectEcgExceptionButton = findViewById(R.id.wr_collect_ecg_exception_action);
        //监测模式按钮
        monitorModeText = findViewById(R.id.wr_monitor_mode);
        //采集数据界面的底部提示
        collectDataNoticeText = findViewById(R.id.collect_data_notice_tv);
        //出厂模式界面
        factoryModeGroup = findViewById(R.id.wr_factory_mode_vg);
        //出厂模式的时间
        countTimerEcgText = findViewById(R.id.count_timer_ecg_text);
        //出厂模式的文本提示
        factoryModeNoticeText = findViewById(R.id.factory_mode_notice);
        //开始采集前显示状态
        factoryTimerPreCollectText = findViewById(R.id.factory_timer_pre_collect);



        // The two action buttons on the data and exception screens start the upload or observer
        // exit through their listeners.
        collectEcgActionButton.setOnClickListener(new ObserverModeClickListener3(this));
        collectEcgExceptionButton.setOnClickListener(new ObserverModeAltClickListener(this));


        View loadingDialogView = LayoutInflater.from(this).
                inflate(getResources().getIdentifier("wr_loading_layout", "layout", getPackageName()), null);
        //弹出对话框
        loadingDialog = new BackKeyDialog(this, this, getResources().getIdentifier("wr_common_dialog", "style", getPackageName()));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(loadingDialogView);
        Window loadingWindow = loadingDialog.getWindow();
        loadingWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams loadingLayoutParams = loadingWindow.getAttributes();

        loadingLayoutParams.gravity = Gravity.CENTER;
        loadingWindow.setAttributes(loadingLayoutParams);

        //搜寻设备失败弹窗
        String xmlMsg = this.getString(R.string.wr_can_not_search_device_xcontent);
        // The search-failed dialog offers four actions: cancel, cancel-and-close, save locally and
        // re-upload; each is wired to its own listener below.
        searchFailDialog = new CommonDialog(this, "", xmlMsg
                , "1", "", "");

        searchFailDialog.setOnNoClickListener(new CancelOnNoDialogListener(this));
        searchFailDialog.setOnYesClickListener(new CancelAndCloseOnYesListener(this));
        searchFailDialog.setOnSaveLocalClickListener(new SaveLocalClickListener(this));
        searchFailDialog.setOnSaveOnlineClickListener(new ResetUploadClickListener(this));

        connectFailDialog = new SelfDialogs(this, false, "#03C874");
        connectFailDialog.setNotice(false, null);


        // disconnectDialog and bluetoothOffDialog are built once here and shown later by the code
        // that detects the disconnect or the Bluetooth switch.
        disconnectDialog = new SelfDialogs(this, false, "#03C874");
        disconnectDialog.setNotice(false, null);
        disconnectDialog.setMessage("心电设备已经断开");
        disconnectDialog.setPositiveButton("", new ObserverModeYesListener(this));


        bluetoothOffDialog = new SelfDialogs(this, false, "#03C874");
        bluetoothOffDialog.setNotice(false, null);
        bluetoothOffDialog.setMessage("蓝牙已经关闭");
        bluetoothOffDialog.setPositiveButton("", new ObserverModeConfirmListener(this));

        //退出图片
        exitImage.setOnClickListener(new RefreshClickListener(this));

        //结束采集按钮
        monitorCollectEndButton.setOnClickListener(new ObserverModeClickListener(this));
        //采集按钮
        collectProgress.setOnClickListener(new CollectToggleClickListener(this));
        //开始采集按钮
        monitorCollectStartButton.setOnClickListener(new StopResumeClickListener(this));

        digestPictureText.setOnClickListener(new CollectButtonClickListener2(this));


        //连接网络失败
        int dialogStyle = R.style.Wr_MyDialog;
        internetFailedDialog = new TitleContentYesNoDialog(this);
        internetFailedDialog.setContentText(this.getString(R.string.wr_connect_internet_failed_content));
        internetFailedDialog.setHeaderText(getString(R.string.wr_can_not_connect_internet_title));
        internetFailedDialog.setPositiveButton(getString(R.string.wr_browser_mode), new PreviewModeYesListener(this));
        internetFailedDialog.setNegativeButton(getString(R.string.wr_exit_collect), new ExitCollectNoListener(this));
        //结束弹窗
        finishConfirmDialog = new SelfDialogs(this, true, "#03C874");
        finishConfirmDialog.setMessage("");
        finishYesText = getString(R.string.wr_normal_dialog_finish_yes_bt);
        finishNoText = getString(R.string.wr_normal_dialog_finish_no_bt);
        finishConfirmDialog.setNotice(true, getString(R.string.wr_collect_finish_message));
        finishConfirmDialog.setPositiveButton(finishYesText, new DismissHDialogYesListener(this));
        finishConfirmDialog.setNegativeButton(finishNoText, new EmptyNoListener(this));


        //切动态
        holterSwitchImage.setOnClickListener(new MenuToggleClickListener(this));
        //静态模式
        restingModeText.setOnClickListener(new ObserverModeClickListener2(this));
        //动态模式
        holterModeText.setOnClickListener(new HolterStartClickListener(this));
        //监控模式
        tutelageModeText.setOnClickListener(new MonitorModeClickListener(this));
        //监测模式
        monitorModeText.setOnClickListener(new FactoryModeClickListener(this));

        //不支持动态采集
        unsupportedHolterDialog = new SelfDialogs(this, false, "#03C874");
        unsupportedHolterDialog.setMessage("该设备不支持动态心电");
        unsupportedHolterDialog.setNotice(false, "");
        unsupportedHolterDialog.setPositiveButton("", new CancelArYesListener(this));

        //采集动态心电
        startHolterDialog = new SelfDialogs(this, false, "#03C874");
        startHolterDialog.setMessage("采集动态心电");
        startHolterDialog.setNotice(false, null);
        startHolterDialog.setPositiveButton("", new Send24HoursInfoYesListener(this));

        //动态采集仪器须知
        int noticeStyle = getResources().getIdentifier("wr_common_dialog", "style", getPackageName());
        holterNoticeDialog = new Dialog(this, noticeStyle);
        holterNoticeDialog.setContentView(getResources().getIdentifier("wr_holter_notice", "layout", getPackageName()));
        TextView messageTitleTextView = holterNoticeDialog.findViewById(getResources().getIdentifier("wr_message_title", "id", getPackageName()));
        TextView contentTextView = holterNoticeDialog.findViewById(getResources().getIdentifier("wr_notice_center_content", "id", getPackageName()));
        Button confirmButton = holterNoticeDialog.findViewById(getResources().getIdentifier("wr_btn_confirm", "id", getPackageName()));
        messageTitleTextView.setText("动态心电记录仪使用注意事项");
        contentTextView.setText(getResources().getString(R.string.wr_holter_notice_detail));
        confirmButton.setText("");
        // Confirming the notice moves on to the patient-data step.
        confirmButton.setOnClickListener(new Start24HoursClickListener(this));

        //电量不足
        int replaceBatteryStyle = R.style.Wr_MyDialog;
        batteryReplaceDialog = new TitleContentYesNoDialog(this);
        batteryReplaceDialog.setButtonColor("#03C874");
        batteryReplaceDialog.setHeaderText("电池电量不足");
        batteryReplaceDialog.setContentText("请更换为全新的7号干性高性能电池，如不更换，可能导致无法采集足够时长心电数据。");
        batteryReplaceDialog.setPositiveButton("", new CancelBhYesListener(this));
        batteryReplaceDialog.setNegativeButton("", new CancelBhNoListener(this));

        //用户信息弹窗
        int holterInfoStyle = R.style.Wr_MyDialog;
        // The left and right buttons of the patient dialog are wired separately; the dialog is
        // shown by show24HoursInfoDialog.
        holterUserInfoDialog = new HolterUserInfoDialog(this, holterInfoStyle);
        holterUserInfoDialog.setOnLeftClickListener(new HolterInfoLeftListener(this));
        holterUserInfoDialog.setOnRightClickListener(new HolterInfoRightListener(this));


        //电池电量不足
        lowBatteryDialog = new SelfDialogs(this, true, "#03C874");
        lowBatteryDialog.setMessage("电池电量不足");
        lowBatteryDialog.setNotice(true, this.getResources().getString(R.string.wr_power_not_enough));
        lowBatteryDialog.setPositiveButton("", new CancelAsYesListener(this));
        lowBatteryDialog.setNegativeButton("", new CancelAsNoListener(this));


        // The screen starts disabled: all content groups are hidden and the collect button is
        // greyed out, and the Holter switch and digest button stay off until later code enables
        // them.
        showDisabledState("");
        holterSwitchImage.setEnabled(false);
        digestPictureText.setEnabled(false);

        powerDialog = new SelfDialogs(this, false, "#03C874");
        powerDialog.setNotice(false, null);
        powerDialog.setMessage("");
        powerDialog.setPositiveButton("", new ExitEDialogYesListener(this));


        //监测蓝牙的开关状态
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, intentFilter);
    }

    /**
     * Decides what back does. With finishing set and observer mode "1" or "2", monitor modes
     * "2"/"22" ignore back, collect mode "0" asks for confirmation, and any other mode returns the
     * recordings with result 127. Without that observer mode, the same confirm and ignore rules
     * apply, and every other case goes to finishCollectWithResult.
     */
    final void handleBackExit() {
        if (finishing &&
                (ECGGlobalSettings.getObserverMode().equals("1") || ECGGlobalSettings.getObserverMode().equals("2"))) {
            // In monitor modes "2" and "22", back is ignored while finishing is set, so live
            // monitoring cannot be left this way.
            if (currentMode.equals("2") || currentMode.equals("22")) {
                return;
            }

            //静息心电采集
            if (collectMode.equals("0")) {

                exitConfirmDialog = new SelfDialogs(this, true, "#03C874");
                exitConfirmDialog.setMessage("是否退出采集？");
                exitConfirmDialog.setNotice(false, null);
                exitConfirmDialog.useAlternateNoticeAlignment();
                exitConfirmDialog.setPositiveButton("", new CollectFinishYesListener(this));
                exitConfirmDialog.setNegativeButton("", new CancelOnNoListener(this));
                exitConfirmDialog.show();
                return;
            }
            LogUtils.e("是否退出采集");
            // The monitor is released before the result is assembled, so no more data arrives in
            // ecgDataList while it is copied.
            if (monitorData != null) {
                monitorData.destroyAction();
                monitorData = null;
            }
            // The copy is needed because the source list is cleared next, and the intent has to
            // keep the recordings.
            ArrayList<ECGData> resultList = new ArrayList<>();
            for (int index = 0; index < ecgDataList.size(); index++) {
                resultList.add(ecgDataList.get(index));
            }
            ecgDataList.clear();
            Log.i("", "result array size:" + resultList.size() + ", source size:" + ecgDataList.size());
            // The file counter on screen is reset to "(0)" to match the now empty list.
            SpannableString fileCountText = new SpannableString("(0)");
            fileCountText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ecgBinFileCountText.setText(fileCountText);
            resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
            // 127 is this branch's result code; the other finish paths use 126.
            setResult(127, resultIntent);
            // The finish is posted 100 ms later rather than run directly.
            delayHandler.postDelayed(new FinishActivityRunnable3(this), 100);
            return;
        } else {
            //静息心电采集
            if (finishing && collectMode.equals("0")) {
                exitConfirmDialog = new SelfDialogs(this, true, "#03C874");
                exitConfirmDialog.setMessage("是否退出采集？");
                exitConfirmDialog.setNotice(false, null);
                exitConfirmDialog.useAlternateNoticeAlignment();
                exitConfirmDialog.setPositiveButton("", new CollectFinishYesListener(this));
                exitConfirmDialog.setNegativeButton("", new CancelOnNoListener(this));
                exitConfirmDialog.show();
                return;
            }

            if (finishing && (currentMode.equals("2") || currentMode.equals("22"))) {
                return;
            }
        }

        // Every other case returns or uploads the recordings right away.
        finishCollectWithResult();
    }

    /**
     * 向设备发送24小时动态采集的个人信息
     */
    final void sendPersonInfo(String name, String sex) {
        PersonInfoFor24Hours personInfoFor24Hours = new PersonInfoFor24Hours();
        personInfoFor24Hours.setName(name);
        // "1", compared without case, becomes byte 1; any other sex value becomes 0.
        personInfoFor24Hours.setSex((byte) (sex.equalsIgnoreCase("1") ? 1 : 0));
        Calendar calendar = Calendar.getInstance();
        // The current year goes out as its offset from 1980, and the month is made 1-based because
        // Calendar.MONTH counts from 0.
        personInfoFor24Hours.setYear((byte) (calendar.get(Calendar.YEAR) - 1980));
        personInfoFor24Hours.setMonth((byte) (calendar.get(Calendar.MONTH) + 1));
        personInfoFor24Hours.setDay((byte) calendar.get(Calendar.DATE));
        personInfoFor24Hours.setHour((byte) calendar.get(Calendar.HOUR_OF_DAY));
        personInfoFor24Hours.setMinute((byte) calendar.get(Calendar.MINUTE));
        personInfoFor24Hours.setSecond((byte) calendar.get(Calendar.SECOND));

        // ecgUserInfo and its birthday must be non-null; checkUserInfoAndSearch checks both before
        // calling this.
        String birthday = ecgUserInfo.getBirthday();
        String birthdayParts[] = birthday.split("-");
        // The birthday is split on "-". With fewer than three parts the birth fields stay unset;
        // otherwise the year is stored as its offset from 1900, so a year 85 above 1900 is sent as
        // 85, and month and day are parsed as written, so "07" gives 7.
        if (birthdayParts != null && birthdayParts.length >= 3) {
            // Non-numeric parts make Integer.valueOf or Byte.valueOf throw NumberFormatException,
            // which is not caught here.
            personInfoFor24Hours.setBirthYear((byte) (Integer.valueOf(birthdayParts[0]) - 1900));
            personInfoFor24Hours.setBirthMonth(Byte.valueOf(birthdayParts[1]));
            personInfoFor24Hours.setBirthDay(Byte.valueOf(birthdayParts[2]));
        }
        //设置起搏信号
        personInfoFor24Hours.setPacingPulse(pacingPulse);
        //设置起搏导联通道
        personInfoFor24Hours.setPacingPulseLead(pacingPulseLead);

        // monitorData must exist at this point; the device command goes out through it and the
        // flag records that it was sent.
        monitorData.send24HoursCmdToDevice(personInfoFor24Hours);
        sent24HoursFlag = true;
    }

    /**
     * Releases the monitor, moves the recordings into resultIntent and resets the counter. Without
     * user info, or with no recordings, it finishes with result 126 after 200 ms; otherwise it
     * opens EcgUploadActivity with the recordings and closes 100 ms later.
     */
    final void finishCollectWithResult() {
        if (monitorData != null) {
            monitorData.destroyAction();
            monitorData = null;
        }
        // The entries are copied into a new list before clearing, so the list stored in the intent
        // keeps them.
        ArrayList<ECGData> resultList = new ArrayList<>();
        for (int index = 0; index < ecgDataList.size(); index++) {
            resultList.add(ecgDataList.get(index));
        }
        resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
        ecgDataList.clear();
        Log.i("", "result array size:" + resultList.size() + ", source size:" + ecgDataList.size());
        SpannableString fileCountText = new SpannableString("(0)");
        fileCountText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ecgBinFileCountText.setText(fileCountText);
        // Without user info nothing can be uploaded, so the recordings only go back to the caller.
        if (ecgUserInfo == null) {
            setResult(126, resultIntent);
            delayHandler.postDelayed(new DelayedFinishRunnable(this), 200);
            return;
        }
        // An empty session skips the upload screen.
        if (resultList.size() == 0) {
            setResult(126, resultIntent);
            delayHandler.postDelayed(new ExitActivityRunnable(this), 200);
            return;
        }

        // The upload screen gets the user info, the upload limit, the joined SN string and the
        // recordings.
        Intent uploadIntent = new Intent(this, EcgUploadActivity.class);
        //上传人的信息
        uploadIntent.putExtra("ecg_user_info", ecgUserInfo);
        uploadIntent.putExtra("max_upload_num", maxUploadNum);
        uploadIntent.putExtra("device_sn_list_str", deviceSnString);
        uploadIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
        startActivity(uploadIntent);
        delayHandler.postDelayed(new CloseScreenRunnable(this), 100);
    }


    /**
     * Shows only the bottom notice group; the same text goes to the notice and to the collect
     * button, which is disabled and given the connected-state progress drawable.
     */
    private void showDisabledState(String sdrText) {
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_star);
        bottomNoticeGroup.setVisibility(View.VISIBLE);

        collectDataGroup.setVisibility(View.GONE);
        ecgCollectingGroup.setVisibility(View.GONE);
        ecgHolterGroup.setVisibility(View.GONE);
        catchExceptionGroup.setVisibility(View.GONE);
        bottomNoticeText.setText(sdrText);

        factoryModeGroup.setVisibility(View.GONE);
        collectProgress.setText(sdrText);
        collectProgress.setEnabled(false);
        collectProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_device_connected));

    }

    /**
     * Leaves only collectDataGroup visible. When no entry passes the file-type test, the empty
     * notice replaces the count and the upload button; otherwise the count is shown, so 3 matching
     * entries give "( 3 )" with " 3 " (indices 1 to 4) drawn in orange at 1.25 times the size.
     */
    final void showDataView() {
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_star);
        collectDataGroup.setVisibility(View.VISIBLE);
        ecgCollectingGroup.setVisibility(View.GONE);
        ecgHolterGroup.setVisibility(View.GONE);
        catchExceptionGroup.setVisibility(View.GONE);
        bottomNoticeGroup.setVisibility(View.GONE);
        factoryModeGroup.setVisibility(View.GONE);
        if (ecgDataList.size() == 0) {
            collectDataNoticeText.setVisibility(View.VISIBLE);
            collectDataNoticeGroup.setVisibility(View.GONE);
            collectEcgActionButton.setVisibility(View.GONE);
        } else {
            int showCount = 0;
            for (int index = 0; index < ecgDataList.size(); index++) {
                if (ecgDataList.get(index).getEcgFileType().equalsIgnoreCase("")) {
                    showCount++;
                }
            }
            if (showCount == 0) {
                collectDataNoticeText.setVisibility(View.VISIBLE);
                collectDataNoticeGroup.setVisibility(View.GONE);
                collectEcgActionButton.setVisibility(View.GONE);
            } else {
                collectDataNoticeText.setVisibility(View.GONE);
                collectDataNoticeGroup.setVisibility(View.VISIBLE);
                collectEcgActionButton.setVisibility(View.VISIBLE);
                SpannableString fileCountText = new SpannableString("( " + showCount + " )");
                int orangeColor = Color.parseColor("#FF7F50");
                fileCountText.setSpan(new ForegroundColorSpan(orangeColor), 1, fileCountText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.25f);
                fileCountText.setSpan(relativeSizeSpan, 1, fileCountText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ecgBinFileCountText.setText(fileCountText);
            }
        }
    }


    /**
     * Builds "prefix / suffix" and halves only the last character: with "0" and "15" the text is
     * "0 / 15" and only the final "5" is drawn at half size.
     */
    static SpannableString spanSizedText(String prefix, String suffix) {
        SpannableString result = new SpannableString(prefix + " / " + suffix);
        result.setSpan(new RelativeSizeSpan(0.5f), result.length() - 1, result.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * The list is changed in place and returned. The LinkedHashSet keeps the first occurrence of
     * each value in its original order, so [a, b, a, c] becomes [a, b, c]; a null list throws
     * NullPointerException.
     */
    public static List<String> removeDuplicates(List<String> inputList) {
        Set<String> uniqueSet = new LinkedHashSet<String>();
        uniqueSet.addAll(inputList);
        inputList.clear();
        inputList.addAll(uniqueSet);
        return inputList;
    }


    @Override
    public void onBackPressed() {
        Log.i("", "-----back pressed");
        handleBackExit();
    }

    /**
     * The default adapter is fetched once and cached in the field for later calls.
     */
    private boolean isBluetoothEnabled() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter.isEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Parses yyyy-MM-dd with the default lenient SimpleDateFormat and returns null for null or
     * unparseable text instead of throwing.
     */
    public static Date parseDate(String strDate) {
        try {
            String FORMAT1 = "yyyy-MM-dd";
            SimpleDateFormat format1 = new SimpleDateFormat(FORMAT1);
            return format1.parse(strDate);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a 27-byte frame and returns it as a hex string. Bytes 0 to 3 are fixed, byte 4 is the
     * XOR of bytes 2 and 3, bytes 5 to 14 hold the name, bytes 15 to 24 the birth date, sex and
     * current time, byte 25 a checksum and byte 26 a fixed trailer.
     */
    static String generateResultInfoByteString(PersonInfoFor24Hours personInfoFor24Hours) {
        byte[] values = new byte[27];
        values[0] = (byte) 0xaa;
        values[1] = 0x55;
        values[2] = 0x07;
        values[3] = 0x14;
        values[4] = (byte) (values[2] ^ values[3]);
        byte[] nameBytes = null;
        try {
            // The name is encoded in GBK; if that charset is missing the name field stays zero.
            nameBytes = personInfoFor24Hours.getName().getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (nameBytes != null) {
            // At most 10 name bytes are copied, so longer names are cut off, and shorter names are
            // padded with zeros up to byte 14.
            System.arraycopy(nameBytes, 0, values, 5, Math.min(nameBytes.length, 10));
            for (int i = nameBytes.length; i < 10; i++) {
                values[i + 5] = 0;
            }
        } else {
            for (int i = 0; i < 10; i++) {
                values[i + 5] = 0;
            }
        }
        // The person fields are copied in the same order the record's getters are called: birth
        // year, month and day, sex, then year, month, day, hour, minute, second.
        values[15] = personInfoFor24Hours.getBirthYear();
        values[16] = personInfoFor24Hours.getBirthMonth();
        values[17] = personInfoFor24Hours.getBirthDay();
        values[18] = personInfoFor24Hours.getSex();
        values[19] = personInfoFor24Hours.getYear();
        values[20] = personInfoFor24Hours.getMonth();
        values[21] = personInfoFor24Hours.getDay();
        values[22] = personInfoFor24Hours.getHour();
        values[23] = personInfoFor24Hours.getMinute();
        values[24] = personInfoFor24Hours.getSecond();

        //校验位：第5到24字节异或
        values[25] = values[5];
        // The checksum XORs bytes 5 to 24 in turn. If only bytes 5 and 18 were 0x01 and the rest
        // zero, byte 25 would be 0x00; if only byte 5 were 0x01, it would be 0x01.
        for (int i = 6; i < 25; i++) {
            values[25] ^= values[i];
        }
        values[26] = (byte) 0xcb;

        return ReceiveDataFromDevice.bytesToHexString(values, 27);
    }

    /**
     * Authorization has three paths. When the app-id test below holds, success is posted to
     * dataHandler at once. In SDK mode 2 the device licence is decrypted and matched against the
     * caller's SNs locally. Otherwise the server is asked. The two local paths post message 301
     * and do not call the listener; only the server path hands it on.
     */
    private void requestServerCount(final ServerResponseResult listener) {
        Log.i("", "request server count1");
        if (ECGGlobalSettings.getAppId().equalsIgnoreCase("") ||
                ECGGlobalSettings.getAppId().equalsIgnoreCase("") ||
                ECGGlobalSettings.getAppId().equalsIgnoreCase("") ||
                ECGGlobalSettings.getAppId().equalsIgnoreCase("")) {

            Log.i("", "start interface");

            // A local success looks like a server one: ret_code "00000", arg1 = 1 and what = 301,
            // so the handler needs no separate branch for it.
            Message msg = dataHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("ret_code", "00000");
            bundle.putString("err_msg", "");
            msg.arg1 = 1;
            msg.setData(bundle);
            msg.what = 301;
            dataHandler.sendMessage(msg);
            return;
        }

        if (ECGGlobalSettings.getSDKMode() == 2) {
            // Both the licence text and its key must be present; otherwise the caller gets
            // deviceNotAuthorizedMsg.
            if ("".equals(deviceLicenceText) || "".equals(deviceLicenceKey)) {
                finishWithError(resultIntent, ErrorMessages.customParCode, ErrorMessages.deviceNotAuthorizedMsg);
                return;
            } else {
                String deviceLicence = null;

                try {
                    // The licence text is AES-decrypted with the caller's key; a failure ends the
                    // activity with deviceLicenceFormatError.
                    deviceLicence = AESEncrypt.decrypt(deviceLicenceText, deviceLicenceKey);
                } catch (Exception e) {
                    finishWithError(resultIntent, ErrorMessages.deviceLicenceFormatError, ErrorMessages.deviceNotAuthorizedMsg);
                }
                if (deviceLicence != null) {
                    // targetMacs is rebuilt from scratch, so MACs passed in by the caller are
                    // dropped in this mode.
                    targetMacs = new ArrayList<>();
                    Gson gson = new Gson();
                    this.deviceLicence = gson.fromJson(deviceLicence, DeviceLicence.class);
                    // Each licensed device is checked against every caller SN, and each match adds
                    // that device's MAC; a duplicated SN in the caller's list adds the same MAC
                    // twice, and allowEcgData keeps the value of the last match.
                    for (int i = 0; i < this.deviceLicence.getDevice().size(); i++) {
                        for (int j = 0; j < deviceSnArray.size(); j++) {
                            if (deviceSnArray.get(j).equals(this.deviceLicence.getDevice().get(i).getSn())) {
                                allowEcgData = this.deviceLicence.getDevice().get(i).getAllow_ecg_data();
                                //注意这里添加的是设备的MAC 对应传入的设备SN
                                targetMacs.add(this.deviceLicence.getDevice().get(i).getMac());
                            }
                        }
                    }
                    // No licensed device among the caller's SNs means the session cannot start.
                    if (targetMacs == null || targetMacs.size() == 0) {
                        finishWithError(resultIntent, ErrorMessages.customParCode, ErrorMessages.deviceNotAuthorizedMsg);
                        return;
                    }
                } else {
                    finishWithError(resultIntent, ErrorMessages.deviceLicenceFormatError, ErrorMessages.deviceNotAuthorizedMsg);
                    return;
                }
                Message msg = dataHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("ret_code", "00000");
                bundle.putString("err_msg", "");
                msg.arg1 = 1;
                msg.setData(bundle);
                msg.what = 301;
                dataHandler.sendMessage(msg);
                return;
            }
        }

        String apiUrl = ApiUrls.getApiUrl();
        MultipartBody.Builder agricultureBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The form always carries app_id, app_secret and method sdk.collect; sn_belt is only added
        // when SNs were passed in.
        agricultureBuilder.addFormDataPart("app_id", ECGGlobalSettings.getAppId())
                .addFormDataPart("app_secret", ECGGlobalSettings.getAppSecret())
                .addFormDataPart("method", "sdk.collect");
        if (!TextUtils.isEmpty(deviceSnString)) {
            agricultureBuilder.addFormDataPart("sn_belt", deviceSnString);
        }
        MultipartBody agricultureBody = agricultureBuilder.build();
        Request httpRequest = new Request.Builder()
                .url(ServerSetting.url(apiUrl))
                .post(agricultureBody)
                .build();

        // 创建OkHttpClient并配置超时时间
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)  // 连接超时时间
                .writeTimeout(15, TimeUnit.SECONDS)    // 写入超时时间
                .build();

        Call httpCall = httpClient.newCall(httpRequest);
        // enqueue runs the request off the main thread; UserCountResponseCallback receives the
        // listener and handles the reply.
        httpCall.enqueue(new UserCountResponseCallback(this, listener));
    }

    /**
     * Returns the app's versionCode, or 0 when the package lookup fails.
     */
    public synchronized static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Closes the loading dialog, puts the code and message into the given intent and finishes with
     * result 11201; callers return right after calling it.
     */
    final void finishWithError(Intent intent, String errorCode, String errorMessage) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        intent.putExtra("", errorCode);
        intent.putExtra("err_msg", errorMessage);
        setResult(11201, intent);
        finish();
    }

    /**
     * Switches to the data view and the scanning Bluetooth icon, then prepares the start button by
     * mode: modes "3" and "4" enable it with the main colour, modes "0" and "1" go to
     * showStartState, and any other mode starts a countdown task that runs every 1000 ms from now.
     */
    public final void startNormalCollect() {
        showDataView();
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        bluetoothStatusImage.setImageDrawable(drawable);
        Log.i("", "start normal");
        if (collectMode.equals("3") || collectMode.equals("4")) {
            //重置状态
            countDownTimerText.setVisibility(View.GONE);
            ecgCollectDataText.setVisibility(View.GONE);
            monitorCollectLayout.setVisibility(View.GONE);
            String html = "";
            collectProgress.setText(Html.fromHtml(html).toString());
            collectProgress.setProgressDrawable(getResources().getDrawable(R.color.knx_sdk_main_clolr2));
            collectProgress.setEnabled(true);
            ecgCollectDataText.setVisibility(View.INVISIBLE);
        } else {
            if (collectMode.equals("0") || collectMode.equals("1")) {
                showStartState();
            } else {
                // onDestroy cancels this timer and task while countDownSeconds is still positive.
                countDownTimer = new Timer();
                countDownTask = new CollectCountdownTimerTask(this);
                countDownTimer.schedule(countDownTask, 0, 1000);
            }
        }
    }

    /**
     * Checks that user info exists and that name, sex and birthday are filled in and parse, then
     * shows a non-cancelable loading dialog and sends the Holter person record. Each failure shows
     * a toast and returns without sending anything.
     */
    final void checkUserInfoAndSearch() {
        if (ecgUserInfo != null) {
            if (TextUtils.isEmpty(ecgUserInfo.getName())) {
                Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(ecgUserInfo.getSex())) {
                Toast.makeText(this, "用户性别不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(ecgUserInfo.getBirthday())) {
                Toast.makeText(this, "用户生日不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = ecgUserInfo.getName();

        String sex = ecgUserInfo.getSex();


        String birthDay = ecgUserInfo.getBirthday();


        // The parse uses the default lenient SimpleDateFormat, so out-of-range month or day values
        // roll over instead of failing; only text that does not fit the pattern shows the format
        // toast.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "用户生日格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String.valueOf(date.getYear());


        // The loading dialog is created once and reused on later calls.
        if (loadingProgressDialog == null) {
            loadingProgressDialog = new LoadingDialog2(this);
            loadingProgressDialog.setCancelable(false);
        }
        loadingProgressDialog.show();
        sendPersonInfo(name, sex);
    }

    /**
     * Resting start screen: the back image comes back and the collect button is enabled with the
     * start drawable, and the time text reads "0 / " plus collectTotalTime.
     */
    final void showStartState() {
        collectProgress.setVisibility(View.VISIBLE);
        //重置状态
        countDownTimerText.setVisibility(View.GONE);
        ecgCollectDataText.setVisibility(View.GONE);
        monitorCollectLayout.setVisibility(View.GONE);
        //显示返回
        exitImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back_write));
        exitImage.setEnabled(true);
        spaceView.setVisibility(View.INVISIBLE);
        collectProgress.setEnabled(true);
        String html = "";
        collectProgress.setText(Html.fromHtml(html).toString());
        collectProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_collect_start));
        ecgCollectDataText.setVisibility(View.INVISIBLE);
        ecgCollectTimeText.setVisibility(View.VISIBLE);

        ecgCollectTimeText.setText(spanSizedText("0", collectTotalTime + ""));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @
            NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1005 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "开启权限成功", Toast.LENGTH_SHORT).show();
                    startCollect();
                } else {
                    if (!shouldShowRequestPermissionRationale(permissions[2])) {

                        showPermissionDialog("存储权限不可用", "请在-应用设置-权限-中，允许示例应用使用存储权限来保存用户数据");
                    } else {
                        Toast.makeText(this, "请打开存储权限", Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                }
            } else {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showPermissionDialog("位置信息不可用", "请在-应用设置-权限-中，允许示例应用使用定位权限来获取地理位置");
                } else {
                    Toast.makeText(this, "请打开位置权限", Toast.LENGTH_SHORT).show();
                    this.finish();
                }

            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick one of its two buttons.
     */
    private void showPermissionDialog(String title, String showMsg) {
        //提示用户开权限
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(showMsg)
                .setPositiveButton("", new ConfirmOnClickListener(this))
                .setNegativeButton("", new FinishOnClickListener2(this)).setCancelable(false).show();
    }

    /**
     * A new dialog is built on each call; the yes listener receives the recording to save.
     */
    public final void showDataDialog(String tipTitle, ECGData data) {
        dataDialog = new SelfDialogs(this, true, "#03C874");
        dataDialog.setMessage("");
        dataDialog.setNotice(true, tipTitle);
        dataDialog.useAlternateNoticeAlignment();
        dataDialog.setPositiveButton("", new SaveDataYesListener(this, data));
        dataDialog.setNegativeButton("", new ExitNoListener2(this));
        dataDialog.show();
    }

    /**
     * Creates the monitor only if none exists, passing view ids resolved by name, and sets the
     * target MACs on every call, so a later change to targetMacs reaches an existing monitor.
     */
    static void clearCollectData(EcgCollectingActivity activity) {
        if (activity.monitorData == null) {
            activity.monitorData = new EcgMonitorCallback(activity, activity,
                    activity.getResources().getIdentifier("digestMainView", "id", activity.getPackageName()),
                    ECGGlobalSettings.getCollectMode(),
                    activity.getResources().getIdentifier("wr_rootView", "id", activity.getPackageName()), "",
                    activity.deviceSnList,
                    activity.getResources().getIdentifier("knx_img_loading", "id", activity.getPackageName()));
        }
        activity.monitorData.setTargetDeviceMacs(activity.targetMacs);
    }

    /**
     * 校验服务端返回结果和用户信息，通过后开始搜索设备
     */
    static void handleCollectData(EcgCollectingActivity activity, Bundle bundle) {
        if (!"1".equals(ECGGlobalSettings.getObserverMode()) && !"2".equals(ECGGlobalSettings.getObserverMode())
                || activity.collectMode.equals("1")) {
            Intent intent = new Intent();
            if (bundle == null) {
                // A missing bundle ends the activity with code 11601.
                activity.finishWithError(intent, "11601", "");
                return;
            }
            // A server rejection is handed to the caller with the server's own code and message.
            if (!bundle.getString("ret_code").equals("00000")) {
                activity.finishWithError(intent, bundle.getString("ret_code"), bundle.getString("err_msg"));
                return;
            }
            EcgUserInfo userInfo = activity.ecgUserInfo;
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                if (!Validator.isNullSafeNonEmptyAtMost20(userInfo.getName())) {
                    activity.finishWithError(intent, ErrorMessages.userNameCode, ErrorMessages.userNameTooLong);
                    return;
                }
                if (TextUtils.isEmpty(userInfo.getSex())) {
                    activity.finishWithError(intent, ErrorMessages.sexCode, ErrorMessages.sexEmpty);
                    return;
                }
                if (!Validator.isValidOneOrTwo(userInfo.getSex())) {
                    activity.finishWithError(intent, ErrorMessages.sexCode, ErrorMessages.sexFormatError);
                    return;
                }
                if (TextUtils.isEmpty(userInfo.getBirthday())) {
                    activity.finishWithError(intent, ErrorMessages.birthdayCode, ErrorMessages.birthdayEmpty);
                    return;
                }
                if (!Validator.isValidDate(userInfo.getBirthday())) {
                    activity.finishWithError(intent, ErrorMessages.birthdayCode, ErrorMessages.birthdayFormatError);
                    return;
                }
                if (TextUtils.isEmpty(userInfo.getPhoneNumber())) {
                    activity.finishWithError(intent, ErrorMessages.phoneNumberCode, ErrorMessages.phoneNumberEmpty);
                    return;
                }
                if (!Validator.isValidPhoneNumber(userInfo.getPhoneNumber())) {
                    activity.finishWithError(intent, ErrorMessages.phoneNumberCode, ErrorMessages.phoneNumberFormatError);
                    return;
                }
                if (!Validator.isMaxLength11(userInfo.getPhoneNumber())) {
                    activity.finishWithError(intent, ErrorMessages.phoneNumberCode, ErrorMessages.phoneNumberTooLong);
                    return;
                }
                if (TextUtils.isEmpty(userInfo.getUserId())) {
                    activity.finishWithError(intent, ErrorMessages.userIdCode, ErrorMessages.userIdEmpty);
                    return;
                }
                if (!Validator.isValidAlphanumeric30(userInfo.getUserId())) {
                    activity.finishWithError(intent, ErrorMessages.userIdCode, ErrorMessages.userIdFormatError);
                    return;
                }
                if (!Validator.isNotNullNonEmptyAtMost40(userInfo.getUserId())) {
                    activity.finishWithError(intent, ErrorMessages.userIdCode, ErrorMessages.userIdTooLong);
                    return;
                }
                // Optional fields such as the pacemaker flag, ID card, physical signs and app ECG
                // id are only checked when they are present.
                if (!TextUtils.isEmpty(String.valueOf(userInfo.getPacemakerInd()))
                        && !Validator.isValidOptionalFlag(String.valueOf(userInfo.getPacemakerInd()))) {
                    activity.finishWithError(intent, ErrorMessages.pacemakerIndCode, ErrorMessages.pacemakerIndFormatError);
                    return;
                }
                if (!TextUtils.isEmpty(userInfo.getIdCard())
                        && !Validator.isValidOptionalIdNumber(String.valueOf(userInfo.getIdCard()))) {
                    activity.finishWithError(intent, ErrorMessages.idCardCode, ErrorMessages.idCardFormatError);
                    return;
                }
                if (!TextUtils.isEmpty(userInfo.getPhysSign())
                        && !Validator.isMaxLength100(String.valueOf(userInfo.getPhysSign()))) {
                    activity.finishWithError(intent, ErrorMessages.physSignCode, ErrorMessages.physSignError);
                    return;
                }
                if (!TextUtils.isEmpty(userInfo.getAppEcgId())
                        && !Validator.isMaxLength40(String.valueOf(userInfo.getAppEcgId()))) {
                    activity.finishWithError(intent, ErrorMessages.appEcgIdCode, ErrorMessages.appEcgIdTooLong);
                    return;
                }
                // The card number and card key come from ECGGlobalSettings, not from the user
                // info, and both are required.
                if (TextUtils.isEmpty(ECGGlobalSettings.getEcgCardNo())) {
                    activity.finishWithError(intent, ErrorMessages.ecgCardNoCode, ErrorMessages.ecgCardNoEmpty);
                    return;
                }
                if (!Validator.isNonEmptyAtMost20(ECGGlobalSettings.getEcgCardNo())) {
                    activity.finishWithError(intent, ErrorMessages.ecgCardNoCode, ErrorMessages.ecgCardNoFormatError);
                    return;
                }
                if (TextUtils.isEmpty(ECGGlobalSettings.getEcgCardKey())) {
                    activity.finishWithError(intent, ErrorMessages.ecgCardKeyCode, ErrorMessages.ecgCardKeyEmpty);
                    return;
                }
                if (!Validator.isNullSafeNonEmptyAtMost40(ECGGlobalSettings.getEcgCardKey())) {
                    activity.finishWithError(intent, ErrorMessages.ecgCardKeyCode, ErrorMessages.ecgCardKeyTooLong);
                    return;
                }
                if (TextUtils.isEmpty(userInfo.getUrgen_phone())) {
                    activity.finishWithError(intent, ErrorMessages.urgentPhoneTooLongCode, ErrorMessages.urgentPhoneEmpty);
                    return;
                }
                if (!Validator.isValidPhoneNumber(userInfo.getUrgen_phone())) {
                    activity.finishWithError(intent, ErrorMessages.urgentPhoneTooLongCode, ErrorMessages.urgentPhoneFormatError);
                    return;
                }
                if (!Validator.isMaxLength11(userInfo.getUrgen_phone())) {
                    activity.finishWithError(intent, ErrorMessages.urgentPhoneTooLongCode, ErrorMessages.urgentPhoneTooLong);
                    return;
                }
                if (!TextUtils.isEmpty(userInfo.getHospital())
                        && !Validator.isMaxLength20(String.valueOf(userInfo.getHospital()))) {
                    activity.finishWithError(intent, ErrorMessages.hospitalCode, ErrorMessages.hospitalTooLong);
                    return;
                }
                if (!TextUtils.isEmpty(userInfo.getDepartment())
                        && !Validator.isMaxLength20(String.valueOf(userInfo.getDepartment()))) {
                    activity.finishWithError(intent, ErrorMessages.departmentCode, ErrorMessages.departmentTooLong);
                    return;
                }
                if (!TextUtils.isEmpty(userInfo.getMed_history())
                        && !Validator.isMaxLength100(String.valueOf(userInfo.getMed_history()))) {
                    activity.finishWithError(intent, ErrorMessages.medHistoryCode, ErrorMessages.medHistoryTooLong);
                    return;
                }
                if (!TextUtils.isEmpty(userInfo.getCustom_par())
                        && !Validator.isMaxLength100(String.valueOf(userInfo.getCustom_par()))) {
                    activity.finishWithError(intent, ErrorMessages.customParCode, ErrorMessages.customParTooLong);
                    return;
                }
                // The user id is stored in the shared AppBluetoothMsg field before the search
                // starts.
                AppBluetoothMsg.user_id = userInfo.getUserId();
                activity.monitorData.startSearch();
                return;
            }
            activity.finishWithError(intent, ErrorMessages.userNameCode, ErrorMessages.userNameEmpty);
            return;
        }
        // Observer modes "1" and "2" with a collect mode other than "1" skip validation and search
        // at once.
        activity.monitorData.startSearch();
    }

    /**
     * Acts only while no exception has been counted: it closes the loading dialog and shows
     * powerDialog, whose button is wired to ExitEDialogYesListener.
     */
    static void showSearchFailedIfNone(EcgCollectingActivity activity) {
        if (activity.exceptionCount <= 0) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.cancel();
            }
            activity.powerDialog.show();
        }
    }

    /**
     * Releases the monitor, returns the recordings in the result intent with code 126, resets the
     * counter and finishes 100 ms later.
     */
    static void startObserverTwo(EcgCollectingActivity activity) {
        if (activity.monitorData != null) {
            activity.monitorData.destroyAction();
            activity.monitorData = null;
        }
        ArrayList<ECGData> resultList = new ArrayList<>();
        for (int index = 0; index < activity.ecgDataList.size(); index++) {
            resultList.add(activity.ecgDataList.get(index));
        }
        activity.ecgDataList.clear();
        Log.i("", "result array size:" + resultList.size() + ", source size:" + activity.ecgDataList.size());
        SpannableString fileCountText = new SpannableString("(0)");
        fileCountText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.ecgBinFileCountText.setText(fileCountText);
        activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
        activity.setResult(126, activity.resultIntent);
        activity.delayHandler.postDelayed(new DelayedFinishRunnable(activity), 100);
    }

    /**
     * 把采集数据序列化到本地，返回序列化的key列表
     */
    static void startObserverOne(EcgCollectingActivity activity) {
        if (activity.monitorData != null) {
            activity.monitorData.destroyAction();
            activity.monitorData = null;
        }
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> fileList = new ArrayList<>();
        EcgDataSeriaManager seriaManager = EcgDataSeriaManager.getInstance();
        // The location can be null, and it is stored as it is with each recording.
        Location location = LoactionUtils.getInstance(activity).getLngAndLat();
        String workDirectory = AppBluetoothMsg.mEcgWorkDirectory + "";
        File file = new File(workDirectory);
        if (file.exists()) {
            seriaManager.delete(file);
        }
        for (int index = 0; index < activity.ecgDataList.size(); index++) {
            EcgNoOfEcgDataBean bean = new EcgNoOfEcgDataBean();
            bean.setEcgData(activity.ecgDataList.get(index));
            bean.setLocation(location);
            String key = "" + System.currentTimeMillis() + index;
            LogUtils.e("" + key + "" + bean.toString());
            keyList.add(key);
            fileList.add(bean.getEcgData().getEcgDataFile());
            seriaManager.SeriaEcgdata(bean, key);
        }
        activity.ecgDataList.clear();
        Log.i("", "result array size:" + keyList.size() + ", source size:" + activity.ecgDataList.size());
        activity.resultIntent.putStringArrayListExtra("", keyList);
        // && binds tighter than ||, so SDK mode 2 alone is enough to include the file paths.
        if (activity.allowEcgData != null && "1".equals(activity.allowEcgData) || ECGGlobalSettings.getSDKMode() == 2) {
            activity.resultIntent.putStringArrayListExtra("", fileList);
            Log.i("", "ecg_file toString:" + fileList.toString());
        }
        activity.setResult(126, activity.resultIntent);
        activity.delayHandler.postDelayed(new DelayedFinishRunnable(activity), 100);
    }

    /**
     * Collecting screen: the exit image is blanked and disabled so the collection cannot be left
     * from it, and the button gets the layered progress drawable.
     */
    static void prepareCollectStart(EcgCollectingActivity activity) {
        activity.collectProgress.setVisibility(View.VISIBLE);
        activity.countDownTimerText.setVisibility(View.GONE);
        activity.ecgCollectDataText.setVisibility(View.GONE);
        activity.monitorCollectLayout.setVisibility(View.GONE);
        activity.exitImage.setImageDrawable(null);
        activity.exitImage.setEnabled(false);
        activity.spaceView.setVisibility(View.INVISIBLE);
        activity.spaceView.setBackgroundColor(Color.BLACK);
        activity.collectProgress.setEnabled(true);
        activity.collectProgress.setText(Html.fromHtml("").toString());
        activity.collectProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_layer));
        activity.ecgCollectDataText.setVisibility(View.INVISIBLE);
        activity.ecgCollectTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * The nine checkboxes and both text buttons share one LeadCheckBoxListener, which also holds
     * the dialog so it can close it. The window attributes are set after show, once the window
     * exists.
     */
    static void showLeadSelectDialog(EcgCollectingActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.set_qibo_lead_v1, null);
        CheckBox leadBox1 = view.findViewById(R.id.lead_CheckBox1);
        CheckBox leadBox2 = view.findViewById(R.id.lead_CheckBox2);
        CheckBox leadBox3 = view.findViewById(R.id.lead_CheckBox3);
        CheckBox leadBox4 = view.findViewById(R.id.lead_CheckBox4);
        CheckBox leadBox5 = view.findViewById(R.id.lead_CheckBox5);
        CheckBox leadBox6 = view.findViewById(R.id.lead_CheckBox6);
        CheckBox leadBox7 = view.findViewById(R.id.lead_CheckBox7);
        CheckBox leadBox8 = view.findViewById(R.id.lead_CheckBox8);
        CheckBox leadBox9 = view.findViewById(R.id.lead_CheckBox9);
        TextView cancelText = view.findViewById(R.id.lead_cancle);
        TextView confirmText = view.findViewById(R.id.lead_confirm);
        Dialog dialog = new Dialog(activity, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        LeadCheckBoxListener leadListener = new LeadCheckBoxListener(activity, leadBox1, leadBox2, leadBox3,
                leadBox4, leadBox5, leadBox6, leadBox7, leadBox8, leadBox9, dialog);
        cancelText.setOnClickListener(leadListener);
        confirmText.setOnClickListener(leadListener);
        leadBox1.setOnClickListener(leadListener);
        leadBox2.setOnClickListener(leadListener);
        leadBox3.setOnClickListener(leadListener);
        leadBox4.setOnClickListener(leadListener);
        leadBox5.setOnClickListener(leadListener);
        leadBox6.setOnClickListener(leadListener);
        leadBox7.setOnClickListener(leadListener);
        leadBox8.setOnClickListener(leadListener);
        leadBox9.setOnClickListener(leadListener);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Holter start: the device version string decides whether Holter is supported. A supported
     * device of type 4 goes on to the patient check and the person record; any other supported
     * type first gets the battery-replace dialog; an unsupported device gets the not-supported
     * dialog.
     */
    static void checkHolterSupport(EcgCollectingActivity activity) {
        LogUtils.v("111--->" + AppBluetoothMsg.g_remoteDeviceVersionSourceString);
        if (InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString)) {
            if (activity.deviceType != 4) {
                activity.batteryReplaceDialog.show();
                return;
            }
            activity.checkUserInfoAndSearch();
            return;
        }
        activity.unsupportedHolterDialog.show();
    }

    /**
     * Leaves only ecgCollectingGroup visible and hides the Holter switch if it is showing.
     */
    static void showCollectingView(EcgCollectingActivity activity) {
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_unstar);
        activity.collectDataGroup.setVisibility(View.GONE);
        activity.ecgCollectingGroup.setVisibility(View.VISIBLE);
        activity.ecgHolterGroup.setVisibility(View.GONE);
        activity.catchExceptionGroup.setVisibility(View.GONE);
        activity.bottomNoticeGroup.setVisibility(View.GONE);
        activity.factoryModeGroup.setVisibility(View.GONE);
        if (activity.holterSwitchGroup.getVisibility() == View.VISIBLE) {
            activity.holterSwitchGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves only catchExceptionGroup visible. With an empty list, or no entry that passes the
     * file-type test, the empty text replaces the count and the button; otherwise the count is
     * shown with the same span rules as showDataView.
     */
    static void showExceptionView(EcgCollectingActivity activity) {
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
        activity.collectDataGroup.setVisibility(View.GONE);
        activity.ecgCollectingGroup.setVisibility(View.GONE);
        activity.ecgHolterGroup.setVisibility(View.GONE);
        activity.catchExceptionGroup.setVisibility(View.VISIBLE);
        activity.bottomNoticeGroup.setVisibility(View.GONE);
        activity.factoryModeGroup.setVisibility(View.GONE);
        if (activity.ecgDataList.size() == 0) {
            activity.collectExceptionText.setVisibility(View.VISIBLE);
            activity.exceptionGroup.setVisibility(View.GONE);
            activity.collectEcgExceptionButton.setVisibility(View.GONE);
            return;
        }
        int showCount = 0;
        for (int index = 0; index < activity.ecgDataList.size(); index++) {
            if (activity.ecgDataList.get(index).getEcgFileType().equalsIgnoreCase("")) {
                showCount++;
            }
        }
        if (showCount == 0) {
            activity.collectExceptionText.setVisibility(View.VISIBLE);
            activity.exceptionGroup.setVisibility(View.GONE);
            activity.collectEcgExceptionButton.setVisibility(View.GONE);
            return;
        }
        activity.collectExceptionText.setVisibility(View.GONE);
        activity.exceptionGroup.setVisibility(View.VISIBLE);
        activity.collectEcgExceptionButton.setVisibility(View.VISIBLE);
        SpannableString fileCountText = new SpannableString("( " + showCount + " )");
        fileCountText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, fileCountText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fileCountText.setSpan(new RelativeSizeSpan(1.25f), 1, fileCountText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.ecgBinExceptionFileCountText.setText(fileCountText);
    }

    /**
     * Factory countdown: only factoryModeGroup is visible, the given time text and the pre-collect
     * label are shown, and the notice is hidden and emptied.
     */
    static void showFactoryCountDown(EcgCollectingActivity activity, String timeText) {
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
        activity.collectDataGroup.setVisibility(View.GONE);
        activity.ecgCollectingGroup.setVisibility(View.GONE);
        activity.ecgHolterGroup.setVisibility(View.GONE);
        activity.catchExceptionGroup.setVisibility(View.GONE);
        activity.bottomNoticeGroup.setVisibility(View.GONE);
        activity.factoryModeGroup.setVisibility(View.VISIBLE);
        activity.countTimerEcgText.setText(timeText);
        activity.countTimerEcgText.setVisibility(View.VISIBLE);
        activity.factoryTimerPreCollectText.setVisibility(View.VISIBLE);
        activity.factoryModeNoticeText.setVisibility(View.GONE);
        activity.factoryModeNoticeText.setText("");
        if (activity.holterSwitchGroup.getVisibility() == View.VISIBLE) {
            activity.holterSwitchGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Factory notice with the normal icon: the countdown text is emptied and hidden and the notice
     * shown.
     */
    static void showFactoryNotice(EcgCollectingActivity activity) {
        activity.collectDataGroup.setVisibility(View.GONE);
        activity.ecgCollectingGroup.setVisibility(View.GONE);
        activity.ecgHolterGroup.setVisibility(View.GONE);
        activity.catchExceptionGroup.setVisibility(View.GONE);
        activity.bottomNoticeGroup.setVisibility(View.GONE);
        activity.factoryModeGroup.setVisibility(View.VISIBLE);
        activity.factoryTimerPreCollectText.setVisibility(View.GONE);
        activity.countTimerEcgText.setText("");
        activity.countTimerEcgText.setVisibility(View.GONE);
        activity.factoryModeNoticeText.setVisibility(View.VISIBLE);
        activity.factoryModeNoticeText.setText("");
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_star);
    }

    /**
     * The same layout as showFactoryNotice, but with the abnormal icon.
     */
    static void showFactoryExceptionNotice(EcgCollectingActivity activity) {
        activity.collectDataGroup.setVisibility(View.GONE);
        activity.ecgCollectingGroup.setVisibility(View.GONE);
        activity.ecgHolterGroup.setVisibility(View.GONE);
        activity.catchExceptionGroup.setVisibility(View.GONE);
        activity.bottomNoticeGroup.setVisibility(View.GONE);
        activity.factoryModeGroup.setVisibility(View.VISIBLE);
        activity.factoryModeNoticeText.setVisibility(View.VISIBLE);
        activity.factoryModeNoticeText.setText("");
        activity.factoryTimerPreCollectText.setVisibility(View.GONE);
        activity.countTimerEcgText.setText("");
        activity.countTimerEcgText.setVisibility(View.GONE);
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
    }

    /**
     * Leaves only ecgHolterGroup visible with the Holter icon.
     */
    static void showHolterView(EcgCollectingActivity activity) {
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_holter_star);
        activity.collectDataGroup.setVisibility(View.GONE);
        activity.ecgCollectingGroup.setVisibility(View.GONE);
        activity.ecgHolterGroup.setVisibility(View.VISIBLE);
        activity.catchExceptionGroup.setVisibility(View.GONE);
        activity.bottomNoticeGroup.setVisibility(View.GONE);
        activity.factoryModeGroup.setVisibility(View.GONE);
    }

    /**
     * The factory notice layout with the Holter icon, used during Holter collection.
     */
    static void showHolterFactoryNotice(EcgCollectingActivity activity) {
        activity.collectDataGroup.setVisibility(View.GONE);
        activity.ecgCollectingGroup.setVisibility(View.GONE);
        activity.ecgHolterGroup.setVisibility(View.GONE);
        activity.catchExceptionGroup.setVisibility(View.GONE);
        activity.bottomNoticeGroup.setVisibility(View.GONE);
        activity.factoryModeGroup.setVisibility(View.VISIBLE);
        activity.factoryTimerPreCollectText.setVisibility(View.GONE);
        activity.countTimerEcgText.setText("");
        activity.countTimerEcgText.setVisibility(View.GONE);
        activity.factoryModeNoticeText.setVisibility(View.VISIBLE);
        activity.factoryModeNoticeText.setText("");
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_holter_star);
    }

    /**
     * runOnUiThread runs the refresh at once when called on the main thread and posts it to the
     * main thread otherwise, so callers on worker threads may use this.
     */
    static void startDigestUpdate(EcgCollectingActivity activity) {
        activity.runOnUiThread(new UiRefreshRunnable(activity));
    }

    /**
     * Works like showExceptionView, then turns the screen into monitor mode: currentMode becomes
     * "2", the collect button is hidden and the end button shown.
     */
    static void showExceptionMonitorView(EcgCollectingActivity activity) {
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
        activity.collectDataGroup.setVisibility(View.GONE);
        activity.ecgCollectingGroup.setVisibility(View.GONE);
        activity.ecgHolterGroup.setVisibility(View.GONE);
        activity.catchExceptionGroup.setVisibility(View.VISIBLE);
        activity.bottomNoticeGroup.setVisibility(View.GONE);
        activity.factoryModeGroup.setVisibility(View.GONE);
        if (activity.ecgDataList.size() == 0) {
            activity.collectExceptionText.setVisibility(View.VISIBLE);
            activity.exceptionGroup.setVisibility(View.GONE);
            activity.collectEcgExceptionButton.setVisibility(View.GONE);
            return;
        }
        int showCount = 0;
        for (int index = 0; index < activity.ecgDataList.size(); index++) {
            if (activity.ecgDataList.get(index).getEcgFileType().equalsIgnoreCase("")) {
                showCount++;
            }
        }
        if (showCount == 0) {
            activity.collectExceptionText.setVisibility(View.VISIBLE);
            activity.exceptionGroup.setVisibility(View.GONE);
            activity.collectEcgExceptionButton.setVisibility(View.GONE);
            return;
        }
        activity.collectExceptionText.setVisibility(View.GONE);
        activity.exceptionGroup.setVisibility(View.VISIBLE);
        activity.collectEcgExceptionButton.setVisibility(View.VISIBLE);
        SpannableString fileCountText = new SpannableString("( " + showCount + " )");
        fileCountText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, fileCountText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fileCountText.setSpan(new RelativeSizeSpan(1.25f), 1, fileCountText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.ecgBinExceptionFileCountText.setText(fileCountText);
        new SpannableString("( " + showCount + " )");
        activity.currentMode = "2";
        // String.valueOf turns the spannable into plain text, so the colour and size spans are not
        // copied into this view.
        activity.ecgCollectDataText.setText("".concat(String.valueOf(fileCountText)));
        activity.ecgCollectTimeText.setText(spanSizedText("0", ""));
        activity.collectProgress.setVisibility(View.GONE);
        activity.monitorCollectEndButton.setVisibility(View.VISIBLE);
        activity.monitorCollectStartButton.setText(Html.fromHtml(""));
        activity.monitorCollectStartButton.setBackgroundColor(activity.getResources().getColor(R.color.knx_sdk_main_clolr2));
    }

    /**
     * With both location permissions granted, the recording is uploaded with the current location
     * and EcgUploadResultListener receives the outcome. Without them, only the two location
     * permissions are requested under code 1005.
     */
    static void saveEcgData(EcgCollectingActivity activity, ECGData data) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = LoactionUtils.getInstance(activity).getLngAndLat();
            if (location != null) {
                Log.v("location:--->", location.getLongitude() + "---" + location.getLatitude());
            }
            new UploadEcgTools().uploadEcg(location, data, activity.ecgUserInfo, new EcgUploadResultListener(activity, data));
            return;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                1005);
    }

    /**
     * Speech is created lazily with the application context, so speaking works even when initVoice
     * has not run.
     */
    static void speak(EcgCollectingActivity activity, String text) {
        if (activity.voiceTools == null) {
            activity.voiceTools = new VoiceTools(activity.getApplicationContext());
        }
        activity.voiceTools.speakText(text);
    }

    //计数按每秒32个换算成 时:分:秒
    static String formatDuration(long count) {
        // count 115232 is 3601 seconds, which is 60 minutes and 1 second, then 1 hour 0 minutes,
        // giving "01:00:01". Each part gets a leading zero below 10, and hours of 100 or more show
        // with three digits.
        long totalSeconds = count / 32L;
        long totalMinutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        return (hours < 10L ? "0".concat(String.valueOf(hours)) : String.valueOf(hours)) + ":"
                + (minutes < 10L ? "0".concat(String.valueOf(minutes)) : String.valueOf(minutes)) + ":"
                + (seconds < 10L ? "0".concat(String.valueOf(seconds)) : String.valueOf(seconds));
    }

    /**
     * A new animator is built only when none exists or the old one has stopped, so repeated calls
     * never stack animations. It scales the heart image from 1.0 to 1.3 on both axes every 800 ms
     * and repeats forever (-1).
     */
    static void startHeartAnimation(EcgCollectingActivity activity) {
        if (activity.scaleXHolder == null || activity.scaleYHolder == null || activity.pulseAnimator == null || !activity.pulseAnimator.isRunning()) {
            activity.scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.2f, 1.3f);
            activity.scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.2f, 1.3f);
            activity.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.heartRateImage, activity.scaleXHolder, activity.scaleYHolder);
            activity.pulseAnimator.setRepeatCount(-1);
            activity.pulseAnimator.setDuration(800L);
            activity.pulseAnimator.start();
        }
    }

    /**
     * A non-cancelable dialog, so only its commit button can close it. dialogShowFlag is cleared,
     * and cancelERROR_EXCEPTIONFlush sets it again once the recorder is back.
     */
    static void showConnectErrorDialog(EcgCollectingActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.blb_connect_error_v1, null);
        Button commitButton = view.findViewById(R.id.wr_btn_commit);
        activity.connectErrorDialog = new Dialog(activity, R.style.common_dialog);
        activity.connectErrorDialog.setContentView(view);
        activity.connectErrorDialog.setCancelable(false);
        activity.connectErrorDialog.show();
        Window window = activity.connectErrorDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        activity.dialogShowFlag = false;
        commitButton.setOnClickListener(new ConnectErrorCommitListener(activity));
    }

    /**
     * Subtracts one when this year's birthday has not yet come: if the years differ by 30, and the
     * current month is before the birth month, or it is the same month and today's day is 10 while
     * the birth day is 20, the age is 29.
     */
    static int getAge(Date birthDay) {
        Calendar calendar = Calendar.getInstance();
        if (calendar.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        int dayNow = calendar.get(Calendar.DATE);
        calendar.setTime(birthDay);
        int yearBirth = calendar.get(Calendar.YEAR);
        int monthBirth = calendar.get(Calendar.MONTH);
        int dayBirth = calendar.get(Calendar.DATE);
        int age = yearNow - yearBirth;
        return monthNow <= monthBirth && (monthNow != monthBirth || dayNow < dayBirth) ? age - 1 : age;
    }

    /**
     * Closes the stop dialog if it is showing, then restores the screen for the mode: resting mode
     * goes back to the start state, and monitor mode "2" enables both monitor buttons and resets
     * the time text.
     */
    static void onCollectFinished(EcgCollectingActivity activity) {
        if (activity.stopCollectDialog != null && activity.stopCollectDialog.isShowing()) {
            activity.stopCollectDialog.dismiss();
        }
        if (activity.currentMode.equals("0")) {
            activity.showStartState();
        }
        if (activity.currentMode.equals("2")) {
            activity.countDownTimerText.setVisibility(View.GONE);
            activity.ecgCollectDataText.setVisibility(View.GONE);
            activity.collectProgress.setVisibility(View.GONE);
            activity.monitorCollectLayout.setVisibility(View.VISIBLE);
            activity.monitorCollectStartButton.setBackgroundColor(activity.getResources().getColor(R.color.knx_sdk_main_clolr2));
            activity.monitorCollectEndButton.setBackgroundColor(activity.getResources().getColor(R.color.knx_sdk_orange_clolr));
            activity.monitorCollectEndButton.setEnabled(true);
            activity.monitorCollectStartButton.setEnabled(true);
            activity.ecgCollectDataText.setVisibility(View.VISIBLE);
            activity.ecgCollectDataText.setText("");
            activity.ecgCollectTimeText.setVisibility(View.VISIBLE);
            activity.ecgCollectTimeText.setText(spanSizedText("0", ""));
            activity.monitorCollectStartButton.setText(Html.fromHtml(""));
            activity.monitorCollectEndButton.setText(Html.fromHtml(""));
        }
    }

    /**
     * One countdown step. In resting mode it says countDownSeconds - 1 aloud while that is above 1
     * and shows it, so 6 shows "5"; at 1 the text turns to 30 sp and the button stays disabled and
     * grey. In monitor mode "2" it shows countDownSeconds itself and disables both monitor buttons
     * and the exit image.
     */
    static void showCountDownTick(EcgCollectingActivity activity) {
        if (activity.currentMode.equals("0")) {
            if (ECGGlobalSettings.isEcgcollectvoice() && activity.countDownSeconds > 1) {
                activity.voiceTools.speakText("" + (activity.countDownSeconds - 1));
            }
            if (ECGGlobalSettings.isEcgcollectvoice() && activity.countDownSeconds == 1) {
                activity.voiceTools.speakText("");
            }
            activity.countDownTimerText.setVisibility(View.VISIBLE);
            activity.collectProgress.setVisibility(View.VISIBLE);
            activity.ecgCollectDataText.setVisibility(View.GONE);
            activity.monitorCollectLayout.setVisibility(View.GONE);
            if (activity.countDownSeconds == 1) {
                activity.countDownTimerText.setTextSize(30.0f);
                activity.countDownTimerText.setText("");
            } else {
                activity.countDownTimerText.setText("" + (activity.countDownSeconds - 1));
            }
            activity.collectProgress.setEnabled(false);
            activity.collectProgress.setBackgroundColor(Color.parseColor("#9E9E9E"));
            activity.collectProgress.setText(Html.fromHtml("").toString());
            activity.ecgCollectDataText.setVisibility(View.INVISIBLE);
            activity.ecgCollectTimeText.setVisibility(View.VISIBLE);
        }
        if (activity.currentMode.equals("2")) {
            activity.countDownTimerText.setVisibility(View.VISIBLE);
            activity.collectProgress.setVisibility(View.GONE);
            activity.monitorCollectLayout.setVisibility(View.VISIBLE);
            activity.monitorCollectStartButton.setBackgroundColor(activity.getResources().getColor(R.color.knx_sdk_lightgray_clolr));
            activity.monitorCollectEndButton.setBackgroundColor(activity.getResources().getColor(R.color.knx_sdk_gray_clolr));
            activity.monitorCollectStartButton.setEnabled(false);
            activity.monitorCollectEndButton.setEnabled(false);
            activity.exitImage.setImageDrawable(null);
            activity.exitImage.setEnabled(false);
            activity.spaceView.setVisibility(View.INVISIBLE);
            activity.spaceView.setBackgroundColor(Color.BLACK);
            activity.ecgCollectDataText.setVisibility(View.GONE);
            activity.countDownTimerText.setText("" + activity.countDownSeconds);
            activity.monitorCollectStartButton.setText(Html.fromHtml(""));
            activity.monitorCollectEndButton.setText(Html.fromHtml(""));
            activity.ecgCollectDataText.setVisibility(View.VISIBLE);
            activity.ecgCollectDataText.setText("");
            activity.ecgCollectTimeText.setVisibility(View.VISIBLE);
            activity.ecgCollectTimeText.setText(spanSizedText("0", ""));
        }
    }

    /**
     * Opens this app's system settings page and finishes the activity right after starting it.
     */
    static void openAppSettings(EcgCollectingActivity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 123);
        activity.finish();
    }

    /**
     * Reports an upload failure as a broadcast that carries an UploadEcgResponse holding the given
     * code and message.
     */
    static void showUploadError(EcgCollectingActivity activity, String retCode, String errMsg) {
        Intent intent = new Intent("com.dallatec.collect_upload.result");
        UploadEcgResponse response = new UploadEcgResponse();
        response.setRet_code(retCode);
        response.setErr_msg(errMsg);
        intent.putExtra("ecg_upload_one_finish_notice", response);
        activity.sendBroadcast(intent);
    }

    /**
     * Resets the lead choice: the first box is checked and green, and the other eight are
     * unchecked and grey.
     */
    static void updateLeadSelection(CheckBox leadBox1, CheckBox leadBox2, CheckBox leadBox3, CheckBox leadBox4, CheckBox leadBox5,
            CheckBox leadBox6, CheckBox leadBox7, CheckBox leadBox8, CheckBox leadBox9) {
        leadBox1.setChecked(true);
        leadBox1.setTextColor(Color.parseColor("#79D47F"));
        leadBox2.setChecked(false);
        leadBox2.setTextColor(Color.parseColor("#595959"));
        leadBox3.setChecked(false);
        leadBox3.setTextColor(Color.parseColor("#595959"));
        leadBox4.setChecked(false);
        leadBox4.setTextColor(Color.parseColor("#595959"));
        leadBox5.setChecked(false);
        leadBox5.setTextColor(Color.parseColor("#595959"));
        leadBox6.setChecked(false);
        leadBox6.setTextColor(Color.parseColor("#595959"));
        leadBox7.setChecked(false);
        leadBox7.setTextColor(Color.parseColor("#595959"));
        leadBox8.setChecked(false);
        leadBox8.setTextColor(Color.parseColor("#595959"));
        leadBox9.setChecked(false);
        leadBox9.setTextColor(Color.parseColor("#595959"));
    }

    /**
     * Built like showConnectErrorDialog, but from the v3 layout and without clearing
     * dialogShowFlag.
     */
    static void showConnectErrorV3Dialog(EcgCollectingActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.blb_connect_error_v3, null);
        Button commitButton = view.findViewById(R.id.wr_btn_commit);
        activity.connectErrorV3Dialog = new Dialog(activity, R.style.common_dialog);
        activity.connectErrorV3Dialog.setContentView(view);
        activity.connectErrorV3Dialog.setCancelable(false);
        activity.connectErrorV3Dialog.show();
        Window window = activity.connectErrorV3Dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        commitButton.setOnClickListener(new ConnectErrorV3CommitListener(activity));
    }


    /** Before a new search: the collection state and the lead counters start over. */
    static void resetCollectState(EcgCollectingActivity activity) {
        // Collect mode "1" becomes "0", as in startCollect.
        activity.currentMode = activity.collectMode.equals("1") ? "0" : activity.collectMode;
        activity.exceptionCount = 0;
        activity.secondsA = 0;
        activity.secondsB = 0;
        activity.secondsD = 0;
        activity.secondsE = 0;
        activity.secondsF = 0;
        activity.secondsNormal = 0;
        activity.holterSwitchEnabled = false;
    }

    /** A search that found the recorder: close what the failed search showed. */
    final void resumeCollecting() {
        // Each dialog is only touched when it exists and is showing.
        if (searchFailDialog != null && searchFailDialog.isShowing()) {
            searchFailDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /** The recorder's battery is (nearly) empty while leads are read. */
    final void showAllLeadsLowPowDialog() {
        // Skipped while the dialog is already showing or the activity is finishing, so repeated
        // low-battery readings do not open it twice.
        if (lowBatteryDialog != null && !lowBatteryDialog.isShowing() && !isFinishing()) {
            lowBatteryDialog.show();
        }
    }

    /** The middle-battery toast is shown once a collection. */
    final void markLowPowerToastShown() {
        // uploadFlag is the field that records this.
        uploadFlag = true;
    }

    /**
     * Ends the chest-lead run and the normal-reading run.
     */
    final void closeLeadFALL_A() {
        secondsA = 0;
        secondsNormal = 0;
    }

    /**
     * Ends the limb-lead run and the normal-reading run.
     */
    final void closeLeadFALL_B() {
        secondsB = 0;
        secondsNormal = 0;
    }

    /**
     * Clears secondsD, the all-off counter, together with the normal-reading run.
     */
    final void closeLeadFALL_C() {
        secondsD = 0;
        secondsNormal = 0;
    }

    /** A lead is off: the run of normal readings starts over. */
    final void handleLeadFall() {
        secondsNormal = 0;
    }

    /** All leads are off: the chest and limb runs start over, the all-off dialog takes over. */
    final void handleAllLeadsFall() {
        // secondsD is left alone, so the all-off run keeps counting.
        secondsA = 0;
        secondsB = 0;
        secondsE = 0;
    }

    /** The recorder is connected again: the connection-help dialogs go. */
    final void cancelERROR_EXCEPTIONFlush() {
        if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
            connectErrorDialog.dismiss();
        }
        if (connectErrorV3Dialog != null && connectErrorV3Dialog.isShowing()) {
            connectErrorV3Dialog.dismiss();
        }
        // Undoes the false set by showConnectErrorDialog.
        dialogShowFlag = true;
    }

    /** A resting recording has been saved: back to the start state, with the file listed. */
    final void doSingleCountEnd() {
        // Runs in order: resting mode, zero exceptions and an empty progress bar first; then
        // showStartState resets the buttons; then showDataView lists the saved file; last, the
        // finish dialog opens unless the activity is finishing.
        currentMode = "0";
        exceptionCount = 0;
        collectProgress.setProgress(0);
        showStartState();
        showDataView();
        if (finishConfirmDialog != null && !isFinishing()) {
            finishConfirmDialog.show();
        }
    }

    /**
     * Observer mode ends a single recording the same way resting mode does.
     */
    final void doObserverSingleCountEnd() {
        doSingleCountEnd();
    }

    /** A dynamic (collect mode 1) recording has been saved. */
    final void doDynamicCountEnd(ECGData data) {
        // Only appends the recording; no view is refreshed here.
        ecgDataList.add(data);
    }

    /**
     * showResultView and showAB both lead to the exception screen.
     */
    final void showResultView() {
        showExceptionView(this);
    }

    final void showAB() {
        showExceptionView(this);
    }

    /**
     * Switches to the collecting screen; ecgDataList is left as it is.
     */
    final void clearData() {
        showCollectingView(this);
    }

    final void showObserverModeTimeCount(String timeText) {
        showFactoryCountDown(this, timeText);
    }

    final void finishObserverModeTime() {
        showFactoryNotice(this);
    }

    final void finishFactoryModeTime() {
        showFactoryExceptionNotice(this);
    }

    final void switchToHolterMode() {
        showHolterView(this);
    }

    /** Holter start from the mode menu: the recorder's notice, then the patient's data (Start24HoursClickListener). */
    final void showRealTimeBH() {
        // Not shown while the activity is finishing.
        if (holterNoticeDialog != null && !isFinishing()) {
            holterNoticeDialog.show();
        }
    }

    /** Holter start on a 2.17 recorder: the pacing lead is chosen first. */
    final void startHolterAction() {
        // startHolterAction and startDynamicHolterV217 both open the lead dialog before the Holter
        // checks.
        showLeadSelectDialog(this);
    }

    /**
     * Goes straight to the support and battery checks, without choosing a lead.
     */
    static void startDynamicHolter(EcgCollectingActivity activity) {
        checkHolterSupport(activity);
    }

    static void startDynamicHolterV217(EcgCollectingActivity activity) {
        showLeadSelectDialog(activity);
    }

    /** The pacing lead is chosen: go on with the Holter start. */
    static void applyLeadSelection(EcgCollectingActivity activity) {
        checkHolterSupport(activity);
    }

    /** Asks for the patient's name and sex for the Holter recording. */
    final void show24HoursInfoDialog() {
        // Not shown while the activity is finishing.
        if (holterUserInfoDialog != null && !isFinishing()) {
            holterUserInfoDialog.show();
        }
    }

    /** Monitor mode: the collect button starts and ends streaming to the monitoring server. */
    final void toMonitorMode() {
        // currentMode "4" marks monitor mode, and the collect button is enabled again with the
        // start drawable.
        currentMode = "4";
        collectProgress.setVisibility(View.VISIBLE);
        collectProgress.setEnabled(true);
        collectProgress.setText(Html.fromHtml("启&#160&#160&#160&#160&#160&#160动").toString());
        collectProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_collect_start));
    }

    /** Preview mode without network: the trace only, nothing to upload. */
    final void resetCollectView() {
        // browseMode is set and the screen goes to the disabled state with an empty notice.
        browseMode = true;
        showDisabledState("");
    }

    /**
     * The default observer exit is the normal return or upload path.
     */
    final void startObserverDefault() {
        finishCollectWithResult();
    }

    /**
     * Serializes the recordings locally and finishes through startObserverOne.
     */
    static void showObserverDialog(EcgCollectingActivity activity) {
        startObserverOne(activity);
    }

    /**
     * Leaves for the app's settings page and finishes this activity.
     */
    final void doUploadEcgResultAction() {
        openAppSettings(this);
    }

    /**
     * Only drops the reference; destroyAction is not called here.
     */
    final void onMonitorDataDestroyed() {
        monitorData = null;
    }

    /**
     * Like onMonitorDataDestroyed, this only drops the reference.
     */
    static void stopMonitor(EcgCollectingActivity activity) {
        activity.monitorData = null;
    }

    /** 30 s before the Holter wait runs out. */
    static void showCountdownWarning(EcgCollectingActivity activity) {
        // Nothing is shown on a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        // The dialog is built on first use and reused afterwards.
        if (activity.timeoutDialog == null) {
            activity.timeoutDialog = new SelfDialogs(activity, false, "#03C874");
            activity.timeoutDialog.setNotice(false, null);
            activity.timeoutDialog.setMessage("30秒后将自动退出采集");
            activity.timeoutDialog.setPositiveButton("", new TimeoutDialogYesListener(activity));
        }
        activity.timeoutDialog.show();
    }

    final void onCountDownTick() {
        showCountDownTick(this);
    }

    final void onCountDownFinished() {
        // The countdown text is hidden before onCollectFinished restores the screen for the mode.
        countDownTimerText.setVisibility(View.GONE);
        onCollectFinished(this);
    }

    /**
     * Background ticker that runs until it is interrupted.
     */
    final class RefreshTimerThread extends Thread {
        @Override
        public final void run() {
            super.run();
            try {
                // The loop only ends through InterruptedException, which is thrown when the thread
                // is interrupted during sleep; the catch then lets run return and the thread stop.
                while (true) {
                    Thread.sleep(1000);
                    //加上固定偏移后按时间格式化已用时长
                    CharSequence charSequence = DateFormat.format("",
                            System.currentTimeMillis() - startTime
                                    + 16 * 60 * 60 * 1000
                    );
                    // Views may only be changed on the main thread, so the formatted text goes to
                    // refreshHandler as message 311 instead of being set here.
                    Message msg = refreshHandler.obtainMessage();
                    msg.what = 311;
                    msg.obj = charSequence;
                    refreshHandler.sendMessage(msg);
                    Log.i("", "run refresh timer thread");
                }
            } catch (InterruptedException e) {
                Log.i("", "------timer refresh interrupted");
            }
        }
    }
}
