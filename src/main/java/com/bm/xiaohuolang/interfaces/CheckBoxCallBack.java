/*
 * Callback interface passing a position, checked flag and date string to its implementer.
 */
package com.bm.xiaohuolang.interfaces;

public interface CheckBoxCallBack {
	public void sendCheckedMessageToActivity(int position, boolean isChecked, String date);

}
