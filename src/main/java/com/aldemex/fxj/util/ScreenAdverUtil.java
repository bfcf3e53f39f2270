/*
 * Caches the splash-screen advertisement. saveAdverCache stores the ad bean as JSON in preferences
 * and downloads the image that fits the screen's pixel count into the app files directory.
 * canOpenAdver decides from the cached bean whether to show the ad now, and getClickUrl returns
 * that bean for click handling. deleateAdverCache wipes the JSON, the image and the last-open
 * time. The JSON under SCREEN_ADVER_DATA is the state every method here reads or writes.
 */
package com.aldemex.fxj.util;

import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.bean.HomeStartupBean;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.Utils;

import java.io.File;

@NBSInstrumented
public class ScreenAdverUtil {
    /**
     * Preference key holding the ad bean as JSON; an empty string means no cached ad.
     */
    public final static String SCREEN_ADVER_DATA = "SCREEN_ADVER_DATA";
    /**
     * Preference key for a last-open time; in this class it is only cleared.
     */
    public final static String SCREEN_ADVER_LASTOPENTIME = "SCREEN_ADVER_LASTOPENTIME";

    /**
     * Computed at class load from App.getInstance(), so the application object must exist before
     * this class is first used.
     */
    public static final String CompleteESBaseDir = App.getInstance().getFilesDir() + File.separator;
    public static final String fileName = "screenadver.png";
    /**
     * 清除启动页广告位缓存数据
     */
    public static void deleateAdverCache() {
        // Clearing the JSON alone already makes canOpenAdver return false and getClickUrl return
        // null.
        SharePreferenceHelper.putString(SCREEN_ADVER_DATA, "");
        File file = new File(CompleteESBaseDir + fileName);
        if (file.exists()) {
            file.delete();
        }
        SharePreferenceHelper.putString(SCREEN_ADVER_LASTOPENTIME, "");
    }

    /**
     * 保存开屏广告数据格式
     * @param advertiseItem
     */
    public static void saveAdverCache(HomeStartupBean advertiseItem) {
        //先保存本地缓存数据
        if (advertiseItem != null) {
            // The JSON is written before the download starts, so canOpenAdver may approve the ad
            // before its image file exists.
            Gson gson = GsonUtil.buildGson();
            SharePreferenceHelper.putString(SCREEN_ADVER_DATA,
                    !(gson instanceof Gson) ? gson.toJson(advertiseItem) : NBSGsonInstrumentation.toJson(gson, advertiseItem));
        } else {
            return;
        }

        //下载闪屏图片
        DisplayMetrics dm = Utils.getContext().getResources().getDisplayMetrics();

        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;

        String fileDownloadUrl;

        // The image is chosen by pixel count, width times height. For example, 720×1280 = 921,600
        // is above 727,040 (1280×568) but not above 921,600 (1280×720), so it gets image 2. A
        // 1080×1920 screen (2,073,600) gets image 4. Anything above 2,740,500 (2436×1125) gets
        // image 6 from either of the last two branches.
        if (w_screen * h_screen <= 1280 * 568) {
            fileDownloadUrl = advertiseItem.getUploadImg1();
        } else if (w_screen * h_screen <= 1280 * 720 && w_screen * h_screen > 1280 * 568) {
            fileDownloadUrl = advertiseItem.getUploadImg2();
        } else if (w_screen * h_screen <= 1500 * 667 && w_screen * h_screen > 1280 * 720) {
            fileDownloadUrl = advertiseItem.getUploadImg3();
        } else if (w_screen * h_screen <= 1920 * 1080 && w_screen * h_screen > 1500 * 667) {
            fileDownloadUrl = advertiseItem.getUploadImg4();
        } else if (w_screen * h_screen <= 2436 * 1125 && w_screen * h_screen > 1920 * 1080) {
            fileDownloadUrl = advertiseItem.getUploadImg5();
        } else if (w_screen * h_screen <= 2744544 && w_screen * h_screen > 2436 * 1125) {
            fileDownloadUrl = advertiseItem.getUploadImg6();
        } else {
            fileDownloadUrl = advertiseItem.getUploadImg6();
        }


        // Downloads to CompleteESBaseDir + fileName, the same path deleateAdverCache removes.
        ImgDownloadUtil.get().download(fileDownloadUrl, fileName, CompleteESBaseDir, new ImgDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
            }
        });
    }

    /**
     * 是不是允许展示广告
     * @return
     */
    public static boolean canOpenAdver(){
        boolean isCan = false;
        String cacheStr = SharePreferenceHelper.getString(SCREEN_ADVER_DATA);
        if (StringUtils.isNotEmpty(cacheStr)) {
            Gson gson = GsonUtil.buildGson();
            HomeStartupBean advertiseItem = !(gson instanceof Gson)
                    ? gson.fromJson(cacheStr, HomeStartupBean.class)
                    : NBSGsonInstrumentation.fromJson(gson, cacheStr, HomeStartupBean.class);
            // Requires onStatus to be exactly "2" and the current time to fall within startDate
            // and endDate inclusive, with both compared against System.currentTimeMillis epoch
            // milliseconds.
            if (advertiseItem != null && !StringUtils.isEmpty(advertiseItem.getOnStatus()) && "2".equals(advertiseItem.getOnStatus())) {
                long current = System.currentTimeMillis();
                if (advertiseItem.getStartDate() <= current && current <= advertiseItem.getEndDate()) {
                    isCan = true;
                }
            }
        }
        return isCan;
    }

    /**
     *  获取点击跳转的url
     */
    public static HomeStartupBean getClickUrl(){
        HomeStartupBean homeStartupBean = null;
        // Returns null when nothing is cached; otherwise it returns the whole deserialized bean,
        // not just a URL.
        if(StringUtils.isEmpty(SharePreferenceHelper.getString(SCREEN_ADVER_DATA))){
            homeStartupBean = null;
        }else{
            String cacheStr = SharePreferenceHelper.getString(SCREEN_ADVER_DATA);
            Gson gson = GsonUtil.buildGson();
            homeStartupBean = !(gson instanceof Gson)
                    ? gson.fromJson(cacheStr, HomeStartupBean.class)
                    : NBSGsonInstrumentation.fromJson(gson, cacheStr, HomeStartupBean.class);
        }
        return homeStartupBean;
    }

    /**
     * 缓存是否为最新数据，目前总是返回 false
     *
     * @param advertiseItem
     * @return true 说明缓存是最新数据 false 说明缓存是旧数据
     */
    public static boolean isDataNewest(HomeStartupBean advertiseItem) {
        return false;
    }


}
