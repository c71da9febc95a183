/*
 * Installs itself as the process-wide handler for uncaught exceptions. init stores the Context and
 * whatever handler was set before. On a crash it writes device details and the stack trace to a
 * timestamped file under the app's files directory, then passes the exception on to that earlier
 * handler.
 */
package com.rennevex.knxandinstitution.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的处理：把异常和设备信息写到 files/crash/ 下的日志文件，再交给系统默认的处理。
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashCatchHandler";
    private static CrashCatchHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashCatchHandler() {
    }

    public static CrashCatchHandler getInstance() {
        if (instance == null) {
            instance = new CrashCatchHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The earlier handler is kept so the usual crash handling still runs after the log is
        // written.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        // If no handler had been set before init, writing the file is all that happens.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The first log line holds brand, model and SDK level, and the stack trace follows it.
        printWriter.println("brand=" + Build.BRAND + " model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
        ex.printStackTrace(printWriter);
        printWriter.close();
        try {
            File dir = new File(context.getFilesDir(), "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
            FileWriter out = new FileWriter(new File(dir, "crash-" + time + ".log"));
            out.write(writer.toString());
            out.close();
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfo", e);
        }
    }
}
