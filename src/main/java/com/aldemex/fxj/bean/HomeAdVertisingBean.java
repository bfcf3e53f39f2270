/*
 * Gson model of the banner list. The answer's "data" array maps onto the field of the same name
 * with no SerializedName, and each ItemBean carries the texts, image URL and click fields of one
 * banner.
 */
package com.aldemex.fxj.bean;

import java.util.List;

/**
 * Home banner ads: parsed from the whole banner/queryBannerList answer, whose "data" member is
 * the list.
 */
public class HomeAdVertisingBean {

    /**
     * The field name is the JSON key, so renaming it leaves the list null; it is also null when
     * the answer has no "data".
     */
    private List<ItemBean> data;

    public List<ItemBean> getData() {
        return data;
    }

    public static class ItemBean {

        private String name;
        private String title;
        private String content;
        private String imageUrl;
        private String clickUrl;
        /**
         * jumpType and jumpPageName stay raw strings; choosing a destination from them is left to
         * the caller.
         */
        private String jumpType;
        private String jumpPageName;
        private String productTypeCode;
        private String cityId;
        private String cityName;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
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

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
