/*
 * One sign-up record with work and interview details; not Serializable, unlike most beans here.
 */
package com.bm.xiaohuolang.bean;

public class Enroll {

	public int id;
	public int parttime_id; //兼职id
	public int member_id;
	public String details;
	public String message;
	public String enrollDate;
	//企业id
	public String enterpriseId;
	//上岗时间
	public String workDate;
	//上岗地点
	public String workAddress;
	/**
	 * statusId, status and statusCode are three separate fields; nothing here keeps them
	 * consistent.
	 */
	public int statusId;
	public String attendMsg;
	public String workPerson;
	public String workArea;
	public String status;
	public String interviewTime;
	public String workPH;
	public String interviewPerson;
	public String interviewAddress;
	public String interviewDate;
	public String statusCode;
	public int is_recommand;
	public String interviewPH;

}
