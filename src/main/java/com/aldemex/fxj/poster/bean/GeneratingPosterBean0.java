package com.aldemex.fxj.poster.bean;

import java.io.Serializable;

/**
 * A project poster request from the web page's JSON; it travels to NewPhosterActivity as the
 * intent extra "GeneratingPosterBean0".
 */
public class GeneratingPosterBean0 implements Serializable {

    /**
     * Serializable so it can be put in the "GeneratingPosterBean0" extra. New members must be
     * Serializable as well.
     */
    private String proCode;
    private String wechatSharePic;

    public String getProCode() {
        return proCode;
    }

    public String getWechatSharePic() {
        return wechatSharePic;
    }
}
