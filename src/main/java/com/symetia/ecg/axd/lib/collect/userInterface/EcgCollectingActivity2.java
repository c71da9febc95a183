/*
 * Runs one ECG collecting session with a Bluetooth recorder. onCreate checks the network and, on
 * Android 6.0 and later, both location permissions; doSafetyAction then reads the intent extras,
 * binds views, builds every dialog, and either creates the device interaction object or asks the
 * system to turn Bluetooth on. From there the listener, handler and runnable classes, each built
 * with this activity, call back into its package-private methods, which swap the bottom area among
 * the digest, collecting, holter, exception, factory and notice panels by hiding all but one.
 * Collected records pile up in ecgDataList until finishCollection or finishWithoutUpload copies
 * them into the result intent, clears the list, and either returns result 126 or starts
 * EcgUploadActivity. The collectMode and collectStatus strings pick the countdown branches, and
 * ensureInteractData must create interactMonitorData before any method that calls into it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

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
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.HolterUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.symetia.ecg.axd.lib.collect.btTools.ReceiveDataFromDevice;
import com.symetia.ecg.axd.lib.collect.btTools.VoiceTools;
import com.dallatec.lib.collect.controls.GifView;
import com.dallatec.lib.collect.controls.CommonDialog;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;
import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;
import com.symetia.ecg.axd.lib.collect.otherTools.Validator;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.tools.UploadEcgTools;
import com.symetia.ecg.axd.lib.upload.userInterface.EcgUploadActivity;
import com.symetia.ecg.axd.lib.utils.AndroidUtils;
import com.symetia.ecg.axd.lib.utils.CrashHandler;
import com.symetia.ecg.axd.lib.utils.LoactionUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most fields are package-private, so the helper classes in this package that receive the activity
 * can read and change them directly. The class overrides onBackPressed so that the back key goes
 * through handleBackPress.
 */
public class EcgCollectingActivity2 extends Activity {

    /**
     * Takes message 301 from notifyServerResponse and may hold MSG_START_RECORD messages, which
     * onDestroy removes so that none is delivered after teardown.
     */
    private Handler timerHandler = new ActivityMessageHandler(this);
    /**
     * Filled from the "device_mac_list" extra. doSafetyAction shows the last four characters of
     * the first entry, and ensureInteractData hands the whole list to interactMonitorData on every
     * call.
     */
    private ArrayList<String> deviceMacList;
    /**
     * Registered for adapter STATE_CHANGED at the end of bindViews and unregistered in onDestroy.
     */
    private BroadcastReceiver bluetoothStateReceiver = new Collect2BluetoothStateReceiver(this);
    /**
     * Fetched lazily by isBluetoothEnabled from BluetoothAdapter.getDefaultAdapter and then
     * reused.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Built in bindViews. finishWithResult, showNotFoundDialogIfNeeded and resumeCollecting each
     * cancel it, but only after checking that it is showing.
     */
    Dialog loadingDialog;
    /**
     * Base time from which RefreshTimerThread measures elapsed milliseconds.
     */
    private long startTime;

    // ECG user/device state
    EcgUserInfo ecgUserInfo;
    /**
     * startHolterIfSupported sends the holter user info only when this equals 4; any other value
     * opens lowPowerDialog instead.
     */
    int deviceState;
    private int digestNum = 0;
    private int ecgFlagCount = 0;
    private int pendingCollectCount = 0;
    private int ecgState = 0;
    boolean holterSwitchEnabled;
    /**
     * Set to true by sendHolterUserInfo once the command has been passed to interactMonitorData.
     */
    boolean holterSent = false;
    boolean holterStarted;
    boolean countdownEnabled = true;
    /**
     * doSafetyAction resets this to false; handleBackPress asks before exiting only when it is
     * true and the observer mode is "1".
     */
    boolean pendingExit = false;
    boolean recordFlag = true;
    boolean holterActive = false;
    int powerLevel;
    /**
     * Starting count for the countdown: initVoiceTools sets 8 for collect mode "3" and 6
     * otherwise. The tick handlers show countdownValue - 1, and onDestroy cancels the countdown
     * timer only while this is still above zero.
     */
    int countdownValue = 6;
    /**
     * showNotFoundDialogIfNeeded shows notFoundDialog only when this is zero or below.
     */
    int waitCount;
    int pendingCount;
    int lastPackageIndex = 0;
    long elapsedTicks = 0L;
    String remoteVersion;
    private String yesButtonText;
    private String noButtonText;
    String longitude = "";
    String latitude = "";
    /**
     * Taken from the "ecg_mode" extra; null or empty becomes "0". doSafetyAction accepts only "0",
     * "2", "3" and "9".
     */
    String collectMode = "0";
    /**
     * Starts as a copy of collectMode. showExceptionCollectResult switches it to "3", after which
     * onCountdownTick and onCountdownFinished take their "3" branch instead of the "0" one.
     */
    String collectStatus = "0";
    /**
     * Read from the same "ecg_mode" extra by readIntentExtras. When it is "1",
     * checkUserInfoAndStartSearch also requires a physiological sign.
     */
    String ecgMode = "0";
    String extraToken;
    /**
     * Records gathered during the session. Entries with file type "0" are counted by
     * showDigestView and those with type "1" by the exception views; the finish methods copy the
     * list and then clear it.
     */
    ArrayList<ECGData> ecgDataList = new ArrayList<>();

    // Bluetooth device interaction
    InteractMonitorData interactMonitorData;
    /**
     * Created by initVoiceTools, recreated on demand by speak, and shut down in onDestroy.
     */
    VoiceTools voiceTools;

    // Bottom notice / switch mode views

    private ViewGroup bottomSwitchModeVG;
    ViewGroup bottomNotifyMsgVG;
    TextView bottomNotifyMsgView;
    private TextView switchDigestModeTextView;
    TextView monitorTimeView;
    TextView restingModeView;
    TextView holterModeView;
    ViewGroup switchHolterRestingVG;

    TextView tutelageModeView;
    private TextView stopCatchExceptionView;       // wr_stopCatchException
    private TextView exceptionFileCountView;       // wr_exceptionFileCount
    TextView collectExceptionView;                 // R.id.collect_exception_tv
    TextView exceptionBinFileCountView;            // R.id.wr_ecg_bin_exception_file_count
    private TextView automaticRemainingTimeView;   // wr_automaticRemainingTime
    private TextView binFileCountView;             // wr_bin_file_count
    private TextView deviceBondStatusView;         // tv_device_bond_status
    private TextView deviceSerialNumView;          // tv_device_serial_num
    private ViewGroup collectDataNoticeVG;         // R.id.wr_collect_data_notice_vg
    private ViewGroup switchDigestModeVG;          // wr_switchDigestModeVG
    private ViewGroup automaticModeVG;             // wr_automaticMode
    private ViewGroup catchExceptionModeVG;        // wr_catchExceptionMode
    private GifView loadingImage;                  // knx_img_loading
    private TextView collectDataNoticeView;

    ViewGroup factoryModeVG;
    TextView factoryModeNoticeView;

    ImageView heartRateImage;
    TextView heartRateView;
    TextView bluetoothStatusView;
    TextView leadFallStatusView;
    TextView powerStatusView;
    TextView digestPictureView;
    private ImageView exitView;

    ViewGroup collectDataVG;
    private Button collectEcgActionButton;
    TextView ecgBinFileCountView;
    ViewGroup ecgCollectingVG;
    TextView ecgCollectingNoticeView;

    ViewGroup ecgHolterVG;

    TextView countDownTimerView;
    TextView ecgCollectTimeView;
    TextView ecgCollectDataView;
    TextView restartOrEndButtonView;
    TextView monitorCompleteView;
    ImageView switchHolterRestingView;

    ViewGroup catchExceptionVG;
    ViewGroup exceptionVG;
    Button exceptionActionButton;
    TextView monitorModeView;

    TextView countTimerEcgText;
    TextView factoryTimerPreCollectView;

    /**
     * Receives message 311 from RefreshTimerThread, carrying the formatted elapsed time.
     */
    Handler uiHandler = new CollectHandler(this);

    // List of MAC addresses for managing remote devices.
    private List<String> macList = new ArrayList<>();

    /**
     * Request code for the enable-Bluetooth prompt, matched again in onActivityResult.
     */
    private static int requestOpenBluetooth = 1023;

    // Dialogs
    TitleContentYesNoDialog lowPowerDialog;
    HolterUserInfoDialog holterUserDialog;
    SelfDialogs dynamicDialog;
    SelfDialogs lowPowerSelfDialog;
    CommonDialog commonDialog;
    private SelfDialogs noDeviceDialog;
    SelfDialogs disconnectDialog;
    SelfDialogs bluetoothOffDialog;
    SelfDialogs unsupportedDeviceDialog;
    SelfDialogs timeoutDialog;
    TitleContentYesNoDialog internetFailedDialog;
    SelfDialogs finishDialog;
    SelfDialogs notFoundDialog;
    SelfDialogs exitDialog;
    SelfDialogs saveDialog;
    /**
     * Plain Dialog whose layout, title, content and button views are all looked up by resource
     * name in bindViews.
     */
    Dialog holterNoticeDialog;

