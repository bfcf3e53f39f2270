/*
 * Models a paged list response read by Gson. The outer object holds a page number, a value taken
 * from the JSON key pageSize, a total, and the RowsBean entries found under the key list. Each
 * RowsBean row maps server keys onto fields whose names often differ from those keys, and keeps
 * several nested payloads (building book, map, share) as plain strings rather than objects.
 * BuildingBookJsonData and MapJson describe two small JSON shapes with string fields. The classes
 * only store and return values; apart from toString, no method computes anything.
 */
package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;
import com.aldemex.fxj.fxjlibrary.model.StateBase;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so a whole page can go through Java serialization. RowsBean implements
 * it too, because Java serialization needs every element of rows to be serializable when the page
 * is written.
 */
public class ItemListBean extends StateBase implements Serializable {

    /**
     * Like the other int fields, this stays 0 when the JSON has no pageNo key.
     */
    @SerializedName("pageNo")
    private int pageNo;
    /**
     * Filled from the JSON key pageSize, not from a key named after the field, so getTotlePage
     * returns whatever the server sends as pageSize.
     */
    @SerializedName("pageSize")
    private int totlePage;
    @SerializedName("total")
    private int total;
    /**
     * Rows arrive under the key list. If that key is absent or null, rows stays null, so code that
     * loops over getRows has to handle null.
     */
    @SerializedName("list")
    private List<RowsBean> rows;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotlePage() {
        return totlePage;
    }

    public void setTotlePage(int totlePage) {
        this.totlePage = totlePage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }


    /**
     * Prints rows through the list's own toString, which calls RowsBean.toString for each element,
     * so logging a large page builds one long string.
     */
    @Override
    public String toString() {
        return "ItemListBean{" +
                "pageNo=" + pageNo +
                ", totlePage=" + totlePage +
                ", total=" + total +
                ", rows=" + rows +
                '}';
    }



    public static class RowsBean extends StateBase implements Serializable {

        @SerializedName("address")
        private String ItemAddrs;
        @SerializedName("avgPrice")
        private String AvgPrice;
        /**
         * buildingBookJson, mapJson and shareJson are Strings. If the server sends one of these
         * keys as a JSON object instead of a string, Gson's String adapter rejects it and reading
         * the row fails.
         */
        @SerializedName("buildingBookJson")
        private String buildingBookJson;
        @SerializedName("commission")
        private String CommissionInfo;
        /**
         * The JSON key features lands in SellPoint, which is read and written through
         * getSellPointList and setSellPointList; the value is still a single String.
         */
        @SerializedName("features")
        private String SellPoint;
        @SerializedName("flag3d")
        private String flag3d;
        @SerializedName("houseTypeIntroListTag")
        private String houseTypeIntroListTag;
        @SerializedName("mapJson")
        private String mapJson;
        /**
         * Areas and prices are Strings, so comparing them (min against max, say) needs parsing
         * first. A JSON number sent for these keys is still accepted by Gson's String adapter and
         * stored as its text, e.g. 89.5 becomes "89.5".
         */
        @SerializedName("maxArea")
        private String MaxCabinSize;
        @SerializedName("maxPrice")
        private String maxPrice;
        @SerializedName("minArea")
        private String MinCabinSize;
        @SerializedName("minPrice")
        private String minPrice;
        @SerializedName("name")
        private String ItemName;
        /**
         * onlookerUsers and recommendedQty are the only int fields in a row, and each defaults to
         * 0 when its key is missing.
         */
        @SerializedName("onlookerUsers")
        private int onlookerUsers;
        @SerializedName("openDate")
        private String openDate;
        @SerializedName("proCode")
        private String Id;
        @SerializedName("productTypeCode")
        private String FormatType;
        @SerializedName("recommendedQty")
        private int recommendedQty;
        @SerializedName("shareJson")
        private String shareJson;
        @SerializedName("showArea")
        private String showArea;
        /**
         * showCity fills CityName and showCountry fills District, while showArea and showCityCode
         * keep their wire names. The name fields and the code field are set independently of each
         * other.
         */
        @SerializedName("showCity")
        private String CityName;
        @SerializedName("showCityCode")
        private String showCityCode;
        @SerializedName("showCountry")
        private String District;
        @SerializedName("status")
        private String status;
        @SerializedName("thumbnail")
        private String MasterPic;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getItemAddrs() {
            return ItemAddrs;
        }

        public void setItemAddrs(String ItemAddrs) {
            this.ItemAddrs = ItemAddrs;
        }

        public String getAvgPrice() {
            return AvgPrice;
        }

        public void setAvgPrice(String AvgPrice) {
            this.AvgPrice = AvgPrice;
        }

        public String getBuildingBookJson() {
            return buildingBookJson;
        }

        public void setBuildingBookJson(String buildingBookJson) {
            this.buildingBookJson = buildingBookJson;
        }

