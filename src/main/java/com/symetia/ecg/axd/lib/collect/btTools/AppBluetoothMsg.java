package com.symetia.ecg.axd.lib.collect.btTools;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * Process-wide state of the SDK's collection: the device link, the screen that owns it, the
 * remote device's version and mode, and the work directory for the .bin and cache files.
 */
public class AppBluetoothMsg {

    /** 1: v1, 2: v2, 3: v3, 4: v2 at 250 Hz; 0 until the version reply. */
    public static int g_remoteDeviceVersion;
    public static byte g_remoteDeviceVersionrate;
    public static String g_remoteDeviceVersionSourceString = "";
    public static float g_remoteDeviceVersionFloatDetails;

    public static ReceiveDataFromDevice g_receiveDataFromDevice;
    /** The link of the other collection version (monitor.lib.collect.autocheck). */
    public static com.symetia.ecg.monitor.lib.collect.autocheck.ReceiveDataFromDevice g_receiveDataFromDevice1;
    public static Activity g_reviewActivity;

    public static String mTargetMac = "";
    public static String mCurrentVersionDetails = "";
    public static String mCurrentMode = "";
    public static boolean isHolterRuning;
    public static boolean issaveData;

    /** Where recordings and cache files go; ends with a separator. */
    public static String mEcgWorkDirectory = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "symetia_ecg" + File.separator;

    public static String user_id = "";
    /** Lost-packet sequence numbers and those not recovered, for the feedback report. */
    public static String mSdkBody = "";
    public static String mNoSdkBody = "";
}
