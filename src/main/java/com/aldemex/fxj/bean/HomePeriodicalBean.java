package com.aldemex.fxj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Today's focus: parsed from the whole periodical/getNewestList answer, whose "data" member is
 * the list. A DataBean travels as the intent extra "data" and is also parsed from the web page's
 * JSON.
 */
public class HomePeriodicalBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable because it travels as an intent extra; every field added must be serializable
     * too.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String primaryTitle;
        private String intro;
        private String thumbnailUrl;
        private String clickUrl;
        /**
         * One string, not a list, even though the name is plural.
         */
        private String productIds;
        private String showTime;

        /**
         * The members are strings named as their JSON keys, both for the answer and for the web
         * page's JSON.
         */
        public String getId() {
            return id;
        }

        public String getPrimaryTitle() {
            return primaryTitle;
        }

        public String getIntro() {
            return intro;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getProductIds() {
            return productIds;
        }

        public String getShowTime() {
            return showTime;
        }
    }
}
