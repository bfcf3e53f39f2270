package com.aldemex.fxj.bean;

/**
 * A photo request from the web page's JSON: type is the request code handed back with the
 * picture, imageType picks the crop shape.
 */
public class SelectPhoteBean {

    /**
     * Both stay 0 when the page's JSON leaves them out.
     */
    private int type;
    private int imageType;

    public int getType() {
        return type;
    }

    public int getImageType() {
        return imageType;
    }
}
