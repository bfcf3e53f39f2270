package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The districts of a city: parsed from the whole sys/list/county answer, whose "data" member is
 * the list.
 */
public class CityDistrictInfoBean {

    /**
     * The annotation maps "data" onto this field, so the field itself may be renamed.
     */
    @SerializedName("data")
    private List<CityAreaDistrictInfo> districtInfoList;

    public List<CityAreaDistrictInfo> getDistrictInfoList() {
        return districtInfoList;
    }

    public static class CityAreaDistrictInfo {

        /**
         * name and cityCode are filled by their JSON keys of the same names.
         */
        private String name;
        private String cityCode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
