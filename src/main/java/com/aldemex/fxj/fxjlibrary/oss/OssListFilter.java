/*
 * Mutable settings for listing OSS objects. filterToListObjectsRequest copies prefix, start
 * marker, delimiter and page size onto a ListObjectsRequest. The next marker, page index and end
 * flag are never applied to the request; they only carry paging state through their getters and
 * setters.
 */
package com.aldemex.fxj.fxjlibrary.oss;

import com.alibaba.sdk.android.oss.model.ListObjectsRequest;

/**
 * (单次)查询OSS文件过滤器, 可以携带多页数据查询
 */
public class OssListFilter {

    /**
     * Starts at -1; this class reads and writes it only through the getter and setter.
     */
    private int pageIndex = -1; // 下一页的页码
    private String prefix;    // 查找文件名前缀
    private String marker;    // 查找文件起点（不包含该marker）， 多次翻页下，该参数将用于指定下一次的marker
    private String delimiter; // 以后面的字符串分组返回结果
    private String nexMarker; // nexMarker 文件，查询下一批数据的 marker
    /**
     * Defaults to 0, which filterToListObjectsRequest treats as "leave the request's own limit".
     */
    private int maxKeys;      // 列出的文件范围，默认最多1000个
    private boolean mEndFlag; // End 标志，此次查询了最后一页

    public OssListFilter() {
    }

    /**
     * Sets only the prefix; maxKeys stays 0 and the markers and delimiter stay null.
     */
    public OssListFilter(String prefix) {
        setPrefix(prefix);
    }

    public OssListFilter(String prefix, int maxKeys, String marker, String delimiter) {
        this.prefix = prefix;
        this.maxKeys = maxKeys;
        this.marker = marker;
        this.delimiter = delimiter;
    }

    public String getNexMarker() {
        return nexMarker;
    }

    public void setNexMarker(String nexMarker) {
        this.nexMarker = nexMarker;
    }

    public boolean isEndFlag() {
        return mEndFlag;
    }

    public void setEndFlag(boolean isEnd) {
        this.mEndFlag = isEnd;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setMaxKeys(int maxKeys) {
        this.maxKeys = maxKeys;
    }

    public int getMaxKeys() {
        return maxKeys;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    /**
     * A null request is ignored. maxKeys is applied only when positive, so 0 or a negative value
     * keeps the request's default. Prefix, marker and delimiter are copied even when null, which
     * overwrites any values already on the request.
     */
    public void filterToListObjectsRequest(ListObjectsRequest request) {
        if (request != null) {
            request.setPrefix(prefix);
            if (maxKeys > 0) {
                request.setMaxKeys(maxKeys);
            }
            request.setMarker(marker);
            request.setDelimiter(delimiter);
        }
    }

}
