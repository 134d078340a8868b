/*
 * Work type from the resume data; only name has a getter, and the other fields are read directly.
 */
package com.bm.xiaohuolang.bean.resumeBeans;

import java.io.Serializable;

/**
 * 简历中的工作性质
 */
public class WorkTypeListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;                    //工作性质ID
	public String createDate;         //时间
	public String name;               //工作性质-名称
	public String updateDate;         //时间

	public String getName() {
		return name;
	}
}
