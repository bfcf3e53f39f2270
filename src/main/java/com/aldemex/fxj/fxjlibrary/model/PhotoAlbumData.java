/*
 * Serializable description of one photo album: its name, path, count kept as text, an int bitmap
 * value and its PhotoData entries.
 */
package com.aldemex.fxj.fxjlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册数据
 */
public class PhotoAlbumData implements Serializable {

    private static final long serialVersionUID = 2473114181083264274L;
    public String name;
    public String path;
    public String count;
    public int bitmap;
    /**
     * Starts as an empty list, so callers can add entries without a null check.
     */
    public List<PhotoData> bitList = new ArrayList<PhotoData>();
    

}
