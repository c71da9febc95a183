/*
 * Sets up the playback screen in onCreate. It reads from the intent which record to show, binds
 * PlaybackViewController to the main and compare views, and wires every drawer checkbox and
 * toolbar button to a small listener object built on this activity. It then builds the dialogs and
 * registers a receiver for Holter read-back broadcasts. The last step hangs LayoutDrawListener on
 * the main view's layout, and is skipped when storage permission is missing. For a server record,
 * initEcgInfo posts the request, and its callbacks pass the reply on to the download and the view
 * controller.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dallatec.lib.collect.controls.FilterDialog;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK's playback screen. It plays one .bin file (extras "ecg_source_obj" with an ECGData, or
 * "ecg_source_bin" with a path), two files side by side, an ECG held on the server ("source" "0"
 * with "ecg_id"), or a Holter file read back from the device (broadcast to EcgDataReceiver).
 * PlaybackViewController draws the pages; the drawer and the filter dialog change paper speed,
 * gain and filters.
 */
public class EcgPlaybackActivity extends Activity {
    final String TAG = "EcgPlaybackActivity";

    PlaybackViewController mNotifyChange;
    String mBinFileAbsPath1;
    /**
     * Null unless the intent carries "ecg_source_bin2", that is, unless a comparison was
     * requested.
     */
    String mBinFileAbsPath2;
    boolean mCompareStatus = false;
    /** Paper speed in mm/s: 12.5, 25 or 50. */
    float mUnit = 25f;
    /** Gain: 0 (auto), 0.5, 1 or 2 (5, 10, 20 mm/mV). */
    float mCalibrationScale = 0f;
    /**
     * The baseline and frequency filters start on; the band-pass filter starts off.
     */
    boolean mBaseFilter = true;
    boolean mFreFilter = true;
    /** Muscle filter: 0 off, 1 25 Hz, 2 35 Hz. */
    int mMuscleFilter = 2;
    boolean mBandPassFilter = false;
    /** Set by a 500 Hz Holter file, which is analysed with analyzeBinFiles. */
    boolean mDeviceFrequencyFlag = false;
    boolean mDrawEcgFlag = false;
    boolean mHolterPlaybackFlag = false;
    /**
     * Empty when the intent has no "source" extra, so it is never null.
     */
    String source = "";
    /**
     * Null when no "ecg_id" was passed.
     */
    String mEcgId;

