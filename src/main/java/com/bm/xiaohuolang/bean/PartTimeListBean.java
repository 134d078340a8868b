package com.bm.xiaohuolang.bean;

import java.io.Serializable;

/**
 * One list item shared by several kinds of entry. Fields marked 升位 hold a different value for
 * another kind, so a field's name may not match its content.
 */
public class PartTimeListBean implements Serializable {
    //工种图标
    public String workTypeIcon;
    //兼职标题 升位：0（工作），1、支付
    public String name;
    //工种名称 升为：注册使用
    public String workTypeName;
    //兼职城市 升位：同上
    public String areaFullName;
    //兼职薪资
    public String settlementType;
    public int areaId;
    public String areaName;

    //金额，升位：平台咨询奖励邀请好友
    public double money;
    //活动赏金或者完成赏金
    public String expiryDate;
    //同上
    public String validityDate;

    //第一个：兼职详情备注 升位：平台咨询今日热门内容标题
    public String remarks;

    //了解更多的url 升位：邀请按钮内容 升位：邀请好友时候显示内容
    public String address;

    //兼职id//成长日记和其它兼职使用的id用的是IntivitationID
    public long id;

    //兼职图标 什么类型同 工种id 同上
    public String image;
    public String title;

    //工种id //（类型为0的时候是企业注册成功1是企业审核完成）

    public int workTypeId;
    public int status;

    public int type;
    //兼职id 升位同上
    public int parttimeId;
    //发布时间*
    public String publishDate;
    //兼职类别Id *
    public int parttimeTypeId;
    public String parttimeTypeName;
    //升为：平台咨询id
    public int innerwordId;
    //企业id *
    public int enterpriseId;
    public String companyName;
    //用户图片 升位：个人地址 可以当工种的icon使用
    public String memberIcon;
    public String createDate;

    public String memberName;
    //兼职内容 升位：*（这个当天使用（0，1，2，4））
    public String content;

    //	兼职描述
    public String workTime;
    //兼职描述 升位截止日期
    public String description;
    //第二、第三个：兼职备注 升位：*（当天使用0,0）
    public String workContent;

    public String otherDescription;


    //*，升位：平台咨询记录
    public String record;

    //* ，升位：平台咨询工作类型
    public int workTreatment;


    public String age;
    public String high;
    public String education;
    /**
     * An int here but a String in CompanyDetailBean. id is a long while parttimeId is an int.
     */
    public int recruitmentNum;


    //0是可面试 *
    public int isInterview;

    //升位：评分
    public int score;


    //升为：注册使用
    public int sex;

    public int couponType;


}
