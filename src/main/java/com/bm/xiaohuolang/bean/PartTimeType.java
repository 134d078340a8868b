/*
 * Id and name of one part-time job type.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

/**
 * 显示类型的Bean，网络取到的类型Json封装到这里
 */
public class PartTimeType implements Serializable {

	public int id;
	public String name;

}
