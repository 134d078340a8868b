package com.bm.xiaohuolang.bean;

/**
 * 我的经验详情
 */
public class MyExperienceInfoBean {
    /**
     * content goes to description and time goes to publishDate. id, createDate, type and
     * innerwordId stay 0 or null.
     */
    public MyExperienceInfoBean(String title, String content, String time, String image) {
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
}
