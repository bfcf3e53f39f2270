package com.aldemex.fxj.bean;

/**
 * Counts of places near a project, sent to the web page as JSON.
 */
public class NearbyDataBean {

    /**
     * The field names are the JSON keys the page reads; renaming one changes its key.
     */
    private String traffic;
    private String medical;
    private String education;
    private String commerce;

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setMedical(String medical) {
        this.medical = medical;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setCommerce(String commerce) {
        this.commerce = commerce;
    }
}
