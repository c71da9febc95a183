/*
 * Sends content to the Android print framework in two ways. printDocument passes a report bean and
 * a file path to a MyPrintAdapter, using attributes fixed once in the constructor. printPhoto
 * prints a decoded image through PrintHelper. getAbsolutePathFromDownloadFile turns a downloaded
 * .bin or .kcf file into the path of a .bin file, unpacking a .kcf archive first.
 */
package com.rennevex.knxandinstitution.printTools;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;

import androidx.print.PrintHelper;

import java.io.File;
import java.io.IOException;

public class PrintDoc {
	private PrintManager mPrintManager;
	/**
	 * These attributes are built once in the constructor and reused by every printDocument call.
	 */
	private PrintAttributes mPrintAttributes;
	private PrintAttributes.Builder mBuilder;

	private Context mContext;

	@TargetApi(19)
	public PrintDoc(Context context) {
		mContext = context;
		mPrintManager = (PrintManager) mContext.getSystemService("print");
		mBuilder = new PrintAttributes.Builder();
		mBuilder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
		PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A4;
		// asLandscape returns a new MediaSize rather than changing the old one, so the result must
		// be reassigned; the log line then reports false.
		mediaSize = mediaSize.asLandscape();
		Log.i("blb", "--------is portrait:" + mediaSize.isPortrait());
		mBuilder.setMediaSize(mediaSize);
		// Margins are given in thousandths of an inch, so 166 is about 4.2 mm on each side, set as
		// the minimum margins.
		PrintAttributes.Margins margins = new PrintAttributes.Margins(166,
				166, 166, 166);
		mBuilder.setMinMargins(margins);
		mPrintAttributes = mBuilder.build();
	}

	@TargetApi(19)
	public void printDocument(String jobName, PrintBeanInfo bean, String path) {
		MyPrintAdapter adapter = new MyPrintAdapter(mContext, path, bean);
		// print returns once the job is queued, and the adapter does its layout and writing after
		// this method has returned.
		mPrintManager.print(jobName, adapter, mPrintAttributes);
	}

	/**
	 * 打印图片
	 * 
	 * @param context
	 * @param photoPath
	 */
	public void printPhoto(Context context, String photoPath) {
		PrintHelper photoPrinter = new PrintHelper(context);
		photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
		photoPrinter.setColorMode(PrintHelper.COLOR_MODE_MONOCHROME);

		// decodeFile returns null when the file is missing or cannot be decoded, and the bitmap is
		// passed on without a check.
		Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
		// Adding the current time in milliseconds gives each job its own name.
		photoPrinter.printBitmap("blb" + System.currentTimeMillis(), bitmap);
	}

	/**
	 * 返回一个可打印的文件绝对地址。.kcf文件会先解压到同名文件夹中。
	 * 
	 * @param file
	 * @return 文件不存在或后缀不是.bin/.kcf时返回null
	 */
	public static String getAbsolutePathFromDownloadFile(File file) {
		if (!file.exists()) {
			return null;
		}
		String path = null;
		// endsWith is case-sensitive, so names such as "x.BIN" or any other extension leave path
		// null.
		if (file.getName().endsWith(".bin")) {
			path = file.getAbsolutePath();
			// 当前选中的.kcf文件，解压。创建一个文件夹。
		} else if (file.getName().endsWith(".kcf")) {
			String parentPath = file.getParent() + "/";
			// Dropping the last four characters removes ".kcf", so /dl/a1.kcf gives the folder
			// /dl/a1/ and returns /dl/a1/a1.bin.
			String folderPath = parentPath + file.getName().substring(0, file.getName().length() - 4) + "/";
			File folder = new File(folderPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// 解压到该文件夹。
			try {
				ZipUtils.upZipFile(file, folder.getAbsolutePath());
			} catch (IOException e) {
				// The exception is only printed, and the .bin path below is returned without
				// checking that it exists.
				e.printStackTrace();
			}
			// 该文件夹中同名的bin文件
			String name = file.getName().substring(0, file.getName().length() - 4) + ".bin";
			File binFile = new File(folder.getAbsolutePath() + "/" + name);
			path = binFile.getAbsolutePath();
		}
		return path;
	}

}
