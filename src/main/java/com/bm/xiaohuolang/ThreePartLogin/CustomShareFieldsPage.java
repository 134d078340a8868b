package com.bm.xiaohuolang.ThreePartLogin;

import java.util.HashMap;

/**
 * 描述: 分享字段的自定义值。取值时有自定义值用自定义值，否则用调用方给的默认值。
 */
public class CustomShareFieldsPage {

	private static HashMap<String, String> fields = new HashMap<String, String>();

	public static String getString(String key, String defaultValue) {
		String value = fields.get(key);
		return value == null ? defaultValue : value;
	}
}
