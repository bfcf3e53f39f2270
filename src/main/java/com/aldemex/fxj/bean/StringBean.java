package com.aldemex.fxj.bean;

/**
 * A text: the "data" member of the About/GetFqa answer, the HTML under "body".
 */
public class StringBean {

    /**
     * Holds HTML markup, not plain text; null when "body" is absent.
     */
    private String body;

    public String getBody() {
        return body;
    }
}
