/*
 * Records the outcome of an OSS object-listing request: the SDK's completion callback stores the
 * result, and getOssResult returns what the latest callback left, which is also null before any
 * callback has run.
 */
package com.aldemex.fxj.fxjlibrary.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;

/**
 * OSS 文件列表查询回调: keeps the listing result; it stays null when the listing failed.
 */
public class AldemexOSSFileListCallback implements OSSCompletedCallback<ListObjectsRequest, ListObjectsResult> {

    private static final String TAG = AldemexOSSFileListCallback.class.getSimpleName();

    private ListObjectsResult mOssResult;

    @Override
    public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
        mOssResult = result;
    }

    @Override
    public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
        mOssResult = null;
        // Either exception may be null; each one present is logged with the bucket name, so a
        // failure carrying both logs twice.
        if (clientException != null) {
            // 本地异常
            Log.e(TAG, "list " + request.getBucketName() + " failed", clientException);
        }
        if (serviceException != null) {
            // 服务异常
            Log.e(TAG, "list " + request.getBucketName() + " failed", serviceException);
        }
    }

    public ListObjectsResult getOssResult() {
        return mOssResult;
    }
}
