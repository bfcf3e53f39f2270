/*
 * Serializable record of one photo. Each of the four constructors sets the id and then some of
 * path, orientation or selection. Any field a constructor skips keeps its default: null path,
 * orientation 0, unselected.
 */
package com.aldemex.fxj.fxjlibrary.model;

import java.io.Serializable;

/**
 * 照片数据
 */
public class PhotoData implements Serializable {
    private static final long serialVersionUID = 8682674788506891598L;
    public String path;
    public int photoID = 0;
    public boolean select = false;
    public int orientation = 0;

    public PhotoData(int id, String path, int orientation) {
    	photoID = id;
        this.path = path;
        this.orientation = orientation;
    }

    public PhotoData(int id, boolean select) {
        photoID = id;
        this.select = select;
    }

    public PhotoData(int id, String path) {
        photoID = id;
        this.path = path;
    }

    public PhotoData(int id) {
        this.photoID = id;
        select = false;
    }
}
