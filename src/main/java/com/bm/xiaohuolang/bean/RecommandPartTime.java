/*
 * Holds a recommended part-time job's id, name, area name and icon string.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

public class RecommandPartTime implements Serializable {
	public int id;

	public String name;

	public String areaName;
	
	public String recommendIcon;
}
