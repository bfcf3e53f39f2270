package com.aldemex.fxj.bean;

/**
 * Ids of one city: the "data" member of the sys/city/detail answer.
 */
public class CityIdBean {

    /**
     * Field names are the JSON keys; with no setters the values come only from parsing.
     */
    private String cityCode;
    private String cityId;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityId() {
        return cityId;
    }
}
