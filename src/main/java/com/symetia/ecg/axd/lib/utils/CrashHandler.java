/*
 * init installs the single instance as the default handler and keeps the handler it replaces. On a
 * crash, uncaughtException starts a CrashHandleThread for the throwable, waits up to 3 s for it,
 * then passes the crash to the kept handler. handleException builds the report from the stack
 * trace, fixed app fields, the phone's brand and model, and the network type. It writes the report
 * as JSON, and it also starts a CrashToastThread when a context is set.
 */
package com.symetia.ecg.axd.lib.utils;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.symetia.ecg.axd.lib.collect.bean.UploadErrorReqBean;
import com.symetia.ecg.axd.lib.collect.exceptionTools.CrashHandleThread;
import com.symetia.ecg.axd.lib.collect.exceptionTools.CrashToastThread;
import com.symetia.ecg.axd.lib.collect.userInterface.EcgCollectingActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The SDK's uncaught-exception handler: writes the crash as a feedback report (UploadErrorReqBean
 * as JSON) to <external storage>/crash/crash.txt, which the collecting screen posts to the
 * feedback URL on its next start, then hands the throwable on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    /**
     * The application context is used, so the static instance does not keep an Activity alive.
     */
    public Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would record this object as its own previous handler
        // and recurse on every crash.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Thread worker = new CrashHandleThread(this, throwable);
        worker.start();
        try {
            // The wait is bounded, so a stuck report writer delays the crash by at most 3 s. After
            // that the crash goes on even if the file is unfinished.
            worker.join(3000);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, since catching InterruptedException clears it.
            Thread.currentThread().interrupt();
        }
        // With no earlier handler, the method simply returns once the report has been handled.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    /** Writes the report file; true when it was written. */
    public boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // mContext is null until init runs. In that case there is no toast, and the network type
        // stays "wifi".
        if (mContext != null) {
            new CrashToastThread(this).start();
        }
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        UploadErrorReqBean bean = new UploadErrorReqBean();
        bean.setContent(stack.toString());
        bean.setFeedback_type("4");
        bean.setApp_type("7");
        bean.setApp_version("1.5.4");
        bean.setTerminal_os("2");
        bean.setTerminal_brand("" + Build.BRAND);
        bean.setTerminal_model(Build.MODEL + "[" + Build.VERSION.RELEASE + "]");
        // "wifi" is also the value for NET_NO, NET_UNKNOWN and NET_WIFI. Both NET_2_G and NET_3_G
        // map to "3g".
        String networkType = "wifi";
        if (mContext != null) {
            NetworkUtil.NetWorkType type = NetworkUtil.getNetworkType(mContext);
            if (type == NetworkUtil.NetWorkType.NET_2_G || type == NetworkUtil.NetWorkType.NET_3_G) {
                networkType = "3g";
            } else if (type == NetworkUtil.NetWorkType.NET_4_G) {
                networkType = "4g";
            }
        }
        bean.setNetwork_type(networkType);
        // The collecting screen reads the report from its own CRASH_DIR.
        File dir = new File(EcgCollectingActivity.CRASH_DIR);
        // If the directory can't be made, no report is written and false is returned.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // FileWriter replaces any earlier crash.txt, so only the latest report is kept.
        // try-with-resources closes the file on both paths.
        try (FileWriter writer = new FileWriter(new File(dir, "crash.txt"))) {
            writer.write(new Gson().toJson(bean));
            return true;
        } catch (Exception e) {
            LogUtils.e("crash report not written: " + e.getMessage());
            return false;
        }
    }
}
