/*
 * Leaf entry of the area tree: an int id and a name.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

/**
 * 加载省、市、区等数据Bean
 *
 */
public class Area implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
}