    // Timers
    TimerTask countdownTask = null;
    Timer countdownTimer = null;
    RefreshTimerThread refreshTimer;
    /**
     * Scale animation on heartRateImage, built by startHeartRateAnimation and ended in onDestroy
     * if it is running.
     */
    ObjectAnimator pulseAnimator;
    PropertyValuesHolder scaleXHolder;
    PropertyValuesHolder scaleYHolder;
    /**
     * Collects the "ecg_finish_data_list" extra that the finish methods return with setResult.
     */
    Intent resultIntent = new Intent();
    /**
     * Posts the delayed finish runnables, so that setResult or startActivity completes before the
     * activity closes.
     */
    Handler resultHandler = new FinishMessageHandler2(this);

    // Holter user info
    HolterUserInfo holterUserInfo;

    /**
     * What code for a record-start message on timerHandler; onDestroy removes any such message
     * still pending.
     */
    private static final int MSG_START_RECORD  = 302;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CrashHandler.getInstance().init(this);
        Log.i("","-------get package name:"+this.getPackageName());
        setContentView(this.getResources().getIdentifier("digest_activity_main", "layout", this.getPackageName()));

        // With no network the activity closes at once. Otherwise both location permissions must
        // already be granted; if not, they are requested with code 1005 and setup resumes in
        // onRequestPermissionsResult.
        if (!AndroidUtils.judgeNetWorkStatus(this)) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean locationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (locationGranted) {
                    doSafetyAction();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1005);
                }
            } else {
                doSafetyAction();
            }
        }
    }

    /**
     * Main setup, reached either directly from onCreate or after the permission grant. It
     * validates the mode, then binds views, reads extras, prepares speech, and finally either
     * starts device interaction or asks for Bluetooth to be enabled.
     */
    private void doSafetyAction() {
        pendingExit = false;
        this.collectMode = this.getIntent().getStringExtra("ecg_mode");
        if (TextUtils.isEmpty(this.collectMode)) {
            this.collectMode = "0";
        }
        // Any mode outside "0", "2", "3" and "9" is rejected; "1" or "5", for example, finish the
        // activity.
        if (!this.collectMode.equals("0") && !this.collectMode.equals("2")
                && !this.collectMode.equals("3") && !this.collectMode.equals("9")) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Modes "9" and "2" are refused whenever ECGGlobalSettings.getAppId() returns anything
        // other than an empty string.
        if ((this.collectMode.equals("9") || this.collectMode.equals("2")) && !"".equals(ECGGlobalSettings.getAppId()) && !"".equals(ECGGlobalSettings.getAppId())) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            finish();
        }
        this.collectStatus = this.collectMode;
        // Views must be bound before the status lines below touch them, and readIntentExtras must
        // run before deviceMacList and ecgUserInfo are checked. initVoiceTools depends on
        // collectMode being settled.
        this.bindViews();
        this.readIntentExtras();
        this.initVoiceTools();

        if (deviceMacList != null && deviceMacList.size() > 0) {
            deviceBondStatusView.setVisibility(View.VISIBLE);
            deviceBondStatusView.setText("绑定状态：已绑定");
            deviceSerialNumView.setVisibility(View.VISIBLE);
            // Shows the last four characters of the first MAC; for "AA:BB:CC:DD:EE:FF" that is
            // "E:FF". An entry shorter than four characters makes substring throw.
            deviceSerialNumView.setText("" + deviceMacList.get(0).substring(deviceMacList.get(0).length() - 4));
        } else {
            deviceBondStatusView.setVisibility(View.INVISIBLE);
            deviceSerialNumView.setVisibility(View.INVISIBLE);
        }
        // Runs after the MAC block, so a user name replaces the serial text. With no name, the
        // serial view is hidden even when a MAC was present.
        if (ecgUserInfo != null && !TextUtils.isEmpty(ecgUserInfo.getName())) {
            deviceSerialNumView.setVisibility(View.VISIBLE);
            deviceSerialNumView.setText("" + ecgUserInfo.getName());
        } else {
            deviceSerialNumView.setVisibility(View.INVISIBLE);
        }
        // With Bluetooth already on, the interaction object is built and notifyServerResponse runs
        // now. Otherwise the system prompt is launched and onActivityResult carries on with the
        // same two steps.
        if (this.isBluetoothEnabled()) {
            this.ensureInteractData();
            this.notifyServerResponse(new ServerResponseListener(this));
        } else {
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            this.startActivityForResult(intent, requestOpenBluetooth);
        }
    }

    /**
     * The countdown starts at 8 for mode "3" and at 6 for all other modes, so the first tick shows
     * 7 or 5 respectively.
     */
    private void initVoiceTools() {
        this.voiceTools = new VoiceTools(this);
        this.voiceTools.initSpeech();
        if (this.collectMode.equals("3")) {
            this.countdownValue = 8;
        } else {
            this.countdownValue = 6;
        }
        this.countdownEnabled = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestOpenBluetooth) {
            Log.i("", "click result code:" + resultCode);
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.i("", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                    this.ensureInteractData();
                    this.notifyServerResponse(new LogResponseResultCallback(this));
                    break;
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
        Log.v("onDestroy", new StringBuilder("onDestroy()").append(this.interactMonitorData != null).append(AppBluetoothMsg.g_receiveDataFromDevice != null).toString());
        // Ends the tutelage mode before destroying, so the device is told before the interaction
        // object is released.
        if (this.interactMonitorData != null) {
            this.interactMonitorData.endTulageMode();
            this.interactMonitorData.destroyAction();
        }
        // The shared device receiver in AppBluetoothMsg is destroyed here too, not only the
        // interaction object.
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            AppBluetoothMsg.g_receiveDataFromDevice.destroy();
        }
        if (this.timerHandler.hasMessages(MSG_START_RECORD)) {
            this.timerHandler.removeMessages(MSG_START_RECORD);
        }
        if (this.pulseAnimator != null && this.pulseAnimator.isRunning()) {
            this.pulseAnimator.end();
        }
        // bindViews may never have run, in which case the receiver was never registered and
        // unregisterReceiver throws IllegalArgumentException; the catch absorbs that case.
        try {
            this.unregisterReceiver(this.bluetoothStateReceiver);
        } catch (Exception ignored) {
            Log.i("", "unregister receiver error");
        }
        if (this.voiceTools != null) {
            this.voiceTools.shutdown();
        }
        // The timer and task are cancelled and cleared only while countdownValue is still above
        // zero.
        if (this.countdownTimer != null) {
            if (this.countdownTask != null && this.countdownValue > 0) {
                this.countdownTask.cancel();
                this.countdownTimer.cancel();
                this.countdownTimer = null;
                this.countdownTask = null;
            }
        }
        if (this.commonDialog != null) {
            this.commonDialog.dismiss();
        }
    }

    /**
     * Reads the MAC list, the parcelable ECG user, the serializable holter user and the mode. A
     * missing holter user is replaced by a default with an empty name and birthday and sex "1".
     */
    private void readIntentExtras() {

        Intent intent = this.getIntent();
        this.deviceMacList = intent.getStringArrayListExtra("device_mac_list");
        this.ecgUserInfo = intent.getParcelableExtra("ecg_user_info");
        this.holterUserInfo = (HolterUserInfo) intent.getSerializableExtra("ecg_holter_user_info");
        ecgMode = intent.getStringExtra("ecg_mode");
        if (TextUtils.isEmpty(ecgMode)){
            ecgMode = "0";
        }
        Log.v("tag--ecgmode",ecgMode);
        if (this.holterUserInfo == null) {
            this.holterUserInfo = new HolterUserInfo();
            this.holterUserInfo.setUserName("");
            this.holterUserInfo.setSex("1");
            this.holterUserInfo.setBirthday("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
    /**
     * Looks up views mostly by resource name through getIdentifier and partly through R, sets the
     * initial count and notice text, builds every dialog once, wires the click listeners, and
     * registers the Bluetooth state receiver. It registers the receiver on every call, so it is
     * meant to run once per activity.
     */
    private void bindViews() {
        String pName = getPackageName();
        this.heartRateView = (TextView) this.findViewById(getResources().getIdentifier("heartRate", "id", pName));
        this.heartRateImage = (ImageView) this.findViewById(getResources().getIdentifier("img_hrartRate", "id", pName));
        this.bluetoothStatusView = (TextView) this.findViewById(getResources().getIdentifier("bluetoothStatus", "id", pName));
        this.leadFallStatusView = (TextView) this.findViewById(getResources().getIdentifier("leadFallStatus", "id", pName));
        this.powerStatusView = (TextView) this.findViewById(getResources().getIdentifier("powerStatus", "id", pName));
        this.digestPictureView = (TextView) this.findViewById(getResources().getIdentifier("wr_digestPicture", "id", pName));
        this.exitView = (ImageView) this.findViewById(getResources().getIdentifier("wr_exit", "id", pName));
        this.deviceBondStatusView = (TextView) this.findViewById(getResources().getIdentifier("tv_device_bond_status", "id", pName));
        this.deviceSerialNumView = (TextView) this.findViewById(getResources().getIdentifier("tv_device_serial_num", "id", pName));
        this.stopCatchExceptionView = (TextView) this.findViewById(getResources().getIdentifier("wr_stopCatchException", "id", pName));
        this.exceptionFileCountView = (TextView) this.findViewById(getResources().getIdentifier("wr_exceptionFileCount", "id", pName));
        this.monitorTimeView = (TextView) this.findViewById(getResources().getIdentifier("wr_monitor_time", "id", pName));
        this.automaticRemainingTimeView = (TextView) this.findViewById(getResources().getIdentifier("wr_automaticRemainingTime", "id", pName));
        this.binFileCountView = (TextView) this.findViewById(getResources().getIdentifier("wr_bin_file_count", "id", pName));
        this.switchDigestModeTextView = (TextView) this.findViewById(getResources().getIdentifier("wr_switchDigestMode", "id", pName));
        this.switchDigestModeVG = (ViewGroup) this.findViewById(getResources().getIdentifier("wr_switchDigestModeVG", "id", pName));
        this.automaticModeVG = (ViewGroup) this.findViewById(getResources().getIdentifier("wr_automaticMode", "id", pName));
        this.catchExceptionModeVG = (ViewGroup) this.findViewById(getResources().getIdentifier("wr_catchExceptionMode", "id", pName));
        this.bottomSwitchModeVG = (ViewGroup) this.findViewById(getResources().getIdentifier("wr_bottomSwitchModeVG", "id", pName));
        this.bottomNotifyMsgVG = (ViewGroup) this.findViewById(getResources().getIdentifier("wr_bottomNotifyMsgVG", "id", pName));
        this.bottomNotifyMsgView = (TextView) this.findViewById(getResources().getIdentifier("wr_bottomNotifyMsg", "id", pName));
        this.switchHolterRestingView = (ImageView) this.findViewById(getResources().getIdentifier("wr_switchHolter_Resting", "id", pName));
        this.restingModeView = (TextView) this.findViewById(getResources().getIdentifier("wr_restingMode", "id", pName));
        this.holterModeView = (TextView) this.findViewById(getResources().getIdentifier("wr_holterMode", "id", pName));
        this.tutelageModeView = (TextView) this.findViewById(getResources().getIdentifier("wr_tutelageMode", "id", pName));
        this.switchHolterRestingVG = (ViewGroup) this.findViewById(getResources().getIdentifier("wr_switchHolter_RestingVG", "id", pName));
        this.countDownTimerView = (TextView) this.findViewById(getResources().getIdentifier("knx_tv_countDownTimer", "id", pName));
        this.ecgCollectTimeView = (TextView) this.findViewById(getResources().getIdentifier("knx_tv_ecgcollect_time", "id", pName));
        this.ecgCollectDataView = (TextView) this.findViewById(getResources().getIdentifier("knx_tv_ecgcollect_data", "id", pName));
        this.restartOrEndButtonView = (TextView) this.findViewById(getResources().getIdentifier("knx_btn_collect_restartorend", "id", pName));
        this.monitorCompleteView = (TextView) this.findViewById(getResources().getIdentifier("knx_tv_monitor_complete", "id", pName));
        this.loadingImage = (GifView) this.findViewById(getResources().getIdentifier("knx_img_loading", "id", pName));
        this.collectDataVG = this.findViewById(R.id.wr_collectDataVG);
        this.ecgCollectingVG = this.findViewById(R.id.wr_ecgCollectingVg);
        this.ecgHolterVG = this.findViewById(R.id.wr_ecgHolterVG);
        this.collectDataNoticeVG = this.findViewById(R.id.wr_collect_data_notice_vg);
        this.collectEcgActionButton = this.findViewById(R.id.wr_collect_ecg_action);
        this.ecgBinFileCountView = this.findViewById(R.id.wr_ecg_bin_file_count);
        SpannableString spannableString = new SpannableString("(0)");
        int brownColor = Color.parseColor("#FF7F50");
        // The span runs from index 1 to length - 1, which colours only the digit between the
        // parentheses: in "(0)" that is the "0".
        spannableString.setSpan(new ForegroundColorSpan(brownColor), 1, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.ecgBinFileCountView.setText(spannableString);
        this.ecgCollectingNoticeView = this.findViewById(R.id.wr_ecg_collecting_notice);
        SpannableString spannableString2 = new SpannableString("正在采集，还剩 -- 秒结束");
        // Indices 7 to 11 cover the " -- " placeholder for the remaining seconds, which is
        // enlarged 1.5 times and coloured.
        spannableString2.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        brownColor = Color.parseColor("#FF7F50");
        spannableString2.setSpan(new ForegroundColorSpan(brownColor), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.ecgCollectingNoticeView.setText(spannableString2);
        this.catchExceptionVG = this.findViewById(R.id.wr_catch_exception_vg);
        this.exceptionVG = this.findViewById(R.id.wr_exception_vg);
        collectExceptionView = findViewById(R.id.collect_exception_tv);
        this.exceptionBinFileCountView = this.findViewById(R.id.wr_ecg_bin_exception_file_count);
        this.exceptionActionButton = this.findViewById(R.id.wr_collect_ecg_exception_action);
        this.monitorModeView = this.findViewById(R.id.wr_monitor_mode);
        collectDataNoticeView = this.findViewById(R.id.collect_data_notice_tv);
        this.factoryModeVG = this.findViewById(R.id.wr_factory_mode_vg);
        this.countTimerEcgText = this.findViewById(R.id.count_timer_ecg_text);
        this.factoryModeNoticeView = this.findViewById(R.id.factory_mode_notice);
        this.factoryTimerPreCollectView = this.findViewById(R.id.factory_timer_pre_collect);
        this.collectEcgActionButton.setOnClickListener(new ObserverStartClickListener(this));
        this.exceptionActionButton.setOnClickListener(new StartButtonClickListener(this));
        LayoutInflater inflater = LayoutInflater.from(this);
        View loadingView = inflater.inflate(this.getResources().getIdentifier("wr_loading_layout", "layout", this.getPackageName()), null);
        int dialogStyle = this.getResources().getIdentifier("wr_common_dialog", "style", this.getPackageName());
        // The loading dialog is a BackKeyBlockingDialog that does not close on outside touches and
        // is centred with the decor padding removed.
        this.loadingDialog = new BackKeyBlockingDialog(this, this, dialogStyle);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setContentView(loadingView);
        Window window = this.loadingDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // commonDialog carries four actions: yes restarts the search, no exits, and the other two
        // save locally or reset the upload.
        String title = getString(R.string.wr_can_not_search_device_xcontent);
        this.commonDialog = new CommonDialog(this, "", title, "1", "", "");
        this.commonDialog.setOnYesListener(new StartSearchOnYesListener(this));
        this.commonDialog.setOnNoListener(new CollectExitNoListener2(this));
        this.commonDialog.setOnSaveLocalListener(new SaveLocalClickListener2(this));
        this.commonDialog.setOnResetUploadListener(new ResetUploadClickListener2(this));

        this.noDeviceDialog = new SelfDialogs(this, false, "#03C874");
        this.noDeviceDialog.setNotice(false, null);

        // disconnectDialog and bluetoothOffDialog are built here with their messages and yes
        // listeners.
        this.disconnectDialog = new SelfDialogs(this, false, "#03C874");
        this.disconnectDialog.setNotice(false, null);
        this.disconnectDialog.setMessage("心电设备已经断开");
        this.disconnectDialog.setPositiveButton("", new ConfirmYesListener(this));

        this.bluetoothOffDialog = new SelfDialogs(this, false, "#03C874");
        this.bluetoothOffDialog.setNotice(false, null);
        this.bluetoothOffDialog.setMessage("蓝牙已经关闭");
        this.bluetoothOffDialog.setPositiveButton("", new ExitYesListener(this));

        this.exitView.setOnClickListener(new ActionClickListener(this));

        this.monitorCompleteView.setOnClickListener(new ObserverDialogClickListener(this));
        this.restartOrEndButtonView.setOnClickListener(new StateClickListener(this));
        this.digestPictureView.setOnClickListener(new CollectButtonClickListener3(this));

        int dialogStyle2 = R.style.Wr_MyDialog;
        this.internetFailedDialog = new TitleContentYesNoDialog(this);
        this.internetFailedDialog.setContentText(this.getString(R.string.wr_connect_internet_failed_content));
        this.internetFailedDialog.setHeaderText(this.getString(R.string.wr_can_not_connect_internet_title));
        this.internetFailedDialog.setPositiveButton(this.getString(R.string.wr_browser_mode), new PreviewModeYesListener2(this));
        this.internetFailedDialog.setNegativeButton(this.getString(R.string.wr_exit_collect), new ExitNoListener3(this));

        // finishDialog is the only dialog in this group built with both a notice line and two
        // button texts read from resources.
        this.finishDialog = new SelfDialogs(this, true, "#03C874");
        this.finishDialog.setMessage("");
        this.yesButtonText = this.getString(R.string.wr_normal_dialog_finish_yes_bt);
        this.noButtonText = this.getString(R.string.wr_normal_dialog_finish_no_bt);
        this.finishDialog.setNotice(true, this.getString(R.string.wr_collect_finish_message));
        this.finishDialog.setPositiveButton(this.yesButtonText, new SelfDialogYesListener(this));
        this.finishDialog.setNegativeButton(this.noButtonText, new SelfDialogNoListener(this));
        this.switchHolterRestingView.setOnClickListener(new ObserverViewToggleClickListener(this));
        this.restingModeView.setOnClickListener(new ObserverModeStopClickListener(this));
        this.holterModeView.setOnClickListener(new HolterVersionClickListener(this));
        this.tutelageModeView.setOnClickListener(new TuelageModeClickListener(this));
        this.monitorModeView.setOnClickListener(new ObserverModeStartClickListener(this));
        this.unsupportedDeviceDialog = new SelfDialogs(this, false, "#03C874");
        this.unsupportedDeviceDialog.setMessage("该设备不支持");
        this.unsupportedDeviceDialog.setNotice(false, "");
        this.unsupportedDeviceDialog.setPositiveButton("", new CancelDialogYesListener(this));
        this.dynamicDialog = new SelfDialogs(this, false, "#03C874");
        this.dynamicDialog.setMessage("采集动态心电");
        this.dynamicDialog.setNotice(false, null);
        this.dynamicDialog.setPositiveButton("", new PersonInfoSubmitListener(this));
        int holterNoticeTheme = this.getResources().getIdentifier("wr_common_dialog","style",this.getPackageName());
        holterNoticeDialog = new Dialog(this,holterNoticeTheme);
        int holterNoticeLayoutId = this.getResources().getIdentifier("wr_holter_notice","layout",this.getPackageName());
        holterNoticeDialog.setContentView(holterNoticeLayoutId);
        // The holter notice views are looked up inside the dialog's own layout, so they only exist
        // after setContentView above.
        TextView TextView_holter_notice_title = (TextView) holterNoticeDialog.findViewById(this.getResources().getIdentifier("wr_message_title", "id",this.getPackageName()));
        TextView TextView_holter_notice_content = (TextView) holterNoticeDialog.findViewById(this.getResources().getIdentifier("wr_notice_center_content", "id",this.getPackageName()));
        Button Button_holter_notice_confirm = (Button) holterNoticeDialog.findViewById(this.getResources().getIdentifier("wr_btn_confirm", "id",this.getPackageName()));
        TextView_holter_notice_title.setText("动态心电记录仪使用注意事项");
        TextView_holter_notice_content.setText(getResources().getString(R.string.wr_holter_notice_detail));
        Button_holter_notice_confirm.setText("");
        Button_holter_notice_confirm.setOnClickListener(new ShowDialogClickListener(this));

        int dialogTheme = R.style.Wr_MyDialog;
        this.lowPowerDialog = new TitleContentYesNoDialog(this);
        this.lowPowerDialog.setButtonColor("#03C874");
        this.lowPowerDialog.setHeaderText("电池电量不足");
        this.lowPowerDialog.setContentText("请更换为全新的7号干性高性能电池，如不更换，可能导致无法采集足够时长心电数据。");
        this.lowPowerDialog.setPositiveButton("", new TitleYesListener(this));
        this.lowPowerDialog.setNegativeButton("", new TitleNoListener(this));

        int holterDialogTheme = R.style.Wr_MyDialog;
        this.holterUserDialog = new HolterUserInfoDialog(this, holterDialogTheme);
        this.holterUserDialog.setOnLeftClickListener(new LeftTvListener(this));
        this.holterUserDialog.setOnRightClickListener(new RightTvListener(this));


        // lowPowerSelfDialog gets a yes listener that cancels and a no listener that reshows.
        this.lowPowerSelfDialog = new SelfDialogs(this, true, "#03C874");
        this.lowPowerSelfDialog.setMessage("电池电量不足");
        this.lowPowerSelfDialog.setNotice(true, this.getResources().getString(R.string.wr_power_not_enough));
        this.lowPowerSelfDialog.setPositiveButton("", new CancelDialogYesListener2(this));
        this.lowPowerSelfDialog.setNegativeButton("", new ReshowDialogNoListener(this));
        // The screen starts on the notice panel, and the holter switch and digest picture start
        // disabled.
        this.showBottomNotice("");
        this.switchHolterRestingView.setEnabled(false);
        this.digestPictureView.setEnabled(false);
        this.notFoundDialog = new SelfDialogs(this, false, "#03C874");
        this.notFoundDialog.setNotice(false, null);
        this.notFoundDialog.setMessage("");
        this.notFoundDialog.setPositiveButton("", new DismissAndFinishYesListener(this));

        // Listens for adapter state changes; the receiver is a Collect2BluetoothStateReceiver
        // holding this activity.
        IntentFilter bluetoothStateIntentFilter = new IntentFilter();
        bluetoothStateIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        this.registerReceiver(this.bluetoothStateReceiver, bluetoothStateIntentFilter);
    }

    /**
     * In observer mode "1", once pendingExit is set, a fresh confirm dialog is built on each press
     * and finishing happens only through its yes listener. In every other case back goes straight
     * to finishCollection.
     */
    final void handleBackPress() {
        if (this.pendingExit && ECGGlobalSettings.getObserverMode().equals("1")) {
            this.exitDialog = new SelfDialogs(this, true, "#03C874");
            this.exitDialog.setMessage("退出则删除本次采集数据，是否退出？");
            this.exitDialog.setNotice(false, null);
            this.exitDialog.useAlternateNoticeAlignment();
            this.exitDialog.setPositiveButton("", new FinishWithResultYesListener(this));
            this.exitDialog.setNegativeButton("", new CancelDialogNoListener(this));
            this.exitDialog.show();
        } else {
            this.finishCollection();
        }
    }

    /**
     * Packs the user into the 24-hour record. Year is stored as an offset from 1980 and birth year
     * as current year minus age minus 1900, so age 30 in a year 124 past 1900 gives 94. Birth
     * month and day are fixed at 1, and MONTH is zero-based, hence the + 1.
     */
    void sendHolterUserInfo(String name, String sex, String age) {
        PersonInfoFor24Hours holterInfo = new PersonInfoFor24Hours();
        holterInfo.setName(name);
        // Sex "1", compared without case, becomes 1; every other value becomes 0.
        holterInfo.setSex((byte) (sex.equalsIgnoreCase("1") ? 1 : 0));
        Calendar calendar = Calendar.getInstance();
        holterInfo.setYear((byte) (calendar.get(Calendar.YEAR) - 1980));
        holterInfo.setMonth((byte) (calendar.get(Calendar.MONTH) + 1));
        holterInfo.setDay((byte) calendar.get(Calendar.DATE));
        holterInfo.setHour((byte) calendar.get(Calendar.HOUR_OF_DAY));
        holterInfo.setMinute((byte) calendar.get(Calendar.MINUTE));
        holterInfo.setSecond((byte) calendar.get(Calendar.SECOND));
        // Integer.parseInt throws NumberFormatException if age is not numeric, and the byte cast
        // wraps any result above 127.
        holterInfo.setBirthYear((byte) (calendar.get(Calendar.YEAR) - Integer.parseInt(age) - 1900));
        holterInfo.setBirthMonth((byte) 1);
        holterInfo.setBirthDay((byte) 1);
        this.interactMonitorData.send24HoursCmdToDevice(holterInfo);
        this.holterSent = true;
        Log.i("", "holter name sex, age:" + name + ", " + sex + ", " + age);
    }

    // the connected recorder's MAC, as the monitor reports it
    String connectedMac;

    /**
     * Drops the reference so that the next ensureInteractData builds a new handler.
     */
    final void onMonitorDataDestroyed() {
        interactMonitorData = null;
    }

    /**
     * Releases the device link, moves a copy of ecgDataList into resultIntent, clears the list and
     * resets the count label. With a user who has no records, or with no user at all, it returns
     * 126 and finishes after 200 ms. With records and a user, it opens EcgUploadActivity with the
     * copy and finishes after 100 ms.
     */
    final void finishCollection() {
        if (this.interactMonitorData != null) {
            this.interactMonitorData.destroyAction();
            this.interactMonitorData = null;
        }
        ArrayList<ECGData> resultList = new ArrayList<>();
        for (int i = 0; i < this.ecgDataList.size(); i++) {
            resultList.add(this.ecgDataList.get(i));
        }
        this.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
        this.ecgDataList.clear();
        // The source size is logged after clear, so it reads 0 while the result size shows how
        // many records were handed over.
        Log.i("", "result array size:" + resultList.size() + ", source size:" + this.ecgDataList.size());
        SpannableString countText = new SpannableString("(0)");
        int color = Color.parseColor("#FF7F50");
        countText.setSpan(new ForegroundColorSpan(color), 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.ecgBinFileCountView.setText(countText);
        if (this.ecgUserInfo != null) {
            if (resultList.size() == 0) {
                this.setResult(126, this.resultIntent);
                this.resultHandler.postDelayed(new FinishOnStartRunnable(this), 200L);
            } else {
                Intent uploadIntent = new Intent(this, EcgUploadActivity.class);
                uploadIntent.putExtra("ecg_user_info", this.ecgUserInfo);
                uploadIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
                this.startActivity(uploadIntent);
                this.resultHandler.postDelayed(new FinishOnErrorRunnable(this), 100L);
            }
        } else {
            this.setResult(126, this.resultIntent);
            this.resultHandler.postDelayed(new FinishActivityRunnable5(this), 200L);
        }
    }

    /**
     * Shows only the notice panel, and disables restartOrEndButtonView with the same text on a
     * black background.
     */
    private void showBottomNotice(String message) {
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_star);
        this.bottomNotifyMsgVG.setVisibility(View.VISIBLE);
        this.collectDataVG.setVisibility(View.GONE);
        this.ecgCollectingVG.setVisibility(View.GONE);
        this.ecgHolterVG.setVisibility(View.GONE);
        this.catchExceptionVG.setVisibility(View.GONE);
        this.bottomNotifyMsgView.setText(message);
        this.factoryModeVG.setVisibility(View.GONE);
        this.restartOrEndButtonView.setText(message);
        this.restartOrEndButtonView.setEnabled(false);
        this.restartOrEndButtonView.setBackgroundColor(getResources().getColor(R.color.black));
    }

    /**
     * Shows the digest panel and counts the entries of file type "0". With types "0", "1", "0" the
     * count is 2 and the label reads "( 2 )". A count of zero, including an empty list, shows the
     * notice text and hides the action button.
     */
    final void showDigestView() {
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_star);
        this.collectDataVG.setVisibility(View.VISIBLE);
        this.ecgCollectingVG.setVisibility(View.GONE);
        this.ecgHolterVG.setVisibility(View.GONE);
        this.catchExceptionVG.setVisibility(View.GONE);
        this.bottomNotifyMsgVG.setVisibility(View.GONE);
        this.factoryModeVG.setVisibility(View.GONE);
        if (this.ecgDataList.size() == 0) {
            this.collectDataNoticeView.setVisibility(View.VISIBLE);
            this.collectDataNoticeVG.setVisibility(View.GONE);
            this.collectEcgActionButton.setVisibility(View.GONE);
        } else {
            int ecgCount = 0;
            for (int i = 0; i < this.ecgDataList.size(); i++) {
                if (this.ecgDataList.get(i).getEcgFileType().equalsIgnoreCase("0")) {
                    ++ecgCount;
                }
            }
            if (ecgCount == 0) {
                this.collectDataNoticeView.setVisibility(View.VISIBLE);
                this.collectDataNoticeVG.setVisibility(View.GONE);
                this.collectEcgActionButton.setVisibility(View.GONE);
            } else {
                this.collectDataNoticeView.setVisibility(View.GONE);
                this.collectDataNoticeVG.setVisibility(View.VISIBLE);
                this.collectEcgActionButton.setVisibility(View.VISIBLE);
                SpannableString countSpan = new SpannableString("( " + ecgCount + " )");
                int color = Color.parseColor("#FF7F50");
                // From index 1 to length - 1 the span covers " 2 " inside the parentheses, which
                // is coloured and enlarged 1.25 times.
                countSpan.setSpan(new ForegroundColorSpan(color), 1, countSpan.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                countSpan.setSpan(new RelativeSizeSpan(1.25f), 1, countSpan.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.ecgBinFileCountView.setText(countSpan);
            }
        }
    }

    /**
     * Joins the two parts as "prefix / suffix" and halves the size of only the last character:
     * ("12", "30") gives "12 / 30" with the final "0" small.
     */
    static SpannableString spanSizedText(String prefix, String suffix) {
        SpannableString result = new SpannableString(prefix + " / " + suffix);
        result.setSpan(new RelativeSizeSpan(0.5f), result.length() - 1, result.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * Builds the handler only when none exists, passing view ids found by name and the global
     * collect mode. The MAC list is applied on every call, so a reused handler still gets the
     * current targets.
     */
    private void ensureInteractData() {
        if (this.interactMonitorData == null) {
            System.out.println(new StringBuilder("null == mInteractMonitorData").append(this.interactMonitorData == null).toString());
            this.interactMonitorData = new EcgMonitorDataHandler(this, this,
                    this.getResources().getIdentifier("digestMainView", "id", this.getPackageName()),
                    ECGGlobalSettings.getCollectMode(),
                    this.getResources().getIdentifier("wr_rootView", "id", this.getPackageName()), "",
                    this.macList,
                    this.getResources().getIdentifier("knx_img_loading", "id", this.getPackageName()));
        }
        this.interactMonitorData.setTargetDeviceMacs(this.deviceMacList);
    }

    @Override
    public void onBackPressed() {
        Log.i("", "-----back pressed");
        this.handleBackPress();
    }

    /**
     * Caches the default adapter in the field on first use.
     */
    private boolean isBluetoothEnabled() {
        if (this.bluetoothAdapter == null) {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return this.bluetoothAdapter.isEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Parses "yyyy-MM-dd" and returns null instead of throwing on any failure, null input
     * included.
     */
    public static Date parseBirthday(String dateString) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return dateFormat.parse(dateString);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Builds a fixed 27-byte frame and returns it as hex. Byte 4 is the XOR of bytes 2 and 3 (7 ^
     * 20 = 19). Bytes 5 to 14 hold the GBK name, and bytes 15 to 24 hold the birth and current
     * date fields. Byte 25 is the XOR of bytes 5 through 24.
     */
    static String buildHolterCommand(PersonInfoFor24Hours holterInfo) {
        byte[] cmdBytes = new byte[27];
        cmdBytes[0] = -86;
        cmdBytes[1] = 85;
        cmdBytes[2] = 7;
        cmdBytes[3] = 20;
        cmdBytes[4] = (byte) (cmdBytes[2] ^ cmdBytes[3]);
        byte[] nameBytes = null;
        try {
            nameBytes = holterInfo.getName().getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (nameBytes != null) {
            // At most 10 name bytes are copied. A two-character Chinese name, which is 4 GBK
            // bytes, fills bytes 5 to 8, and the loop zeroes bytes 9 to 14; a name over 10 bytes
            // is cut, and the loop does not run.
            System.arraycopy(nameBytes, 0, cmdBytes, 5, Math.min(nameBytes.length, 10));
            for (int i = nameBytes.length; i < 10; i++) {
                cmdBytes[i + 5] = 0;
            }
        } else {
            for (int i = 0; i < 10; i++) {
                cmdBytes[i + 5] = 0;
            }
        }
        cmdBytes[15] = holterInfo.getBirthYear();
        cmdBytes[16] = holterInfo.getBirthMonth();
        cmdBytes[17] = holterInfo.getBirthDay();
        cmdBytes[18] = holterInfo.getSex();
        cmdBytes[19] = holterInfo.getYear();
        cmdBytes[20] = holterInfo.getMonth();
        cmdBytes[21] = holterInfo.getDay();
        cmdBytes[22] = holterInfo.getHour();
        cmdBytes[23] = holterInfo.getMinute();
        cmdBytes[24] = holterInfo.getSecond();
        cmdBytes[25] = cmdBytes[5];
        // The checksum starts from byte 5 and folds in bytes 6 to 24, so changing any name or date
        // byte changes byte 25.
        for (int i = 6; i < 25; i++) {
            cmdBytes[25] = (byte) (cmdBytes[25] ^ cmdBytes[i]);
        }
        cmdBytes[26] = -53;
        return ReceiveDataFromDevice.bytesToHexString(cmdBytes, 27);
    }

    /**
     * Does nothing unless the observer mode is "1" or "0". Otherwise it reports to the callback at
     * once with false and then queues message 301 on timerHandler, whose handler takes the next
     * step.
     */
    private void notifyServerResponse(final ServerResponseResult result) {
        Log.i("", "request server count1");
        if (!"1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode()) && !"0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
            return;
        }
        result.responseResult(false, "");
        Message msg = this.timerHandler.obtainMessage();
        msg.obj = "";
        msg.arg1 = 0;
        msg.what = 301;
        this.timerHandler.sendMessage(msg);
    }

    /**
     * Returns 0 when the package info cannot be read. It synchronises on the class.
     */
    public static synchronized int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The activity result is always 11201, while the specific validation code and err_msg travel
     * as extras. An open loading dialog is cancelled before finish.
     */
    private void finishWithResult(Intent data, String resultCode, String errorMessage) {
        data.putExtra("", resultCode);
        data.putExtra("err_msg", errorMessage);
        this.setResult(11201, data);
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
        }
        this.finish();
    }

    /**
     * Modes "2" and "9" skip the countdown and enable the action button at once. All other modes
     * start a Timer that runs ElapsedTimerTask immediately and then every second, off the main
     * thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void startNormalCollect() {
        this.showDigestView();
        final Drawable bluetoothDrawable = this.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        this.bluetoothStatusView.setCompoundDrawablesWithIntrinsicBounds(bluetoothDrawable, null, null, null);
        Log.i("", "start normal");
        if (this.collectMode.equals("2") || this.collectMode.equals("9")) {
            this.countDownTimerView.setVisibility(View.GONE);
            this.ecgCollectDataView.setVisibility(View.GONE);
            this.monitorCompleteView.setVisibility(View.GONE);
            String buttonText = this.collectStatus.equals("9") ? "" : "";
            this.restartOrEndButtonView.setText(Html.fromHtml(buttonText));
            this.restartOrEndButtonView.setBackgroundColor(getResources().getColor(R.color.knx_sdk_main_clolr));
            this.restartOrEndButtonView.setEnabled(true);
            this.ecgCollectDataView.setVisibility(View.INVISIBLE);
        } else {
            this.countdownTimer = new Timer();
            this.countdownTask = new ElapsedTimerTask(this);
            this.countdownTimer.schedule(this.countdownTask, 0, 1000L);
        }
    }

    /**
     * Checks name, sex and birthday in that order and toasts on the first that is missing. A
     * birthday that is not "yyyy-MM-dd" toasts and stops. Otherwise the age from getAge is sent as
     * a string to sendHolterUserInfo.
     */
    final void checkUserInfoAndSend() {
        if (this.ecgUserInfo == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.ecgUserInfo.getName())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.ecgUserInfo.getSex())) {
            Toast.makeText(this, "用户性别不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.ecgUserInfo.getBirthday())) {
            Toast.makeText(this, "用户生日不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String name = this.ecgUserInfo.getName();
            String sex = this.ecgUserInfo.getSex();
            String birthday = this.ecgUserInfo.getBirthday();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date birthDate = null;
            try {
                birthDate = dateFormat.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(this, "用户生日格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            this.sendHolterUserInfo(name, sex, String.valueOf(getAge(birthDate)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1005) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    if (!this.shouldShowRequestPermissionRationale(permissions[0])) {
                        new AlertDialog.Builder(this).setTitle("存储权限不可用").setMessage("请在-应用设置-权限-中，允许示例应用使用定位权限来获取地理位置").setPositiveButton("", new ResumeOnClickListener(this)).setNegativeButton("", new FinishOnClickListener3(this)).setCancelable(false).show();
                    } else {
                        this.finish();
                    }
                } else {
                    Toast.makeText(this, "开启权限成功", Toast.LENGTH_SHORT).show();
                    this.doSafetyAction();
                }
            }
        }
    }

    /**
     * Background loop that sends the formatted elapsed time to uiHandler once a second. It only
     * stops when interrupted, so the owner has to call interrupt to end it.
     */
    final class RefreshTimerThread extends Thread {

        @Override
        public final void run() {
            super.run();
            while (true) {
                try {
                    Thread.sleep(1000L);
                    long elapsed = System.currentTimeMillis() - EcgCollectingActivity2.this.startTime;
                    // A fixed 57600000 ms is added to the elapsed time before it is formatted.
                    elapsed += 57600000L;
                    CharSequence timeText = DateFormat.format("", elapsed);
                    Message message = EcgCollectingActivity2.this.uiHandler.obtainMessage();
                    message.what = 311;
                    message.obj = timeText;
                    EcgCollectingActivity2.this.uiHandler.sendMessage(message);
                    Log.i("", "run refresh timer thread");
                } catch (InterruptedException e) {
                    Log.i("", "------timer refresh interrupted");
                    break;
                }
            }
        }
    }

    /**
     * Builds a new confirm dialog on each call. Retry receives the record that was being uploaded,
     * and the negative button goes to CancelExitListener.
     */
    public final void showUploadConfirm(String message, final ECGData successData) {
        this.saveDialog = new SelfDialogs(this, true, "#03C874");
        this.saveDialog.setMessage("");
        this.saveDialog.setNotice(true, message);
        this.saveDialog.useAlternateNoticeAlignment();
        this.saveDialog.setPositiveButton("", new RetryUploadListener(this, successData));
        this.saveDialog.setNegativeButton("", new CancelExitListener(this));
        this.saveDialog.show();
    }

    // Validates the user info passed in by the caller before searching for the device.
    final void checkUserInfoAndStartSearch() {
        // In observer mode "1" the checks are skipped. Otherwise the first failing field sets the
        // code: an empty sex with a valid name, for example, returns 11202 and the later checks
        // never run.
        if (!"1".equals(ECGGlobalSettings.getObserverMode())) {
            Intent intent = new Intent();
            if (this.ecgUserInfo == null || TextUtils.isEmpty(this.ecgUserInfo.getName())
                    || !Validator.isNullSafeNonEmptyAtMost20(this.ecgUserInfo.getName())) {
                this.finishWithResult(intent, "11201", "");
                return;
            }
            if (TextUtils.isEmpty(this.ecgUserInfo.getSex())
                    || !Validator.isValidOneOrTwo(this.ecgUserInfo.getSex())) {
                this.finishWithResult(intent, "11202", "");
                return;
            }
            if (TextUtils.isEmpty(this.ecgUserInfo.getBirthday())
                    || !Validator.isValidDate(this.ecgUserInfo.getBirthday())) {
                this.finishWithResult(intent, "11203", "");
                return;
            }
            if (TextUtils.isEmpty(this.ecgUserInfo.getPhoneNumber())
                    || !Validator.isValidPhoneNumber(this.ecgUserInfo.getPhoneNumber())) {
                this.finishWithResult(intent, "11204", "");
                return;
            }
            if (TextUtils.isEmpty(this.ecgUserInfo.getUserId())
                    || !Validator.isNotNullNonEmptyAtMost40(this.ecgUserInfo.getUserId())) {
                this.finishWithResult(intent, "11209", "");
                return;
            }
            // The pacemaker indicator and ID card are optional: they fail only when present and
            // rejected by the Validator.
            if (!TextUtils.isEmpty(String.valueOf(this.ecgUserInfo.getPacemakerInd()))
                    && !Validator.isValidOptionalFlag(String.valueOf(this.ecgUserInfo.getPacemakerInd()))) {
                this.finishWithResult(intent, "11205", "");
                return;
            }
            if (!TextUtils.isEmpty(this.ecgUserInfo.getIdCard())
                    && !Validator.isValidOptionalIdNumber(String.valueOf(this.ecgUserInfo.getIdCard()))) {
                this.finishWithResult(intent, "11210", "");
                return;
            }
            Log.v("phys_sign", "phys_sign----" + this.ecgUserInfo.getPhysSign());
            // A physiological sign is required only when ecgMode is "1".
            if (this.ecgMode.equals("1") && TextUtils.isEmpty(this.ecgUserInfo.getPhysSign())) {
                this.finishWithResult(intent, "11206", "");
                return;
            }
        }
        // Reached only when all checks pass or observer mode is "1"; it relies on
        // interactMonitorData already existing.
        this.interactMonitorData.startSearch();
    }

    /**
     * Closes any loading dialog before showing notFoundDialog, so that the two never stack.
     */
    final void showNotFoundDialogIfNeeded() {
        if (this.waitCount <= 0) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.cancel();
            }
            this.notFoundDialog.show();
        }
    }

    /** The search found the recorder: its dialogs close and the connection goes on, as on the first collecting screen. */
    final void resumeCollecting() {
        if (this.commonDialog != null && this.commonDialog.isShowing()) {
            this.commonDialog.dismiss();
        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
        }
    }

    /**
     * Same handover as finishCollection without the upload screen: it always returns 126 with the
     * copied records and finishes after 100 ms.
     */
    final void finishWithoutUpload() {
        if (this.interactMonitorData != null) {
            this.interactMonitorData.destroyAction();
            this.interactMonitorData = null;
        }
        ArrayList<ECGData> resultList = new ArrayList<>();
        for (int i = 0; i < this.ecgDataList.size(); i++) {
            resultList.add(this.ecgDataList.get(i));
        }
        this.ecgDataList.clear();
        Log.i("", "result array size:" + resultList.size() + ", source size:" + this.ecgDataList.size());
        SpannableString countText = new SpannableString("(0)");
        countText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.ecgBinFileCountView.setText(countText);
        this.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
        this.setResult(126, this.resultIntent);
        this.resultHandler.postDelayed(new FinishOnErrorRunnable(this), 100L);
    }

    /**
     * Three outcomes: an unsupported firmware version string shows unsupportedDeviceDialog,
     * deviceState other than 4 shows lowPowerDialog, and otherwise the user info is checked and
     * sent.
     */
    final void startHolterIfSupported() {
        if (InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString)) {
            if (this.deviceState != 4) {
                this.lowPowerDialog.show();
                return;
            }
            this.checkUserInfoAndSend();
            return;
        }
        this.unsupportedDeviceDialog.show();
    }

    /**
     * Besides switching to the collecting panel, it hides the holter/resting switch if it is
     * visible.
     */
    final void showCollectingView() {
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_unstar);
        this.collectDataVG.setVisibility(View.GONE);
        this.ecgCollectingVG.setVisibility(View.VISIBLE);
        this.ecgHolterVG.setVisibility(View.GONE);
        this.catchExceptionVG.setVisibility(View.GONE);
        this.bottomNotifyMsgVG.setVisibility(View.GONE);
        this.factoryModeVG.setVisibility(View.GONE);
        if (this.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
            this.switchHolterRestingVG.setVisibility(View.GONE);
        }
    }

    /**
     * Counts entries of file type "1". With none, or with an empty list, it shows the notice and
     * hides the action button; otherwise it shows "( n )" with n coloured and enlarged.
     */
    final void showExceptionView() {
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
        this.collectDataVG.setVisibility(View.GONE);
        this.ecgCollectingVG.setVisibility(View.GONE);
        this.ecgHolterVG.setVisibility(View.GONE);
        this.catchExceptionVG.setVisibility(View.VISIBLE);
        this.bottomNotifyMsgVG.setVisibility(View.GONE);
        this.factoryModeVG.setVisibility(View.GONE);
        if (this.ecgDataList.size() == 0) {
            this.collectExceptionView.setVisibility(View.VISIBLE);
            this.exceptionVG.setVisibility(View.GONE);
            this.exceptionActionButton.setVisibility(View.GONE);
            return;
        }
        int exceptionCount = 0;
        for (int i = 0; i < this.ecgDataList.size(); i++) {
            if (this.ecgDataList.get(i).getEcgFileType().equalsIgnoreCase("1")) {
                exceptionCount++;
            }
        }
        if (exceptionCount == 0) {
            this.collectExceptionView.setVisibility(View.VISIBLE);
            this.exceptionVG.setVisibility(View.GONE);
            this.exceptionActionButton.setVisibility(View.GONE);
            return;
        }
        this.collectExceptionView.setVisibility(View.GONE);
        this.exceptionVG.setVisibility(View.VISIBLE);
        this.exceptionActionButton.setVisibility(View.VISIBLE);
        SpannableString countSpan = new SpannableString("( " + exceptionCount + " )");
        countSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, countSpan.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new RelativeSizeSpan(1.25f), 1, countSpan.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.exceptionBinFileCountView.setText(countSpan);
    }

    /**
     * Factory panel with the countdown text visible and the notice hidden; the holter/resting
     * switch is hidden too.
     */
    final void showFactoryCountdown(String countdownText) {
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
        this.collectDataVG.setVisibility(View.GONE);
        this.ecgCollectingVG.setVisibility(View.GONE);
        this.ecgHolterVG.setVisibility(View.GONE);
        this.catchExceptionVG.setVisibility(View.GONE);
        this.bottomNotifyMsgVG.setVisibility(View.GONE);
        this.factoryModeVG.setVisibility(View.VISIBLE);
        this.countTimerEcgText.setText(countdownText);
        this.countTimerEcgText.setVisibility(View.VISIBLE);
        this.factoryTimerPreCollectView.setVisibility(View.VISIBLE);
        this.factoryModeNoticeView.setVisibility(View.GONE);
        this.factoryModeNoticeView.setText("");
        if (this.switchHolterRestingVG.getVisibility() == View.VISIBLE) {
            this.switchHolterRestingVG.setVisibility(View.GONE);
        }
    }

    /**
     * Factory panel with the notice visible and the countdown hidden, using the normal star
     * picture.
     */
    final void showFactoryNotice() {
        this.collectDataVG.setVisibility(View.GONE);
        this.ecgCollectingVG.setVisibility(View.GONE);
        this.ecgHolterVG.setVisibility(View.GONE);
        this.catchExceptionVG.setVisibility(View.GONE);
        this.bottomNotifyMsgVG.setVisibility(View.GONE);
        this.factoryModeVG.setVisibility(View.VISIBLE);
        this.factoryTimerPreCollectView.setVisibility(View.GONE);
        this.countTimerEcgText.setText("");
        this.countTimerEcgText.setVisibility(View.GONE);
        this.factoryModeNoticeView.setVisibility(View.VISIBLE);
        this.factoryModeNoticeView.setText("");
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_star);
    }

    /**
     * Same layout as showFactoryNotice but with the abnormal picture.
     */
    final void showFactoryAbnormalNotice() {
        this.collectDataVG.setVisibility(View.GONE);
        this.ecgCollectingVG.setVisibility(View.GONE);
        this.ecgHolterVG.setVisibility(View.GONE);
        this.catchExceptionVG.setVisibility(View.GONE);
        this.bottomNotifyMsgVG.setVisibility(View.GONE);
        this.factoryModeVG.setVisibility(View.VISIBLE);
        this.factoryModeNoticeView.setVisibility(View.VISIBLE);
        this.factoryModeNoticeView.setText("");
        this.factoryTimerPreCollectView.setVisibility(View.GONE);
        this.countTimerEcgText.setText("");
        this.countTimerEcgText.setVisibility(View.GONE);
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
    }

    /**
     * Shows only the holter panel and the holter picture.
     */
    final void showHolterView() {
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_holter_star);
        this.collectDataVG.setVisibility(View.GONE);
        this.ecgCollectingVG.setVisibility(View.GONE);
        this.ecgHolterVG.setVisibility(View.VISIBLE);
        this.catchExceptionVG.setVisibility(View.GONE);
        this.bottomNotifyMsgVG.setVisibility(View.GONE);
        this.factoryModeVG.setVisibility(View.GONE);
    }

    /**
     * Factory-style notice panel, but with the holter picture.
     */
    final void showHolterFactoryNotice() {
        this.collectDataVG.setVisibility(View.GONE);
        this.ecgCollectingVG.setVisibility(View.GONE);
        this.ecgHolterVG.setVisibility(View.GONE);
        this.catchExceptionVG.setVisibility(View.GONE);
        this.bottomNotifyMsgVG.setVisibility(View.GONE);
        this.factoryModeVG.setVisibility(View.VISIBLE);
        this.factoryTimerPreCollectView.setVisibility(View.GONE);
        this.countTimerEcgText.setText("");
        this.countTimerEcgText.setVisibility(View.GONE);
        this.factoryModeNoticeView.setVisibility(View.VISIBLE);
        this.factoryModeNoticeView.setText("");
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_holter_star);
    }

    /**
     * Lets background threads such as the countdown Timer reach views, which Android allows only
     * from the main thread.
     */
    final void refreshOnUiThread() {
        this.runOnUiThread(new Collect2UiRefreshRunnable(this));
    }

    /**
     * Does everything showExceptionView does. When there are exception records, it also fills the
     * collecting texts, colours the button and sets collectStatus to "3", so later countdown calls
     * take their "3" branch.
     */
    final void showExceptionCollectResult() {
        this.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
        this.collectDataVG.setVisibility(View.GONE);
        this.ecgCollectingVG.setVisibility(View.GONE);
        this.ecgHolterVG.setVisibility(View.GONE);
        this.catchExceptionVG.setVisibility(View.VISIBLE);
        this.bottomNotifyMsgVG.setVisibility(View.GONE);
        this.factoryModeVG.setVisibility(View.GONE);
        if (this.ecgDataList.size() == 0) {
            this.collectExceptionView.setVisibility(View.VISIBLE);
            this.exceptionVG.setVisibility(View.GONE);
            this.exceptionActionButton.setVisibility(View.GONE);
            return;
        }
        int exceptionCount = 0;
        for (int i = 0; i < this.ecgDataList.size(); i++) {
            if (this.ecgDataList.get(i).getEcgFileType().equalsIgnoreCase("1")) {
                exceptionCount++;
            }
        }
        if (exceptionCount == 0) {
            this.collectExceptionView.setVisibility(View.VISIBLE);
            this.exceptionVG.setVisibility(View.GONE);
            this.exceptionActionButton.setVisibility(View.GONE);
            return;
        }
        this.collectExceptionView.setVisibility(View.GONE);
        this.exceptionVG.setVisibility(View.VISIBLE);
        this.exceptionActionButton.setVisibility(View.VISIBLE);
        SpannableString countSpan = new SpannableString("( " + exceptionCount + " )");
        countSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, countSpan.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new RelativeSizeSpan(1.25f), 1, countSpan.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.exceptionBinFileCountView.setText(countSpan);
        new SpannableString("( " + exceptionCount + " )");
        // String.valueOf drops the spans, so ecgCollectDataView gets plain text.
        this.ecgCollectDataView.setText("".concat(String.valueOf(countSpan)));
        this.ecgCollectTimeView.setText(spanSizedText("", ""));
        this.restartOrEndButtonView.setText(Html.fromHtml(""));
        this.restartOrEndButtonView.setBackgroundColor(Color.parseColor("#FF7F50"));
        this.collectStatus = "3";
        this.monitorCompleteView.setVisibility(View.VISIBLE);
    }

    /**
     * Location may be null; it is logged only when present but is passed to the upload either way.
     * The callback receives the same record.
     */
    final void uploadEcgData(ECGData data) {
        Location location = LoactionUtils.getInstance(this).getLngAndLat();
        if (location != null) {
            Log.v("location:--->", location.getLongitude() + "---" + location.getLatitude());
        }
        new UploadEcgTools().uploadEcg(location, data, this.ecgUserInfo, new UploadResultCallback2(this, data));
    }

    /**
     * Recreates the speech helper with the application context if it was never created.
     */
    final void speak(String text) {
        if (this.voiceTools == null) {
            this.voiceTools = new VoiceTools(this.getApplicationContext());
        }
        this.voiceTools.speakText(text);
    }

    // Formats a sample count taken at 32 samples per second as HH:mm:ss.
    static String formatSampleTime(long sampleCount) {
        long totalSeconds = sampleCount / 32L;
        long totalMinutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        return (hours < 10L ? "0".concat(String.valueOf(hours)) : String.valueOf(hours)) + ":"
                + (minutes < 10L ? "0".concat(String.valueOf(minutes)) : String.valueOf(minutes)) + ":"
                + (seconds < 10L ? "0".concat(String.valueOf(seconds)) : String.valueOf(seconds));
    }

    /**
     * Rebuilds and starts the animation only when none is running, so repeated calls do not stack
     * animators. A repeat count of -1 loops without end at 800 ms per cycle.
     */
    final void startHeartRateAnimation() {
        if (this.scaleXHolder == null || this.scaleYHolder == null || this.pulseAnimator == null || !this.pulseAnimator.isRunning()) {
            this.scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.2f, 1.3f);
            this.scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.2f, 1.3f);
            this.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(this.heartRateImage, this.scaleXHolder, this.scaleYHolder);
            this.pulseAnimator.setRepeatCount(-1);
            this.pulseAnimator.setDuration(800L);
            this.pulseAnimator.start();
        }
    }

    /**
     * Subtracts birth year from current year and takes one off when the birthday is still ahead
     * this year. Born on day 10 of month index 4, 30 years back, gives 29 on day 9 of that month
     * and 30 on day 10.
     */
    static int getAge(Date birthDate) {
        Calendar calendar = Calendar.getInstance();
        if (calendar.before(birthDate)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        int dayNow = calendar.get(Calendar.DATE);
        calendar.setTime(birthDate);
        int yearBirth = calendar.get(Calendar.YEAR);
        int monthBirth = calendar.get(Calendar.MONTH);
        int dayBirth = calendar.get(Calendar.DATE);
        int age = yearNow - yearBirth;
        return monthNow <= monthBirth && (monthNow != monthBirth || dayNow < dayBirth) ? age - 1 : age;
    }

    /**
     * For status "0" it readies the screen and starts digest collection with the current
     * millisecond time as a string and 15. For status "3" it shows the complete view. Any other
     * status does nothing.
     */
    final void onCountdownFinished() {
        if (this.collectStatus.equals("0")) {
            this.countDownTimerView.setVisibility(View.GONE);
            this.ecgCollectDataView.setVisibility(View.GONE);
            this.monitorCompleteView.setVisibility(View.GONE);
            this.restartOrEndButtonView.setEnabled(true);
            this.restartOrEndButtonView.setText(Html.fromHtml(""));
            this.restartOrEndButtonView.setBackgroundColor(this.getResources().getColor(R.color.knx_sdk_main_clolr));
            this.ecgCollectDataView.setVisibility(View.INVISIBLE);
            this.ecgCollectTimeView.setVisibility(View.VISIBLE);
            this.interactMonitorData.startDigestECGAction("" + System.currentTimeMillis(), 15);
        }
        if (this.collectStatus.equals("3")) {
            this.countDownTimerView.setVisibility(View.GONE);
            this.ecgCollectDataView.setVisibility(View.GONE);
            this.monitorCompleteView.setVisibility(View.VISIBLE);
            this.monitorCompleteView.setEnabled(true);
            this.restartOrEndButtonView.setEnabled(true);
            this.restartOrEndButtonView.setText(Html.fromHtml(""));
            this.restartOrEndButtonView.setBackgroundColor(this.getResources().getColor(R.color.knx_sdk_main_clolr));
            this.ecgCollectDataView.setVisibility(View.VISIBLE);
            this.ecgCollectDataView.setText("");
            this.ecgCollectTimeView.setVisibility(View.VISIBLE);
            this.ecgCollectTimeView.setText(spanSizedText("", ""));
        }
    }

    /**
     * For status "0", with voice enabled, it speaks countdownValue - 1 while countdownValue is
     * above 1, so 6 is read as "5"; at 1 it speaks the final prompt and enlarges the text to 30.
     * For status "3" it shows the same count without speech.
     */
    final void onCountdownTick() {
        if (this.collectStatus.equals("0")) {
            if (ECGGlobalSettings.isEcgcollectvoice() && this.countdownValue > 1) {
                this.voiceTools.speakText("" + (this.countdownValue - 1));
            }
            if (ECGGlobalSettings.isEcgcollectvoice() && this.countdownValue == 1) {
                this.voiceTools.speakText("");
            }
            this.countDownTimerView.setVisibility(View.VISIBLE);
            this.ecgCollectDataView.setVisibility(View.GONE);
            this.monitorCompleteView.setVisibility(View.GONE);
            if (this.countdownValue == 1) {
                this.countDownTimerView.setTextSize(30.0f);
                this.countDownTimerView.setText("");
            } else {
                this.countDownTimerView.setText("" + (this.countdownValue - 1));
            }
            this.restartOrEndButtonView.setEnabled(false);
            this.restartOrEndButtonView.setBackgroundColor(Color.parseColor("#FF7F50"));
            this.restartOrEndButtonView.setText(Html.fromHtml(""));
            this.ecgCollectDataView.setVisibility(View.INVISIBLE);
            this.ecgCollectTimeView.setVisibility(View.VISIBLE);
        }
        if (this.collectStatus.equals("3")) {
            this.countDownTimerView.setVisibility(View.VISIBLE);
            this.monitorCompleteView.setVisibility(View.VISIBLE);
            this.ecgCollectDataView.setVisibility(View.GONE);
            this.monitorCompleteView.setEnabled(false);
            if (this.countdownValue == 1) {
                this.countDownTimerView.setTextSize(30.0f);
                this.countDownTimerView.setText("");
            } else {
                this.countDownTimerView.setText("" + (this.countdownValue - 1));
            }
            this.restartOrEndButtonView.setEnabled(false);
            this.restartOrEndButtonView.setBackgroundColor(Color.parseColor("#FF7F50"));
            this.restartOrEndButtonView.setText(Html.fromHtml(""));
            this.ecgCollectDataView.setVisibility(View.VISIBLE);
            this.ecgCollectDataView.setText("");
            this.ecgCollectTimeView.setVisibility(View.VISIBLE);
            this.ecgCollectTimeView.setText(spanSizedText("", ""));
        }
    }

    /**
     * Opens this app's settings page and finishes at once, so the user returns to the caller
     * rather than to this screen.
     */
    final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        this.startActivityForResult(intent, 123);
        this.finish();
    }

    /**
     * Broadcasts one upload result on a fixed action, wrapping the code and message in an
     * UploadEcgResponse extra.
     */
    final void sendUploadResultBroadcast(String retCode, String errMsg) {
        Intent intent = new Intent("com.dallatec.collect_upload.result");
        UploadEcgResponse response = new UploadEcgResponse();
        response.setRet_code(retCode);
        response.setErr_msg(errMsg);
        intent.putExtra("ecg_upload_one_finish_notice", response);
        this.sendBroadcast(intent);
    }
}
