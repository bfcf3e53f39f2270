package com.aldemex.fxj.bean;

import java.io.Serializable;

/**
 * A video from the web page's JSON; it travels to VideoAct as an intent extra.
 */
public class VideoBean implements Serializable {

    /**
     * Any field added here must be Serializable too, or passing the intent extra fails.
     */
    private String videoUrl;
    private String coverUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
