/*
 * Downloads the upgrade bin file on a worker thread and hands the result back to the UI thread. It
 * streams the body of an HTTP GET into a new file under AppBluetoothMsg.mEcgWorkDirectory, stores
 * the file name on the device, then posts DownloadCompleteRunnable. On any exception it instead
 * posts the error-dialog builder, but only if no error dialog exists yet, followed by
 * ShowUpgradeFinishRunnable.
 */
package com.symetia.ecg.monitor.lib.collect.autocheck;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadFileThread extends Thread {
    final ReceiveDataFromDevice device;
    final String downloadUrl;
    DownloadFileThread(ReceiveDataFromDevice device, String downloadUrl) {
        this.device = device;
        this.downloadUrl = downloadUrl;
    }
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        try {
            URL url = new URL(this.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Both timeouts are 5000 ms, so an unreachable or stalled server ends in the catch
            // block instead of blocking the thread.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream is = conn.getInputStream();
            File file_parent = new File(AppBluetoothMsg.mEcgWorkDirectory);
            if (!file_parent.exists()) {
                file_parent.mkdirs();
            }
            // Prefixing the current millisecond time gives each download a distinct name; the
            // stored value is the bare name, resolved against the work directory.
            this.device.mBinFileAbsolutePath = System.currentTimeMillis() + "_launch.bin";
            File file = new File(file_parent, this.device.mBinFileAbsolutePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            while (true) {
                // read returns -1 at end of stream; each pass writes only the count bytes actually
                // filled.
                int count = is.read(buffer);
                if (count == -1) {
                    break;
                }
                fos.write(buffer, 0, count);
            }
            is.close();
            fos.close();
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new DownloadCompleteRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("blb", "exception message" + e.getMessage());
            if (this.device.mUpgradeExceptionDialog == null) {
                // Posted in order to the same UI thread, the builder runs before
                // ShowUpgradeFinishRunnable.
                AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowUpgradeErrorRunnable(this));
            }
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowUpgradeFinishRunnable(this.device));
        }
    }
}
