/*
 * Runs blocking object-store operations (presigned URL, one listing page, upload, delete) through
 * a single client that is built lazily from the config the callback returns. Every operation first
 * calls getOssClient, which holds the instance lock while it fetches the config again when there
 * is no client yet or the stored config expires within five minutes. When that fetch fails, both
 * config and client become null, and the operation reports failure rather than throwing. mOssInfos
 * and mOssClient are set together, and only in refreshToken. A listing writes the next marker and
 * end flag back into the caller's filter, so calling again with the same filter reads the next
 * page.
 */
package com.aldemex.fxj.fxjlibrary.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.aldemex.fxj.fxjlibrary.base.BaseApplication;
import com.aldemex.fxj.fxjlibrary.base.BaseConfig;
import com.aldemex.fxj.fxjlibrary.model.OSSInfos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * OSS 同步操作: holds an OSSClient built from the STS config the callback fetches, fetches it
 * again when there is none yet or the key is about to expire. Every method blocks (network and
 * store), so none may run on the main thread.
 */
public class OssOperationManager {

    private static final String TAG = OssOperationManager.class.getSimpleName();

    /**
     * The config is fetched again this long before it expires.
     */
    private static final long REFRESH_AHEAD_MILLIS = 5 * 60 * 1000L;

    private final GetOssConfigCallback mConfigCallback;
    private OSSInfos mOssInfos;
    private OSSClient mOssClient;
    /**
     * Volatile because isRefreshToken reads it without the lock while another thread sets it
     * inside the synchronized refresh. It is true only while the config callback runs and the
     * client is rebuilt.
     */
    private volatile boolean mIsRefreshToken = false;

    public OssOperationManager(GetOssConfigCallback callback) {
        mConfigCallback = callback;
    }

    // token 刷新中
    public boolean isRefreshToken() {
        return mIsRefreshToken;
    }

    /**
     * True when a client with a valid config exists, fetching the config first if needed.
     */
    public boolean isValiable() {
        return getOssClient() != null;
    }

    /**
     * Returns null when no client can be built. Otherwise the SDK signs a URL for the object that
     * is valid for expiredTimeInSeconds, using the current config's keys.
     */
    public String getOssObjectTokenUrl(String bucketName, String ossKey, long expiredTimeInSeconds) {
        OSSClient client = getOssClient();
        if (client == null) {
            return null;
        }
        return client.presignConstrainedObjectURL(bucketName, ossKey, expiredTimeInSeconds);
    }

    /**
     * Lists one page of the bucket as the filter says; the filter gets the marker of the next page
     * and whether this was the last one.
     */
    public AldemexOSSFileListCallback getSynchrOssEveryFiles(String bucketName, OssListFilter ossListFilter) {
        AldemexOSSFileListCallback callback = new AldemexOSSFileListCallback();
        ListObjectsRequest request = new ListObjectsRequest(bucketName);
        if (ossListFilter != null) {
            // The filter shapes the request before the client is fetched, so even the
            // config-failure callback receives the request as the caller configured it.
            ossListFilter.filterToListObjectsRequest(request);
        }
        OSSClient client = getOssClient();
        if (client == null) {
            callback.onFailure(request, new ClientException("OSS 配置获取失败"), null);
            return callback;
        }
        try {
            ListObjectsResult result = client.listObjects(request);
            if (ossListFilter != null) {
                // The filter only advances on success. After a failure it keeps its old marker, so
                // a retry reads the same page again.
                ossListFilter.setNexMarker(result.getNextMarker());
                ossListFilter.setEndFlag(!result.isTruncated());
            }
            callback.onSuccess(request, result);
        } catch (ClientException e) {
            // onFailure gets either the client-side exception or the service exception, and the
            // other argument is null.
            callback.onFailure(request, e, null);
        } catch (ServiceException e) {
            callback.onFailure(request, null, e);
        }
        return callback;
    }

    /**
     * Returns true only when putObject returns. No client, or either exception (logged with both
     * paths), gives false.
     */
    public boolean uploadSynchrFile(String bucketName, String ossKey, String localPath) {
        OSSClient client = getOssClient();
        if (client == null) {
            return false;
        }
        try {
            client.putObject(new PutObjectRequest(bucketName, ossKey, localPath));
            return true;
        } catch (ClientException e) {
            Log.e(TAG, "upload " + localPath + " -> " + ossKey + " failed", e);
        } catch (ServiceException e) {
            Log.e(TAG, "upload " + localPath + " -> " + ossKey + " failed", e);
        }
        return false;
    }

    /**
     * Same contract as uploadSynchrFile: returns true only when deleteObject returns, and false
     * with a log entry otherwise.
     */
    public boolean deleteOssFileSynchrTask(String bucketName, String ossKey) {
        OSSClient client = getOssClient();
        if (client == null) {
            return false;
        }
        try {
            client.deleteObject(new DeleteObjectRequest(bucketName, ossKey));
            return true;
        } catch (ClientException e) {
            Log.e(TAG, "delete " + ossKey + " failed", e);
        } catch (ServiceException e) {
            Log.e(TAG, "delete " + ossKey + " failed", e);
        }
        return false;
    }

    /**
     * Synchronized so concurrent callers wait for one refresh instead of each calling the config
     * callback. The returned client may still be null, and every caller here checks for that.
     */
    private synchronized OSSClient getOssClient() {
        // isExpired(null) is false, so when there is no config at all, it is the null-client check
        // that triggers the fetch.
        if (mOssClient == null || isExpired(mOssInfos)) {
            refreshToken();
        }
        return mOssClient;
    }

    private void refreshToken() {
        mIsRefreshToken = true;
        try {
            OSSInfos infos = null;
            try {
                // A callback that throws is logged and handled exactly like one that returns null.
                infos = mConfigCallback == null ? null : mConfigCallback.initOssConfig();
            } catch (Exception e) {
                Log.e(TAG, "getOssConfig failed", e);
            }
            // Assigning even a null config drops the old client, so the next call tries the fetch
            // again instead of using keys that are about to expire.
            mOssInfos = infos;
            mOssClient = infos == null ? null : buildClient(infos);
        } finally {
            // Reset in finally so the flag cannot stay raised if buildClient throws.
            mIsRefreshToken = false;
        }
    }

    /**
     * The signer signs each request's content locally with the captured config's key pair. A
     * client therefore stays bound to the config it was built from until refreshToken replaces it.
     */
    private static OSSClient buildClient(final OSSInfos infos) {
        return new OSSClient(BaseApplication.getInstance(), infos.bucketUrl, new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(infos.accessKeyId, infos.accessKeySecret, content);
            }
        }, BaseConfig.getOssClientConfiguration());
    }

    /**
     * A config without a readable expiration is taken as valid.
     */
    private static boolean isExpired(OSSInfos infos) {
        // A config without an expiration is never refreshed for age, only when the client is null.
        if (infos == null || infos.expiration == null) {
            return false;
        }
        // The text is parsed as UTC. Text in any other form fails to parse and is treated as not
        // expired.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date expiration = format.parse(infos.expiration);
            // Counts as expired once now plus 300000 ms reaches the expiration, so a config
            // expiring at time T is replaced by the first call made at T minus five minutes or
            // later.
            return System.currentTimeMillis() + REFRESH_AHEAD_MILLIS >= expiration.getTime();
        } catch (ParseException e) {
            return false;
        }
    }
}
