/*
 * Lazily created singleton that wraps an OssOperationManager for OSS work. It lists a bucket into
 * OssImgInfo records, uploads one or many files, deletes an object, signs object URLs and builds
 * per-user remote folder paths. The manager is built with a static callback that fetches STS token
 * info over HTTP through getOssInfo whenever the manager asks for configuration. Listing, upload
 * and delete methods return their outcome directly instead of through listeners, except for the
 * per-file batch callback.
 */
package com.aldemex.fxj.fxjlibrary.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.fxjlibrary.base.BaseConfig;
import com.aldemex.fxj.fxjlibrary.constant.BaseHttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.model.OSSInfos;
import com.aldemex.fxj.fxjlibrary.model.OSSInfosModel;
import com.aldemex.fxj.fxjlibrary.model.OssFileInfo;
import com.aldemex.fxj.fxjlibrary.model.OssImgInfo;
import com.aldemex.fxj.fxjlibrary.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OSS 文件 上传 、删除 等操作的封装类
 */
@NBSInstrumented
public class OssFileHelper {

    public static final String TAG = OssFileHelper.class.getSimpleName();

    private static OssFileHelper INSTANCE;

    private OssFileHelper() throws Exception {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static OssFileHelper getInstance() throws Exception {
        if (INSTANCE == null){
            INSTANCE = new OssFileHelper();
        }
        return INSTANCE;
    }

    /**
     * Runs when the constructor runs. The static callback is initialized when the class loads,
     * before any instance exists, so it is not null here even though it is declared below.
     */
    private OssOperationManager ossOperationManager = new OssOperationManager(callback);

    /**
     * Delegates to getOssInfo, so the manager receives null when the token response has no body.
     */
    private static GetOssConfigCallback callback = new GetOssConfigCallback() {
        @Override
        public OSSInfos initOssConfig() {
            return getOssInfo();
        }
    };

    // token 刷新中
    public boolean isRefreshToken() {
        return ossOperationManager == null ? false : ossOperationManager.isRefreshToken();
    }
    
    /**
     * Sends a GET with no parameters to Misc/getSTSToken and parses the JSON into OSSInfosModel
     * with Gson. It returns body.info, or null when the parsed model or its body is null.
     */
    public static OSSInfos getOssInfo() {
        Log.d(TAG, "请求getOssConfig");
        OSSInfos ossInfo = null;
        HashMap<String, String> params = new HashMap<>();
        JsonResult jsonResult = HTTPClientUtil.getInstance().get(BaseHttpConstant.getUrl("Misc/getSTSToken"), params);
        OSSInfosModel ossInfosModel = GsonUtil.buildGson().fromJson(jsonResult.getJsonString(), OSSInfosModel.class);
        if (ossInfosModel != null && ossInfosModel.body != null) {
            ossInfo = ossInfosModel.body.info;
            Log.d(TAG, "ossInfo.toString : " + ossInfo);
        }
        return ossInfo;
    }

    /**
     * Path segments for the remote folders; on Android File.separator is "/".
     */
    private static final String APP_STR = "bhouse";
    private static final String MODULE = "user";
    private static final String INFO_IMG = "info_img";
    private static final String HEADER_IMG = "head_img";
    private static final String SEPARATOR = File.separator;
    
    public boolean isAvaliable() {
    	// Reports false both when the manager is missing and when it says it is not valid, and
    	// logs in either case.
    	if (ossOperationManager != null && ossOperationManager.isValiable()) {
    	    return true;
    	}
    	Log.d(TAG, "初始化OssOperationManager失败");
    	return false;
    }

    /**
     * The signed URL uses BaseConfig.OSS_IMG_URL_EXPIRY as its expiry.
     */
    public String getOssObjectTokenUrl(String bucketName, String ossFileName) {
        String signedUrl = ossOperationManager
                .getOssObjectTokenUrl(bucketName, ossFileName,
                        BaseConfig.OSS_IMG_URL_EXPIRY);
        // 签名的处理
        return signedUrl;
    }

    /**
     * 同步获取 bucket 中符合过滤条件的图片列表
     *
     * @param bucketName
     * @param ossListFilter
     * @return
     */
    public List<OssImgInfo> getSynchrOssImgsFromeKey(String bucketName, OssListFilter ossListFilter) {
        // There are three possible outcomes: an empty list when the listing has no result, null
        // when the result has no object summaries, and otherwise one entry per object.
        List<OssImgInfo> list = new ArrayList<>();
        AldemexOSSFileListCallback ossFileListCallback = ossOperationManager.getSynchrOssEveryFiles(bucketName, ossListFilter);

        if (ossFileListCallback.getOssResult() != null) {
            List<OSSObjectSummary> objects = ossFileListCallback.getOssResult().getObjectSummaries();
            if (objects == null) {
                list = null;
            } else {
                for (OSSObjectSummary ossObject : objects) {
                    // Prints each object's raw and formatted modification time to standard output.
                    System.out.println("ossObject.getLastModified():" + ossObject.getLastModified() + "-----" + TimeUtils.dateToStr(ossObject.getLastModified(), "yyyy-MM-dd HH:mm:ss"));
                    OssImgInfo ossImgInfo = new OssImgInfo("OSS://" + ossObject.getKey(), ossObject.getKey(), bucketName, TimeUtils.dateToStr(ossObject.getLastModified(), "yyyy-MM-dd HH:mm:ss"));
                    list.add(ossImgInfo);
                }
            }
        }
        return list;
    }

    /**
     * Uploads the files one at a time and keeps going after a failure. It returns true only when
     * every upload succeeds, so an empty list returns true (0 == 0). Example with three files
     * where the second fails: the listener gets (true,3,1), (false,3,1) and (true,3,2), and the
     * method returns false.
     */
    public boolean uploadBuildingFilesToOss(List<OssFileInfo> uploadBuildingFiles, OssBatchUploadListener listener) {
        int uploadFinishCount = 0;
        int inoutSize = uploadBuildingFiles.size();
        for (OssFileInfo info : uploadBuildingFiles) {
            boolean isSuc = ossOperationManager.uploadSynchrFile(info.getBucketName(), info.getOssKey(), info.getLocalPath());
            if (isSuc) {
                uploadFinishCount++;
                if (listener != null) {
                    listener.uploadSingleFileFinish(true, inoutSize, uploadFinishCount, info.getLocalPath(), info.getOssKey());
                    // Skips the general callback below, so each file is reported exactly once.
                    continue;
                }
            }
            // Reached on failure, or on success with no listener, in which case nothing is called.
            if (listener != null) {
                listener.uploadSingleFileFinish(isSuc, inoutSize, uploadFinishCount, info.getLocalPath(), info.getOssKey());
            }
        }
        return inoutSize == uploadFinishCount;
    }

    /**
     * 上传 OSS 单个文件
     *
     * @param ossFileInfo
     * @return
     */
    public boolean uploadBuildingFileToOss(OssFileInfo ossFileInfo) {
        return ossOperationManager.uploadSynchrFile(ossFileInfo.getBucketName(), ossFileInfo.getOssKey(), ossFileInfo.getLocalPath());
    }



    /**
     * @param bucketName
     * @param ossKeyStr
     * @return
     */
    public boolean syncDeleteOssFile(String bucketName, String ossKeyStr) {

        return ossOperationManager.deleteOssFileSynchrTask(bucketName, ossKeyStr);
    }



    /**
     * 构成 楼盘照片的 远程服务器 目录 , 数据上传至 " app/module/info_img/userId/ 文件夹内 ;
     *
     * @param userId
     * @return
     */
    public String getImageRemoteImgDir(String userId) {
        // Example: userId "42" gives "bhouse/user/info_img/42/"; a null userId gives a "null"
        // segment.
        return APP_STR + SEPARATOR + MODULE + SEPARATOR + INFO_IMG + SEPARATOR + userId + SEPARATOR;
    }


    /**
     * 构成 用户 头像 远程服务 目录 , 数据上传至 -》 app/module/head_img/userId/ 文件夹内；
     *
     * @param userId
     * @return
     */
    public final String getOssRemoteUserHeadDir(String userId) {

        // Example: userId "42" gives "bhouse/user/head_img/42/".
        return APP_STR + SEPARATOR + MODULE + SEPARATOR + HEADER_IMG + SEPARATOR + userId + SEPARATOR;
    }


}
