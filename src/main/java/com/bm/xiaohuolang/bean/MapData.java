/*
 * Payload of a server reply: a generic list of T plus many typed slots covering members, orders,
 * coupons, jobs, resumes, areas and messages. Nothing in this class links a slot to a request, so
 * callers read the slot their request fills and must allow for the others being null.
 */
package com.bm.xiaohuolang.bean;

import com.bm.xiaohuolang.bean.loadingData.IndustryBean;
import com.bm.xiaohuolang.bean.loadingData.ParttimeTypeBean;
import com.bm.xiaohuolang.bean.loadingData.WorkTypeBean;
import com.bm.xiaohuolang.bean.resumeBeans.ResumeBean;

import java.io.Serializable;
import java.util.List;

/**
 * Android解析数据的bean的类
 *
 */
public class MapData<T> implements Serializable {
    private static final long serialVersionUID = 2L;
    /**
     * list is typed by the enclosing BaseData's T, so one BaseData<T> declaration decides what its
     * elements are.
     */
    public List<T> list;

    public Form form;

    public orderInfo orderInfo;

    /**
     * sonMembers and grandSonMembers share InvitationMemberBean, so the level comes from which
     * list holds an entry, not from the entry.
     */
    public List<InvitationMemberBean> sonMembers;//子人员

    public List<InvitationMemberBean> grandSonMembers;//孙人员

    public LoginMember member;
    //当前版本的最新应用的地址
    public String versionUrl;
    //推荐页面的布局
    public List<PageImageBean> firstPagelist;
    public LoginEnterpriseBean enterprise;
    public List<CouponBean> couponList;
    //兼职经验（目前一个人一条）
    public MyExperienceBean innerword;
    public List<MyExperienceBean> innerwordList;
    //我的工作经历（没上岗但工作做过的，必须手动输入全部信息）
    public List<UserWorkExperienceBean> workExperience;

    public List<RecommendAd> adverList;

    //简单的报名信息
    public List<Enroll> StatusList;

    public List<RecommandPartTime> recommendParttimeList;
    /**
     * sumCount, parttimeCount and phone are kept as strings, not numbers.
     */
    public String sumCount;

    //兼职id
    public String parttimeId;
    //兼职投放数量
    public String parttimeCount;
    //兼职类型
    public List<ParttimeTypeBean> parttimeTypeList;
    //工种集合Bean
    public List<WorkTypeBean> workTypeList;
    //所有现在有的兼职
    public List<PartTimeListBean> resultList;
    //兼职申请的后台
    public List<JobApplicationBean> MyJobList;
    //企业返回值
    public List<ReceivedApplicationBean> EnterpriseJobList;

    //兼职详情数据
    public CompanyDetailBean parttime;
    //个人简历的详情
    public ResumeBean Resume;
    //行业id集合的Bean
    public List<IndustryBean> industryList;

    //一级地区集合
    public List<Province> leverArea;
    public String phone;
    //消息界面
    public List<Message> messageList;
    //订单
    public String orderNumber;
}
