/*
 * Node of the region tree, holding an ID, several name forms and the node's children.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区树中的一个节点（assets中cities.json的leverArea），nextArea为下一级
 */
public class TCity implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String first;//首字母
	public String full;//全拼
	public String fullName;//全称
	public String name;
	public List<TCity> nextArea;

	/**
	 * 浅拷贝，nextArea与原对象共用
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Adding to or removing from the copy's nextArea list also changes the original's list,
		// while assigning a new list to the copy does not.
		return super.clone();
	}
}