    DrawerLayout mDrawerLayout;
    FilterDialog mFilterDialog;
    BackKeyDialog mLoadingDialog;
    SelfDialogs mNoHolterDataDialog;
    Handler mHandler;
    View mMainEcgView;
    private EcgDataReceiver mEcgDataReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_playback);
        // Stored in the global settings here; onDestroy clears it again.
        ECGGlobalSettings.setEcgPlaybackContext(this);

        Intent intent = getIntent();
        ECGData ecgData = intent.getParcelableExtra("ecg_source_obj");
        if (ecgData != null) {
            mBinFileAbsPath1 = ecgData.getEcgDataFile();
        }
        // Read after the parcelable, so a path in "ecg_source_bin" wins over the ECGData's file.
        if (intent.getStringExtra("ecg_source_bin") != null) {
            mBinFileAbsPath1 = intent.getStringExtra("ecg_source_bin");
        }
        // The second record of a comparison.
        mBinFileAbsPath2 = intent.getStringExtra("ecg_source_bin2");
        if (intent.getStringExtra("source") != null) {
            source = intent.getStringExtra("source");
        }
        mEcgId = intent.getStringExtra("ecg_id");
        // A Holter read-back in progress hands its file over by broadcast.
        mHolterPlaybackFlag = ECGGlobalSettings.g_btHolterReceiveData != null
                || ECGGlobalSettings.g_btHolterReceiveData250Hz != null;

        mHandler = new Handler(Looper.getMainLooper());
        mNotifyChange = new PlaybackViewController(Looper.getMainLooper());
        mNotifyChange.bindViews(this, R.id.playbackMainView, R.id.playbackCompareView);
        // The idle state is shown before any record has been loaded.
        mNotifyChange.showIdleState();

        mDrawerLayout = findViewById(R.id.playbackDrawerLayout);
        mDrawerLayout.addDrawerListener(new FilterDrawerListener(this));
        ((CheckBox) findViewById(R.id.baseFilterChoice)).setOnCheckedChangeListener(new BaseFilterListener(this));
        ((CheckBox) findViewById(R.id.freFilterChoice)).setOnCheckedChangeListener(new FreFilterListener(this));
        ((CheckBox) findViewById(R.id.muscleFilterChoiceOff)).setOnCheckedChangeListener(new MuscleFilterOffListener(this));
        ((CheckBox) findViewById(R.id.muscleFilterChoice25)).setOnCheckedChangeListener(new MuscleFilter25Listener(this));
        ((CheckBox) findViewById(R.id.muscleFilterChoice35)).setOnCheckedChangeListener(new MuscleFilter35Listener(this));
        ((CheckBox) findViewById(R.id.bandPassFilterChoice)).setOnCheckedChangeListener(new BandPassFilterListener(this));
        ((CheckBox) findViewById(R.id.speed12_5mmPerS)).setOnCheckedChangeListener(new Speed12_5Listener(this));
        ((CheckBox) findViewById(R.id.speed25mmPerS)).setOnCheckedChangeListener(new Speed25Listener(this));
        ((CheckBox) findViewById(R.id.speed50mmPerS)).setOnCheckedChangeListener(new Speed50Listener(this));
        ((CheckBox) findViewById(R.id.vertical0mmPermv)).setOnCheckedChangeListener(new CalibrationScale0Listener(this));
        ((CheckBox) findViewById(R.id.vertical5mmPermv)).setOnCheckedChangeListener(new CalibrationScale0_5Listener(this));
        ((CheckBox) findViewById(R.id.vertical10mmPermv)).setOnCheckedChangeListener(new CalibrationScale1Listener(this));
        ((CheckBox) findViewById(R.id.vertical20mmPermv)).setOnCheckedChangeListener(new CalibrationScale2Listener(this));
        ((CheckBox) findViewById(R.id.compareStatusCb)).setOnCheckedChangeListener(new CompareStatusListener(this));
        findViewById(R.id.applyFilterSetting).setOnClickListener(new ApplyClickListener(this));

        findViewById(R.id.playbackBack).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.playbackRefresh).setOnClickListener(new RefreshClickListener(this));
        findViewById(R.id.playbackPageSwitch).setOnClickListener(new NotifyChangeClickListener(this));
        findViewById(R.id.playbackFilter).setOnClickListener(new ShowFilterDialogListener(this));

        // The filter dialog's confirm listener is also built on this activity.
        mFilterDialog = new FilterDialog(this, new FilterRightListener(this));
        // Built with this activity passed twice and the dialog style; its content is the
        // playback_loading layout, set right after.
        mLoadingDialog = new BackKeyDialog(this, this, R.style.Wr_MyDialog);
        mLoadingDialog.setContentView(R.layout.playback_loading);
        mNoHolterDataDialog = new SelfDialogs(this, false, "#03C874");
        mNoHolterDataDialog.setMessage("该时段没有Holter数据");
        mNoHolterDataDialog.setPositiveButton("我知道了", new NoDataYesListener(this));

        mEcgDataReceiver = new EcgDataReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ECGGlobalSettings.COLLECT_HOLTER_FIXED_TIME_ECG_DATA);
        filter.addAction(ECGGlobalSettings.COLLECT_HOLTER_FIXED_TIME_ECG_NO_DATA);
        // Registered before the permission check can return early, so the unregisterReceiver in
        // onDestroy always has a matching registration.
        registerReceiver(mEcgDataReceiver, filter);

        // A local file is read from external storage: without the permission, the user is sent to
        // the app's settings or the screen closes.
        if (mBinFileAbsPath1 != null && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Not cancelable, so the user must pick one of the two buttons.
            new AlertDialog.Builder(this)
                    .setTitle("存储权限不可用")
                    .setMessage("请在-应用设置-权限-中，允许应用读取存储来回放心电数据")
                    .setPositiveButton("立即开启", new AppSettingClickListener(this))
                    .setNegativeButton("取消", new FinishClickListener2(this))
                    .setCancelable(false)
                    .show();
            // Returning here skips the layout listener below. The check only runs when a local
            // path was given, so server and Holter sources go straight on.
            return;
        }

        mMainEcgView = findViewById(R.id.playbackMainView);
        // A global layout listener fires after the view tree has been laid out, when the main
        // view's size is known.
        mMainEcgView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutDrawListener(this));
    }

    /** Opens this app's page in the system settings, where the storage permission is granted. */
    void goToAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
        // The screen closes once the settings page is opened, so the setup in onCreate runs again
        // from scratch next time.
        finish();
    }

    /**
     * Asks the SDK server for the ECG with mEcgId; PlaybackServerCallback reads the reply and
     * PlaybackDownloadCallback fetches its file, which is then played.
     */
    void initEcgInfo() {
        // Shown only if not already up, so a repeat call does not show it a second time.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        FormBody body = new FormBody.Builder()
                .add("method", "sdk.playback")
                .add("app_id", TextUtils.isEmpty(ECGGlobalSettings.getAppId()) ? "" : ECGGlobalSettings.getAppId())
                .add("app_secret", TextUtils.isEmpty(ECGGlobalSettings.getAppSecret()) ? "" : ECGGlobalSettings.getAppSecret())
                .add("ecg_id", mEcgId)
                .build();
        Request request = new Request.Builder()
                .url(ServerSetting.url(ApiUrls.getApiUrl()))
                .post(body)
                .build();
        // enqueue returns at once, and OkHttp runs the callbacks on its own worker thread rather
        // than the UI thread. A new client is built on each call.
        new OkHttpClient.Builder().build().newCall(request)
                .enqueue(new PlaybackServerCallback(mNotifyChange, new PlaybackDownloadCallback(this)));
    }

    void printPlaybackError(String code, String message) {
        // The code goes only to the log; the toast shows just the message.
        LogUtils.e(TAG + " playback error " + code + ": " + message);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mEcgDataReceiver);
        // Cleared only while it still points here, so a newer playback screen that has already
        // stored itself is not wiped out.
        if (ECGGlobalSettings.getEcgPlaybackContext() == this) {
            ECGGlobalSettings.setEcgPlaybackContext(null);
        }
        super.onDestroy();
    }
}
