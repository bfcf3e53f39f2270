/*
 * Gson-mapped response whose body is a list of item records. Each BodyBean maps capitalized JSON
 * keys onto private fields with plain getters and setters. BodyBean can also rebuild a small JSON
 * request string from its city id, city name and item Id through getParamter.
 */
package com.aldemex.fxj.fxjlibrary.model;

import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotItemInfos extends StateBase {
    /**
     * Gson fills this from the "body" key; it stays null when the response has no such key.
     */
    @SerializedName("body")
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    @NBSInstrumented
    public static class BodyBean {
        @SerializedName("CommissionInfo")
        private String commissionInfo;
        @SerializedName("DcId")
        private String dcId;
        /**
         * Gson matches key names case-sensitively, so "Id" fills this field while the lowercase
         * "id" key fills minId below. A record {"Id":5,"id":9} gives getId() 5 and getMinId() 9.
         */
        @SerializedName("Id")
        private int Id;
        @SerializedName("ItemName")
        private String itemName;
        @SerializedName("Invisible")
        private boolean invisible;
        //主图
        @SerializedName("MasterPic")
        private String masterPic;
        @SerializedName("MinCabinSize")
        private String minCabinSize;
        @SerializedName("MaxCabinSize")
        private String maxCabinSize;
        //卖点
        @SerializedName("SellPoint")
        private String sellPoint;
        //卖点列表
        @SerializedName("SellPointList")
        private List<String> sellPointList;
        @SerializedName("TitleStatus")
        private String titleStatus;

        /**
         * Separate from Id: this field only receives the lowercase "id" key.
         */
        @SerializedName("id")
        private int minId;
        @SerializedName("CityName")
        private String cityName;
        @SerializedName("CityId")
        private int cityId;

        public int getMinId() {
            return minId;
        }

        public void setMinId(int minId) {
            this.minId = minId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }


        public String getCommissionInfo() {
            return commissionInfo;
        }

        public void setCommissionInfo(String commissionInfo) {
            this.commissionInfo = commissionInfo;
        }

        public String getDcId() {
            return dcId;
        }

        public void setDcId(String dcId) {
            this.dcId = dcId;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public boolean isInvisible() {
            return invisible;
        }

        public void setInvisible(boolean invisible) {
            this.invisible = invisible;
        }

        public String getMasterPic() {
            return masterPic;
        }

        public void setMasterPic(String masterPic) {
            this.masterPic = masterPic;
        }

        public String getMinCabinSize() {
            return minCabinSize;
        }

        public void setMinCabinSize(String minCabinSize) {
            this.minCabinSize = minCabinSize;
        }

        public String getMaxCabinSize() {
            return maxCabinSize;
        }

        public void setMaxCabinSize(String maxCabinSize) {
            this.maxCabinSize = maxCabinSize;
        }

        public String getSellPoint() {
            return sellPoint;
        }

        public void setSellPoint(String sellPoint) {
            this.sellPoint = sellPoint;
        }

        public List<String> getSellPointList() {
            return sellPointList;
        }

        public void setSellPointList(List<String> sellPointList) {
            this.sellPointList = sellPointList;
        }

        public String getTitleStatus() {
            return titleStatus;
        }

        public void setTitleStatus(String titleStatus) {
            this.titleStatus = titleStatus;
        }

        /**
         * Builds a JSON object whose CityId, CityName and Id values are all strings. For example,
         * cityId 3, cityName "X" and Id 7 give the values "3", "X" and "7". A null cityName
         * becomes the text "null" through string concatenation.
         */
        public String getParamter() {
            JSONObject jsonObject = new JSONObject();
            try {
                // The empty-string prefix turns the int into its decimal text, so the receiver
                // gets a JSON string rather than a number.
                jsonObject.put("CityId", "" + cityId);
                jsonObject.put("CityName", "" + cityName);
                jsonObject.put("Id", "" + Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Turns the object into JSON text through the instrumentation helper instead of
            // calling jsonObject.toString() directly.
            return NBSJSONObjectInstrumentation.toString(jsonObject);
        }
    }
}
