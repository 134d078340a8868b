/*
 * Sub-row of an application: id, time, location and message text.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

public class JobSubContent implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int id;
	public String itTime;
	public String itLocation;
	public String jobmessage;
}
