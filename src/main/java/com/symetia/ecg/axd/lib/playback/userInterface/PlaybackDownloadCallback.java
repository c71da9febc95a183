/*
 * Receives the playback server's reply and starts downloading the holter file it names. With a
 * server bean, it takes the local file name from the download URL, makes sure the work directory
 * and the file exist, and enqueues an asynchronous request whose body FileDownloadCallback writes
 * into that file. Without a bean it posts PrintErrorTask after 200 ms.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.playback.bean.PlaybackServerBean;
import com.symetia.ecg.axd.lib.playback.others.PlaybackServerResponseResult;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

final class PlaybackDownloadCallback implements PlaybackServerResponseResult {

	/**
	 * Playback activity that receives the downloaded file
	 */
	final EcgPlaybackActivity activity;

	/**
	 * Construct this server response callback for the EcgPlayback view
	 */
	PlaybackDownloadCallback(
			EcgPlaybackActivity activity
	) {

		super();
        this.activity = activity;
	}
	/**
	 * 下载holter文件
	 *
	 * @param success      是否成功
	 * @param message      服务器端信息
	 * @param serverSource 服务器端数据, 为空时提示错误
	 */
	@Override
	public final void result(boolean success, String message, PlaybackServerBean serverSource) {
		if (serverSource != null) {
			String downloadUrl = serverSource.getEcgDataFile();
			// The file name is the text after the last slash, so a URL ending in /data/x.bin gives
			// x.bin. A URL with no slash is used whole, because lastIndexOf returns -1 and the
			// substring starts at 0.
			String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
			File likeAssetFile = new File(AppBluetoothMsg.mEcgWorkDirectory);
			if (!likeAssetFile.exists()) {
				likeAssetFile.mkdir();
			}
			// The path is joined by plain concatenation, so it is correct only if
			// mEcgWorkDirectory ends with a separator.
			File savedFile = new File(AppBluetoothMsg.mEcgWorkDirectory + fileName);
			if (!savedFile.exists()) {
				try {
					savedFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			LogUtils.i("blbplayback info:create new file");

			Request request = new Request.Builder()
					.url(ServerSetting.url(downloadUrl))
					.build();
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			OkHttpClient client = builder.build();
			Call call = client.newCall(request);
			call.enqueue(new FileDownloadCallback(this, savedFile));
		} else {
			activity.mHandler.postDelayed(new PrintErrorTask(this), 200);
		}
	}
}
