/*
 * Background thread that downloads the firmware image with an HTTP GET from the URL built by
 * ServerSetting.url and saves it in a doctor folder on external storage. The file name goes into
 * the upgrader's binFileName so later steps can find the file. On completion it posts
 * DownloadSuccessTask to the UI thread. On an I/O failure it posts the tasks that build and show
 * the error dialog.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.settings.ServerSetting;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadFirmwareThread extends Thread {
    final DeviceUpgrader owner;
    final String url;

    DownloadFirmwareThread(DeviceUpgrader deviceUpgrader, String url) {
        this.owner = deviceUpgrader;
        this.url = url;
    }

    public final void run() {
        super.run();
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(ServerSetting.url(this.url)).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Both timeouts are 5000 ms, so a stalled connect or read ends in an IOException and
            // takes the error dialog path.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            InputStream inputStream = httpURLConnection.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory() + "/doctor/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // The millisecond timestamp prefix gives each download its own file name instead of
            // reusing an earlier file.
            this.owner.binFileName = System.currentTimeMillis() + "_launch.bin";
            File binFile = new File(file, this.owner.binFileName);
            if (!binFile.exists()) {
                binFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(binFile);
            try {
                // Copies the response in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        inputStream.close();
                        fileOutputStream.close();
                        this.owner.activity.runOnUiThread(new DownloadSuccessTask(this));
                        return;
                    }
                }
            } finally {
                inputStream.close();
                fileOutputStream.close();
                httpURLConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only printed; no dialog is posted.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb", "exception message" + e.getMessage());
            // The dialog is built only once. runOnUiThread queues both tasks in order, so the
            // build task runs before ErrorDialogShowTask shows the dialog.
            if (this.owner.resultDialog == null) {
                this.owner.activity.runOnUiThread(new ShowErrorDialogTask2(this));
            }
            this.owner.activity.runOnUiThread(new ErrorDialogShowTask(this));
        }
    }
}
