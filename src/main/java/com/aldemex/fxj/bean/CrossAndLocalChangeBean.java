package com.aldemex.fxj.bean;

import com.aldemex.fxj.fxjlibrary.model.StateBase;

import java.util.List;

/**
 * One row of the home project list: type 0 holds one local project, type 1 a pair of cross-city
 * projects.
 */
public class CrossAndLocalChangeBean {

    private int type;
    /**
     * Type 0 holds one bean, type 1 two.
     */
    private List<StateBase> beans;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<StateBase> getBeans() {
        return beans;
    }

    public void setBeans(List<StateBase> beans) {
        this.beans = beans;
    }
}
