package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All cities: parsed from the whole sys/cities/list answer, whose "data" member is the list.
 * The items are also kept as JSON in the preferences "ALL_CITY" and "HISTORY_CITY".
 */
public class CityListBean {

    @SerializedName("data")
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        private String id;
        private String name;
        private String sort;
        /**
         * The JSON key is "isrm"; false when the key is missing.
         */
        private boolean isrm;

        /**
         * For items built in code: sort stays null and isrm false.
         */
        public BodyBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSort() {
            return sort;
        }

        public boolean isIsrm() {
            return isrm;
        }
    }
}
