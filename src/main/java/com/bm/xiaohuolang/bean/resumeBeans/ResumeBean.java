package com.bm.xiaohuolang.bean.resumeBeans;

import java.io.Serializable;
import java.util.List;

//简历详情-data
public class ResumeBean implements Serializable {
    private static final long serialVersionUID = 11123221L;

    public int id;
    public String name;
    public String account;
    public String password;
    public String regDate;
    public String lastLoginDate;
    public String fullName;//全 名
    /**
     * This coding differs from ReceivedApplicationBean, where 0 means female; convert when moving
     * a value between the two.
     */
    public int sex;//性别i(0保密 1男 2女)
    public int loginType;//登录 类型
    public String photo;//头像
    public String birthDay;//生日
    public int areaId;//居住城市
    public String workCity;//上次工作城市
    public int high;//身高
    public int weigth;//体重
    public int healthy;
    public String isOut;
    public String education;//学历
    public String majorName;//毕业院校
    public String nowAddress;//家庭住址
    public int status;//0-正常,1-禁用
    public int isOnline;//是否在线(0-其他,1-在线) 保留字段
    public int thirdAccount;//用于判断是否是第三方 默认是0(新浪微博登录为 2微信登录为 3)
    public String workStatus;//工作状态（空嗳 在职 聘任 待业 离职 自由职业者 学生）
    public int workAreaId;//意向工作城市id
    public int hopeSalary;//意向月薪
    public int hopeSalaryDay;//意向 日薪
    public int hopeSalaryHour;//意向时薪
    public String contact;//联系方式
    /**
     * All four lists stay null until assigned; check each one before iterating.
     */
    public List<partTimeTypeListBean> partTimeTypeList;
    public List<WorkExperenceBean> workExperence;
    public List<IndustryListBean> industryList;
    public List<WorkTypeListBean> workTypeList;
}
