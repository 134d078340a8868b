/*
 * Turns push events into app actions. Opening a notification starts MainActivity with startType 2;
 * every other action broadcasts a refresh intent and an intent carrying Icon=true.
 */
package com.bm.xiaohuolang.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.utils.constant.Constant;

/**
 * 描述: 极光推送的接收器。收到消息或通知：通知消息页刷新、主页"消息"显示红点；点开通知：打开主页的消息页
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent it = new Intent(context, MainActivity.class);
			it.putExtra("startType", 2);
			// NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TOP
			// reuses an existing MainActivity by removing the activities above it.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		} else {
			context.sendBroadcast(new Intent(Constant.MAIN_RECEIVE_REFRESH));
			Intent icon = new Intent(Constant.MAIN_RECEIVE_ACTION);
			icon.putExtra("Icon", true);
			context.sendBroadcast(icon);
		}
	}
}
