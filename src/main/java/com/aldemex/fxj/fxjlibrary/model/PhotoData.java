package com.aldemex.fxj.fxjlibrary.model;

import java.io.Serializable;

/**
 * 照片数据
 */
public class PhotoData implements Serializable {
    /**
     * Fixed id so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 8682674788506891598L;
    public String path;
    public int photoID = 0;
    public boolean select = false;
    public int orientation = 0;

    /**
     * Orientation is stored as given; the other constructors leave it 0.
     */
    public PhotoData(int id, String p, int or) {
    	photoID = id;
        path = p;
        orientation = or;
    }

    /**
     * No path is set here, so path stays null.
     */
    public PhotoData(int id, boolean s) {
        photoID = id;
        select = s;
    }

    public PhotoData(int id, String p) {
        photoID = id;
        path = p;
    }

    public PhotoData(int id) {
        this.photoID = id;
        select = false;
    }
}
