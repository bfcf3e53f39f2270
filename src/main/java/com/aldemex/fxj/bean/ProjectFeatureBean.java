package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Project feature tags of a city, in groups: parsed from the whole product/searchTags/{city}
 * answer, whose "data" member is the list of groups.
 */
public class ProjectFeatureBean {

    /**
     * Null when the answer has no "data"; check it before iterating.
     */
    @SerializedName("data")
    private List<FeatureList> body;

    public List<FeatureList> getBody() {
        return body;
    }

    public static class FeatureList {

        /**
         * Null when a group has no subList; each entry pairs a tag id with its shown name.
         */
        private List<FeatureSubList> subList;

        public List<FeatureSubList> getSubList() {
            return subList;
        }
    }

    public static class FeatureSubList {

        private String tagId;
        private String tagName;

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
