/*
 * Chooses a cache directory and builds unique JPEG paths inside its image subfolder. When external
 * storage is mounted, the directory is a folder named after the package at its root; otherwise it
 * is the internal cache.
 */
package com.torlezo.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class StorageUtils {
    /**
     * 获取缓存路径
     *
     * @param context
     * @return
     */
    public static File getDiskCacheDir(Context context) {
        File cacheDir;
        if (isSdCardMounted()) {
            cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/");
        } else {
            cacheDir = context.getCacheDir();
        }

        // Missing folders are created on each call, so callers get an existing directory whenever
        // creation succeeds.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * SD卡是否已装载
     *
     * @return
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 图片存储路径
     *
     * @param context
     * @return
     */
    public static File getImageDir(Context context) {
        File dir = new File(getDiskCacheDir(context), "/image/");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * 获取新的图片存储路径
     *
     * @param context
     * @return
     */
    public static String newImagePath(Context context) {
        // Only the path is built, e.g. .../image/<random UUID>.jpg; no file is created.
        return getImageDir(context).getAbsolutePath() + File.separator + UUID.randomUUID() + ".jpg";
    }

}
