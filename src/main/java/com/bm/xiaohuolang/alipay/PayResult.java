/*
 * Pulls the resultStatus value out of Alipay's raw result string, using the text between the first
 * resultStatus={ and the next }.
 */
package com.bm.xiaohuolang.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述: 支付宝支付结果，原始串形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		Matcher matcher = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(rawResult);
		// Without a match the status stays null, so callers must handle null.
		if (matcher.find()) {
			resultStatus = matcher.group(1);
		}
	}

	/**
	 * 9000成功，8000处理中，6001用户取消，其余为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
