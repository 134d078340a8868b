/*
 * Runs QQ or WeChat sign-in through ShareSDK and hands the account data to one static listener.
 * getInstanse stores the latest context and builds the single instance on its first call,
 * initializing ShareSDK once. weChatLogin and QQLogin fetch their platform, enable SSO, attach the
 * shared PlatformActionListener and request the user through showUser. On completion that listener
 * copies token, icon, name and id into one reused ThirdPartUser and passes it on.
 */
package com.bm.xiaohuolang.ThreePartLogin;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bm.xiaohuolang.utils.common.ToastMgr;

import java.util.HashMap;

public class ThirdPartLogin {
	/**
	 * Replaced on every getInstanse call, so both login methods use the context passed most
	 * recently.
	 */
	private static Context context;
	private static ThirdPartLogin login;
	/**
	 * Static, so one listener serves the whole process and each new registration replaces the
	 * previous one.
	 */
	private static onThirdPartCompleteListener mListener;

	public static void setOnThirdPartCompleteListener(
			onThirdPartCompleteListener listener) {
		mListener = listener;
	}

	/**
	 * One object reused for every login; each completion overwrites its fields, so a caller
	 * keeping a reference sees later results.
	 */
	private ThirdPartUser userinfo = new ThirdPartUser();
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			if(action==8){
				ToastMgr.display("请安装微信客户端", 1);
			}else{
				// An error in any other action is only logged.
				Log.i("devlog", "arg0.toString():"+platform.toString()+"|arg2.toString():"+throwable.toString()+"|arg1:"+action);//微信登陆报错！
			}
		}

		@Override
		public void onComplete(Platform platform, int i,
				HashMap<String, Object> map) {
			userinfo.accessToken = platform.getDb().getToken();
			userinfo.avatar = platform.getDb().getUserIcon();
			userinfo.name = platform.getDb().getUserName();
			userinfo.userId = platform.getDb().getUserId();
			platform.getDb().getUserGender();

			// Without a registered listener the data is still kept and can be read through
			// getUserInfo.
			if (mListener != null) {
				mListener.onThirdPartComplete(userinfo);
			}
		}

		@Override
		public void onCancel(Platform platform, int i) {
			// 取消
		}
	};

	public static ThirdPartLogin getInstanse(Context ctx) {
		context = ctx;
		// ShareSDK.initSDK runs only when the instance is first created; later calls just swap the
		// stored context.
		if (login == null) {
			ShareSDK.initSDK(context);
			login = new ThirdPartLogin();
		}
		return login;
	}

	public void weChatLogin() {
		Platform weChat = ShareSDK.getPlatform(context, Wechat.NAME);
		weChat.SSOSetting(true);
		weChat.setPlatformActionListener(platformActionListener);
		weChat.showUser(null);
	}

	
	public void QQLogin() {
		Platform qqPlat = ShareSDK.getPlatform(context, QQ.NAME);
		qqPlat.SSOSetting(true);
		qqPlat.setPlatformActionListener(platformActionListener);
		qqPlat.showUser(null);
	}

	public ThirdPartUser getUserInfo() {
		return userinfo;
	}

	public interface onThirdPartCompleteListener {
		void onThirdPartComplete(ThirdPartUser thirdPartUser);
	}
}
