/*
 * Carries one share request as mutable fields: the content (title, description, link, image as a
 * URL or as base64, extra links) and the routing values shareStyle, shareType and scene.
 * shareStyle, shareType, base64, copyUrl and smsUrl have no setters and the class has no other
 * constructor, so their values can arrive only through JSON parsing.
 */
package com.aldemex.fxj.bean;

import android.graphics.Bitmap;

/**
 * What to share and where to: built by the app or parsed from the web page's JSON. The bitmap is
 * filled in by the app and never read from or written to JSON.
 */
public class ShareBean {

    private String shareStyle;
    private String shareType;
    /**
     * scene is an int, so when the JSON lacks it, or the object is built in code without setScene,
     * it reads as 0.
     */
    private int scene;
    private String title;
    private String description;
    private String url;
    private String imageUrl;
    /**
     * base64 and imageUrl are separate fields and nothing here chooses between them, so either,
     * both or neither may be set.
     */
    private String base64;
    private String copyUrl;
    private String smsUrl;
    private String nowTimes;
    private String projectId;
    private String proName;
    /**
     * A ShareBean just parsed from JSON therefore has a null bitmap, and getBitmap returns null
     * until setBitmap is called.
     */
    private transient Bitmap bitmap;

    public String getShareStyle() {
        return shareStyle;
    }

    public String getShareType() {
        return shareType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBase64() {
        return base64;
    }

    public String getCopyUrl() {
        return copyUrl;
    }

    public String getSmsUrl() {
        return smsUrl;
    }

    public String getNowTimes() {
        return nowTimes;
    }

    public void setNowTimes(String nowTimes) {
        this.nowTimes = nowTimes;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
