/*
 * Wraps a server reply: status, msg, paging info, and a MapData payload whose list holds elements
 * of type T.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

/**
 * 接收服务器传数据的基类
 *
 */
public class BaseData<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	public Page page;

	public String msg;

	public String status;

	public MapData<T> data;

}
