/*
 * Writes a bitmap to a file in the given format, optionally recycling it afterwards.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存
 */
public class ImageUtils {

    /**
     * 把图片压缩保存到文件
     *
     * @param recycle 保存后是否回收bitmap
     * @return 是否保存成功
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format, boolean recycle) {
        // Returns false for a null or recycled bitmap or an empty path.
        if (src == null || src.isRecycled() || StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // A missing parent folder is created, and if creation fails the method returns false.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        boolean ret = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // The result is whatever compress reports; quality 100 is ignored for PNG.
            ret = src.compress(format, 100, os);
            // The bitmap is recycled after compress runs, even if compress returned false.
            if (recycle && !src.isRecycled()) {
                src.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, and close errors are ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
        return ret;
    }
}
