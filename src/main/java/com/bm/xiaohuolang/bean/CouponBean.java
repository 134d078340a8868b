/*
 * Single-field Serializable holder for a coupon amount as sent by the server.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

/**
 * 分享后获得的优惠券（data.couponList），money为整数金额的文本
 */
public class CouponBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String money;
}
