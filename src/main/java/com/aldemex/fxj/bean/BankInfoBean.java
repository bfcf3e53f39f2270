/*
 * Models a bank-account response: the outer object extends StateBase and holds one body with the
 * account holder name, branch, card number, bank name, agent id and a nested image record. Nothing
 * here validates or derives values, and each getter returns exactly what was stored. Unset strings
 * and the nested image therefore stay null, and the int id stays 0.
 */
package com.aldemex.fxj.bean;

import com.aldemex.fxj.fxjlibrary.model.StateBase;

public class BankInfoBean extends StateBase {

    /**
     * Null until set, so callers must check it before reading any account field.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * Primitive int, so an absent value reads as 0 rather than null.
         */
        private int AgentId;
        private String BankAccountName;
        private String BankBranch;
        private String BankCard;
        /**
         * Nested image record, which stays null when none was stored.
         */
        private BankImageBean BankImage;
        private String BankName;

        public int getAgentId() {
            return AgentId;
        }

        public void setAgentId(int AgentId) {
            this.AgentId = AgentId;
        }

        public String getBankAccountName() {
            return BankAccountName;
        }

        public void setBankAccountName(String BankAccountName) {
            this.BankAccountName = BankAccountName;
        }

        public String getBankBranch() {
            return BankBranch;
        }

        public void setBankBranch(String BankBranch) {
            this.BankBranch = BankBranch;
        }

        public String getBankCard() {
            return BankCard;
        }

        public void setBankCard(String BankCard) {
            this.BankCard = BankCard;
        }

        public BankImageBean getBankImage() {
            return BankImage;
        }

        public void setBankImage(BankImageBean BankImage) {
            this.BankImage = BankImage;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        /**
         * One image attached to the bank info: a numeric type code, its URL and a text description
         * of that type, each returned exactly as stored.
         */
        public static class BankImageBean {

            /**
             * Int code returned as stored, and 0 when never set.
             */
            private int ImageType;
            private String ImageUrl;
            private String TypeDesc;

            public int getImageType() {
                return ImageType;
            }

            public void setImageType(int ImageType) {
                this.ImageType = ImageType;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public String getTypeDesc() {
                return TypeDesc;
            }

            public void setTypeDesc(String TypeDesc) {
                this.TypeDesc = TypeDesc;
            }
        }
    }
}
