/*
 * Gson model of the session: the tokens and the account names sit at the top level, and the
 * agent's profile sits in AgentInfoBean. No SerializedName is used, so every field name must match
 * its JSON key exactly. A few setters change accountName, name, addr, agentType and the bank-card
 * flag in memory only.
 */
package com.aldemex.fxj.bean;

/**
 * The logged-in account: the "data" member of the login and registration answers, also kept as
 * JSON in the preference "loginInfo".
 */
public class LoginBean {

    /**
     * The underscores match the server's keys; renaming these fields would leave them null, both
     * after parsing an answer and after reading the stored JSON.
     */
    private String access_token;
    private String refresh_token;
    private String wxId;
    private String accountName;
    private String name;
    private String nickName;
    private String registerChannel;
    private String loginId;
    /**
     * Null when the answer has no agentInfo member, so callers check it before reading the agent's
     * fields.
     */
    private AgentInfoBean agentInfo;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getWxId() {
        return wxId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegisterChannel() {
        return registerChannel;
    }

    public String getLoginId() {
        return loginId;
    }

    public AgentInfoBean getAgentInfo() {
        return agentInfo;
    }

    public static class AgentInfoBean {

        /**
         * Every id and flag in the agent profile is kept as the string the server sent; none is
         * parsed into a number or a boolean.
         */
        private String addr;
        private String agentType;
        private String agentTypeDesc;
        private String city;
        private String cityId;
        private String cityName;
        private String companyId;
        private String companyName;
        private String enableFlag;
        private String id;
        private String imgUrl;
        private String isBankCardCertification;

        public String getAddr() {
            return addr;
        }

        /**
         * Like the other setters, this changes only the object in memory; the stored loginInfo
         * keeps the old value until the bean is written out again.
         */
        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getAgentType() {
            return agentType;
        }

        public void setAgentType(String agentType) {
            this.agentType = agentType;
        }

        public String getAgentTypeDesc() {
            return agentTypeDesc;
        }

        public String getCity() {
            return city;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getEnableFlag() {
            return enableFlag;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * The flag keeps the string form the server uses, so callers pass the same text the answer
         * would carry.
         */
        public void setIsBankCardCertification(String isBankCardCertification) {
            this.isBankCardCertification = isBankCardCertification;
        }
    }
}
