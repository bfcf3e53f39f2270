// Stand-in for the Aliyun OSS Android SDK's ClientConfiguration: the settings an OSSClient is
// built with. The local store uses the number of concurrent requests (threads for async calls)
// and the retry count (for failed file operations); it has no connections, so the two timeouts
// are kept only.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {

    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 15 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    /**
     * Package-private here, unlike the SDK, whose getters are public.
     */
    int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
