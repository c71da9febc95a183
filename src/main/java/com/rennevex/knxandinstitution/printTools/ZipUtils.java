/*
 * Extracts each entry of a zip file into a target folder, creating the folder and any entry
 * subfolders as needed. Entry contents are copied through one shared buffer.
 */
package com.rennevex.knxandinstitution.printTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a plain (unencrypted) zip archive.
 */
public class ZipUtils {

	/**
	 * Writes every entry of zipFile under folderPath, keeping the entries' folders. An entry whose
	 * path would leave folderPath is refused.
	 */
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The canonical path plus a separator, so a sibling folder whose name merely starts with
		// the same text does not match.
		String root = folder.getCanonicalPath() + File.separator;
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folder, entry.getName());
				// An entry resolving outside the root, for example through .. segments, stops the
				// whole extraction with an IOException; files already written stay.
				if (!target.getCanonicalPath().startsWith(root)) {
					throw new IOException("entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// An archive may hold a file without a separate entry for its folder, so parent
				// folders are made here.
				target.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			// Closes the archive whether extraction finished or threw.
			zf.close();
		}
	}
}
