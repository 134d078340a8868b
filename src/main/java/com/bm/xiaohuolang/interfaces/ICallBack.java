/*
 * Single-method callback interface that hands its implementer an integer position.
 */
package com.bm.xiaohuolang.interfaces;

public interface ICallBack {
	public void getMsg(int position);

}
