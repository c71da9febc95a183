/*
 * Runs an ECG collection screen. On start it checks location permission and Bluetooth, then reads
 * device and user details from the launching intent. It creates the monitor object and posts an
 * observer-mode message to a handler. The screen shows one of several panels (collect data,
 * collecting, holter, exception, bottom notice, factory mode), switched by the show* methods,
 * which hide the rest. Collected records build up in ecgDataList and are handed to the upload
 * screen or returned with result code 126. bindViews must run before any view is used, because it
 * also registers the Bluetooth receiver that onDestroy unregisters.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.HolterUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.symetia.ecg.axd.lib.collect.btTools.ReceiveDataFromDevice;
import com.dallatec.lib.collect.controls.GifView;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;
import com.dallatec.lib.collect.controls.LoadingDialog2;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;
import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.userInterface.EcgUploadActivity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KnxFacoryActivity extends Activity{
	/**
	 * Device link created lazily by initMonitorData. onBackPressed and finishCollect set it to
	 * null, so later users must check it first.
	 */
	InteractMonitorData monitorData;
	private List<String> targetMacs = new ArrayList<>();

	private int collectStep = 0,holterStep = 0;
	TextView heartRateText;
	ImageView heartRateImage;
	TextView bluetoothStatusText;
	TextView powerStatusText;
	TextView leadFallStatusText;
	/**
	 * Request code for the system Bluetooth-enable prompt, matched in onActivityResult.
	 */
	private static int REQUEST_ENABLE_BLUETOOTH = 1023;
	private BluetoothAdapter bluetoothAdapter;
	//UI element
	ViewGroup factoryModeGroup;
	private ViewGroup automaticModeGroup;
	private ViewGroup catchExceptionModeGroup;
	private ViewGroup bottomSwitchGroup;
	ViewGroup bottomNotifyGroup;
	ViewGroup collectDataGroup;
	ViewGroup collectingGroup;
	ViewGroup holterGroup;
	ViewGroup collectNoticeGroup;
	Button collectActionButton;
	TextView ecgBinFileCountText;
	TextView collectingNoticeText;
	TextView countTimerText;

	ViewGroup exceptionGroup;
	ViewGroup exceptionFileGroup;
	TextView exceptionNoticeText;
	TextView ecgBinExceptionCountText;
	Button exceptionActionButton;

	TextView monitorModeText;
	//holter mode
	TextView restingModeText,holterModeText,tutelageModeText;
	ViewGroup restingSwitchGroup;
	ImageView restingSwitchImage;

	private ViewGroup digestModeGroup;
	private TextView digestModeText,binFileCountText,stopCatchExceptionText,exceptionFileCountText,automaticRemainingTimeText;
	TextView monitorTimeText;
	private TextView deviceMacText,deviceBondStatusText,deviceSerialNumText,deviceModelText;
	TextView deviceEditionText;
	private ArrayList<String> deviceSnList,deviceMacList;
	/**
	 * ecgMode defaults to "0" when the intent carries no value. The three device strings are shown
	 * only when non-empty.
	 */
	String ecgMode = "0",deviceSn,deviceMac,deviceModel;
	TextView bottomNotifyText,collectDataNoticeText,factoryModeNoticeText,factoryTimerPreCollectText;

	TextView digestPictureView;
	private GifView loadingGif;//knx_img_loading
	//dialog about
	Dialog loadingPopup,holterNoticeDialog;
	SelfDialogs dynamicCollectDialog,unsupportedDialog,lowPowerDialog
			,bluetoothOffDialog,deviceDisconnectedDialog,collectTimeoutDialog,noDeviceDialog,collectFinishDialog;
	private SelfDialogs searchDialog;
	LoadingDialog2 loadingDialog;
	TitleContentYesNoDialog lowBatteryDialog;
	TitleContentYesNoDialog internetFailedDialog;
	//Animator about
	PropertyValuesHolder scaleXHolder,scaleYHolder;
	ObjectAnimator heartAnimator;
	HolterUserInfoDialog holterUserInfoDialog;
	HolterUserInfo holterUserInfo;
	EcgUserInfo userInfo;
	private ImageView exitImage;
	//*** dialog positive
	private String yesButtonText,noButtonText;
	String monitorMode;
	/**
	 * Remaining search seconds; checkSearchTimeout treats zero or less as timed out.
	 */
	int countdownSeconds;
	boolean serverCheckDone;
	/**
	 * dialogState and deviceIndex are plain shared counters with no logic in this class.
	 */
	int requestCode,dialogState,deviceIndex;
	long lastActionTime = 0L;
	/**
	 * Handler bound to this activity that receives the 0x137 ticks posted by RefreshTimerThread.
	 */
	Handler timerHandler = new FactoryMessageHandler(this);//定时器refresh
    RefreshTimerThread timerThread;
	/**
	 * Reference point for the elapsed-time text built by RefreshTimerThread.
	 */
	private long startTime;
	/**
	 * Posts a tick to timerHandler about once per second until interrupted. Its activity field
	 * must be set before start(), or the first tick dereferences null.
	 */
	final class RefreshTimerThread extends Thread{
		KnxFacoryActivity activity;

		@Override
		public final void run() {
			super.run();

			try {
				// The loop has no exit condition, so interrupting the thread is the only way to
				// stop it; the interrupt lands in the catch below.
				while (true){
					Thread.sleep(1000);

					// Formats the elapsed time since startTime plus a fixed offset, then hands the
					// text to the UI thread as message 0x137.
					CharSequence charSequence = DateFormat.format("", System.currentTimeMillis()-activity.startTime+16*60*60*1000);
					Message message = activity.timerHandler.obtainMessage();
					message.what = 0x137;
					message.obj = charSequence;
					activity.timerHandler.sendMessage(message);
					Log.i("","run refresh timer thread");
				}
			} catch (InterruptedException e) {
				Log.i("","------timer refresh interrupted");
			}
		}
    }
	/**
	 * retryTimes and resendTimes are counters shared with the helper classes; nothing in this
	 * class changes them.
	 */
	boolean isCollecting;
	private boolean firstLaunch = true;
	int retryTimes = 0;
	private int resendTimes = 0;
	/**
	 * Every collected record. File type "0" counts as normal data and "1" as an exception capture;
	 * finishCollect empties the list.
	 */
	ArrayList<ECGData> ecgDataList = new ArrayList<>();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i("","-------get package name:"+this.getPackageName());
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//status bar background color
			window.setStatusBarColor(this.getResources().getColor(R.color.black));
		}
        // The layout is looked up by name at runtime. The same getIdentifier pattern is used for
        // most views and styles in this class.
        setContentView(this.getResources().getIdentifier("knx_digest_activity_factory","layout",this.getPackageName()));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			// Both location permissions must already be granted to start at once. Otherwise the
			// request below uses code 1005 and startCollect resumes from
			// onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				startCollect();//启动采集
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1005);
			}

		}else
			startCollect();//启动采集

    }
	/**
	 * Binds views first, then reads the extras, because the extras fill the device text views.
	 */
	private void startCollect(){
		bindViews();
		readIntentExtras();//get params (transmitted data))

		if(deviceModel != null && !"".equals(deviceModel)){//device model
			deviceModelText.setVisibility(View.VISIBLE);
			deviceModelText.setText(""+deviceModel);
		}else
			deviceModelText.setVisibility(View.INVISIBLE);

		if(deviceSn != null && !"".equals(deviceSn)){//device serial number
			deviceSerialNumText.setVisibility(View.VISIBLE);
			// Puts a space after every four characters: "ABCDEFGHIJ" becomes "ABCD EFGH IJ", and a
			// serial of exactly eight characters keeps a trailing space.
			String pattern = "(.{4})";
			String serialNum = deviceSn.replaceAll(pattern, "$1 ");
			deviceSerialNumText.setText("".concat(String.valueOf(serialNum)));
		}else
			deviceSerialNumText.setVisibility(View.INVISIBLE);

		if(deviceMac != null && !"".equals(deviceMac)){
			deviceMacText.setVisibility(View.VISIBLE);
			deviceMacText.setText(""+deviceMac);
		}else
			deviceMacText.setVisibility(View.INVISIBLE);

		// With Bluetooth on, setup continues here. Otherwise it continues in onActivityResult
		// after the user answers the system prompt.
		boolean bluetoothOpen= isBluetoothEnabled();
		if(bluetoothOpen){
			initMonitorData();

			ServerResponseResult serverResponseResult = new ResponseResultListener(this);
			handleServerObserverMode(serverResponseResult);

		}else {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
			Log.i("", "click result code:" + resultCode);//-1 确定 0 取消
			switch (resultCode) {
				// After the user enables Bluetooth, the same setup runs as in startCollect, but
				// with a different ServerResponseResult.
				case RESULT_OK:
					Log.i("", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
					initMonitorData();
					handleServerObserverMode(new ServerResponseLogger2(this));
					break;
				// Refusing Bluetooth shows a toast and closes the screen, since nothing can be
				// collected without it.
				case RESULT_CANCELED:
					Log.i("", "click cancel bt");
					Toast.makeText(KnxFacoryActivity.this,"权限被拒绝，请您在设置中手动打开",Toast.LENGTH_SHORT).show();
					KnxFacoryActivity.this.finish();
					break;
			}
		}else if (requestCode == 10010) {
			if (data != null) {
				String name = data.getStringExtra("name");
				String gender = data.getStringExtra("sex");
				String birth = data.getStringExtra("birth");
				String Pacing = data.getStringExtra("Pacing");
				String PacingLead = data.getStringExtra("PacingLead");
				PersonInfoFor24Hours info = new PersonInfoFor24Hours();
				info.setName(name);
				// Only "1" (any case) maps to sex byte 1; every other value becomes 0.
				info.setSex(gender.equalsIgnoreCase("1") ? (byte) 1 : (byte) 0);
				Calendar c = Calendar.getInstance();
				String[] split = birth.split("-");
				// Birth must be "year-month-day". The year is stored as an offset from 1900, so a
				// year part of 2000 becomes 100. Fewer than three parts leaves the birth fields
				// unset.
				if (split != null && split.length >= 3) {
					info.setBirthYear((byte) (Integer.valueOf(split[0]) - 1900));
					info.setBirthMonth(Byte.valueOf(split[1]));
					info.setBirthDay(Byte.valueOf(split[2]));
				}

				// The current year is stored as an offset from 1980 in one byte. Calendar.MONTH is
				// zero-based, so 1 is added.
				info.setYear((byte) (c.get(Calendar.YEAR) - 1980));
				info.setMonth((byte) (c.get(Calendar.MONTH) + 1));
				info.setDay((byte) c.get(Calendar.DAY_OF_MONTH));
				info.setHour((byte) c.get(Calendar.HOUR_OF_DAY));
				info.setMinute((byte) c.get(Calendar.MINUTE));
				info.setSecond((byte) c.get(Calendar.SECOND));
				info.setPacingPulse(Pacing);
				info.setPacingPulseLead(PacingLead);
				Log.e("-----------","----------"+info.toString());
				//发送命令
				monitorData.send24HoursCmdToDevice(info);
				// Marks that the patient command has gone out; readers elsewhere in the class use
				// this flag.
				commandSent = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("onDestroy", "onDestroy()"+(monitorData != null));
		if(monitorData != null){
			// Ends the mode on the device before tearing down the link.
			monitorData.endTulageMode();
			monitorData.destroyAction();

		}
		// Drops any pending 302 message so serverHandler does not act on a destroyed activity.
		if(serverHandler.hasMessages(302))
			serverHandler.removeMessages(302);

		if(heartAnimator != null && heartAnimator.isRunning())
			heartAnimator.end();

		// The receiver is registered only inside bindViews, which runs only after startCollect. If
		// the user left before that, unregisterReceiver throws IllegalArgumentException, which
		// this catch absorbs.
		try {
			KnxFacoryActivity.this.unregisterReceiver(bluetoothStateReceiver);
		}catch(Exception e){
			Log.i("","unregister receiver error");
		}
	}
	String longitude = "";
	String latitude = "";
	/**
	 * Copies the launching intent's extras into fields. It fills defaults so later code can rely
	 * on ecgMode and holterUserInfo being non-null.
	 */
	private void readIntentExtras(){
        Intent intent = getIntent();
        deviceSnList = intent.getStringArrayListExtra("device_sn_list");
        deviceMacList = intent.getStringArrayListExtra("device_mac_list");
        userInfo = intent.getParcelableExtra("ecg_user_info");
        holterUserInfo = (HolterUserInfo) intent.getSerializableExtra("ecg_holter_user_info");
        ecgMode = intent.getStringExtra("ecg_mode");
        deviceSn = intent.getStringExtra("device_sn");
        deviceMac = intent.getStringExtra("device_mac");
		deviceModel = intent.getStringExtra("device_model");
        // Defaults to true when the caller does not pass the flag.
        baseFilter = intent.getBooleanExtra("baseFilter",true);
        if(TextUtils.isEmpty(ecgMode))
            ecgMode = "0";
		Log.v("tag--ecgmode",ecgMode);
        // A missing holter profile becomes an empty one with sex "1", so dialogs reading it do not
        // meet null.
        if(holterUserInfo == null){//create empty user info
            holterUserInfo = new HolterUserInfo();
            holterUserInfo.setUserName("");
            holterUserInfo.setSex("1");
            holterUserInfo.setBirthday("");
        }

    }
	/**
	 * Only forwards to the framework. The persistent-state variant is not where this screen's
	 * setup happens.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}
	/**
	 * Builds the monitor callback once, passing root, main and loading view ids resolved by name.
	 * The MAC filter is reapplied on every call, so calling it again only updates deviceMacList.
	 */
	final void initMonitorData(){
        if(monitorData == null)
			monitorData = new CollectDataCallback(KnxFacoryActivity.this,this,this.getResources().getIdentifier("digestMainView", "id",this.getPackageName()),
			ECGGlobalSettings.getCollectMode(),
			this.getResources().getIdentifier("wr_rootView", "id",this.getPackageName()),
			"",
			targetMacs,
			this.getResources().getIdentifier("knx_img_loading", "id",this.getPackageName()));
        monitorData.setTargetDeviceMacs(deviceMacList);
	}
	/**
	 * Gets the default adapter on first use and caches it. On a device without Bluetooth
	 * getDefaultAdapter returns null and isEnabled would throw.
	 */
	private boolean isBluetoothEnabled(){

		if(bluetoothAdapter == null)
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//初始化蓝牙适配器
		return bluetoothAdapter.isEnabled();
	}
	/**
	 * Resolves every view, builds every dialog and attaches listeners. It ends by registering the
	 * Bluetooth state receiver. It must run exactly once before any show* method, because they all
	 * dereference these fields.
	 */
	private void bindViews(){
		heartRateText = (TextView) findViewById(this.getResources().getIdentifier("heartRate", "id",this.getPackageName()));
		heartRateImage = (ImageView) findViewById(this.getResources().getIdentifier("img_hrartRate", "id",this.getPackageName()));
		bluetoothStatusText = (TextView) findViewById(this.getResources().getIdentifier("bluetoothStatus", "id",this.getPackageName()));
		leadFallStatusText = (TextView) findViewById(this.getResources().getIdentifier("leadFallStatus", "id",this.getPackageName()));
		powerStatusText = (TextView) findViewById(this.getResources().getIdentifier("powerStatus", "id",this.getPackageName()));
		digestPictureView = (TextView) findViewById(this.getResources().getIdentifier("wr_digestPicture", "id",this.getPackageName()));

		exitImage = (ImageView) findViewById(this.getResources().getIdentifier("wr_exit", "id",this.getPackageName()));
		//device edition
		deviceEditionText = findViewById(this.getResources().getIdentifier("tv_device_edition", "id",this.getPackageName()));
		deviceModelText = findViewById(this.getResources().getIdentifier("tv_device_model", "id",this.getPackageName()));
		deviceSerialNumText = findViewById(this.getResources().getIdentifier("tv_device_serial_num", "id",this.getPackageName()));
		deviceMacText = findViewById(this.getResources().getIdentifier("tv_device_mac", "id",this.getPackageName()));
		deviceBondStatusText = findViewById(this.getResources().getIdentifier("tv_device_bond_status", "id",this.getPackageName()));
		deviceSerialNumText = findViewById(this.getResources().getIdentifier("tv_device_serial_num", "id",this.getPackageName()));
        loadingGif = (GifView) findViewById(this.getResources().getIdentifier("knx_img_loading", "id",this.getPackageName()));
		stopCatchExceptionText = (TextView) findViewById(this.getResources().getIdentifier("wr_stopCatchException", "id",this.getPackageName()));
		exceptionFileCountText = (TextView) findViewById(this.getResources().getIdentifier("wr_exceptionFileCount", "id",this.getPackageName()));
		monitorTimeText = (TextView) findViewById(this.getResources().getIdentifier("wr_monitor_time", "id",this.getPackageName()));
		automaticRemainingTimeText = (TextView) findViewById(this.getResources().getIdentifier("wr_automaticRemainingTime", "id",this.getPackageName()));

		binFileCountText = (TextView) findViewById(this.getResources().getIdentifier("wr_bin_file_count", "id",this.getPackageName()));
		digestModeText = (TextView) findViewById(this.getResources().getIdentifier("wr_switchDigestMode", "id",this.getPackageName()));
		digestModeGroup = (ViewGroup) findViewById(this.getResources().getIdentifier("wr_switchDigestModeVG", "id",this.getPackageName()));
		automaticModeGroup = (ViewGroup) findViewById(this.getResources().getIdentifier("wr_automaticMode", "id",this.getPackageName()));
		catchExceptionModeGroup = (ViewGroup) findViewById(this.getResources().getIdentifier("wr_catchExceptionMode", "id",this.getPackageName()));

		bottomSwitchGroup = (ViewGroup) findViewById(this.getResources().getIdentifier("wr_bottomSwitchModeVG", "id",this.getPackageName()));//wr_bottomSwitchModeVG
		bottomNotifyGroup = (ViewGroup) findViewById(this.getResources().getIdentifier("wr_bottomNotifyMsgVG", "id",this.getPackageName()));//wr_bottomNotifyMsgVG
		bottomNotifyText = (TextView) findViewById(this.getResources().getIdentifier("wr_bottomNotifyMsg", "id",this.getPackageName()));
		restingSwitchImage = (ImageView) findViewById(this.getResources().getIdentifier("wr_switchHolter_Resting", "id",this.getPackageName()));
		restingModeText = (TextView) findViewById(this.getResources().getIdentifier("wr_restingMode", "id",this.getPackageName()));
		holterModeText = (TextView) findViewById(this.getResources().getIdentifier("wr_holterMode", "id",this.getPackageName()));
		tutelageModeText = (TextView) findViewById(this.getResources().getIdentifier("wr_tutelageMode", "id",this.getPackageName()));
		restingSwitchGroup = (ViewGroup) findViewById(this.getResources().getIdentifier("wr_switchHolter_RestingVG", "id",this.getPackageName()));
		//factory mode about
		collectDataGroup = (ViewGroup) findViewById(R.id.wr_collectDataVG);
		collectingGroup = (ViewGroup) findViewById((R.id.wr_ecgCollectingVg));
		holterGroup = (ViewGroup) findViewById(R.id.wr_ecgHolterVG);
		collectNoticeGroup = (ViewGroup) findViewById(R.id.wr_collect_data_notice_vg);
		collectActionButton = (Button) findViewById(R.id.wr_collect_ecg_action);
		ecgBinFileCountText = (TextView) findViewById(R.id.wr_ecg_bin_file_count);
		// The span runs from index 1 to length-1, so only the digit between the parentheses is
		// coloured.
		SpannableString ss = new SpannableString("(0)");
		int stringLength = ss.length();
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
		ss.setSpan(foregroundColorSpan,1,stringLength-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ecgBinFileCountText.setText(ss);
		collectingNoticeText = (TextView) findViewById(R.id.wr_ecg_collecting_notice);
		String beginText = "正在采集，还剩 -- 秒结束";
		SpannableString spannableString = new SpannableString(beginText);
		RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
		// Indices 7 to 11 cover the " -- " placeholder after the seventh character, so the
		// countdown digits appear enlarged and coloured.
		spannableString.setSpan(relativeSizeSpan,7,11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		int foregroundColor = Color.parseColor("#FF7F50");
		foregroundColorSpan = new ForegroundColorSpan(foregroundColor);
		spannableString.setSpan(foregroundColorSpan,7,11,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		collectingNoticeText.setText(spannableString);

		exceptionGroup = (ViewGroup) findViewById(R.id.wr_catch_exception_vg);
		exceptionFileGroup = (ViewGroup) findViewById(R.id.wr_exception_vg);
		exceptionNoticeText = (TextView) findViewById(R.id.collect_exception_tv);
		ecgBinExceptionCountText = (TextView) findViewById(R.id.wr_ecg_bin_exception_file_count);
		exceptionActionButton = (Button) findViewById(R.id.wr_collect_ecg_exception_action);
		monitorModeText = (TextView) findViewById(R.id.wr_monitor_mode);
		collectDataNoticeText = (TextView) findViewById(R.id.collect_data_notice_tv);
		factoryModeGroup = (ViewGroup) findViewById(R.id.wr_factory_mode_vg);
		countTimerText = (TextView) findViewById(R.id.count_timer_ecg_text);
		factoryModeNoticeText = (TextView) findViewById(R.id.factory_mode_notice);
		factoryTimerPreCollectText = (TextView) findViewById(R.id.factory_timer_pre_collect);
		collectActionButton.setOnClickListener(new KnxFactoryClickListener(this));
		exceptionActionButton.setOnClickListener(new KnxFactoryAltClickListener(this));
		//loading popup dialog
		View view = LayoutInflater.from(KnxFacoryActivity.this).inflate(this.getResources().getIdentifier("wr_loading_layout","layout",this.getPackageName()),null);
		int wrCommonDialogId = this.getResources().getIdentifier("wr_common_dialog","style",this.getPackageName());
		loadingPopup = new KnxFactoryBackDialog(this,this,wrCommonDialogId);
		loadingPopup.setCanceledOnTouchOutside(false);
		loadingPopup.setContentView(view);
        Window win = loadingPopup.getWindow();
		win.getDecorView().setPadding(0,0,0,0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.gravity = Gravity.CENTER;
		win.setAttributes(lp);

        noDeviceDialog = new SelfDialogs(KnxFacoryActivity.this,true,"#03C874");
		noDeviceDialog.setNotice(true,this.getString(R.string.wr_can_not_search_device_content));
		noDeviceDialog.setMessage("未能连接上心电采集仪");
		noDeviceDialog.setPositiveButton("",new KnxFactoryYesClickListener(this));
		noDeviceDialog.setNegativeButton("",new FactoryExitNoListener(this));

		searchDialog = new SelfDialogs(KnxFacoryActivity.this,false,"#03C874");
		searchDialog.setNotice(false,null);

		deviceDisconnectedDialog = new SelfDialogs(KnxFacoryActivity.this,false,"#03C874");
		deviceDisconnectedDialog.setNotice(false,null);
        deviceDisconnectedDialog.setMessage("心电设备已经断开");
		deviceDisconnectedDialog.setPositiveButton("",new FactoryExitYesListener(this));
		//bluetooth
		bluetoothOffDialog = new SelfDialogs(KnxFacoryActivity.this,false,"#03C874");
		bluetoothOffDialog.setNotice(false,null);
		bluetoothOffDialog.setMessage("蓝牙已经关闭");
		bluetoothOffDialog.setPositiveButton("",new FactoryDialogYesListener(this));

		exitImage.setOnClickListener(new FactoryModeGuardClickListener(this));
		digestPictureView.setOnClickListener(new FactoryModeStateClickListener(this));
		int mode = R.style.Wr_MyDialog;
		internetFailedDialog = new TitleContentYesNoDialog(KnxFacoryActivity.this);
		internetFailedDialog.setContentText(getString(R.string.wr_connect_internet_failed_content));
		internetFailedDialog.setHeaderText(getString(R.string.wr_can_not_connect_internet_title));
		internetFailedDialog.setPositiveButton(getString(R.string.wr_browser_mode),new FactoryPreviewYesListener(this));
		internetFailedDialog.setNegativeButton(getString(R.string.wr_exit_collect),new FactoryPreviewNoListener(this));
		//dialog finish normal
		collectFinishDialog = new SelfDialogs(KnxFacoryActivity.this,true,"#03C874");
		collectFinishDialog.setMessage("");
		yesButtonText = getString(R.string.wr_normal_dialog_finish_yes_bt);
		noButtonText = getString(R.string.wr_normal_dialog_finish_no_bt);
		collectFinishDialog.setNotice(true,getString(R.string.wr_collect_finish_message));
		collectFinishDialog.setPositiveButton(yesButtonText,new DismissDialogOnYesListener(this));
		collectFinishDialog.setNegativeButton(noButtonText,new IgnoreNoClickListener(this));

		restingSwitchImage.setOnClickListener(new TabVisibilityToggleListener(KnxFacoryActivity.this));
		restingModeText.setOnClickListener(new HideBarSetModeListener(KnxFacoryActivity.this));
		holterModeText.setOnClickListener(new HolterVersionClickListener2(KnxFacoryActivity.this));
		tutelageModeText.setOnClickListener(new ModeNineClickListener(KnxFacoryActivity.this));
		monitorModeText.setOnClickListener(new ObserverModeClickListener7(KnxFacoryActivity.this));
		//不支持动态心电的dialog
		unsupportedDialog = new SelfDialogs(KnxFacoryActivity.this,false,"#03C874");
		unsupportedDialog.setMessage("设备不支持采集动态心电");
		unsupportedDialog.setNotice(true,"");
		unsupportedDialog.setPositiveButton("",new CancelYesListener(KnxFacoryActivity.this));
		//采集动态心电
		dynamicCollectDialog = new SelfDialogs(KnxFacoryActivity.this,false,"#03C874");
		dynamicCollectDialog.setMessage("采集动态心电");
		dynamicCollectDialog.setNotice(false, null);
		dynamicCollectDialog.setPositiveButton("",new SendPersonInfoYesListener(KnxFacoryActivity.this));

		int holter = this.getResources().getIdentifier("wr_common_dialog","style",this.getPackageName());
		holterNoticeDialog = new Dialog(KnxFacoryActivity.this,holter);
		holterNoticeDialog.setContentView(this.getResources().getIdentifier("wr_holter_notice","layout",this.getPackageName()));
		TextView tvTitle = (TextView) holterNoticeDialog.findViewById(this.getResources().getIdentifier("wr_message_title", "id",this.getPackageName()));
		TextView tvContent = (TextView) holterNoticeDialog.findViewById(this.getResources().getIdentifier("wr_notice_center_content", "id",this.getPackageName()));
		Button btnFinish = (Button) holterNoticeDialog.findViewById(this.getResources().getIdentifier("wr_btn_confirm", "id",this.getPackageName()));
		tvTitle.setText("动态心电记录仪使用注意事项");
		tvContent.setText(this.getResources().getString(R.string.wr_holter_notice_detail));
		btnFinish.setText("");
		btnFinish.setOnClickListener(new ShowPersonInfoDialogListener(KnxFacoryActivity.this));

		int replaceBatteryStyle = R.style.Wr_MyDialog;
		//电池电量不足
		lowBatteryDialog = new TitleContentYesNoDialog(KnxFacoryActivity.this);
		lowBatteryDialog.setButtonColor("#03C874");
		lowBatteryDialog.setHeaderText("电池电量不足");
		lowBatteryDialog.setContentText("请更换为全新的7号干性高性能电池，如不更换，可能导致无法采集足够时长心电数据。");
		lowBatteryDialog.setPositiveButton("",new CancelTitleYesListener(KnxFacoryActivity.this));
		lowBatteryDialog.setNegativeButton("",new OpenUserDetailsNoListener(KnxFacoryActivity.this));
		//采集信息dialog
		int holterInfoStyle = R.style.Wr_MyDialog;
		holterUserInfoDialog = new HolterUserInfoDialog(KnxFacoryActivity.this,holterInfoStyle);
		holterUserInfoDialog.setOnLeftClickListener(new CancelLeftTvListener(KnxFacoryActivity.this));
		holterUserInfoDialog.setOnRightClickListener(new HolterInfoRightTvListener(KnxFacoryActivity.this));
        //lowPowerDialog
		lowPowerDialog = new SelfDialogs(KnxFacoryActivity.this,true,"#03C874");
		lowPowerDialog.setMessage("电池电量不足");
		lowPowerDialog.setNotice(true,getResources().getString(R.string.wr_power_not_enough));
		lowPowerDialog.setPositiveButton("",new CancelYesDialogListener(KnxFacoryActivity.this));
		lowPowerDialog.setNegativeButton("",new ShowDialogWidthNoListener(KnxFacoryActivity.this));
		// Starts on the bottom notice panel. It also hides every other group and sets the default
		// picture.
		showBottomNotify("");
        // The mode switch and the main picture stay disabled until collection state allows them.
        restingSwitchImage.setEnabled(false);
        digestPictureView.setEnabled(false);
		collectTimeoutDialog = new SelfDialogs(KnxFacoryActivity.this,false,"#03C874");
		collectTimeoutDialog.setNotice(false,null);
		collectTimeoutDialog.setMessage("");
		collectTimeoutDialog.setPositiveButton("",new DismissAndFinishYesListener2(KnxFacoryActivity.this));

		// Only adapter state changes are listened for. This registration is undone in onDestroy.
		IntentFilter bluetoothIntentFilter = new IntentFilter();
		bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		KnxFacoryActivity.this.registerReceiver(bluetoothStateReceiver,bluetoothIntentFilter);
	}
	/**
	 * Shows the factory panel in its idle form: countdown hidden and cleared, notice shown.
	 */
	final void showFactoryMode(){
		collectDataGroup.setVisibility(View.GONE);
		collectingGroup.setVisibility(View.GONE);
		holterGroup.setVisibility(View.GONE);
		exceptionGroup.setVisibility(View.GONE);
		bottomNotifyGroup.setVisibility(View.GONE);
		factoryModeGroup.setVisibility(View.VISIBLE);
		factoryTimerPreCollectText.setVisibility(View.GONE);
		countTimerText.setText("");
		countTimerText.setVisibility(View.GONE);
		factoryModeNoticeText.setVisibility(View.VISIBLE);
		factoryModeNoticeText.setText("");
		digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_star);
	}
	/**
	 * Shows the bottom notice with the given text and hides the other panels, including factory
	 * mode.
	 */
	private void showBottomNotify(String content){
		digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_star);
		bottomNotifyGroup.setVisibility(View.VISIBLE);
		collectDataGroup.setVisibility(View.GONE);
		collectingGroup.setVisibility(View.GONE);
		holterGroup.setVisibility(View.GONE);
		exceptionGroup.setVisibility(View.GONE);
		bottomNotifyText.setText(content);
		factoryModeGroup.setVisibility(View.GONE);
	}
    //completely exit the program
	@Override
	public void onBackPressed() {
		Log.i("","-----back pressed");
		// Back is ignored while uiState is 1, 4, 6 or 8. In every other state the link is torn
		// down and finishHandler receives 0x7B 300 ms later.
		if(uiState != 1){
			if(uiState != 4 && uiState != 6 && uiState != 8){
				super.onBackPressed();

				if(monitorData != null){
					Log.i("","---1111--back pressed");
					// Here destroyAction runs before endTulageMode, the reverse of onDestroy.
					// monitorData is nulled so onDestroy skips a second teardown.
					monitorData.destroyAction();
					monitorData.endTulageMode();
					monitorData = null;
				}
				finishHandler.sendEmptyMessageDelayed(0x7B,300);

			}
		}
	}
	Handler finishHandler = new FinishHandler(KnxFacoryActivity.this);
	/**
	 * Shared result intent. finishCollect fills it with the collected list before setResult.
	 */
	Intent resultIntent = new Intent();
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Parses "yyyy-MM-dd" and returns null for any failure, including a null input.
	 */
	public static Date parseDate(String strDate){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(strDate);
			return date;
		}catch (Exception ex){
			return null;
		}
	}

	/**
	 * Returns 0 when the package lookup fails, so callers cannot tell failure from a real version
	 * 0.
	 */
	public static synchronized int getVersionCode(Context c) {
		try {
			PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Builds a 27-byte frame and returns it as hex: four fixed header bytes, a check byte, ten
	 * name bytes, three birth bytes, sex, six date/time bytes, a check byte and a fixed trailer.
	 */
	private static String buildHoursCommand(PersonInfoFor24Hours mData){
		byte[] buffer = new byte[7+20];
		buffer[0] = (byte)0xAA;
		buffer[1] = 0x55;
		buffer[2] = 0x07;
		buffer[3] = 0x14;
		// Header check is the XOR of bytes 2 and 3: 0x07 ^ 0x14 gives 0x13.
		buffer[4] = (byte)(buffer[2] ^ buffer[3]);//校验字节

		byte[] nameBuffer = null;
		try {
			// The name is encoded in GBK. If the charset is missing, nameBuffer stays null and the
			// name field is zero-filled below.
			nameBuffer = mData.getName().getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//---将姓名内容拷贝到  buffer 中
		if(nameBuffer != null){
			// At most 10 bytes are copied, so longer names are cut off. Shorter ones are
			// zero-padded up to byte 14.
			System.arraycopy(nameBuffer,0,buffer,5,Math.min(nameBuffer.length,10));
			for(int i=nameBuffer.length;i<10;++i)
				buffer[i+5] = 0x00;
		}else {
			for(int i=0;i<10;++i)
				buffer[i+5] = 0x00;
		}

		buffer[15] = mData.getBirthYear();//年月日信息
		buffer[16] = mData.getBirthMonth();
		buffer[17] = mData.getBirthDay();
		buffer[18] = mData.getSex();//性别
		buffer[19] = mData.getYear();//年月日信息
		buffer[20] = mData.getMonth();
		buffer[21] = mData.getDay();
		buffer[22] = mData.getHour();
		buffer[23] = mData.getMinute();
		buffer[24] = mData.getSecond();
		// The body check byte is the XOR of bytes 5 through 24: it starts with byte 5 and folds in
		// bytes 6 to 24.
		buffer[25] = buffer[5];//校验字
		for (int i=6;i<25;++i)
			buffer[25] ^= buffer[i];
		buffer[26] = (byte)0xCB;
		return ReceiveDataFromDevice.bytesToHexString(buffer,buffer.length);
	}
	boolean commandSent = false;
	// the package index when the factory capture started
	long lastTickTime;
	/**
	 * Handles the 0x12D observer-mode message posted by handleServerObserverMode; onDestroy clears
	 * its 302 messages.
	 */
	private Handler serverHandler = new ReceiveMessageHandler(KnxFacoryActivity.this);

	int uiState = 0;//5-工厂模式
	/**
	 * Tells the listener the result is false with empty text, then posts 0x12D with arg1 0 when
	 * the observer setting is "1" and arg1 1 when it is "0". Any other setting value posts
	 * nothing.
	 */
	private void handleServerObserverMode(final ServerResponseResult serverResponseResult){
		Log.i("", "request server count1");
			if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
				serverResponseResult.responseResult(false, "");

				Message msg = serverHandler.obtainMessage();
				msg.obj = "";
				msg.arg1 = 0;
				msg.what = 0x12D;
				serverHandler.sendMessage(msg);

			} else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode()) ) {
				serverResponseResult.responseResult(false, "");

				Message msg = serverHandler.obtainMessage();
				msg.obj = "";
				msg.arg1 = 1;
				msg.what = 0x12D;
				serverHandler.sendMessage(msg);
			}
	}
	/**
	 * Sets uiState to 5, which onBackPressed does not block, then shows the idle factory panel.
	 */
	public final void enterFactoryMode(){
		uiState = 5;
		showFactoryMode();
	}
	/**
	 * BroadCastReceiver 的一个实例，监听蓝牙变化
	 */
	private BroadcastReceiver bluetoothStateReceiver = new FactoryBluetoothStateReceiver(this);

	/**
	 * Read from the intent in readIntentExtras. Nothing in this class reads it afterwards.
	 */
	private boolean baseFilter = true;
	boolean finishFlag = false;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1005) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Reads indexes 0 and 1, which matches the two-permission request made in
				// onCreate.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
					Toast.makeText(this,"开启权限成功",Toast.LENGTH_SHORT).show();
					startCollect();
				}
				else {

					// A false result after a denial means the system will not ask again. The user
					// is then sent to a dialog offering app settings or exit; otherwise the screen
					// simply finishes.
					boolean retValue1 = shouldShowRequestPermissionRationale(permissions[0]);//fine location

					if(!retValue1){
						new AlertDialog.Builder(this).setTitle("存储权限不可用")
								.setMessage("请在-应用设置-权限-中，允许本应用使用定位权限来获取地理位置")
								.setPositiveButton("", new FactorySettingsClickListener(KnxFacoryActivity.this))
								.setNegativeButton("", new FinishOnClickListener5(KnxFacoryActivity.this))
								.setCancelable(false).show();
					}else
						finish();
				}
			}
		}
	}

	/**
	 * Sets serverCheckDone and always returns true.
	 */
	static boolean markServerCheckDone(KnxFacoryActivity activity) {
		activity.serverCheckDone = true;
		return true;
	}

	/**
	 * Gives same-package helpers access to the private frame builder.
	 */
	static String buildHoursCommandFor(PersonInfoFor24Hours info) {
		return buildHoursCommand(info);
	}

	static void requestObserverMode(KnxFacoryActivity activity, ServerResponseResult serverResponseResult) {
		activity.handleServerObserverMode(serverResponseResult);
	}

	/**
	 * Requires initMonitorData to have run; otherwise monitorData is null here.
	 */
	static void startDeviceSearch(KnxFacoryActivity activity) {
		activity.monitorData.startSearch();
	}

	//no countdown left: close the loading popup and show the timeout dialog
	static void checkSearchTimeout(KnxFacoryActivity activity) {
		if (activity.countdownSeconds <= 0) {
			if (activity.loadingPopup != null && activity.loadingPopup.isShowing()) {
				activity.loadingPopup.cancel();
			}
			activity.collectTimeoutDialog.show();
		}
	}

	static void finishCollect(KnxFacoryActivity activity) {
		if (activity.monitorData != null) {
			activity.monitorData.destroyAction();
			activity.monitorData = null;
		}
		// Copies the records first and then clears the source, so the extras keep their own list.
		// The log therefore reports a source size of zero.
		ArrayList<ECGData> resultList = new ArrayList<>();
		for (int i = 0; i < activity.ecgDataList.size(); i++) {
			resultList.add(activity.ecgDataList.get(i));
		}
		activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
		activity.ecgDataList.clear();
		Log.i("", "result array size:" + resultList.size() + ", source size:" + activity.ecgDataList.size());
		SpannableString countText = new SpannableString("(0)");
		countText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		activity.ecgBinFileCountText.setText(countText);
		// With no user info, or with nothing collected, the screen only returns result 126 and
		// finishes after 200 ms. Otherwise the records go to EcgUploadActivity and the screen
		// finishes after 100 ms.
		if (activity.userInfo == null) {
			activity.setResult(126, activity.resultIntent);
			activity.finishHandler.postDelayed(new FinishTaskRunnable(activity), 200);
			return;
		}
		if (resultList.size() == 0) {
			activity.setResult(126, activity.resultIntent);
			activity.finishHandler.postDelayed(new FinishOnRunRunnable(activity), 200);
			return;
		}
		Intent uploadIntent = new Intent(activity, EcgUploadActivity.class);
		uploadIntent.putExtra("ecg_user_info", activity.userInfo);
		uploadIntent.putParcelableArrayListExtra("ecg_finish_data_list", resultList);
		activity.startActivity(uploadIntent);
		activity.finishHandler.postDelayed(new DelayedFinishRunnable4(activity), 100);
	}

	/**
	 * Shows the collecting panel with the unstarred picture and hides the resting switch if it is
	 * visible.
	 */
	static void showCollecting(KnxFacoryActivity activity) {
		activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_unstar);
		activity.collectDataGroup.setVisibility(View.GONE);
		activity.collectingGroup.setVisibility(View.VISIBLE);
		activity.holterGroup.setVisibility(View.GONE);
		activity.exceptionGroup.setVisibility(View.GONE);
		activity.bottomNotifyGroup.setVisibility(View.GONE);
		activity.factoryModeGroup.setVisibility(View.GONE);
		if (activity.restingSwitchGroup.getVisibility() == View.VISIBLE) {
			activity.restingSwitchGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the collect-data panel. The action button and the count appear only when at least one
	 * record has type "0".
	 */
	static void showCollectData(KnxFacoryActivity activity) {
		activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_star);
		activity.collectDataGroup.setVisibility(View.VISIBLE);
		activity.collectingGroup.setVisibility(View.GONE);
		activity.holterGroup.setVisibility(View.GONE);
		activity.exceptionGroup.setVisibility(View.GONE);
		activity.bottomNotifyGroup.setVisibility(View.GONE);
		activity.factoryModeGroup.setVisibility(View.GONE);
		if (activity.ecgDataList.size() == 0) {
			activity.collectDataNoticeText.setVisibility(View.VISIBLE);
			activity.collectNoticeGroup.setVisibility(View.GONE);
			activity.collectActionButton.setVisibility(View.GONE);
			return;
		}
		//count the normal ("0") files
		int fileCount = 0;
		for (int i = 0; i < activity.ecgDataList.size(); i++) {
			if (activity.ecgDataList.get(i).getEcgFileType().equalsIgnoreCase("0")) {
				fileCount++;
			}
		}
		if (fileCount == 0) {
			activity.collectDataNoticeText.setVisibility(View.VISIBLE);
			activity.collectNoticeGroup.setVisibility(View.GONE);
			activity.collectActionButton.setVisibility(View.GONE);
			return;
		}
		activity.collectDataNoticeText.setVisibility(View.GONE);
		activity.collectNoticeGroup.setVisibility(View.VISIBLE);
		activity.collectActionButton.setVisibility(View.VISIBLE);
		// Writes the count as "( n )". Spans from 1 to length-1 colour and enlarge " n ", so 3
		// gives "( 3 )" with " 3 " styled.
		SpannableString countText = new SpannableString("( " + fileCount + " )");
		countText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, countText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		countText.setSpan(new RelativeSizeSpan(1.25f), 1, countText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		activity.ecgBinFileCountText.setText(countText);
	}

	/**
	 * Same layout logic as showCollectData, but it counts type "1" records and fills the exception
	 * panel.
	 */
	static void showCatchException(KnxFacoryActivity activity) {
		activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
		activity.collectDataGroup.setVisibility(View.GONE);
		activity.collectingGroup.setVisibility(View.GONE);
		activity.holterGroup.setVisibility(View.GONE);
		activity.exceptionGroup.setVisibility(View.VISIBLE);
		activity.bottomNotifyGroup.setVisibility(View.GONE);
		activity.factoryModeGroup.setVisibility(View.GONE);
		if (activity.ecgDataList.size() == 0) {
			activity.exceptionNoticeText.setVisibility(View.VISIBLE);
			activity.exceptionFileGroup.setVisibility(View.GONE);
			activity.exceptionActionButton.setVisibility(View.GONE);
			return;
		}
		//count the exception ("1") files
		int fileCount = 0;
		for (int i = 0; i < activity.ecgDataList.size(); i++) {
			if (activity.ecgDataList.get(i).getEcgFileType().equalsIgnoreCase("1")) {
				fileCount++;
			}
		}
		if (fileCount == 0) {
			activity.exceptionNoticeText.setVisibility(View.VISIBLE);
			activity.exceptionFileGroup.setVisibility(View.GONE);
			activity.exceptionActionButton.setVisibility(View.GONE);
			return;
		}
		activity.exceptionNoticeText.setVisibility(View.GONE);
		activity.exceptionFileGroup.setVisibility(View.VISIBLE);
		activity.exceptionActionButton.setVisibility(View.VISIBLE);
		SpannableString countText = new SpannableString("( " + fileCount + " )");
		countText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, countText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		countText.setSpan(new RelativeSizeSpan(1.25f), 1, countText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		activity.ecgBinExceptionCountText.setText(countText);
	}

	/**
	 * Shows the factory panel in countdown form. The given text goes into the timer view, and the
	 * pre-collect label replaces the notice.
	 */
	static void showFactoryCountdown(KnxFacoryActivity activity, String countText) {
		activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
		activity.collectDataGroup.setVisibility(View.GONE);
		activity.collectingGroup.setVisibility(View.GONE);
		activity.holterGroup.setVisibility(View.GONE);
		activity.exceptionGroup.setVisibility(View.GONE);
		activity.bottomNotifyGroup.setVisibility(View.GONE);
		activity.factoryModeGroup.setVisibility(View.VISIBLE);
		activity.countTimerText.setText(countText);
		activity.countTimerText.setVisibility(View.VISIBLE);
		activity.factoryTimerPreCollectText.setVisibility(View.VISIBLE);
		activity.factoryModeNoticeText.setVisibility(View.GONE);
		activity.factoryModeNoticeText.setText("");
		if (activity.restingSwitchGroup.getVisibility() == View.VISIBLE) {
			activity.restingSwitchGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Factory panel with the abnormal picture; the countdown is cleared and hidden.
	 */
	static void showFactoryAbnormal(KnxFacoryActivity activity) {
		activity.collectDataGroup.setVisibility(View.GONE);
		activity.collectingGroup.setVisibility(View.GONE);
		activity.holterGroup.setVisibility(View.GONE);
		activity.exceptionGroup.setVisibility(View.GONE);
		activity.bottomNotifyGroup.setVisibility(View.GONE);
		activity.factoryModeGroup.setVisibility(View.VISIBLE);
		activity.factoryModeNoticeText.setVisibility(View.VISIBLE);
		activity.factoryModeNoticeText.setText("");
		activity.factoryTimerPreCollectText.setVisibility(View.GONE);
		activity.countTimerText.setText("");
		activity.countTimerText.setVisibility(View.GONE);
		activity.digestPictureView.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
	}

	/**
	 * Shows only the holter panel, with the holter picture.
	 */
	static void showHolter(KnxFacoryActivity activity) {
		activity.digestPictureView.setBackgroundResource(R.mipmap.icon_holter_star);
		activity.collectDataGroup.setVisibility(View.GONE);
		activity.collectingGroup.setVisibility(View.GONE);
		activity.holterGroup.setVisibility(View.VISIBLE);
		activity.exceptionGroup.setVisibility(View.GONE);
		activity.bottomNotifyGroup.setVisibility(View.GONE);
		activity.factoryModeGroup.setVisibility(View.GONE);
	}

	/**
	 * Factory panel in idle form with the holter picture instead of the collect picture.
	 */
	static void showHolterFactoryMode(KnxFacoryActivity activity) {
		activity.collectDataGroup.setVisibility(View.GONE);
		activity.collectingGroup.setVisibility(View.GONE);
		activity.holterGroup.setVisibility(View.GONE);
		activity.exceptionGroup.setVisibility(View.GONE);
		activity.bottomNotifyGroup.setVisibility(View.GONE);
		activity.factoryModeGroup.setVisibility(View.VISIBLE);
		activity.factoryTimerPreCollectText.setVisibility(View.GONE);
		activity.countTimerText.setText("");
		activity.countTimerText.setVisibility(View.GONE);
		activity.factoryModeNoticeText.setVisibility(View.VISIBLE);
		activity.factoryModeNoticeText.setText("");
		activity.digestPictureView.setBackgroundResource(R.mipmap.icon_holter_star);
	}

	/** The Holter patient's name, sex and age. */
	static void showUserInfoDialog(KnxFacoryActivity activity) {
		// Skipped while the activity is finishing, since showing a dialog on a finishing activity
		// can fail.
		if (activity.holterUserInfoDialog != null && !activity.isFinishing()) {
			activity.holterUserInfoDialog.show();
		}
	}

	/**
	 * Posts the refresh work to the main thread, so this may be called from a background thread.
	 */
	static void postUiRefresh(KnxFacoryActivity activity) {
		activity.runOnUiThread(new FactoryUiRefreshRunnable(activity));
	}

	/**
	 * Created once, not cancelable, and reused on later calls.
	 */
	static void showLoadingDialog(KnxFacoryActivity activity) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = new LoadingDialog2(activity);
			activity.loadingDialog.setCancelable(false);
		}
		activity.loadingDialog.show();
	}

	//the count is in 1/32 s units, the result is hh:mm:ss
	static String formatDuration(long count) {
		// Example: a count of 115232 gives 3601 seconds, which is 1 hour, 0 minutes and 1 second,
		// so the result is "01:00:01". Each part below 10 gets a leading zero.
		long totalSeconds = count / 32L;
		long totalMinutes = totalSeconds / 60L;
		long seconds = totalSeconds % 60L;
		long hours = totalMinutes / 60L;
		long minutes = totalMinutes % 60L;
		return (hours < 10L ? "0".concat(String.valueOf(hours)) : String.valueOf(hours)) + ":"
				+ (minutes < 10L ? "0".concat(String.valueOf(minutes)) : String.valueOf(minutes)) + ":"
				+ (seconds < 10L ? "0".concat(String.valueOf(seconds)) : String.valueOf(seconds));
	}

	static void startHeartAnimation(KnxFacoryActivity activity) {
		// Builds and starts a new animator only when none is running, so repeated calls do not
		// stack animations.
		if (activity.scaleXHolder == null || activity.scaleYHolder == null || activity.heartAnimator == null || !activity.heartAnimator.isRunning()) {
			activity.scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.2f, 1.3f);
			activity.scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.2f, 1.3f);
			activity.heartAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.heartRateImage, activity.scaleXHolder, activity.scaleYHolder);
			// A repeat count of -1 is ValueAnimator.INFINITE. The heart scales from 1.0 to 1.3
			// every 800 ms until onDestroy ends it.
			activity.heartAnimator.setRepeatCount(-1);
			activity.heartAnimator.setDuration(800);
			activity.heartAnimator.start();
		}
	}

	static int getAge(Date birthDay) {
		Calendar cal = Calendar.getInstance();
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		// Subtracts one year when this year's birthday is still ahead. With today at month 3 day
		// 10 and a birthday of month 3 day 15, the result is years minus 1; with a birthday in
		// month 2, it is the plain difference.
		int age = yearNow - yearBirth;
		return monthNow <= monthBirth && (monthNow != monthBirth || dayOfMonthNow < dayOfMonthBirth) ? age - 1 : age;
	}

	static void openAppSettings(KnxFacoryActivity activity) {
		Intent intent = new Intent();
		// Opens this app's system details page so the user can grant the permission by hand. The
		// activity finishes right away instead of waiting for a result.
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivityForResult(intent, 123);
		activity.finish();
	}
}
