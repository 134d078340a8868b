/*
 * Holds five image link fields, a urls map and a status.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 保存图片链接的bean类，对应Json的urls字段
 */
public class ImageUrls implements Serializable {
    private static final long serialVersionUID = -4182370464414943115L;
    public String status;
    public String img1;
    public String img2;
    public String img3;
    public String img4;
    public String img5;

    public HashMap<String, String> urls;

    /**
     * 判断链接是否为空
     */
    public boolean isUrlEmpty(String url) {
        // Checks its argument, not the fields: null or an empty string gives true, while a single
        // space has length 1 and gives false.
        return url == null || url.length() <= 0;
    }

}
