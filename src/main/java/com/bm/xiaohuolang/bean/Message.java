package com.bm.xiaohuolang.bean;

/**
 * 消息界面的bean
 */

public class Message {

    //兼职图标 什么类型同 工种id 同上
    public String name;
    //兼职标题 升位：0（工作），1、支付
    public String title;
    //兼职地址 升位：解释同上
    public String address;
    //兼职薪水 升位：*（站位没有用）
    public String settlementType;
    /**
     * An int here, while the same idea is a boolean in CompanyDetailBean.
     */
    public int isApply;
    //区域
    public String cityName;
    /**
     * Fields marked 升位 carry a second meaning for another kind of message. money is an int here
     * but a double in PartTimeListBean.
     */
    public int money;
    public int areaId;

    public int id;
    //工种两种同后台相同
    public int messageType;
    //是男女工 升位：*（平台咨询和奖励站位没有用）
    public int workTreatment;
    public int provinceId;
    public String content;
    public String provinceName;
    public String areaName;
    //兼职id 升位：平台咨询id
    public int parttimeId;
    public int cityId;

}
