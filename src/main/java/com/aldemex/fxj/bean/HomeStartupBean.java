/*
 * Gson model with getters only, filled by parsing or from the JSON copy. startDate and endDate are
 * longs, so they compare directly with System.currentTimeMillis(). Up to six image URLs sit in
 * separate numbered fields rather than a list.
 */
package com.aldemex.fxj.bean;

/**
 * The start-up ad of a city: the "data" member of the startup/getStartupInfoByCityId answer,
 * also kept as JSON by ScreenAdverUtil. startDate and endDate are milliseconds since the epoch.
 */
public class HomeStartupBean {

    private String startupName;
    private String onStatus;
    /**
     * A date missing from the JSON stays 0, which is earlier than any real time.
     */
    private long startDate;
    private long endDate;
    private String cityId;
    private String clickUrl;
    private String jumpType;
    private String jumpPageName;
    private String productTypeCode;
    /**
     * Each numbered image field is independent. An absent one stays null, so a caller checks each
     * one before loading it.
     */
    private String uploadImg1;
    private String uploadImg2;
    private String uploadImg3;
    private String uploadImg4;
    private String uploadImg5;
    private String uploadImg6;

    public String getStartupName() {
        return startupName;
    }

    public String getOnStatus() {
        return onStatus;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getCityId() {
        return cityId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpPageName() {
        return jumpPageName;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public String getUploadImg1() {
        return uploadImg1;
    }

    public String getUploadImg2() {
        return uploadImg2;
    }

    public String getUploadImg3() {
        return uploadImg3;
    }

    public String getUploadImg4() {
        return uploadImg4;
    }

    public String getUploadImg5() {
        return uploadImg5;
    }

    public String getUploadImg6() {
        return uploadImg6;
    }
}
