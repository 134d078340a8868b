/*
 * Carries a payment order's amount, the backend order number and the prepay id.
 */
package com.bm.xiaohuolang.bean;

public class orderInfo {

    public double payPrice;//支付余额和三方支付钱
    public String orderNumber;//对应的后台生成的订单号
    public String prepay_id;// 银联支付流水号；微信平台prepayid
}
