/*
 * Models a project-list response whose data key holds DataBean entries. Each entry maps Gson keys
 * onto differently named fields, for example avgPrice to estatePrice, features to sellPointList,
 * name to itemName, proCode to Id and showCity to cityName. Prices, features, commission and
 * buildingBookJson are kept as raw strings. CommissionInfoBean and BuildingBookJsonData describe
 * further shapes but are not fields of DataBean, so nothing in a DataBean fills them.
 */
package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;
import com.aldemex.fxj.fxjlibrary.model.StateBase;

import java.io.Serializable;
import java.util.List;

public class CrossAndLocalCityBean extends StateBase {
    /**
     * Null when the response has no data key; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Prints the list through each DataBean's own toString.
     */
    @Override
    public String toString() {
        return "CrossAndLocalCityBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Also extends StateBase, so each entry carries the same base state fields as the outer
     * response.
     */
    public static class DataBean extends StateBase {

        /**
         * Kept as unparsed text under the same key name; nothing here parses it.
         */
        @SerializedName("buildingBookJson")
        private String buildingBookJson;
        /**
         * The avgPrice value arrives as a string, so no numeric formatting or rounding happens
         * here.
         */
        @SerializedName("avgPrice")
        private String estatePrice;
        /**
         * Despite the list-like name, this is a single string holding the features value.
         */
        @SerializedName("features")
        private String sellPointList;
        @SerializedName("mainPic")
        private String masterPic;
        /**
         * Doubles that read 0.0 when the minArea or maxArea keys are absent.
         */
        @SerializedName("maxArea")
        private double maxCabinSize;
        @SerializedName("minArea")
        private double minCabinSize;
        @SerializedName("name")
        private String itemName;
        /**
         * The capitalised Id holds the proCode value, and getId and setId read and write this
         * field.
         */
        @SerializedName("proCode")
        private String Id;
        @SerializedName("productTypeCode")
        private String itemType;
        @SerializedName("showCity")
        private String cityName;
        /**
         * The city code is kept as a string, not an int.
         */
        @SerializedName("showCityCode")
        private String cityId;
        @SerializedName("status")
        private String status;
        /**
         * Raw commission text, returned unchanged; it is not parsed into CommissionInfoBean here.
         */
        @SerializedName("commission")
        private String commissionInfo;
        /**
         * Has no SerializedName, so Gson reads it from a key literally named type. It stays 0
         * unless that key is present or setType is called.
         */
        private int type;

        public String getBuildingBookJson() {
            return buildingBookJson;
        }

        public void setBuildingBookJson(String buildingBookJson) {
            this.buildingBookJson = buildingBookJson;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getEstatePrice() {
            return estatePrice;
        }

        public void setEstatePrice(String estatePrice) {
            this.estatePrice = estatePrice;
        }

        public String getSellPointList() {
            return sellPointList;
        }

        public void setSellPointList(String sellPointList) {
            this.sellPointList = sellPointList;
        }

        public String getMasterPic() {
            return masterPic;
        }

        public void setMasterPic(String masterPic) {
            this.masterPic = masterPic;
        }

        public double getMaxCabinSize() {
            return maxCabinSize;
        }

        public void setMaxCabinSize(double maxCabinSize) {
            this.maxCabinSize = maxCabinSize;
        }

        public double getMinCabinSize() {
            return minCabinSize;
        }

        public void setMinCabinSize(double minCabinSize) {
            this.minCabinSize = minCabinSize;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCommissionInfo() {
            return commissionInfo;
        }

        public void setCommissionInfo(String commissionInfo) {
            this.commissionInfo = commissionInfo;
        }

        /**
         * Leaves out buildingBookJson and type, so two entries that differ only in those fields
         * print the same.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "estatePrice='" + estatePrice + '\'' +
                    ", sellPointList=" + sellPointList +
                    ", masterPic='" + masterPic + '\'' +
                    ", maxCabinSize=" + maxCabinSize +
                    ", minCabinSize=" + minCabinSize +
                    ", itemName='" + itemName + '\'' +
                    ", Id='" + Id + '\'' +
                    ", itemType=" + itemType +
                    ", cityName='" + cityName + '\'' +
                    ", cityId=" + cityId +
                    ", status='" + status + '\'' +
                    ", commissionInfo=" + commissionInfo +
                    '}';
        }
    }

    /**
     * A commission rule record holding agent type, plan, instruction, rule name, display content,
     * project name, status and an org list, with JSON keys mapped through SerializedName.
     */
    public static class CommissionInfoBean {

        /**
         * These two fields differ only by case: Id takes the JSON id key and id takes proCode.
         * getId and setId work on Id only. The proCode value has no accessor and appears only in
         * toString.
         */
        @SerializedName("id")
        private String Id;
        @SerializedName("proCode")
        private String id;
        @SerializedName("agentType")
        private int agentType;
        @SerializedName("commissionPlan")
        private String commissionPlan;
        @SerializedName("commissionRuleInstruction")
        private String commissionRuleInstruction;
        /**
         * The rule name is stored under commissionInfo, so getCommissionInfo returns the
         * commissionRuleName value.
         */
        @SerializedName("commissionRuleName")
        private String commissionInfo;
        @SerializedName("houseShowContent")
        private String houseShowContent;
        @SerializedName("proName")
        private String proName;
        /**
         * Int status code returned as stored, and 0 when absent.
         */
        @SerializedName("ruleStatus")
        private int ruleStatus;
        /**
         * orgList arrives as one string, not as a parsed list.
         */
        @SerializedName("orgList")
        private String orgList;

        public int getAgentType() {
            return agentType;
        }

        public void setAgentType(int agentType) {
            this.agentType = agentType;
        }

        public String getCommissionPlan() {
            return commissionPlan;
        }

        public void setCommissionPlan(String commissionPlan) {
            this.commissionPlan = commissionPlan;
        }

        public String getCommissionRuleInstruction() {
            return commissionRuleInstruction;
        }

        public void setCommissionRuleInstruction(String commissionRuleInstruction) {
            this.commissionRuleInstruction = commissionRuleInstruction;
        }

        public String getCommissionInfo() {
            return commissionInfo;
        }

        public void setCommissionInfo(String commissionInfo) {
            this.commissionInfo = commissionInfo;
        }

        public String getHouseShowContent() {
            return houseShowContent;
        }

        public void setHouseShowContent(String houseShowContent) {
            this.houseShowContent = houseShowContent;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public int getRuleStatus() {
            return ruleStatus;
        }

        public void setRuleStatus(int ruleStatus) {
            this.ruleStatus = ruleStatus;
        }

        public String getOrgList() {
            return orgList;
        }

        public void setOrgList(String orgList) {
            this.orgList = orgList;
        }

        @Override
        public String toString() {
            return "CommissionInfoBean{" +
                    "agentType=" + agentType +
                    ", commissionPlan='" + commissionPlan + '\'' +
                    ", commissionRuleInstruction='" + commissionRuleInstruction + '\'' +
                    ", commissionInfo='" + commissionInfo + '\'' +
                    ", houseShowContent='" + houseShowContent + '\'' +
                    ", Id='" + Id + '\'' +
                    ", orgList='" + orgList + '\'' +
                    ", id='" + id + '\'' +
                    ", proName='" + proName + '\'' +
                    ", ruleStatus=" + ruleStatus +
                    '}';
        }
    }

    /**
     * Implements Serializable so it can pass through Java serialization; it carries only the
     * headPic string.
     */
    public static class BuildingBookJsonData implements Serializable {
        @SerializedName("headPic")
        private String headPic;

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }
    }
}
