/*
 * Builds and signs Alipay mobile-pay order strings. A caller gets the notify URL for an order,
 * passes it to getOrderInfo to build the quoted key="value" string, signs that string with sign,
 * and appends the signature and getSignType. The private key is resolved once under
 * synchronization and cached in a static field for every later signature.
 */
package com.bm.xiaohuolang.alipay;

import android.net.Uri;
import android.util.Base64;

import com.bm.xiaohuolang.utils.constant.URLS;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 描述: 支付宝订单串（key="value"用&连接）的生成和RSA签名
 */
public class AlipayHelper {

	/** 合作者身份ID，替换为商户签约的PID */
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";

	/** 收款支付宝账号 */
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	/** 商户私钥，PKCS8格式的Base64；未配置时用本进程生成一次的密钥对签名 */
	private static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	/**
	 * Set lazily by getPrivateKey and reused for the rest of the process.
	 */
	private static PrivateKey privateKey;

	/**
	 * 支付宝异步通知我方后台的地址，带上订单号（路径由我方后台约定，代码中没有现成地址）
	 */
	public static String getNotifyUrl(String orderNumber) {
		// The order number is appended without URL encoding, so it must not contain characters
		// that need escaping.
		return HttpVolleyRequest.serverUrl(URLS.ROOT_URL + "/app/alipayNotify.htm") + "?orderNumber=" + orderNumber;
	}

	/**
	 * @param notifyUrl  getNotifyUrl的结果
	 * @param outTradeNo 商户订单号；为null时取notifyUrl中的orderNumber
	 */
	public static String getOrderInfo(String subject, String body, String price, String notifyUrl, String outTradeNo) {
		// Reads the order number back from the notify URL. For example, "…?orderNumber=A123" gives
		// A123; a URL without that parameter leaves it null.
		if (outTradeNo == null) {
			outTradeNo = Uri.parse(notifyUrl).getQueryParameter("orderNumber");
		}
		// Values go inside double quotes without escaping, so subject, body and the other values
		// must not contain a double quote.
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	/**
	 * SHA1withRSA签名，结果为Base64（调用方自行URL编码）
	 */
	public static String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(getPrivateKey());
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line so it can be appended to the order string as
			// is.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as a missing algorithm, an unreadable key or an encoding error, is
			// rethrown unchecked.
			throw new IllegalStateException("sign failed", e);
		}
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private static synchronized PrivateKey getPrivateKey() throws GeneralSecurityException {
		if (privateKey == null) {
			// When the constant still starts with YOUR_, a 1024-bit RSA key pair is generated and
			// only its private half is kept; otherwise the constant is Base64-decoded as a PKCS8
			// key.
			if (RSA_PRIVATE.startsWith("YOUR_")) {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				privateKey = generator.generateKeyPair().getPrivate();
			} else {
				privateKey = KeyFactory.getInstance("RSA").generatePrivate(
						new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT)));
			}
		}
		return privateKey;
	}
}
