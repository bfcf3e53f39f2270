/*
 * Maps a Gson response with an int code and a data object of type NewTokenBean. A missing code
 * reads as 0 and missing data as null.
 */
package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;

public class TokenBeanToH5 {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private NewTokenBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public NewTokenBean getData() {
        return data;
    }

    public void setData(NewTokenBean data) {
        this.data = data;
    }

}
