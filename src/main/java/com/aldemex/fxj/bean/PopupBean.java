/*
 * Holds one popup entry as read by Gson. It carries a title, an image, a click target, a display
 * frequency, an active window (onStatus, onStartTime, onEndTime), and jump, position, city and
 * publishing details. Only four fields have explicit JSON keys; the rest bind by field name. A few
 * accessors use names that differ from their fields, so a field's getter and setter do not always
 * form a matching pair. The class only stores values.
 */
package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;
import com.aldemex.fxj.fxjlibrary.model.StateBase;

public class PopupBean extends StateBase {
    @SerializedName("popName")
    private String title;

    public String getOnEndTime() {
        return onEndTime;
    }

    public void setOnEndTime(String onEndTime) {
        this.onEndTime = onEndTime;
    }



    @SerializedName("popIcon")
    private String imgUrl;
    @SerializedName("jumpPageUrl")
    private String clickUrl;
    @SerializedName("frequency")
    private String frequency;
    private String onStatus;
    private String onStartTime;
    private String onEndTime;
    private String jumpType;
    private String jumpPageCity;
    private String jumpPageName;
    private String deleteFlag;
    private String posProCode;
    private String posProCodeName;
    private String posProCityId;
    private String pos;
    private String producTypeCode;
    private String publishSystem;
    private String cityId;
    private String cityName;
    private String id;
    private String user;
    private String  jumpTypeName;

    public String getJumpTypeName() {
        return jumpTypeName;
    }

    public void setJumpTypeName(String jumpTypeName) {
        this.jumpTypeName = jumpTypeName;
    }

    /**
     * getName reads posProCodeName, whose setter is setPosProCodeName. Under JavaBeans naming this
     * shows up as a read-only name property and a write-only posProCodeName property.
     */
    public String getName() {
        return posProCodeName;
    }

    public void setPosProCodeName(String posProCodeName) {
        this.posProCodeName = posProCodeName;
    }

    /**
     * getProductTypeCode reads the field producTypeCode, whose setter is setProducTypeCode, so the
     * getter and setter names do not match each other.
     */
    public String getProductTypeCode() {
        return producTypeCode;
    }

    public void setProducTypeCode(String producTypeCode) {
        this.producTypeCode = producTypeCode;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJumpPageCity() {
        return jumpPageCity;
    }

    public void setJumpPageCity(String jumpPageCity) {
        this.jumpPageCity = jumpPageCity;
    }

    public String getJumpPageName() {
        return jumpPageName;
    }

    public void setJumpPageName(String jumpPageName) {
        this.jumpPageName = jumpPageName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getOnStartTime() {
        return onStartTime;
    }

    public void setOnStartTime(String onStartTime) {
        this.onStartTime = onStartTime;
    }

    public String getOnStatus() {
        return onStatus;
    }

    public void setOnStatus(String onStatus) {
        this.onStatus = onStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPosProCityId() {
        return posProCityId;
    }

    public void setPosProCityId(String posProCityId) {
        this.posProCityId = posProCityId;
    }

    public String getPosProCode() {
        return posProCode;
    }

    public void setPosProCode(String posProCode) {
        this.posProCode = posProCode;
    }

    public String getPublishSystem() {
        return publishSystem;
    }

    public void setPublishSystem(String publishSystem) {
        this.publishSystem = publishSystem;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
