/*
 * Streams an HTTP download into the given file on OkHttp's callback thread and hands the result
 * back to the playback activity through its handler. On success it stores the file's path as
 * mBinFileAbsPath1 and posts DownloadFinishTask. A failed call, a non-2xx status or an I/O error
 * posts PrintErrorTask instead, each after 200 ms.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class FileDownloadCallback implements Callback {

	/**
	 * Server response callback that started the download
	 */
	final PlaybackDownloadCallback owner;

	final File file;

	/**
	 * Construct this download callback writing into the given file
	 */
	FileDownloadCallback(
			PlaybackDownloadCallback owner,
			File file
	) {

		super();
		this.owner = owner;
		this.file = file;
	}

	@Override
	public final void onFailure(Call call, IOException e) {
		// Reported to the activity the way a reply without data is, which closes its loading dialog.
		Log.e("blb", "playback info:" + e.toString());
		owner.activity.mHandler.postDelayed(new PrintErrorTask(owner), 200);
	}

	@Override
	public final void onResponse(Call call, Response response) {
		InputStream is = null;
		// Copies in 2048-byte chunks. current counts the bytes written and is only logged, as is
		// the content length, which is -1 when the length is unknown.
		byte[] buf = new byte[2048];
		int len = 0;
		FileOutputStream fos = null;
		try {
			if (!response.isSuccessful()) {
				Log.e("blb", "playback info: http " + response.code());
				response.body().close();
				owner.activity.mHandler.postDelayed(new PrintErrorTask(owner), 200);
				return;
			}
			long total = response.body().contentLength();
			Log.e("blb", "total------>" + total);
			long current = 0;
			is = response.body().byteStream();
			fos = new FileOutputStream(file);
			while ((len = is.read(buf)) != -1) {
				current += len;
				fos.write(buf, 0, len);
				Log.e("blb", "current------>" + current);
			}
			fos.flush();
			LogUtils.i("blbplayback info:down load success");
			// The path is set before the task is posted because DownloadFinishTask reads
			// mBinFileAbsPath1 when it runs.
			owner.activity.mBinFileAbsPath1 = file.getAbsolutePath();
			owner.activity.mHandler.postDelayed(new DownloadFinishTask(this), 200);
		} catch (IOException e) {
			Log.e("blb", "playback info:" + e.toString());
			owner.activity.mHandler.postDelayed(new PrintErrorTask(owner), 200);
		} finally {
			// Both streams are closed here whether copying finished or threw; a close failure is
			// only logged.
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				Log.e("blb", "playback info:" + e.toString());
			}
		}
	}
}
