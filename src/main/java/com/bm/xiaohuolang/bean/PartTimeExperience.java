package com.bm.xiaohuolang.bean;

public class PartTimeExperience {

	
	/**
	 * id 主键
	 * image 存图片，这里只显示一张，分别用逗号隔开
	 * memberName 用户名
	 * title：用户显示一部分文字
	 */
	
	public int id;
	/**
	 * May hold several comma-separated image links, but only one is shown.
	 */
	public String image;
	public String memberName;
	public String title;
}
