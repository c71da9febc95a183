/*
 * Process-wide configuration held in static fields. Broadcast action names and result codes are
 * constants; credentials, modes and shared playback tools are read and written through static
 * accessors. setSDKMode is the one setter with a side effect: it also switches ApiUrls between its
 * two URL sets. The remote device version getters read AppBluetoothMsg fields on each call instead
 * of keeping a copy. Fields start at their declared defaults: credentials null, sdkMode 0,
 * collectMode true, and the string modes "0".
 */
package com.symetia.ecg.axd.lib.settings;

import android.content.Context;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.holterPlayback.tools.BTHolterPlaybackTool;
import com.symetia.ecg.axd.lib.holterPlayback.tools.BTHolterPlaybackTool250Hz;

public class ECGGlobalSettings {

    public static final String DEVICE_CONNECTED_ACTION = "com.symetia.device.connected";
    public static final String DEVICE_CONNECTED_FAILED = "com.symetia.device.connected.failed";
    public static final String DEVICE_DISCONNECTED_ACTION = "com.symetia.device.disconnected";
    public static final String DEVICE_NOT_CONNECTED_ACTION = "com.symetia.device.not.connected";
    public static final String COLLECT_START_TIME = "com.symetia.start.collect.time";
    public static final String DEVICE_CANNCLE_MATCH_ACTION = "com.symetia.start.collect.canncle_match";
    public static final String COLLECT_EVENT_LIST = "com.symetia.holter.event";
    public static final String COLLECT_HOLTER_FIXED_TIME_ECG_DATA = "com.symetia.holter.time.fixed.ecg";
    public static final String COLLECT_HOLTER_FIXED_TIME_ECG_NO_DATA = "com.symetia.holter.time.fixed.ecg.no.data";
    public static final String ECG_UPLOAD_ONE_FINISH_NOTICE = "ecg_upload_one_finish_notice";
    public static final String ECG_UPLOAD_FINISH_NOTICE = "ecg_upload_finish_notice";
    public static final String ECG_FINISH_DATA_LIST = "ecg_finish_data_list";
    public static final String ECG_UPLOAD_RESULT_ACTION = "com.dallatec.collect_upload.result";


    /**
     * Fixed integer codes; nothing in this class reads them.
     */
    public static final int ECG_COLLECT_RESULT_CODE = 126;
    public static final int ECG_COLLECT_RESULT_CODE_BACK = 127;
    public static final int TEST_ECG_COLLECT_RESULT_CODE = 13069;

    /**
     * Public and also exposed through isEcgcollectvoice and setEcgcollectvoice. Both routes touch
     * the same field, which defaults to false.
     */
    public static boolean ecgcollectvoice;

    /**
     * Shared playback tool instances, public and null until some caller assigns them.
     */
    public static BTHolterPlaybackTool g_btHolterReceiveData;
    public static BTHolterPlaybackTool250Hz g_btHolterReceiveData250Hz;

    private static boolean collectMode = true;  // 采集模式标示，true，正常采集模式，false，试采模式

    /**
     * Held as text defaulting to "0"; callers receive the string exactly as it was stored.
     */
    private static String calEcgHR = "0";

    private static String observerMode = "0";

    private static String appId;
    private static String appSecret;
    private static String ecgCardNo;
    private static String ecgCardKey;

    /**
     * Default 0; only setSDKMode changes it.
     */
    private static int sdkMode = 0;

    // 回放界面
    private static Context ecgPlaybackContext = null;

    public static boolean isEcgcollectvoice() {
        return ecgcollectvoice;
    }

    public static void setEcgcollectvoice(boolean ecgcollectvoice) {
        ECGGlobalSettings.ecgcollectvoice = ecgcollectvoice;
    }

    public static String getCalEcgHR() {
        return calEcgHR;
    }

    public static void setCalEcgHR(String calEcgHR) {
        ECGGlobalSettings.calEcgHR = calEcgHR;
    }

    public static String getObserverMode() {
        return observerMode;
    }

    public static void setObserverMode(String observerMode) {
        ECGGlobalSettings.observerMode = observerMode;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        ECGGlobalSettings.appId = appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setAppSecret(String appSecret) {
        ECGGlobalSettings.appSecret = appSecret;
    }

    public static String getEcgCardNo() {
        return ecgCardNo;
    }

    public static void setEcgCardNo(String ecgCardNo) {
        ECGGlobalSettings.ecgCardNo = ecgCardNo;
    }

    public static String getEcgCardKey() {
        return ecgCardKey;
    }

    public static void setEcgCardKey(String ecgCardKey) {
        ECGGlobalSettings.ecgCardKey = ecgCardKey;
    }

    /**
     * Stores the mode, then maps it onto ApiUrls. Only 1 sets the test-server flag, so 0, 2 or a
     * negative value all clear it.
     */
    public static void setSDKMode(int mode) {
        sdkMode = mode;

        // 测试服务器
        if (mode == 1) {
            ApiUrls.setTestServer(true);
        } else {
            ApiUrls.setTestServer(false);
        }
    }

    public static int getSDKMode() {
        return sdkMode;
    }

    /**
     * 设置采集模式
     *
     * @param mode true 采集模式  false 试采模式
     */
    public static void setCollectMode(boolean mode) {
        collectMode = mode;
    }

    public static boolean getCollectMode() {
        return collectMode;
    }

    public static Context getEcgPlaybackContext() {
        return ecgPlaybackContext;
    }

    public static void setEcgPlaybackContext(Context ecgPlaybackContext) {
        ECGGlobalSettings.ecgPlaybackContext = ecgPlaybackContext;
    }

    /**
     * 蓝牙采集设备版本来源
     */
    public static String getRemoteDeviceVersionSource() {
        // Returns whatever the AppBluetoothMsg field holds at call time, with no cached copy.
        return AppBluetoothMsg.g_remoteDeviceVersionSourceString;
    }

    /**
     * 蓝牙采集设备版本细节信息
     */
    public static float getRemoteDeviceVersionDetails() {
        return AppBluetoothMsg.g_remoteDeviceVersionFloatDetails;
    }

    /**
     * 获取SDK版本号
     */
    public static String getSDKVersion() {
        // Fixed string, independent of sdkMode and of any device version.
        return "1.5.4";
    }
}
