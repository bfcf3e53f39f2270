package com.aldemex.fxj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.aldemex.fxj.base.App;
import com.aldemex.fxj.bean.ShareBean;
import com.aldemex.fxj.fxjlibrary.util.BitmapUtil;
import com.aldemex.fxj.fxjlibrary.util.FileUtils;
import com.aldemex.fxj.fxjlibrary.util.ImageUtils;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.TimeUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;

import java.io.File;

/**
 * 网页传来的图片（base64 或图片地址）保存到相册，可再分享到微信
 */
public class WBImageUtil {

    private static WBImageUtil INSTANCE;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized, so two threads calling at the same time still get a single instance.
     */
    public static synchronized WBImageUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WBImageUtil();
        }
        return INSTANCE;
    }

    /**
     * Takes the image from the bean's base64, else from its imageUrl, else from its url, on a
     * worker thread; saves it as a JPEG in the app's img/ folder, inserts it into the gallery and
     * has the media scanner pick it up. With share false the user is told "保存成功"; with share
     * true the image is then sent to WeChat in the bean's scene (and kept in the bean).
     */
    public void saveStringImgToPhotoAlbum(final ShareBean shareBean, final boolean share) {
        if (shareBean == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, because this thread can outlive any screen.
                final Context context = App.getInstance();
                Bitmap bitmap = null;
                // Order of precedence is base64, then imageUrl, then url. If none is set, or
                // loading fails, bitmap stays null, and the save result below is the only check on
                // it.
                if (!StringUtils.isEmpty(shareBean.getBase64())) {
                    bitmap = BitmapUtil.base64ToBitmap(shareBean.getBase64());
                } else if (!StringUtils.isEmpty(shareBean.getImageUrl())) {
                    bitmap = SharePubUtil.getBitMBitmap(shareBean.getImageUrl());
                } else if (!StringUtils.isEmpty(shareBean.getUrl())) {
                    bitmap = SharePubUtil.getBitMBitmap(shareBean.getUrl());
                }
                // The current millis serve as both the file name and the gallery title.
                final String fileName = TimeUtils.getNowMills() + "";
                final String fileAllName = FileUtils.getAppDataDir(context, "img/", false) + fileName + ".jpg";
                // A failed save ends the run with only this toast. Nothing is scanned, shared or
                // kept in the bean.
                if (!ImageUtils.save(bitmap, fileAllName, Bitmap.CompressFormat.JPEG, false)) {
                    ToastUtils.showShortSafe("保存失败，请检查是否有保存文件到存储卡的权限");
                    return;
                }
                String pathUrl = null;
                // If the gallery insert fails, the error is logged and pathUrl stays null. The
                // scan and the share or toast still go ahead.
                try {
                    pathUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), fileAllName, fileName, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalPathUrl = pathUrl;
                final Bitmap finalBitmap = bitmap;
                // The scanner, the toast and the WeChat call run on the main looper, not on this
                // worker thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 在扫描完成回调中 刷新图库显示
                        new MediaFileScanner(context, finalPathUrl, new File(fileAllName));
                        if (share) {
                            shareBean.setBitmap(finalBitmap);
                            WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), finalBitmap);
                        } else {
                            ToastUtils.showShort("保存成功");
                        }
                    }
                });
            }
        }).start();
    }
}
