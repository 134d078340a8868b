/*
 * Start and end strings for one work period, stored as given.
 */
package com.bm.xiaohuolang.bean;

/**
 * 工作时间段，日期格式yyyy-MM-dd
 */
public class TimeBean {

	public String startTime;
	public String endTime;

	public TimeBean(String startTime, String endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
