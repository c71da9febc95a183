/*
 * Runs one ECG collection session against a Bluetooth recorder and shows its progress. onCreate
 * binds the views, builds every dialog up front with small listener classes, registers a Bluetooth
 * state receiver and reads the target MAC list and user details from the launching intent. It then
 * switches Bluetooth on, creates the monitor in initMonitor and calls requestServer. The show
 * methods each make one panel visible and hide the others, and collectMode and collectState decide
 * which panel is chosen. RefreshTimerThread posts elapsed-time text to refreshHandler once a
 * second. finishCollect hands the gathered records either to the upload screen or back to the
 * caller as a result. Static helpers build the 24-hour info packet, format sample counts and
 * compute ages.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.settings.ServerSetting;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.annotation.Nullable;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.HolterUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.symetia.ecg.axd.lib.collect.btTools.ReceiveDataFromDevice;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;
import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.userInterface.EcgUploadActivity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class xEcgCollectingActivity extends Activity {

    private ViewGroup catchExceptionModeVg;
    private ViewGroup switchDigestModeVg;
    private TextView automaticRemainingTimeText;
    /**
     * Start of the timed run in epoch milliseconds; RefreshTimerThread subtracts it from the
     * current time to produce the elapsed display, so it must be set before that thread starts.
     */
    private long startTime;
    /**
     * Passed by reference into the monitor's constructor in initMonitor, so the monitor and this
     * activity share the same list instance.
     */
    private List<String> deviceList = new ArrayList<>();
    private int pollCount = 0;
    private int idleTicks = 0;
    private int lastFileCount = 0;
    private boolean autoCollect = true;
    Dialog loadingDialog;
    SelfDialogs noDeviceFoundDialog;
    SelfDialogs powerNotEnoughDialog;
    SelfDialogs collectTimeoutDialog;
    Dialog holterNoticeDialog;
    private BluetoothAdapter bluetoothAdapter;
    private ArrayList<String> deviceMacList;
    private int exceptionFileIndex = 0;
    TextView ecgBinFileCountText;
    TextView ecgCollectingNoticeText;
    TextView ecgBinExceptionFileCountText;
    TextView monitorModeText;
    TextView bottomNotifyMsgText;
    ViewGroup bottomNotifyMsgVg;
    ViewGroup catchExceptionVg;
    ViewGroup exceptionVg;
    ViewGroup collectDataVg;
    private ViewGroup collectDataNoticeVg;
    ViewGroup ecgCollectingVg;
    ViewGroup ecgHolterVg;
    ViewGroup factoryModeVg;
    private Button collectEcgActionButton;
    private TextView collectDataNoticeText;
    Button collectEcgExceptionButton;
    /**
     * Records gathered during the session. showCollectData counts those whose file type is "0",
     * and showCatchException counts those whose file type is "1". finishCollect copies the list
     * into the result and then clears it.
     */
    ArrayList<ECGData> collectedData = new ArrayList<>();
    TextView factoryTimerPreCollectText;
    TextView factoryModeNoticeText;
    TextView countTimerEcgText;
    TextView collectExceptionText;
    TextView bluetoothStatusText;
    TextView heartRateText;
    TextView digestPictureText;
    TextView leadFallStatusText;
    TextView powerStatusText;
    private TextView stopCatchExceptionText;
    private TextView exceptionFileCountText;
    private ImageView exitImage;
    TextView monitorTimeText;
    TextView holterModeText;
    TextView restingModeText;
    ImageView switchHolterRestingIcon;
    ViewGroup switchHolterRestingVg;
    /**
     * Both handlers are created when the fields are initialised, so they already exist when
     * onCreate runs. refreshHandler receives the timer ticks with what 311. resultHandler receives
     * what 301 from requestServer in observer mode, and its pending 302 messages are dropped in
     * onDestroy.
     */
    Handler refreshHandler = new CollectMessageHandler3(this);
    Handler resultHandler = new ServiceMessageHandler(this);
    HolterUserInfoDialog holterUserInfoDialog;
    /**
     * Selects the current screen state. refreshCollectView and startNormalSearch set it to 0 for
     * normal collection and to 5 for factory mode. onBackPressed ignores the back key while it is
     * 1, 4, 6 or 8.
     */
    int collectMode = 0;
    SelfDialogs noDeviceSupportDialog;
    SelfDialogs holterNotSupportedDialog;
    SelfDialogs versionFailDialog;
    String normalCollectFlag;
    boolean holterRunning;
    int remainingSeconds;
    long elapsedTime = 0L;
    InteractMonitorData monitorData;
    boolean cancelled = false;
    int collectState;
    TitleContentYesNoDialog batteryWarningDialog;
    TitleContentYesNoDialog internetFailedDialog;
    SelfDialogs finishDialog;
    private String finishYesLabel;
    private String finishNoLabel;
    HolterUserInfo holterUserInfo;
    private TextView switchDigestModeText;
    private TextView binFileCountText;
    private ViewGroup bottomSwitchModeVg;
    private ViewGroup automaticModeVg;
    private SelfDialogs waitDialog;
    String tag;
    EcgUserInfo ecgUserInfo;
    SelfDialogs bluetoothClosedDialog;
    /**
     * A single instance is reused. finishCollect puts the record list into it before passing it to
     * setResult.
     */
    Intent resultIntent = new Intent();
    String deviceName = "";
    /**
     * showTimeoutDialogIfNonePending shows the timeout dialog only when this count is zero or
     * negative.
     */
    int pendingCount;
    // the last packet index, its file source type and the recorder's battery level, as the monitor reports them
    int packageIndex;
    int fileSourceType;
    int powerLevel;
    int retryCount;
    RefreshTimerThread refreshTimer;
    boolean connectFailed;
    String deviceMac = "";
    /**
     * Receives message 123 from onBackPressed after a 300 ms delay, and the delayed finishing
     * runnables posted by finishCollect.
     */
    Handler finishHandler = new FinishMessageHandler5(this);
    boolean holterFlag = false;
    /**
     * Registered in onCreate for adapter state changes and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private BroadcastReceiver bluetoothStateReceiver = new CollectBluetoothStateReceiver(this);
    /**
     * Ticks once a second until it is interrupted. The activity field must be assigned before
     * start(), because run dereferences it on every pass.
     */
    final class RefreshTimerThread extends Thread{
        xEcgCollectingActivity activity;

        @Override
        public final void run(){
            super.run();
            while (true){
                try {
                    // The break in this catch is the loop's only exit, so interrupt() is what
                    // stops the thread. An interrupt that arrives outside the sleep leaves the
                    // flag set, and the next sleep then throws at once.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Log.i("", "------timer refresh interrupted");
                    break;
                }
                // The elapsed milliseconds, plus a fixed offset, are passed to DateFormat.format
                // as if they were a moment in time, and the result is used as the display string.
                CharSequence timeString = DateFormat.format("", System.currentTimeMillis() - activity.startTime + 57600000L);
                // This thread must not touch views, so the text travels as message 311 to
                // refreshHandler, which updates the UI on the thread it was bound to.
                // obtainMessage takes the message from the shared pool rather than allocating a
                // new one.
                Message msg = activity.refreshHandler.obtainMessage();
                msg.what = 311;
                msg.obj = timeString;
                activity.refreshHandler.sendMessage(msg);
                Log.i("", "run refresh timer thread");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window feature requests once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        Log.i("", "-------get package name:" + getPackageName());
        // The layout and most views are looked up by name through getIdentifier in the host
        // package. The app that embeds this screen must therefore define these names, or
        // findViewById returns null and the later calls on these fields fail.
        setContentView(getResources().getIdentifier("digest_activity_main", "layout", getPackageName()));
        heartRateText = (TextView) findViewById(getResources().getIdentifier("heartRate", "id", getPackageName()));
        bluetoothStatusText = (TextView) findViewById(getResources().getIdentifier("bluetoothStatus", "id", getPackageName()));
        leadFallStatusText = (TextView) findViewById(getResources().getIdentifier("leadFallStatus", "id", getPackageName()));
        powerStatusText = (TextView) findViewById(getResources().getIdentifier("powerStatus", "id", getPackageName()));
        digestPictureText = (TextView) findViewById(getResources().getIdentifier("wr_digestPicture", "id", getPackageName()));
        exitImage = (ImageView) findViewById(getResources().getIdentifier("wr_exit", "id", getPackageName()));
        stopCatchExceptionText = (TextView) findViewById(getResources().getIdentifier("wr_stopCatchException", "id", getPackageName()));
        exceptionFileCountText = (TextView) findViewById(getResources().getIdentifier("wr_exceptionFileCount", "id", getPackageName()));
        monitorTimeText = (TextView) findViewById(getResources().getIdentifier("wr_monitor_time", "id", getPackageName()));
        automaticRemainingTimeText = (TextView) findViewById(getResources().getIdentifier("wr_automaticRemainingTime", "id", getPackageName()));
        binFileCountText = (TextView) findViewById(getResources().getIdentifier("wr_bin_file_count", "id", getPackageName()));
        switchDigestModeText = (TextView) findViewById(getResources().getIdentifier("wr_switchDigestMode", "id", getPackageName()));
        switchDigestModeVg = (ViewGroup) findViewById(getResources().getIdentifier("wr_switchDigestModeVG", "id", getPackageName()));
        automaticModeVg = (ViewGroup) findViewById(getResources().getIdentifier("wr_automaticMode", "id", getPackageName()));
        catchExceptionModeVg = (ViewGroup) findViewById(getResources().getIdentifier("wr_catchExceptionMode", "id", getPackageName()));
        bottomSwitchModeVg = (ViewGroup) findViewById(getResources().getIdentifier("wr_bottomSwitchModeVG", "id", getPackageName()));
        bottomNotifyMsgVg = (ViewGroup) findViewById(getResources().getIdentifier("wr_bottomNotifyMsgVG", "id", getPackageName()));
        bottomNotifyMsgText = (TextView) findViewById(getResources().getIdentifier("wr_bottomNotifyMsg", "id", getPackageName()));
        switchHolterRestingIcon = (ImageView) findViewById(getResources().getIdentifier("wr_switchHolter_Resting", "id", getPackageName()));
        restingModeText = (TextView) findViewById(getResources().getIdentifier("wr_restingMode", "id", getPackageName()));
        holterModeText = (TextView) findViewById(getResources().getIdentifier("wr_holterMode", "id", getPackageName()));
        switchHolterRestingVg = (ViewGroup) findViewById(getResources().getIdentifier("wr_switchHolter_RestingVG", "id", getPackageName()));

        collectDataVg = (ViewGroup) findViewById(R.id.wr_collectDataVG);
        ecgCollectingVg = (ViewGroup) findViewById(R.id.wr_ecgCollectingVg);
        ecgHolterVg = (ViewGroup) findViewById(R.id.wr_ecgHolterVG);
        collectDataNoticeVg = (ViewGroup) findViewById(R.id.wr_collect_data_notice_vg);
        collectEcgActionButton = (Button) findViewById(R.id.wr_collect_ecg_action);
        ecgBinFileCountText = (TextView) findViewById(R.id.wr_ecg_bin_file_count);
        // The span runs from index 1 to length minus 1, so only the digits inside the parentheses
        // are coloured; for "(0)" it covers just the "0".
        SpannableString bufferCount = new SpannableString("(0)");
        int color = Color.parseColor("#FF7F50");
        bufferCount.setSpan(new ForegroundColorSpan(color), 1, bufferCount.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ecgBinFileCountText.setText(bufferCount);
        ecgCollectingNoticeText = (TextView) findViewById(R.id.wr_ecg_collecting_notice);
        // Indices 7 to 10 cover the dashed countdown placeholder and the spaces on either side. It
        // is enlarged and coloured so that the later countdown text stands out.
        SpannableString collectText = new SpannableString("正在采集，还剩 -- S结束");
        collectText.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int collectTextColor = Color.parseColor("#FF7F50");
        collectText.setSpan(new ForegroundColorSpan(collectTextColor), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ecgCollectingNoticeText.setText(collectText);

        catchExceptionVg = (ViewGroup) findViewById(R.id.wr_catch_exception_vg);
        exceptionVg = (ViewGroup) findViewById(R.id.wr_exception_vg);
        collectExceptionText = (TextView) findViewById(R.id.collect_exception_tv);
        ecgBinExceptionFileCountText = (TextView) findViewById(R.id.wr_ecg_bin_exception_file_count);
        collectEcgExceptionButton = (Button) findViewById(R.id.wr_collect_ecg_exception_action);
        monitorModeText = (TextView) findViewById(R.id.wr_monitor_mode);
        collectDataNoticeText = (TextView) findViewById(R.id.collect_data_notice_tv);

        factoryModeVg = (ViewGroup) findViewById(R.id.wr_factory_mode_vg);
        countTimerEcgText = (TextView) findViewById(R.id.count_timer_ecg_text);
        factoryModeNoticeText = (TextView) findViewById(R.id.factory_mode_notice);
        factoryTimerPreCollectText = (TextView) findViewById(R.id.factory_timer_pre_collect);

        // Two separate listeners are used, one for the normal-records action button and one for
        // the exception-records action button.
        collectEcgActionButton.setOnClickListener(new StopCollectClickListener(this));
        collectEcgExceptionButton.setOnClickListener(new StopCollectClickListenerAlt(this));

        View loadingLayout = LayoutInflater.from(this).inflate(getResources().getIdentifier("wr_loading_layout", "layout", getPackageName()), null);
        int theme = getResources().getIdentifier("wr_common_dialog", "style", getPackageName());
        loadingDialog = new BackKeyDialog2(this, this,theme);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(loadingLayout);

        Window dialogWindow = loadingDialog.getWindow();
        View decorView = dialogWindow.getDecorView();

        // Clearing the decor view's default padding and centring the window lets the loading
        // layout fill the dialog, placed in the middle of the screen.
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);

        // Every dialog is built once here and only shown or dismissed later from handlers and
        // listeners. Each SelfDialogs is given the same button colour.
        noDeviceFoundDialog = new SelfDialogs(this, true, "#03C874");
        noDeviceFoundDialog.setNotice(true, getString(R.string.wr_can_not_search_device_content));
        noDeviceFoundDialog.setMessage("未能连接上心电采集仪");
        noDeviceFoundDialog.setPositiveButton("", new SearchYesClickListener(this));
        noDeviceFoundDialog.setNegativeButton("", new ExitDialogNoListener(this));
        waitDialog = new SelfDialogs(this, false, "#03C874");
        waitDialog.setNotice(false, null);
        versionFailDialog = new SelfDialogs(this, false, "#03C874");
        versionFailDialog.setNotice(false, null);
        versionFailDialog.setMessage("获取版本号失败");
        versionFailDialog.setPositiveButton("", new ExitDialogYesListener4(this));
        bluetoothClosedDialog = new SelfDialogs(this, false, "#03C874");
        bluetoothClosedDialog.setNotice(false, null);
        bluetoothClosedDialog.setMessage("蓝牙已经关闭");
        bluetoothClosedDialog.setPositiveButton("", new PromptYesListener(this));
        exitImage.setOnClickListener(new ButtonStateClickListener(this));
        digestPictureText.setOnClickListener(new CollectButtonClickListener6(this));

        int dialog = R.style.Wr_MyDialog;
        // Its positive button switches to a browse-only mode through PreviewModeYesListener4, and
        // its negative button leaves collection.
        internetFailedDialog = new TitleContentYesNoDialog(this);
        internetFailedDialog.setContentText(getString(R.string.wr_connect_internet_failed_content));
        internetFailedDialog.setHeaderText(getString(R.string.wr_can_not_connect_internet_title));
        internetFailedDialog.setPositiveButton(getString(R.string.wr_browser_mode), new PreviewModeYesListener4(this));
        internetFailedDialog.setNegativeButton(getString(R.string.wr_exit_collect), new ExitNoListener6(this));

        // The labels are read from resources and stored in fields as well as being passed to the
        // buttons, so other code can reuse the same texts.
        finishDialog = new SelfDialogs(this, true, "#03C874");
        finishDialog.setMessage("");
        finishYesLabel = getString(R.string.wr_normal_dialog_finish_yes_bt);
        finishNoLabel = getString(R.string.wr_normal_dialog_finish_no_bt);
        finishDialog.setNotice(true, getString(R.string.wr_collect_finish_message));
        finishDialog.setPositiveButton(finishYesLabel, new DismissYesListener(this));
        finishDialog.setNegativeButton(finishNoLabel, new EmptyNoListener2(this));

        switchHolterRestingIcon.setOnClickListener(new InfoPanelToggleListener(this));
        restingModeText.setOnClickListener(new ObserverModeClickListener8(this));
        holterModeText.setOnClickListener(new VersionCheckClickListener(this));
        monitorModeText.setOnClickListener(new ObserverModeStartListener(this));

        noDeviceSupportDialog = new SelfDialogs(this, false, "#03C874");
        noDeviceSupportDialog.setMessage("设备不支持采集动态心电");
        noDeviceSupportDialog.setNotice(true, "");
        noDeviceSupportDialog.setPositiveButton("", new CancelYesListener2(this));
        holterNotSupportedDialog = new SelfDialogs(this, false, "#03C874");
        holterNotSupportedDialog.setMessage("采集动态心电");
        holterNotSupportedDialog.setNotice(false, null);
        holterNotSupportedDialog.setPositiveButton("", new Generate24HoursYesListener(this));

        int holterDialogTheme = getResources().getIdentifier("wr_common_dialog", "style", getPackageName());
        holterNoticeDialog = new Dialog(this, holterDialogTheme);
        holterNoticeDialog.setContentView(getResources().getIdentifier("wr_holter_notice", "layout", getPackageName()));
        TextView holterTitle = (TextView) holterNoticeDialog.findViewById(getResources().getIdentifier("wr_message_title", "id", getPackageName()));
        TextView noticeDetail = (TextView) holterNoticeDialog.findViewById(getResources().getIdentifier("wr_notice_center_content", "id", getPackageName()));
        Button confirmBtn = (Button) holterNoticeDialog.findViewById(getResources().getIdentifier("wr_btn_confirm", "id", getPackageName()));
        holterTitle.setText("动态心电记录仪使用注意事项");
        noticeDetail.setText(getResources().getString(R.string.wr_holter_notice_detail));
        confirmBtn.setText("");
        confirmBtn.setOnClickListener(new ResultRetryClickListener(this));

        int replaceBatteryStyle = R.style.Wr_MyDialog;
        batteryWarningDialog = new TitleContentYesNoDialog(this);
        batteryWarningDialog.setButtonColor("#03C874");
        batteryWarningDialog.setHeaderText("电池电量不足");
        batteryWarningDialog.setContentText("请更换为全新的7号干性高性能电池，如不更换，可能导致无法采集足够时长心电数据。");
        batteryWarningDialog.setPositiveButton("", new HolterDialogYesListener(this));
        batteryWarningDialog.setNegativeButton("", new HolterDialogNoListener(this));

        int holterInfoStyle = R.style.Wr_MyDialog;
        holterUserInfoDialog = new HolterUserInfoDialog(this, holterInfoStyle);
        holterUserInfoDialog.setLeftButtonListener(new HolterLeftListener(this));
        holterUserInfoDialog.setRightButtonListener(new HolterRightListener(this));

        powerNotEnoughDialog = new SelfDialogs(this, true, "#03C874");
        powerNotEnoughDialog.setMessage("电池电量不足");
        powerNotEnoughDialog.setNotice(true, getResources().getString(R.string.wr_power_not_enough));
        powerNotEnoughDialog.setPositiveButton("", new DialogYesListener(this));
        powerNotEnoughDialog.setNegativeButton("", new DialogNoWindowListener(this));

        // Starting state: only the bottom message panel is shown, and the mode switch and the main
        // action control stay disabled until a later state change enables them.
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_star);
        bottomNotifyMsgVg.setVisibility(View.VISIBLE);
        collectDataVg.setVisibility(View.GONE);
        ecgCollectingVg.setVisibility(View.GONE);
        ecgHolterVg.setVisibility(View.GONE);
        catchExceptionVg.setVisibility(View.GONE);
        bottomNotifyMsgText.setText("");
        factoryModeVg.setVisibility(View.GONE);
        switchHolterRestingIcon.setEnabled(false);
        digestPictureText.setEnabled(false);
        collectTimeoutDialog = new SelfDialogs(this, false, "#03C874");
        collectTimeoutDialog.setNotice(false, null);
        collectTimeoutDialog.setMessage("");
        collectTimeoutDialog.setPositiveButton("", new FinishYesListener(this));
        // The receiver is registered before the monitor starts, so adapter state changes during
        // the first connection attempt are already delivered.
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        registerReceiver(bluetoothStateReceiver, bluetoothFilter);
        Intent launchIntent = getIntent();
        // getStringArrayListExtra returns null when the extra is absent, and that null is handed
        // on to the monitor as its target list in initMonitor.
        deviceMacList = launchIntent.getStringArrayListExtra("device_mac_list");
        ecgUserInfo = launchIntent.getParcelableExtra("ecg_user_info");
        holterUserInfo = (HolterUserInfo) launchIntent.getSerializableExtra("ecg_holter_user_info");
        // When the launcher supplies no 24-hour user details, a placeholder with an empty name and
        // birthday and sex "1" is used, so later code always has an object.
        if (holterUserInfo == null) {
            holterUserInfo = new HolterUserInfo();
            holterUserInfo.setUserName("");
            holterUserInfo.setSex("1");
            holterUserInfo.setBirthday("");
        }
        // The field is null when the activity is created, so the default adapter is always fetched
        // here.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // enable() reports whether switching on could be started. Both branches start the monitor
        // and the server request; they differ only in the callback given to requestServer, and the
        // else branch calls enable once more first.
        if (bluetoothAdapter.enable()) {
            initMonitor();
            requestServer(new ServerResponseListener2(this));
        } else {
            BluetoothAdapter.getDefaultAdapter().enable();
            initMonitor();
            requestServer(new LoggingResponseResult(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (monitorData != null) {
            monitorData.destroyAction();
        }
        if (resultHandler.hasMessages(302)) {
            resultHandler.removeMessages(302);
        }
        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
            Log.i("", "unregister receiver error");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Shows the normal-collection panel. With no records, or with no records of file type "0",
     * only the notice text is shown. Otherwise it shows the count and the action button; for
     * example, types "0", "1", "0" give 2, the label "( 2 )", and spans from 1 to 4 covering " 2
     * ".
     */
    final void showCollectData(){
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_star);
        collectDataVg.setVisibility(View.VISIBLE);
        ecgCollectingVg.setVisibility(View.GONE);
        ecgHolterVg.setVisibility(View.GONE);
        catchExceptionVg.setVisibility(View.GONE);
        bottomNotifyMsgVg.setVisibility(View.GONE);
        factoryModeVg.setVisibility(View.GONE);
        if (collectedData.size() == 0) {
            collectDataNoticeText.setVisibility(View.VISIBLE);
            collectDataNoticeVg.setVisibility(View.GONE);
            collectEcgActionButton.setVisibility(View.GONE);
        } else {
            int number = 0;

            for (int notice = 0; notice < collectedData.size(); ++notice) {
                // Each record's file type must be non-null, since equalsIgnoreCase is called on it
                // directly.
                if (collectedData.get(notice).getEcgFileType().equalsIgnoreCase("0")) {
                    ++number;
                }
            }
            if (number != 0) {
                collectDataNoticeText.setVisibility(View.GONE);
                collectDataNoticeVg.setVisibility(View.VISIBLE);
                collectEcgActionButton.setVisibility(View.VISIBLE);
                SpannableString stringBuffer = new SpannableString("( " + number + " )");
                int countColor = Color.parseColor("#FF7F50");
                stringBuffer.setSpan(new ForegroundColorSpan(countColor), 1, stringBuffer.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuffer.setSpan(new RelativeSizeSpan(1.25f), 1, stringBuffer.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ecgBinFileCountText.setText(stringBuffer);
            } else {
                collectDataNoticeText.setVisibility(View.VISIBLE);
                collectDataNoticeVg.setVisibility(View.GONE);
                collectEcgActionButton.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Factory idle view: the countdown texts are hidden and cleared, and only the factory notice
     * is shown.
     */
    final void showFactoryMode(){
        collectDataVg.setVisibility(View.GONE);
        ecgCollectingVg.setVisibility(View.GONE);
        ecgHolterVg.setVisibility(View.GONE);
        catchExceptionVg.setVisibility(View.GONE);
        bottomNotifyMsgVg.setVisibility(View.GONE);
        factoryModeVg.setVisibility(View.VISIBLE);
        factoryTimerPreCollectText.setVisibility(View.GONE);
        countTimerEcgText.setText("");
        countTimerEcgText.setVisibility(View.GONE);
        factoryModeNoticeText.setVisibility(View.VISIBLE);
        factoryModeNoticeText.setText("");
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_star);
    }

    /**
     * Creates the monitor only on the first call and reuses it afterwards. It passes the global
     * collect mode, two view ids resolved by name and the shared device list. The target MAC list
     * is reapplied on every call. onBackPressed and finishCollect null the field, so a later call
     * builds a fresh monitor.
     */
    final void initMonitor(){
        if (monitorData == null) {
            monitorData = new MonitorDataListener(this, this, getResources()
                    .getIdentifier("digestMainView", "id", getPackageName()), ECGGlobalSettings.getCollectMode(),
                    getResources().getIdentifier("wr_rootView", "id", getPackageName()), "", deviceList);
        }
        monitorData.setTargetDeviceMacs(deviceMacList);
    }

    @Override
    public void onBackPressed() {
        Log.i("", "-----back pressed");
        // In modes 1, 4, 6 and 8 the back key does nothing. In every other mode the superclass
        // handles it, the monitor is destroyed and dropped, and message 123 is sent 300 ms later.
        if (collectMode != 1 && collectMode != 4 && collectMode != 6 && collectMode != 8) {
            super.onBackPressed();
            if (monitorData != null) {
                monitorData.destroyAction();
                monitorData = null;
            }
            finishHandler.sendEmptyMessageDelayed(123, 300L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Parses text in the yyyy-MM-dd form, for example "1990-05-12". Any failure, null input
     * included, is swallowed and returns null. A new SimpleDateFormat is made for each call
     * because instances are not safe to share between threads.
     */
    public static Date parseDate(String dateString) {
        Date date = null;
        try {
            java.text.DateFormat format = (new SimpleDateFormat("yyyy-MM-dd"));
            date = format.parse(dateString);
        } catch (Exception e) { /* 日期解析失败 */ }
        return date;
    }

    /**
     * Builds a 27-byte frame. Bytes 0 to 3 are fixed, byte 4 is the XOR of bytes 2 and 3, bytes 5
     * to 14 hold the name, and bytes 15 to 24 hold the birth date, sex and the current date and
     * time from info. Byte 25 is the XOR of bytes 5 through 24, and byte 26 is fixed. The frame is
     * returned through bytesToHexString.
     */
    static String buildHolterPacket(PersonInfoFor24Hours info) {
        byte[] packet = new byte[27];
        packet[0] = (byte) 170;
        packet[1] = 85;
        packet[2] = 7;
        packet[3] = 20;
        // 7 XOR 20: 00111 ^ 10100 = 10011, which is 19.
        packet[4] = (byte) (packet[2] ^ packet[3]);
        byte[] nameBytes = null;
        try {
            // If getBytes throws, nameBytes stays null and the else branch below fills the whole
            // name field with zeros.
            nameBytes = info.getName().getBytes("");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (nameBytes != null) {
            // Names longer than 10 bytes are cut to 10. Shorter names are padded with zeros by the
            // loop, for example a 4-byte name fills bytes 5 to 8 and zeroes bytes 9 to 14.
            System.arraycopy(nameBytes, 0, packet, 5, Math.min(nameBytes.length, 10));
            for (int i = nameBytes.length; i < 10; ++i) {
                packet[i + 5] = 0;
            }
        } else {
            for (int i = 0; i < 10; ++i) {
                packet[i + 5] = 0;
            }
        }
        // The getters are stored without casts, so each must return a single byte; values outside
        // byte range cannot occur here.
        packet[15] = info.getBirthYear();
        packet[16] = info.getBirthMonth();
        packet[17] = info.getBirthDay();
        packet[18] = info.getSex();
        packet[19] = info.getYear();
        packet[20] = info.getMonth();
        packet[21] = info.getDay();
        packet[22] = info.getHour();
        packet[23] = info.getMinute();
        packet[24] = info.getSecond();
        // Starts from byte 5 and XORs in bytes 6 through 24, so this checksum covers the name and
        // all the date fields but not the header.
        packet[25] = packet[5];
        for (int i = 6; i < 25; ++i) {
            packet[25] ^= packet[i];
        }
        packet[26] = (byte) 203;
        return ReceiveDataFromDevice.bytesToHexString(packet, 27);
    }

    /**
     * In observer mode ("1") no network call is made: the callback gets false at once, and
     * resultHandler receives message 301 with arg1 0. Otherwise the app id, secret and method are
     * posted as a multipart form, with a 10 s connect timeout and a 15 s write timeout.
     */
    private void requestServer(ServerResponseResult callback) {
        Log.i("", "request server count1");
        if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
            callback.responseResult(false, "");
            Message msg = resultHandler.obtainMessage();
            msg.obj = "";
            msg.arg1 = 0;
            msg.what = 301;
            resultHandler.sendMessage(msg);
        } else {
            String url = ApiUrls.getApiUrl();
            MultipartBody body = (new MultipartBody.Builder()).setType(MultipartBody.FORM)
                    .addFormDataPart("app_id", ECGGlobalSettings.getAppId())
                    .addFormDataPart("app_secret", ECGGlobalSettings.getAppSecret())
                    .addFormDataPart("method", "sdk.collect").build();
            Request request = (new Request.Builder()).url(ServerSetting.url(url)).post(body).build();
            OkHttpClient client = (new OkHttpClient.Builder()).connectTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS).build();
            // enqueue returns at once; the response reaches ServerCountCallback3 on an OkHttp
            // background thread, together with the caller's callback.
            client.newCall(request).enqueue(new ServerCountCallback3(this, callback));
        }
    }
    /**
     * Returns 0 when the package lookup fails. Being a static synchronized method, it locks on the
     * class object.
     */
    public static synchronized int getVersionCode(Context context) {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * Only when collectState is 1 and normalCollectFlag is "1" does it go to the normal view in
     * mode 0. Every other combination sets the global observer mode to "1", which makes later
     * requestServer calls skip the network, and shows the factory view in mode 5. When the state
     * is 1 the Bluetooth icon is updated in both paths.
     */
    public final void refreshCollectView() {
        Log.v("ConnectedSucRefreshView", "mCollectPicFlag--->" + collectMode);
        if (1 == collectState) {
            if ("1".equalsIgnoreCase(normalCollectFlag)) {
                collectMode = 0;
                showCollectData();
                Drawable icon = getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
                bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                Log.i("", "start normal");
                return;
            }
            Drawable icon = getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
            bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        ECGGlobalSettings.setObserverMode("1");
        collectMode = 5;
        showFactoryMode();
    }

    /**
     * Dereferences monitorData, so initMonitor must have run and neither onBackPressed nor
     * finishCollect may have cleared it since.
     */
    final void startNormalSearch() {
        collectMode = 0;
        showCollectData();
        monitorData.startSearch();
        Drawable icon = getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        Log.i("", "start normal");
    }

    /**
     * Any loading dialog still showing is cancelled first, so the timeout dialog does not open
     * beneath it.
     */
    final void showTimeoutDialogIfNonePending() {
        if (pendingCount <= 0) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            collectTimeoutDialog.show();
        }
    }

    /**
     * Destroys the monitor, copies the records into a separate list and stores that list in
     * resultIntent before clearing collectedData, so clearing the source leaves the result intact.
     * It then resets the count label to "(0)" and ends in one of three ways, described below.
     */
    final void finishCollect() {
        if (monitorData != null) {
            monitorData.destroyAction();
            monitorData = null;
        }
        ArrayList<ECGData> resultList = new ArrayList<>();
        for (int i = 0; i < collectedData.size(); i++) {
            resultList.add(collectedData.get(i));
        }
        resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
        collectedData.clear();
        Log.i("", "result array size:" + resultList.size() + ", source size:" + collectedData.size());
        SpannableString emptyCount = new SpannableString("(0)");
        emptyCount.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ecgBinFileCountText.setText(emptyCount);
        // Without user details, or with an empty list, result code 126 is set and the activity
        // finishes 200 ms later. Otherwise the upload screen is started with the user details and
        // records, and this activity finishes after 100 ms.
        if (ecgUserInfo == null) {
            setResult(126, resultIntent);
            finishHandler.postDelayed(new FinishDelayedRunnable(this), 200L);
            return;
        }
        if (resultList.size() == 0) {
            setResult(126, resultIntent);
            finishHandler.postDelayed(new FinishOnUiRunnable(this), 200L);
            return;
        }
        Intent uploadIntent = new Intent(this, EcgUploadActivity.class);
        uploadIntent.putExtra("ecg_user_info", ecgUserInfo);
        uploadIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
        startActivity(uploadIntent);
        finishHandler.postDelayed(new FinishRunnable2(this), 100L);
    }

    /**
     * Switches the label to its collecting image and hides the resting/24-hour switch, so the mode
     * cannot be changed while collection runs.
     */
    final void showEcgCollecting() {
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_unstar);
        collectDataVg.setVisibility(View.GONE);
        ecgCollectingVg.setVisibility(View.VISIBLE);
        ecgHolterVg.setVisibility(View.GONE);
        catchExceptionVg.setVisibility(View.GONE);
        bottomNotifyMsgVg.setVisibility(View.GONE);
        factoryModeVg.setVisibility(View.GONE);
        if (switchHolterRestingVg.getVisibility() == View.VISIBLE) {
            switchHolterRestingVg.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showCollectData but counts records of file type "1". Without any such record only
     * the notice text shows; otherwise the count is shown, for example "( 3 )", with the same
     * colour and size spans.
     */
    final void showCatchException() {
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
        collectDataVg.setVisibility(View.GONE);
        ecgCollectingVg.setVisibility(View.GONE);
        ecgHolterVg.setVisibility(View.GONE);
        catchExceptionVg.setVisibility(View.VISIBLE);
        bottomNotifyMsgVg.setVisibility(View.GONE);
        factoryModeVg.setVisibility(View.GONE);
        if (collectedData.size() == 0) {
            collectExceptionText.setVisibility(View.VISIBLE);
            exceptionVg.setVisibility(View.GONE);
            collectEcgExceptionButton.setVisibility(View.GONE);
            return;
        }
        int number = 0;
        for (int index = 0; index < collectedData.size(); index++) {
            if (collectedData.get(index).getEcgFileType().equalsIgnoreCase("1")) {
                number++;
            }
        }
        if (number == 0) {
            collectExceptionText.setVisibility(View.VISIBLE);
            exceptionVg.setVisibility(View.GONE);
            collectEcgExceptionButton.setVisibility(View.GONE);
            return;
        }
        collectExceptionText.setVisibility(View.GONE);
        exceptionVg.setVisibility(View.VISIBLE);
        collectEcgExceptionButton.setVisibility(View.VISIBLE);
        SpannableString stringBuffer = new SpannableString("( " + number + " )");
        stringBuffer.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, stringBuffer.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuffer.setSpan(new RelativeSizeSpan(1.25f), 1, stringBuffer.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ecgBinExceptionFileCountText.setText(stringBuffer);
    }

    /**
     * Shows the given countdown text in the factory panel, hides the factory notice and hides the
     * resting/24-hour switch while counting.
     */
    final void showFactoryCounting(String timerText) {
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
        collectDataVg.setVisibility(View.GONE);
        ecgCollectingVg.setVisibility(View.GONE);
        ecgHolterVg.setVisibility(View.GONE);
        catchExceptionVg.setVisibility(View.GONE);
        bottomNotifyMsgVg.setVisibility(View.GONE);
        factoryModeVg.setVisibility(View.VISIBLE);
        countTimerEcgText.setText(timerText);
        countTimerEcgText.setVisibility(View.VISIBLE);
        factoryTimerPreCollectText.setVisibility(View.VISIBLE);
        factoryModeNoticeText.setVisibility(View.GONE);
        factoryModeNoticeText.setText("");
        if (switchHolterRestingVg.getVisibility() == View.VISIBLE) {
            switchHolterRestingVg.setVisibility(View.GONE);
        }
    }

    /**
     * Same factory layout as showFactoryMode, except that the label takes its abnormal image.
     */
    final void showFactoryAbnormal() {
        collectDataVg.setVisibility(View.GONE);
        ecgCollectingVg.setVisibility(View.GONE);
        ecgHolterVg.setVisibility(View.GONE);
        catchExceptionVg.setVisibility(View.GONE);
        bottomNotifyMsgVg.setVisibility(View.GONE);
        factoryModeVg.setVisibility(View.VISIBLE);
        factoryModeNoticeText.setVisibility(View.VISIBLE);
        factoryModeNoticeText.setText("");
        factoryTimerPreCollectText.setVisibility(View.GONE);
        countTimerEcgText.setText("");
        countTimerEcgText.setVisibility(View.GONE);
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
    }

    /**
     * Shows only the 24-hour panel and switches the label to its 24-hour image; the other panels
     * are hidden.
     */
    final void showHolter() {
        digestPictureText.setBackgroundResource(R.mipmap.icon_holter_star);
        collectDataVg.setVisibility(View.GONE);
        ecgCollectingVg.setVisibility(View.GONE);
        ecgHolterVg.setVisibility(View.VISIBLE);
        catchExceptionVg.setVisibility(View.GONE);
        bottomNotifyMsgVg.setVisibility(View.GONE);
        factoryModeVg.setVisibility(View.GONE);
    }

    /**
     * runOnUiThread runs the runnable at once when it is called on the main thread, and otherwise
     * queues it there, so this method is safe to call from monitor callbacks.
     */
    final void refreshOnUiThread() {
        runOnUiThread(new CollectUiRefreshRunnable(this));
    }

    // Formats a sample count (32 per second) as HH:mm:ss
    static String formatMonitorTime(long sampleCount) {
        // Integer division drops partial seconds, so 2000 samples give 62 seconds and "00:01:02";
        // 115200 samples give 3600 seconds and "01:00:00". Hours above 99 simply print more
        // digits.
        long totalSeconds = sampleCount / 32L;
        long totalMinutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        return (hours < 10L ? "0".concat(String.valueOf(hours)) : String.valueOf(hours)) + ":"
                + (minutes < 10L ? "0".concat(String.valueOf(minutes)) : String.valueOf(minutes)) + ":"
                + (seconds < 10L ? "0".concat(String.valueOf(seconds)) : String.valueOf(seconds));
    }

    static int getAge(Date birthday) {
        Calendar calendar = Calendar.getInstance();
        if (calendar.before(birthday)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        // The same Calendar is reused: today's fields are read first, and only then is it moved to
        // the birthday.
        calendar.setTime(birthday);
        int yearBirth = calendar.get(Calendar.YEAR);
        int monthBirth = calendar.get(Calendar.MONTH);
        int dayBirth = calendar.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // One year is subtracted when the birthday has not yet come this year, meaning the current
        // month is earlier, or it is the same month with an earlier day. For example, born in
        // month 6 on day 15, on month 6 day 10 gives the year difference minus 1. Zero-based
        // months compare correctly because both sides use them.
        return monthNow <= monthBirth && (monthNow != monthBirth || dayNow < dayBirth) ? age - 1 : age;
    }
}
