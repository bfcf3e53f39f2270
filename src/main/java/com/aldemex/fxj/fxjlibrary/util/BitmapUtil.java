/*
 * Converts bitmaps to JPEG or PNG bytes, including size-capped JPEG compression, and decodes
 * Base64 text back into a bitmap. The singleton holds no state.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap与字节、Base64之间的转换与压缩
 */
public class BitmapUtil {

    private static BitmapUtil instance;

    public static synchronized BitmapUtil getInstance() {
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    /**
     * 压缩为JPEG字节，不超过maxKb：先降质量，仍太大再缩小尺寸
     */
    public byte[] compressBitmap(Bitmap bitmap, int maxKb) {
        // The budget is in bytes; for example maxKb 100 gives 102400.
        long maxBytes = maxKb * 1024L;
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            // Each outer round starts again at quality 100 for the current size.
            int quality = 100;
            out.reset();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality steps 100, 90, …, 10, so there are at most ten encodes per size.
            while (out.size() > maxBytes && quality > 10) {
                quality -= 10;
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The loop stops when the output fits or when a side is down to 1 px; in the second
            // case the result can still exceed maxKb.
            if (out.size() <= maxBytes || current.getWidth() <= 1 || current.getHeight() <= 1) {
                break;
            }
            // Each round shrinks both sides to 80%; for example 1000x800 becomes 800x640, then
            // 640x512.
            int width = Math.max(1, (int) (current.getWidth() * 0.8f));
            int height = Math.max(1, (int) (current.getHeight() * 0.8f));
            Bitmap scaled = Bitmap.createScaledBitmap(current, width, height, true);
            // Intermediate scaled copies are recycled, but the caller's bitmap is never recycled
            // here.
            if (current != bitmap) {
                current.recycle();
            }
            current = scaled;
        }
        if (current != bitmap) {
            current.recycle();
        }
        return out.toByteArray();
    }

    /**
     * PNG字节
     *
     * @param needRecycle 转换后是否回收bitmap
     */
    public byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Base64文本（可带 "data:image/...;base64," 前缀）转Bitmap，解不出时null
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (StringUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        // Drops a data-URI header up to the first comma, so "data:image/png;base64,XXXX" decodes
        // just XXXX.
        if (data.startsWith("data:") && data.indexOf(',') >= 0) {
            data = data.substring(data.indexOf(',') + 1);
        }
        try {
            // decode throws IllegalArgumentException on malformed Base64, while decodeByteArray
            // returns null for bytes that are not an image.
            byte[] bytes = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