        public String getCommissionInfo() {
            return CommissionInfo;
        }

        public void setCommissionInfo(String CommissionInfo) {
            this.CommissionInfo = CommissionInfo;
        }

        public String getSellPointList() {
            return SellPoint;
        }

        public void setSellPointList(String SellPoint) {
            this.SellPoint = SellPoint;
        }

        public String getFlag3d() {
            return flag3d;
        }

        public void setFlag3d(String flag3d) {
            this.flag3d = flag3d;
        }

        public String getHouseTypeIntroListTag() {
            return houseTypeIntroListTag;
        }

        public void setHouseTypeIntroListTag(String houseTypeIntroListTag) {
            this.houseTypeIntroListTag = houseTypeIntroListTag;
        }

        public String getMapJson() {
            return mapJson;
        }

        public void setMapJson(String mapJson) {
            this.mapJson = mapJson;
        }

        public String getMaxCabinSize() {
            return MaxCabinSize;
        }

        public void setMaxCabinSize(String MaxCabinSize) {
            this.MaxCabinSize = MaxCabinSize;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }

        public String getMinCabinSize() {
            return MinCabinSize;
        }

        public void setMinCabinSize(String MinCabinSize) {
            this.MinCabinSize = MinCabinSize;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String ItemName) {
            this.ItemName = ItemName;
        }

        public int getOnlookerUsers() {
            return onlookerUsers;
        }

        public void setOnlookerUsers(int onlookerUsers) {
            this.onlookerUsers = onlookerUsers;
        }

        public String getOpenDate() {
            return openDate;
        }

        public void setOpenDate(String openDate) {
            this.openDate = openDate;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getFormatType() {
            return FormatType;
        }

        public void setFormatType(String FormatType) {
            this.FormatType = FormatType;
        }

        public int getRecommendedQty() {
            return recommendedQty;
        }

        public void setRecommendedQty(int recommendedQty) {
            this.recommendedQty = recommendedQty;
        }

        public String getShareJson() {
            return shareJson;
        }

        public void setShareJson(String shareJson) {
            this.shareJson = shareJson;
        }

        public String getShowArea() {
            return showArea;
        }

        public void setShowArea(String showArea) {
            this.showArea = showArea;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public String getShowCityCode() {
            return showCityCode;
        }

        public void setShowCityCode(String showCityCode) {
            this.showCityCode = showCityCode;
        }

        public String getDistrict() {
            return District;
        }

        public void setDistrict(String District) {
            this.District = District;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMasterPic() {
            return MasterPic;
        }

        public void setMasterPic(String MasterPic) {
            this.MasterPic = MasterPic;
        }




        /**
         * String fields are wrapped in quotes and int fields are printed bare. A null String shows
         * as 'null', which looks the same as the text "null" would.
         */
        @Override
        public String toString() {
            return "RowsBean{" +
                    "ItemAddrs='" + ItemAddrs + '\'' +
                    ", AvgPrice='" + AvgPrice + '\'' +
                    ", buildingBookJson='" + buildingBookJson + '\'' +
                    ", CommissionInfo='" + CommissionInfo + '\'' +
                    ", SellPoint='" + SellPoint + '\'' +
                    ", flag3d='" + flag3d + '\'' +
                    ", houseTypeIntroListTag='" + houseTypeIntroListTag + '\'' +
                    ", mapJson='" + mapJson + '\'' +
                    ", MaxCabinSize='" + MaxCabinSize + '\'' +
                    ", maxPrice='" + maxPrice + '\'' +
                    ", MinCabinSize='" + MinCabinSize + '\'' +
                    ", minPrice='" + minPrice + '\'' +
                    ", ItemName='" + ItemName + '\'' +
                    ", onlookerUsers=" + onlookerUsers +
                    ", openDate='" + openDate + '\'' +
                    ", Id='" + Id + '\'' +
                    ", FormatType='" + FormatType + '\'' +
                    ", recommendedQty=" + recommendedQty +
                    ", shareJson='" + shareJson + '\'' +
                    ", showArea='" + showArea + '\'' +
                    ", CityName='" + CityName + '\'' +
                    ", showCityCode='" + showCityCode + '\'' +
                    ", District='" + District + '\'' +
                    ", status='" + status + '\'' +
                    ", MasterPic='" + MasterPic + '\'' +
                    '}';
        }

    }

    /**
     * Maps one JSON key, headPic, to a String. A missing key leaves headPic null. Unlike the list
     * classes, it does not extend StateBase.
     */
    public static class BuildingBookJsonData implements Serializable{

        @SerializedName("headPic")
        private String headPic;

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }
    }

    public static class MapJson implements Serializable {

        @SerializedName("latitude")
        private String Latitude;
        @SerializedName("longitude")
        private String Longitude;

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String Latitude) {
            this.Latitude = Latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String Longitude) {
            this.Longitude = Longitude;
        }
    }
}
