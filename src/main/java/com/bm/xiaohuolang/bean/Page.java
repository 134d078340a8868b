/*
 * Paging info of a reply: page count, page number, page size and total count, plus an isUpToLoad
 * flag that defaults to false.
 */
package com.bm.xiaohuolang.bean;

public class Page {

	public Page(){

	}

	public boolean isUpToLoad = false;
	
	
	public Page(int pageCount,int pageNo,int pageSize,int totalCount){
		this.pageCount = pageCount;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.totalCount = totalCount;
	}
	

	public int pageCount;

	public int pageNo;

	public int pageSize;

	public int totalCount;

}
