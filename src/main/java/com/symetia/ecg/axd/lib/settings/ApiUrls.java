/*
 * Returns fixed endpoint URLs, each getter choosing between two constants by one static flag. The
 * flag starts false, so the non-test constants are returned until setTestServer is called, either
 * directly or through ECGGlobalSettings.setSDKMode.
 */
package com.symetia.ecg.axd.lib.settings;

final public class ApiUrls {
    /**
     * Read on every getter call rather than cached, so a switch takes effect for the next URL
     * requested.
     */
    private static boolean testServer;

    public static void setTestServer(boolean test) {
        testServer = test;
    }

    /**
     * 帮助地址
     */
    public static String getHelpUrl() {
        if (testServer) {
            return "https://site-b.example/wyn_public/html/knx_help";
        } else {
            return "https://site-a.example/wyn_public/html/knx_help";
        }
    }

    /**
     * api请求地址
     */
    public static String getApiUrl() {
        if (testServer) {
            return "https://api-b.example/api/sdk/1_5_0";
        } else {
            return "https://api-a.example/api/sdk/1_5_0";
        }
    }

    /**
     * getApiUrl, getApiUrlAlt and getApiUrlSecondary return identical strings in both modes.
     */
    public static String getApiUrlAlt() {
        if (testServer) {
            return "https://api-b.example/api/sdk/1_5_0";
        } else {
            return "https://api-a.example/api/sdk/1_5_0";
        }
    }

    /**
     * 设备版本号
     */
    public static String getDeviceVersionUrl() {
        if (testServer) {
            return "https://site-a.example/device/version/thread";
        } else {
            return "https://site-b.example/device/version/thread";
        }
    }

    public static String getApiUrlSecondary() {
        if (testServer) {
            return "https://api-b.example/api/sdk/1_5_0";
        } else {
            return "https://api-a.example/api/sdk/1_5_0";
        }
    }

    /**
     * 问题反馈
     */
    public static String getFeedbackUrl() {
        if (testServer) {
            return "https://site-a.example/v1_9/doctor/feedback/1";
        } else {
            return "https://site-b.example/v1_9/doctor/feedback/1";
        }
    }
}
