/*
 * Holds one push message's values as plain strings, each set and read only through its own
 * accessor with no checks, conversion or defaults, so a field whose key was absent stays null.
 * Each snake_case field is a separate copy of a camelCase one, and nothing here copies one into
 * the other, so code that wants, for example, the item id has to check both getItemId() and
 * getItem_id().
 */
package com.aldemex.fxj.bean;

/**
 * A push message, filled by JPushReceiver from the message's extras (both the camelCase and the
 * snake_case keys are kept).
 */
public class PushBean {

    /**
     * Every value stays the string it arrived as; ids and types are not parsed into numbers here.
     */
    private String msg;
    private String at;
    private String url;
    private String module;
    /**
     * agentId, agentType, cityName and desc have setters but no getters in this class, so they can
     * be written but not read back through it.
     */
    private String agentId;
    private String agentType;
    private String itemId;
    private String itemType;
    private String cityId;
    private String cityName;
    private String desc;
    private String clueId;
    private String clueType;
    private String tradeType;
    private String postType;
    /**
     * These four repeat itemId, itemType, cityId and cityName under snake_case keys; each pair is
     * stored independently, so the two spellings can hold different values, or one can be null
     * while the other is set.
     */
    private String item_id;
    private String item_type;
    private String city_id;
    private String city_name;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public String getClueType() {
        return clueType;
    }

    public void setClueType(String clueType) {
        this.clueType = clueType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
