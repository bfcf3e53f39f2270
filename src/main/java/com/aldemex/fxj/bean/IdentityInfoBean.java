package com.aldemex.fxj.bean;

/**
 * The "data" member of the Agent/GetIdNumber answer: the agent's stored identity.
 */
public class IdentityInfoBean {

    /**
     * Unlike most beans, the content sits under "body" inside the data member.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Capitalised like the JSON keys; renaming empties them on parsing.
         */
        private String RealName;
        private String IdNumber;

        public String getRealName() {
            return RealName;
        }

        public String getIdNumber() {
            return IdNumber;
        }
    }
}
