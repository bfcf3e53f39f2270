/*
 * Gson model of one shared ad, filled only by parsing, with getters only. Both the wrapper and
 * DataBean are Serializable, so the parsed answer can go into an intent whole. Every DataBean
 * field is a String, which Java serialization handles without extra code.
 */
package com.aldemex.fxj.bean;

import java.io.Serializable;

/**
 * A shared ad page: parsed from the whole ads/{id} answer, whose "data" member is the ad. It
 * travels as the intent extra "homeShareBean".
 */
public class HomeShareBean implements Serializable {

    /**
     * DataBean must stay Serializable too, or writing this wrapper into an intent would fail with
     * NotSerializableException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any field added here must itself be Serializable, or passing the bean in an intent breaks.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String adsName;
        private String adsTitle;
        /**
         * A JSON array of image URLs, written as a string.
         */
        private String adsIcon;
        /**
         * shareTitle, sharePoster and reviewQrcodeUrl are plain strings, unlike adsIcon, and need
         * no further parsing.
         */
        private String shareTitle;
        private String sharePoster;
        private String reviewQrcodeUrl;
        private String jumpPageUrl;
        private String proCode;
        private String proName;
        private String productTypeCode;
        private String cityName;

        public String getId() {
            return id;
        }

        public String getAdsName() {
            return adsName;
        }

        public String getAdsTitle() {
            return adsTitle;
        }

        public String getAdsIcon() {
            return adsIcon;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getSharePoster() {
            return sharePoster;
        }

        public String getReviewQrcodeUrl() {
            return reviewQrcodeUrl;
        }

        public String getJumpPageUrl() {
            return jumpPageUrl;
        }

        public String getProCode() {
            return proCode;
        }

        public String getProName() {
            return proName;
        }

        public String getProductTypeCode() {
            return productTypeCode;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
