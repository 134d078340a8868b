/*
 * Wraps one named private SharedPreferences file with string and boolean reads and writes that
 * catch their own exceptions. Reads fall back to "" or false, and every write is committed
 * synchronously before it returns.
 */
package com.bm.xiaohuolang.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用来使用SharedPreferences的帮助类，可以存储String, boolean类型数据<br>
 * 需要存储的时候声明对象直接调用对应的get或者save方法即可。
 * 
 */
public class SharedPreferencesUtil {
	// 用来操作SharedPreferences的属性
	private SharedPreferences sp;
	// 用来修改SharedPreferences的属性
	private SharedPreferences.Editor editor;

	/**
	 * 构造方法传入SharedPreferences存储文件的名字
	 * 
	 * @param context
	 *            context
	 * @param sharedName
	 *            share的名字
	 */
	public SharedPreferencesUtil(Context context, String sharedName) {
		sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		// One editor is created here and reused by saveString and saveBool, while clear and
		// clearPersonaInfo open fresh editors instead.
		editor = sp.edit();
	}

	/**
	 * 保存一个String类型的数据到SharedPreferences中
	 * 
	 * @param key
	 *            关键字
	 * @param value
	 *            value的值
	 * @return boolean 返回为true表示保存成功，否则表示失败。
	 */
	public boolean saveString(String key, String value) {
		boolean s;
		try {
			editor.putString(key, value);
			// commit writes to disk before returning and reports success; an exception from the
			// editor is printed and reported as false.
			s = editor.commit();
		} catch (Exception e) {
			s = false;
			e.printStackTrace();
		}
		return s;

	}

	/**
	 * 通过key值从SharedPreferences中获取对应的String类型数据
	 * 
	 * @param key
	 *            关键字
	 * @return String 返回的String类型的数据，失败为空字符串
	 */
	public String getStringByKey(String key) {
		String s = "";
		try {
			// A missing key gives "", and a key holding a non-string value throws
			// ClassCastException, which is caught so that "" is returned.
			s = sp.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public boolean getBoolByKey(String key) {
		boolean s = false;
		try {
			s = sp.getBoolean(key, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public boolean saveBool(String key, boolean value) {
		boolean s = false;
		try {
			editor.putBoolean(key, value);
			s = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * 清除所有
	 */
	public void clear() {
		sp.edit().clear().commit();
	}

	/**
	 * 删除
	 */
	public void clearPersonaInfo(String str) {
		sp.edit().remove(str).commit();
	}
}
