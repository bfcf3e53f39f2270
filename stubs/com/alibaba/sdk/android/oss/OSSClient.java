// Stand-in for the Aliyun OSS Android SDK's OSSClient: an object store in a local folder.
// The folder is the system property "oss.stub.dir" (default: "oss-stub" under java.io.tmpdir),
// read on every call; object KEY of bucket BUCKET is the file BUCKET/KEY below it (a "/" in the
// key makes sub folders). put copies the local file there, list walks the bucket folder in key
// order, delete removes the file, and a presigned URL is the file: URL of the stored object.
// The endpoint is only kept. Each request's string to sign goes through the credential
// provider; no signature means the request is refused (ServiceException 403).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OSSClient {

    private static final String STORE_DIR_PROPERTY = "oss.stub.dir";
    private static final int DEFAULT_MAX_KEYS = 1000;

    private final String endpoint;
    private final OSSCustomSignerCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCustomSignerCredentialProvider credentialProvider) {
        this(context, endpoint, credentialProvider, new ClientConfiguration());
    }

    public OSSClient(Context context, String endpoint, OSSCustomSignerCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf;
        int threads = Math.max(1, conf.getMaxConcurrentRequest());
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "oss-stub-request");
                t.setDaemon(true);
                return t;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }

    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        checkSignature("PUT", request.getBucketName(), request.getObjectKey());
        File source = new File(request.getUploadFilePath());
        if (!source.isFile()) {
            throw new ClientException("The upload file does not exist: " + request.getUploadFilePath());
        }
        File target = objectFile(request.getBucketName(), request.getObjectKey());
        IOException last = null;
        for (int attempt = 0; attempt <= conf.getMaxErrorRetry(); attempt++) {
            try {
                target.getParentFile().mkdirs();
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                OSSLog.logDebug("put " + request.getBucketName() + "/" + request.getObjectKey() + " from " + source + " (" + endpoint + ")");
                return new PutObjectResult();
            } catch (IOException e) {
                last = e;
            }
        }
        throw new ClientException("Could not store " + request.getObjectKey(), last);
    }

    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result;
                try {
                    result = putObject(request);
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                    return;
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                    return;
                }
                callback.onSuccess(request, result);
            }
        });
    }

    public ListObjectsResult listObjects(ListObjectsRequest request) throws ClientException, ServiceException {
        checkSignature("GET", request.getBucketName(), "");
        String prefix = request.getPrefix() == null ? "" : request.getPrefix();
        String marker = request.getMarker();
        String delimiter = request.getDelimiter();
        int maxKeys = request.getMaxKeys() == null ? DEFAULT_MAX_KEYS : request.getMaxKeys();

        List<String> keys = new ArrayList<>();
        File bucketDir = new File(storeDir(), request.getBucketName());
        collectKeys(bucketDir, "", keys);
        Collections.sort(keys);

        List<OSSObjectSummary> summaries = new ArrayList<>();
        boolean truncated = false;
        String nextMarker = null;
        for (String key : keys) {
            if (!key.startsWith(prefix)) {
                continue;
            }
            if (marker != null && key.compareTo(marker) <= 0) {
                continue;
            }
            // Keys with the delimiter after the prefix are dropped here, and the result has no
            // common prefixes, whereas real OSS folds such keys into common prefixes that it
            // returns alongside the objects.
            if (delimiter != null && delimiter.length() > 0
                    && key.substring(prefix.length()).contains(delimiter)) {
                continue;
            }
            if (summaries.size() == maxKeys) {
                truncated = true;
                nextMarker = summaries.get(summaries.size() - 1).getKey();
                break;
            }
            File file = new File(bucketDir, key);
            summaries.add(new OSSObjectSummary(key, new Date(file.lastModified())));
        }
        OSSLog.logDebug("list " + request.getBucketName() + " prefix=" + prefix + ": " + summaries.size() + " objects");
        return new ListObjectsResult(summaries, truncated, nextMarker);
    }

    public DeleteObjectResult deleteObject(DeleteObjectRequest request) throws ClientException, ServiceException {
        checkSignature("DELETE", request.getBucketName(), request.getObjectKey());
        File target = objectFile(request.getBucketName(), request.getObjectKey());
        if (target.exists() && !target.delete()) {
            throw new ClientException("Could not delete " + request.getObjectKey());
        }
        OSSLog.logDebug("delete " + request.getBucketName() + "/" + request.getObjectKey());
        return new DeleteObjectResult();
    }

    /**
     * The URL the stored object can be read from; the stand-in's URLs do not expire.
     */
    public String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) {
        return objectFile(bucketName, objectKey).toURI().toString();
    }

    private void checkSignature(String verb, String bucketName, String objectKey) throws ClientException, ServiceException {
        // The date is in Date.toString() form and the Content-MD5 and Content-Type lines are
        // empty, unlike the real SDK, which signs a GMT RFC 1123 date together with the request's
        // content headers.
        String stringToSign = verb + "\n\n\n" + new Date() + "\n/" + bucketName + "/" + objectKey;
        String signature;
        try {
            signature = credentialProvider.signContent(stringToSign);
        } catch (RuntimeException e) {
            throw new ClientException("Sign failed", e);
        }
        // Any non-empty signature is accepted, because it is only checked for presence; the real
        // service checks the signature against the account's secret and rejects a wrong one.
        if (signature == null || signature.length() == 0) {
            throw new ServiceException(403, "AccessDenied", "The request has no signature");
        }
    }

    private static File storeDir() {
        return new File(System.getProperty(STORE_DIR_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "oss-stub").getPath()));
    }

    private static File objectFile(String bucketName, String objectKey) {
        return new File(new File(storeDir(), bucketName), objectKey);
    }

    private static void collectKeys(File dir, String keyPrefix, List<String> keys) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collectKeys(f, keyPrefix + f.getName() + "/", keys);
            } else {
                keys.add(keyPrefix + f.getName());
            }
        }
    }
}
