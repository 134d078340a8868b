// Stand-in for the old WeChat SDK's WXAPIFactory (billing): WeChat is not reached. registerApp
// answers true; sendReq answers unpaid (false), unless a test's own setNextPayPaid(true) made the
// next one answer paid (true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	private static boolean nextPayPaid;

	/** For tests only: whether the next sendReq alone answers paid. */
	public static synchronized void setNextPayPaid(boolean paid) {
		nextPayPaid = paid;
	}

	private static synchronized boolean takePaid() {
		boolean paid = nextPayPaid;
		nextPayPaid = false;
		return paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Here true means paid, while the SDK's true only means the request was passed on,
				// with the pay result arriving later in onResp.
				return takePaid();
			}
		};
	}
}
