package com.aldemex.fxj.bean;

/**
 * A whole answer read as code plus a string "data" (a QR image URL for qrcode/artifact/getQrcode),
 * also parsed from the web page's JSON, where imgData is a base64 image.
 */
public class PublicBean0 {

    /**
     * A string here, unlike the int codes of other beans, so it is compared as text.
     */
    private String code;
    private String data;
    private String imgData;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getImgData() {
        return imgData;
    }
}
