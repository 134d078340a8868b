/*
 * Ignores the key and returns defaultValue for every lookup.
 */
package com.bm.xiaohuolang.ThreePartLogin;

/**
 * 描述: 分享字段的自定义值。本应用没有设置自定义值，取值时一律用调用方给的默认值。
 */
public class CustomShareFieldsPage {

	public static String getString(String key, String defaultValue) {
		return defaultValue;
	}
}
