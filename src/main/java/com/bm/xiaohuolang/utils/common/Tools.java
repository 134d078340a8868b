/*
 * Holds static input checks used on form text: emptiness tests and anchored regex matches for
 * phone numbers and login passwords, each treating null as invalid.
 */
package com.bm.xiaohuolang.utils.common;

import java.util.regex.Pattern;

/**
 * 描述: 字符串校验工具
 */
public class Tools {

	/**
	 * Patterns are compiled once and shared; matches() requires the whole string to match, so a
	 * phone with a leading space or a 12th digit fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern LOGIN_PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

	/**
	 * 规则：null、空串或只含空白字符时为空，返回true
	 */
	public static boolean isNull(String str) {
		// trim() strips leading and trailing characters up to U+0020, so "   " counts as empty but
		// " a " does not.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 规则：两个字符串中任意一个为空（同isNull(String)）就返回true
	 */
	public static boolean isNull(String str1, String str2) {
		return isNull(str1) || isNull(str2);
	}

	/**
	 * 规则：大陆手机号，正则 ^1[3-9]\d{9}$（1开头，第二位3到9，共11位数字）
	 */
	public static boolean validatePhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 规则：登录密码为6到16位的字母或数字，正则 ^[A-Za-z0-9]{6,16}$
	 */
	public static boolean validateLoginPassWord(String password) {
		return password != null && LOGIN_PASSWORD.matcher(password).matches();
	}
}
