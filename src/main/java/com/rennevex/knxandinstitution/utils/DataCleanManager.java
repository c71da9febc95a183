/*
 * Deletes the plain files in the app's databases and files directories and leaves subdirectories
 * in place.
 */
package com.rennevex.knxandinstitution.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存数据
 */
public class DataCleanManager {

    /**
     * 清除本应用所有数据库（/data/data/包名/databases）
     */
    public void cleanDatabases(Context context) {
        // The databases directory is located as a sibling of the files directory, under their
        // shared parent.
        deleteFilesByDirectory(new File(context.getFilesDir().getParentFile(), "databases"));
    }

    /**
     * 清除 /data/data/包名/files 下的内容
     */
    public void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 删除目录下的文件（只删文件，不删子目录）
     */
    private static void deleteFilesByDirectory(File directory) {
        // A missing path, a non-directory or a listing that returns null leaves everything
        // untouched.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (File item : files) {
                if (item.isFile()) {
                    // The result of delete is ignored, so a file that cannot be removed stays
                    // without notice.
                    item.delete();
                }
            }
        }
    }
}
