package com.aldemex.fxj.bean;

/**
 * One choice of a customer filter (progress or sort): its id and its label.
 */
public class CustomerFilterBean {

    /**
     * value is the text shown in the popup grid (CustomerPopAdapter).
     */
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
