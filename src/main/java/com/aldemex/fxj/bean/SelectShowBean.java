package com.aldemex.fxj.bean;

import java.util.List;

/**
 * A choice list from the web page's JSON: its title and its entries.
 */
public class SelectShowBean {

    private String title;
    /**
     * Null, not empty, when the page's JSON has no list.
     */
    private List<String> list;

    public String getTitle() {
        return title;
    }

    public List<String> getList() {
        return list;
    }
}
