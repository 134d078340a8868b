/*
 * Broadcast receiver that registers this app with the WeChat SDK, using APP_ID from Constants,
 * each time it receives a broadcast.
 */
package com.bm.xiaohuolang.wechatpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 注册APP到微信
 */
public class AppRegister extends BroadcastReceiver {
	
	/**
	 * The intent's contents are ignored, and a new IWXAPI is created on every call.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		//通过WXAPIFactory工厂，获取IWXAPI的 实例
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
				
		//将该app注册到微信
		api.registerApp(Constants.APP_ID);
	}

}
