/*
 * Plain record of an id, name, update date, source and content.
 */
package com.bm.xiaohuolang.bean;

public class Form {

	public long id;
	public String name;
	public String updateDate;
	public String src;
	public String content;
	
}
