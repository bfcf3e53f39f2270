/*
 * Describes one remote image by URL, object key, bucket and modification time. It is Serializable,
 * and its natural ordering puts the most recently modified images first, so sorting a list of
 * these gives newest-first order.
 */
package com.aldemex.fxj.fxjlibrary.model;

import java.io.Serializable;

public class OssImgInfo implements Serializable,Comparable<OssImgInfo>{

    private String url;
    private String ossKey;
    private String bucketName;
    /**
     * OssFileHelper fills this as "yyyy-MM-dd HH:mm:ss" text; the ordering depends on that
     * fixed-width format.
     */
    private String modifTime;//图片更新时间

    public OssImgInfo(String url, String ossKey, String bucketName, String modifTime) {
        this.url = url;
        this.ossKey = ossKey;
        this.bucketName = bucketName;
        this.modifTime = modifTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getModifTime() {
        // Returning "" for null lets compareTo run without a null check.
        return modifTime == null ? "" : modifTime;
    }

    @Override
    public String toString() {
        // Leaves modifTime out of the text.
        return "OssImgInfo{" +
                "url='" + url + '\'' +
                ", ossKey='" + ossKey + '\'' +
                ", bucketName='" + bucketName + '\'' +
                '}';
    }

    /**
     * 按更新时间倒序排列
     */
    @Override
    public int compareTo(OssImgInfo stringTimeClass) {
        // Compares the other object's time against this one's, which reverses the string order.
        // With zero-padded fixed-width fields, string order matches time order, so later times
        // sort first. Empty times compare lowest and end up last.
        return stringTimeClass.getModifTime().compareTo(this.getModifTime());
    }
}
