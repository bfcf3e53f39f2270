package com.aldemex.fxj.poster.bean;

import java.util.List;

/**
 * One class of posters: the "data" member of the poster/posterList answer,
 * {"body":{"rows":[...]}}, the rows shaped like GeneratingPosterBean.BodyBean.PostersBean.
 */
public class PosterListBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        /**
         * The rows reuse PostersBean, so a row can be passed on as the "postersBean" extra
         * unchanged.
         */
        private List<GeneratingPosterBean.BodyBean.PostersBean> rows;

        public List<GeneratingPosterBean.BodyBean.PostersBean> getRows() {
            return rows;
        }
    }
}
