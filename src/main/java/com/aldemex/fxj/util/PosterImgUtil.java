/*
 * Saves images to app storage as JPEG files, makes them visible in the device gallery, and offers
 * two bitmap downscaling helpers. Each save names the file after the current time in milliseconds
 * inside the app data img/ directory, writes it through ImageUtils.save, then registers it with
 * MediaStore.insertImage. The two bitmap savers then start a MediaFileScanner with the returned
 * URI and the file. The view saver snapshots the view's drawing cache and sends a scan broadcast
 * instead. A failed write always shows a permission hint toast.
 */
package com.aldemex.fxj.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.aldemex.fxj.fxjlibrary.util.FileUtils;
import com.aldemex.fxj.fxjlibrary.util.ImageUtils;
import com.aldemex.fxj.fxjlibrary.util.TimeUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 获取view的bitmap
 */

public class PosterImgUtil {
    public static void saveImgToMobile(Activity activity, Bitmap bitmap) {
        // A time of 123456789 ms gives 123456789.jpg in the img/ directory, and two saves in the
        // same millisecond would get the same name.
        String fileName = (TimeUtils.getNowMills() + "");
        String filePath = FileUtils.getAppDataDir(activity, "img/", false);
        String fileAllName = filePath + fileName + ".jpg";
        boolean result = ImageUtils.save(bitmap, fileAllName, Bitmap.CompressFormat.JPEG, false);
        if (result) {
            ToastUtils.showShort("保存成功");
            // insertImage adds the image to MediaStore as its own entry and returns its content
            // URI, or null on failure; with null the scanner falls back to the saved file.
            try {
                //不在这里 刷新图库显示图片
                String pathUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), fileAllName, fileName, null);
                //在扫描完成回调中 刷新图库显示
                MediaFileScanner mediaFileScanner = new MediaFileScanner(activity, pathUrl, new File(fileAllName));
                // Scans at once only if the connection is already bound; otherwise the scan runs
                // from the service's own callback.
                mediaFileScanner.onMediaScannerConnected();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ToastUtils.showShort("保存失败，请检查是否有保存文件到存储卡的权限");
        }
    }

    /**
     * Same steps as the bitmap saveImgToMobile but with no success toast; a failure still shows
     * the toast.
     */
    public static void saveImgToMobileWithoutHint(Activity activity, Bitmap bitmap) {
        String fileName = (TimeUtils.getNowMills() + "");
        String filePath = FileUtils.getAppDataDir(activity, "img/", false);
        String fileAllName = filePath + fileName + ".jpg";
        boolean result = ImageUtils.save(bitmap, fileAllName, Bitmap.CompressFormat.JPEG, false);
        if (result) {
            try {
                //不在这里 刷新图库显示图片
                String pathUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), fileAllName, fileName, null);
                //在扫描完成回调中 刷新图库显示
                MediaFileScanner mediaFileScanner = new MediaFileScanner(activity, pathUrl, new File(fileAllName));
                mediaFileScanner.onMediaScannerConnected();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ToastUtils.showShort("保存失败，请检查是否有保存文件到存储卡的权限");
        }
    }

    /**
     * Snapshots the view through loadBitmapFromViewBySystem, and the broadcast below names the
     * img/ directory rather than the saved file.
     */
    public static void saveImgToMobile(Activity activity, View view) {
        Bitmap bitmap = loadBitmapFromViewBySystem(view);
        String fileName = (TimeUtils.getNowMills() + "");
        String filePath = FileUtils.getAppDataDir(activity, "img/", false);
        String fileAllName = filePath + fileName + ".jpg";
        boolean result = ImageUtils.save(bitmap, fileAllName, Bitmap.CompressFormat.JPEG, false);
        if (result) {
            ToastUtils.showShort("保存成功");
            try {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), fileAllName, fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // 手机刷新图库
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));


        } else {
            ToastUtils.showShort("保存失败，请检查是否有保存文件到存储卡的权限");
        }
    }

    /**
     * 通过view的绘制缓存获取bitmap，view为null时返回null
     *
     * @param v
     * @return
     */
    public static Bitmap loadBitmapFromViewBySystem(View v) {
        if (v == null) {
            return null;
        }
        // Builds the cache so getDrawingCache returns the view's current rendering; the bitmap
        // belongs to the view's cache, and caching stays enabled afterwards.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * 缩减尺寸
     */
    public static Bitmap createBitmapThumbnail3(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();

        // 设置想要的大小
        int newWidth = width / 3;
        // Integer division sets the target size: a width of 1000 gives 333, so the scale is 0.333
        // and the filtered result is about 333 pixels wide.
        int newHeight = height / 3;

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitMap, 0, 0, width, height,
                matrix, true);
    }

    /**
     * 缩减尺寸
     */
    public static Bitmap createBitmapThumbnail2(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();

        // 设置想要的大小
        int newWidth = width / 4 * 3;
        // Dividing before multiplying rounds down first: a width of 1001 gives 1001 / 4 = 250,
        // times 3 = 750, a scale of about 0.749.
        int newHeight = height / 4 * 3;

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitMap, 0, 0, width, height,
                matrix, true);
    }
}
