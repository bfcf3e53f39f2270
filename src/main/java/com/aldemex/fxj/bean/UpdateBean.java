package com.aldemex.fxj.bean;

/**
 * The whole appVersion/upgradeVersion answer; its "data" says whether this version is to be
 * updated, where the new one is downloaded and whether the update is forced.
 */
public class UpdateBean {

    /**
     * Null when the answer has no "data"; check it before asking isNeedUpdate.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A missing member reads as false or null, so an empty "data" means no update.
     */
    public static class DataBean {
        private String url;
        private boolean force;
        private boolean needUpdate;

        public String getUrl() {
            return url;
        }

        public boolean isForce() {
            return force;
        }

        public boolean isNeedUpdate() {
            return needUpdate;
        }
    }
}
