/*
 * Serializable holder for a WeChat prepay id, kept in a public field.
 */
package com.bm.xiaohuolang.wechatpay;

import java.io.Serializable;

public class WeChatPayBean implements Serializable {

	private static final long serialVersionUID = 8978945562325633604L;
	
	/** 预支付id */
	public  String prepay_id;
}
