/*
 * Plain Gson model: the answer holds one BodyBean under "data", which holds the page's rows. Each
 * RowsBean is a flat set of strings for one customer and the estate linked to it. Rows are filled
 * only by parsing, and status is the one value a caller can change afterwards.
 */
package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the agent's customers: parsed from the whole customer/toker/listConstomer answer,
 * whose "data" member holds the rows.
 */
public class CustomerListBean {

    /**
     * SerializedName binds the JSON member "data" to this field, so the Java field can be renamed
     * without breaking parsing.
     */
    @SerializedName("data")
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        /**
         * Stays null when the answer has no "rows" member, so callers check it before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            /**
             * Every value, counts and times included, is kept as the string the server sent;
             * nothing is parsed into a number or a date here.
             */
            private String custId;
            private String recommendId;
            private String clueId;
            private String cusIntentionLogId;
            private String titleLog;
            private String name;
            private String phone;
            private String sex;
            private String cityName;
            private String estateId;
            private String estateName;
            private String expireTime;
            private String lostDays;
            private String isValid;
            private String status;

            public String getCustId() {
                return custId;
            }

            public String getRecommendId() {
                return recommendId;
            }

            public String getClueId() {
                return clueId;
            }

            public String getCusIntentionLogId() {
                return cusIntentionLogId;
            }

            public String getTitleLog() {
                return titleLog;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getSex() {
                return sex;
            }

            public String getCityName() {
                return cityName;
            }

            public String getEstateId() {
                return estateId;
            }

            public String getEstateName() {
                return estateName;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public String getLostDays() {
                return lostDays;
            }

            public String getIsValid() {
                return isValid;
            }

            public String getStatus() {
                return status;
            }

            /**
             * The only setter in this model; the new status lives only in this object and is not
             * sent anywhere from here.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
