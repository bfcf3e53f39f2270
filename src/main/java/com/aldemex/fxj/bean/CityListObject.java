/*
 * Pairs a string key with a list of CityListBean.BodyBean entries. The constructor and the setter
 * keep the given list reference as is, so later changes to that list show through getCityList.
 */
package com.aldemex.fxj.bean;

import java.util.List;

public class CityListObject {
    private String key;
    private List<CityListBean.BodyBean> cityList;

    public CityListObject(String key, List<CityListBean.BodyBean> cityList) {
        this.key = key;
        this.cityList = cityList;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<CityListBean.BodyBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean.BodyBean> cityList) {
        this.cityList = cityList;
    }
}
