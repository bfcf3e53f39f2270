/*
 * Resolves app storage directories, preferring external storage and creating them on demand.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.content.Context;

import java.io.File;

/**
 * 文件与目录
 */
public class FileUtils {

    /**
     * App数据目录下的子目录（已创建），路径以分隔符结尾
     *
     * @param subDir  子目录，如 "img/"
     * @param isCache true: 缓存目录；false: 文件目录（优先外部存储）
     */
    public static String getAppDataDir(Context context, String subDir, boolean isCache) {
        // The external directories are null when external storage is unavailable, which triggers
        // the internal fallback.
        File root = isCache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        if (root == null) {
            root = isCache ? context.getCacheDir() : context.getFilesDir();
        }
        File dir = new File(root, subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 缓存目录（优先外部存储）；type不为null时为其下的子目录（已创建）
     */
    public static File getCacheDirectory(Context context, String type) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // A null type returns the cache root itself.
        if (type != null) {
            dir = new File(dir, type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFileByPath(String filePath) {
        // Returns null for a null or empty path.
        return StringUtils.isEmpty(filePath) ? null : new File(filePath);
    }
}
