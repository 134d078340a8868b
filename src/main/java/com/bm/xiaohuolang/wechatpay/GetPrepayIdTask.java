/*
 * Obtains a WeChat Pay prepay id from the app server, then hands a signed payment request to the
 * WeChat client. doInBackground runs off the main thread: it posts the order number, amount and
 * description as a URL-encoded form and returns the prepay_id, or null on any failure.
 * onPostExecute then runs on the main thread with that value, builds a PayReq, signs it with sign
 * and sends it through IWXAPI, reporting the outcome by toast. As with any AsyncTask, execute is
 * called once, from the main thread.
 */
package com.bm.xiaohuolang.wechatpay;

import android.app.Activity;
import android.os.AsyncTask;

import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.utils.common.ImageUploader;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.constant.URLS;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 描述: 微信支付。后台（payWeChatOrder.htm）向微信统一下单，返回data.orderInfo.prepay_id；
 * 再生成签名的PayReq交给微信客户端。
 */
public class GetPrepayIdTask extends AsyncTask<Void, Void, String> {

	/**
	 * Kept for onPostExecute, which creates the WeChat API object with it; the other three fields
	 * only build the order form.
	 */
	private Activity context;
	private double money;
	private String orderNumber;
	private String body;

	/**
	 * @param money       支付金额，元
	 * @param orderNumber 商户订单号
	 * @param body        商品描述
	 */
	public GetPrepayIdTask(Activity context, double money, String orderNumber, String body) {
		this.context = context;
		this.money = money;
		this.orderNumber = orderNumber;
		this.body = body;
	}

	/**
	 * @return prepay_id，失败时为null
	 */
	@Override
	protected String doInBackground(Void... params) {
		try {
			// orderNumber and body are URL-encoded but money is not: it is appended in Double's
			// string form, so 12.5 goes out as money=12.5 and 10 as money=10.0.
			String form = "orderNumber=" + URLEncoder.encode(orderNumber, "UTF-8")
					+ "&money=" + money
					+ "&body=" + URLEncoder.encode(body, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpVolleyRequest.serverUrl(URLS.WECHAT_PAY)).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Reading the response sends the request; an error status (400 and up) makes
			// getInputStream throw, which lands in the catch below and yields null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ImageUploader.copy(in, bytes);
			in.close();
			conn.disconnect();
			BaseData<?> data = new Gson().fromJson(bytes.toString("UTF-8"), BaseData.class);
			// The prepay id is returned only when status is "1" and both nested objects exist; any
			// other reply, malformed JSON included, ends in null.
			if ("1".equals(data.status) && data.data != null && data.data.orderInfo != null) {
				return data.data.orderInfo.prepay_id;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String prepayId) {
		// null stands for every failure of doInBackground, so no payment request is built.
		if (prepayId == null) {
			ToastMgr.display("获取微信支付订单失败", 2);
			return;
		}
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		// The nonce is a random UUID without its dashes, 32 hex characters; timeStamp is in whole
		// seconds, e.g. 1234567 ms becomes "1234".
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// TreeMap keeps keys in ascending order, which sign relies on: appid, noncestr, package,
		// partnerid, prepayid, timestamp. The values must be exactly the PayReq fields set above.
		Map<String, String> signParams = new TreeMap<String, String>();
		signParams.put("appid", req.appId);
		signParams.put("noncestr", req.nonceStr);
		signParams.put("package", req.packageValue);
		signParams.put("partnerid", req.partnerId);
		signParams.put("prepayid", req.prepayId);
		signParams.put("timestamp", req.timeStamp);
		req.sign = sign(signParams);

		// registerApp comes before sendReq so the request goes out under Constants.APP_ID; the
		// toast depends only on sendReq's boolean result.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.APP_ID);
		if (api.sendReq(req)) {
			ToastMgr.display("已发起微信支付", 2);
		} else {
			ToastMgr.display("微信支付未完成", 2);
		}
	}

	/**
	 * 按参数名排序拼成 k1=v1&k2=v2...&key=API_KEY，取MD5的大写十六进制
	 */
	private static String sign(Map<String, String> params) {
		// Each entry, in the map's iteration order, becomes key=value& with its value unescaped;
		// the trailing & then joins the key part, e.g. {a=1, b=2} gives a=1&b=2&key= followed by
		// the API key.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		sb.append("key=").append(Constants.API_KEY);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255 so %02X prints two upper-case digits,
				// e.g. byte -1 gives FF; the 16 digest bytes give 32 characters.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this only wraps checked
			// exceptions that are not expected.
			throw new IllegalStateException(e);
		}
	}
}
