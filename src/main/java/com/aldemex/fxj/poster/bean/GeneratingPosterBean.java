/*
 * Data holder for poster templates grouped by class. body has one BodyBean per class, each with
 * its type and its PostersBean templates. Fields are only read here and never set, so they are
 * filled from outside.
 */
package com.aldemex.fxj.poster.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Poster templates by class: the "data" member of the poster/classifyList answer, with the
 * classes under "body". A PostersBean travels as the intent extra "postersBean".
 */
public class GeneratingPosterBean {

    /**
     * Stays null unless the answer carried a body, so callers must check before iterating.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        private String type;
        private List<PostersBean> posters;

        public String getType() {
            return type;
        }

        public List<PostersBean> getPosters() {
            return posters;
        }

        /**
         * Serializable so one template can travel in an Intent extra; PosterListBean also uses it
         * as its row type.
         */
        public static class PostersBean implements Serializable {

            private String name;
            private String url;
            private String baseUrl;
            private String templateNo;
            private int shareCount;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getBaseUrl() {
                return baseUrl;
            }

            public String getTemplateNo() {
                return templateNo;
            }

            public int getShareCount() {
                return shareCount;
            }
        }
    }
}
