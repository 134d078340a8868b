package com.bm.xiaohuolang.bean;

public class UserWorkExperienceBean {
    /**
     * Ids and the 0/1 isRecommend flag are Strings here; parse them before numeric use.
     */
    public String id;//经历id
    //个人信息-工作经历
    public String name;//兼职名称
    public String companyName;// 公司名
    public String enrollDate;//入职时间
    public String publishDate;//发布时间
    public String isRecommend;//是否推荐(0-不推荐,1-需要推荐)
    public String areaId;//城市Id
    public String areaName;//城市名
    public String account;//用户账号
}
