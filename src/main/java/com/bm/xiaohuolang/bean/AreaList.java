/*
 * LitePal model for one district's backend aid and name. id has only a getter because LitePal
 * fills it as the table key.
 */
package com.bm.xiaohuolang.bean;

import org.litepal.crud.DataSupport;

/**
 * 本地数据库（LitePal）中保存的当前城市的区县，id为表的主键，aid为区县在后台的id
 */
public class AreaList extends DataSupport {

	private int id;
	private int aid;
	private String name;

	public int getId() {
		return id;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
