/*
 * Serializable experience entry, filled either from parsed JSON through its public fields or
 * through the four-argument constructor. image holds several URLs in a single comma-joined string.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

/**
 * 我的经验详情
 */
public class MyExperienceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * content goes to description and time goes to publishDate. id, createDate, type and
     * innerwordId stay 0 or null.
     */
    public MyExperienceBean(String title, String content, String time, String image) {
        super();
        this.title = title;
        this.description = content;
        this.publishDate = time;
        this.image = image;
    }

    /**
     * id
     * title:标题
     * image 图片，分别用逗号隔开
     * description:简介
     * createDate:时间
     */

    public int id;
    public String title;
    public String image;
    public String publishDate;
    public String description;
    public String createDate;
    public int type;
    public int innerwordId;
    public String memberName;//发布人昵称
    public String memberIcon;//发布人头像
    public boolean isStore;//当前用户是否已收藏

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw comma-joined string; split it on commas to get each image.
     */
    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The constructor fills publishDate, not createDate, so code reading the time of a built entry
     * should use this getter.
     */
    public String getPublishDate() {
        return publishDate;
    }

    public String getMemberName() {
        return memberName;
    }
}
