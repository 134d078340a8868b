/*
 * Job application row with terms, ids and nested JobSubContent details.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;
import java.util.List;

public class JobApplicationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String workType;
	public String workArea;
	public String money;
	public int statusId;
	public String status;
	public int partTimeId;

	public String details;
	public String time;
	public String payMoneyType;
	public String partTitle;
	public String workTreatment;
	public long workTypeId;
	public long partTypeId;
	public long areaId;
	//企业id
	public long enterpriseId;

	/**
	 * Only listsub has a getter and setter; every other field, subjob included, is read directly.
	 */
	public List<JobSubContent> listsub;//子list

	/**
	 * subjob is a single JobSubContent held apart from the listsub list.
	 */
	public JobSubContent subjob;//子list item

	public List<JobSubContent> getListsub() {
		return listsub;
	}

	public void setListsub(List<JobSubContent> listsub) {
		this.listsub = listsub;
	}

}
