// Stand-in for the Aliyun OSS Android SDK's ListObjectsResult: one page of a listing. When more
// keys follow, isTruncated() is true and getNextMarker() is the marker for the next page.
package com.alibaba.sdk.android.oss.model;

import java.util.List;

/**
 * Holds no common prefixes, unlike the SDK result.
 */
public class ListObjectsResult extends OSSResult {

    private final List<OSSObjectSummary> objectSummaries;
    private final boolean truncated;
    private final String nextMarker;

    public ListObjectsResult(List<OSSObjectSummary> objectSummaries, boolean truncated, String nextMarker) {
        this.objectSummaries = objectSummaries;
        this.truncated = truncated;
        this.nextMarker = nextMarker;
    }

    public List<OSSObjectSummary> getObjectSummaries() {
        return objectSummaries;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public String getNextMarker() {
        return nextMarker;
    }
}
