/*
 * Downloads a file over HTTP GET into the work directory on a background thread, then hands
 * control to the UI thread. On success, DownloadFinishRunnable goes on to send the file to the
 * device. On any failure, the upgrade error dialog is built if it does not exist yet and is then
 * shown. The generated file name is stored on the shared ReceiveDataFromDevice so later steps can
 * find the file.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.settings.ServerSetting;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BinFileDownloadThread extends Thread {

    private final String url;
    /**
     * Shared state, also read by the runnables this thread posts to the UI thread.
     */
    final ReceiveDataFromDevice device;

    BinFileDownloadThread(ReceiveDataFromDevice device, String url) {
        this.device=device;
        this.url=url;
    }


    @Override
    public final void run() {
        super.run();
        try {
            //1,得到服务器路径
            URL fileUrl = new URL(ServerSetting.url(url));
            //2,打开连接
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setRequestMethod("GET");
            // Both connect and read give up after 5000 ms, which lands in the catch block below.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            //3,得到服务器返回回来的东西，输入流
            InputStream in = conn.getInputStream();
            //4,以输入流，输出流，写入到本地
            File file = new File(AppBluetoothMsg.mEcgWorkDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }

            // The millisecond prefix makes the name unique per download; it is only a name inside
            // the work directory, not a full path.
            device.mBinFileAbsolutePath = System.currentTimeMillis() + "_launch.bin";
            File binFile = new File(file, device.mBinFileAbsolutePath);
            if (!binFile.exists()) {
                binFile.createNewFile();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(binFile);
                byte[] buffer = new byte[1024 * 4];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The nested finally blocks close the input, then the output, then disconnect, so
                // each step still runs if an earlier close throws.
                try {
                    in.close();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
            }
            //5,在UI界面显示
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new DownloadFinishRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("blb", "exception message" + e.getMessage());
            // Runnables posted from this thread run in order on the UI thread, so the dialog is
            // built before the show runnable uses it.
            if (device.mUpgradeExceptionDialog == null) {
                AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowUpgradeErrorRunnable(this));
            }
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowExceptionDialogRunnable(this));
            return;
        }


    }
}
