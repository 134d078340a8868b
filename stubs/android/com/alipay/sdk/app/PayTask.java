// Stand-in for the Alipay SDK's PayTask (billing): no payment is made. Every pay answers unpaid, in
// Alipay's result format with status 4000; only a test's own setNextResultStatus changes the next one.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String nextResultStatus;

	/**
	 * The activity is ignored here, while Alipay's PayTask uses it to show its payment page.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only: the result status (e.g. "9000") of the next pay alone. */
	public static synchronized void setNextResultStatus(String status) {
		nextResultStatus = status;
	}

	private static synchronized String takeResultStatus() {
		String status = nextResultStatus;
		nextResultStatus = null;
		return status;
	}

	public String pay(String orderInfo) {
		String status = takeResultStatus();
		if (status == null) {
			return "resultStatus={4000};memo={订单支付失败};result={}";
		}
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
