/*
 * Application subclass whose public static fields hold a remote device version, a
 * ReceiveDataFromDevice instance and two Activity references shared across screens.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.app.Activity;
import android.app.Application;

public class AppBluetoothMsg extends Application {

    public static int g_remoteDeviceVersion;//判断是新版本还是旧版本

    public static ReceiveDataFromDevice g_receiveDataFromDevice;

    public static Activity g_reviewActivity;
    public static Activity g_digestActivity;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
