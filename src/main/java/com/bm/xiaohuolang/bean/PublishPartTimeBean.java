package com.bm.xiaohuolang.bean;

import java.io.Serializable;

/**
 * Every field but id is a String, including counts, amounts and dates. Fields marked 升位 are reused for a
 * second form field, so check the comment before reading one.
 */
public class PublishPartTimeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
//标题
	public String q_title;
//来源 升位：标题
	public String q_type;
//工作类型 升位：工作性质
	public String q_workproperty;
//人数 升位：薪资
	public String q_peoplecount;
//地区
	public String q_city;

//地区 升位：结算方式
	public String q_area;
//结算方式 升位：男女工类型
	public String q_settlementmode;
//金额 升位：*
	public String q_worksalay;
//面试 升位：*
	public String q_isinterview;
//截止时间 升位：*
	public String q_validtime;
//工作内容 升位：*
	public String q_workcontent;
  //职业要求 升位：*
  public String q_others;
//发放时间 升位：*
	public String q_moneytype;
//星期 升位：*
	public String q_worktime;
//性别 升位：*
	public String q_sex;
  //学历 升位：*
  public String q_study;
  //身高 升位：*
  public String q_height;
  //上班地址
  public String q_detailaddress;
  //招聘条件 升位：
  public String q_province;
}
