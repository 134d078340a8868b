/*
 * Middle level of the area tree: id, name, and a child Area list.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 加载data省、市、区到Bean
 *
 */
public class City implements Serializable {
	public int id;
	public String name;
	public List<Area> nextArea;
}
