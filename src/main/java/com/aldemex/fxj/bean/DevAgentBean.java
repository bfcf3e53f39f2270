/*
 * Carries one agent's id, name, phone, image URL and QR code URL inside the body of a StateBase
 * response.
 */
package com.aldemex.fxj.bean;

import com.aldemex.fxj.fxjlibrary.model.StateBase;

public class DevAgentBean extends StateBase {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private int AgentId;
        private String AgentName;
        private String ImgUrl;
        private String Phone;
        private String QrCodeUrl;

        public int getAgentId() {
            return AgentId;
        }

        public void setAgentId(int AgentId) {
            this.AgentId = AgentId;
        }

        /**
         * Returns an empty string for a null name, so callers can display or concatenate it
         * without a null check; getPhone does the same for the phone.
         */
        public String getAgentName() {
            return AgentName == null ? "" : AgentName;
        }

        public void setAgentName(String AgentName) {
            this.AgentName = AgentName;
        }

        public String getPhone() {
            return Phone == null ? "" : Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        /**
         * Unlike the name and phone getters, the two URL getters return null as stored.
         */
        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getQrCodeUrl() {
            return QrCodeUrl;
        }

        public void setQrCodeUrl(String QrCodeUrl) {
            this.QrCodeUrl = QrCodeUrl;
        }
    }
}
