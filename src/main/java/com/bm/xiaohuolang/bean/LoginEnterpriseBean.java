package com.bm.xiaohuolang.bean;

/**
 * isOnline uses 1 for online and 0 for offline, and status 2 means under review. enterId is a
 * String while areaId and industryId are ints.
 */
public class LoginEnterpriseBean {

    //标识
    public int id;

    //企业ID
    public String enterId;

    //所属省份
    public String provinceName;

    //企业地址
    public String address;

    //所属城市
    public String cityName;

    //区域编号
    public int areaId;

    public String password;

    //企业名
    public String companyName;

    //企业Log图像
    public String icon;

    //账号，其实就是手机号
    public String account;

    //所属企业行业分类编号
    public int industryId;

    //在线|离线（1为在线，0为离线）
    public int isOnline;

    //行业执照
    public String licenceImage;

    // 状态：2审核状态
    public int status;

    // 注册日期
    public String regDate;

    // 上次登录日期
    public String lastLoginDate;

    //企业信息描述
    public String description;

    //企业的税务登记证
    public String taxImage;
}
