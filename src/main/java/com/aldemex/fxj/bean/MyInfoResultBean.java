/*
 * Holds the current user's profile and account data as Gson reads it from the server. Most fields
 * are stored and returned as-is. getBalance is the one derived value: it turns the raw
 * accountBalance into display text. The raw balance can only be set, not read back, so the
 * formatted text is the only view of it. Several keys are renamed on the way in, for example
 * companyCode fills CompanyId.
 */
package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;
import com.aldemex.fxj.fxjlibrary.model.StateBase;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;

import java.io.Serializable;

public class MyInfoResultBean extends StateBase implements Serializable {

    /**
     * Kept as text exactly as the server sends it. getBalance parses it only to test for zero and
     * otherwise appends it unchanged.
     */
    @SerializedName("accountBalance")
    private String accountBalance;

    @SerializedName("bankCardNo")
    private String bankCardNo;
    @SerializedName("addr")
    private String addr;

    @SerializedName("traceId")
    private String traceId;

    @SerializedName("wechatNickName")
    private String wechatNickName;

    @SerializedName("onlinePayStatus")
    private String onlinePayStatus;

    @SerializedName("isBankCardCertification")
    private String isBankCardCertification;

    /**
     * agentId, companyCode, imgUrl and nickName map onto capitalized field names. Note that
     * companyCode lands in CompanyId, so the getter name and the wire key differ.
     */
    @SerializedName("agentId")
    private String AgentId;
    /**
     * AgentType is the only int in this class, so it reads as 0 when the key is missing.
     * AgentTypeDesc is filled separately from agentTypeDesc.
     */
    @SerializedName("agentType")
    private int AgentType;
    @SerializedName("agentTypeDesc")
    private String AgentTypeDesc;
    @SerializedName("cityCode")
    private String cityCode;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("companyCode")
    private String CompanyId;
    @SerializedName("companyName")
    private String CompanyName;
    @SerializedName("enableFlag")
    private String enableFlag;
    @SerializedName("imgUrl")
    private String ImgUrl;
    @SerializedName("nickName")
    private String NickName;
    @SerializedName("phone")
    private String phone;

    /**
     * Returns the balance text with " 元" added. If StringUtils.isEmpty reports the value empty, or
     * it parses to zero, the result is the fixed "0.00 元". For example, "12.5" gives "12.5 元" with
     * no reformatting, while "0" and "0.00" both give "0.00 元". A value that is not numeric makes
     * Double.parseDouble throw NumberFormatException, which reaches the caller.
     */
    public String getBalance() {

        if (!StringUtils.isEmpty(accountBalance) && Double.parseDouble(accountBalance) != 0) {
            return accountBalance + " 元";
        } else {
            return "0.00 元";
        }
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    public String getOnlinePayStatus() {
        return onlinePayStatus;
    }

    public void setOnlinePayStatus(String onlinePayStatus) {
        this.onlinePayStatus = onlinePayStatus;
    }

    public String getIsBankCardCertification() {
        return isBankCardCertification;
    }

    public void setIsBankCardCertification(String isBankCardCertification) {
        this.isBankCardCertification = isBankCardCertification;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAgentId() {
        return AgentId;
    }

    public void setAgentId(String AgentId) {
        this.AgentId = AgentId;
    }

    public int getAgentType() {
        return AgentType;
    }

    public void setAgentType(int AgentType) {
        this.AgentType = AgentType;
    }

    public String getAgentTypeDesc() {
        return AgentTypeDesc;
    }

    public void setAgentTypeDesc(String AgentTypeDesc) {
        this.AgentTypeDesc = AgentTypeDesc;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String CompanyId) {
        this.CompanyId = CompanyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


}
