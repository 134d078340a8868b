package com.bm.xiaohuolang.bean;

/**
 * link is a long holding a part-time job id, not a URL.
 */
public class PageImageBean {
	/**
	 * id 主键
	 * image 图片链接
	 * link 点击链接跳转的兼职ID
	 */
	
	public int id;
	//图片
	public String image;
	//链接跳转（兼职ID）
	public long link;

	public String updateDate;
	public String createDate;

}
