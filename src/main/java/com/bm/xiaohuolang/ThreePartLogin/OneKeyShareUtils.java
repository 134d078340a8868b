/*
 * Builds and launches a ShareSDK one-key share for one named platform or, with a null name,
 * without one. The constructor initializes ShareSDK with the given context, and setText stores the
 * share text, title and site URL. showShare then fills an OnekeyShare field by field, reading each
 * through CustomShareFieldsPage.getString with a key and the stored value or a fixed text as the
 * second argument, and shows it. A PlatformActionListener given to setCallBack before showShare
 * receives the share result.
 */
package com.bm.xiaohuolang.ThreePartLogin;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bm.xiaohuolang.utils.common.ToastMgr;

public class OneKeyShareUtils {
	String customText;
	String title;
	String imageUrl;
	String siteUrl;
	private PlatformActionListener callBack;
	private boolean shareFromQQLogin = false;
	private Context context;
	private Handler handler;

	public OneKeyShareUtils(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
		ShareSDK.initSDK(context);
	}
	public void setText(String text,String title,String imageUrl,String siteUrl){
		this.customText = text;
		this.title = title;
		this.imageUrl = imageUrl;
		this.siteUrl = siteUrl;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			ToastMgr.display("分享成功", 2);
		}
	};

	/**
	 * @param silent
	 *            是否直接分享
	 * @param platformToShare
	 *            平台
	 * @param showContentEditor
	 *            设置dialog　或者editpage
	 */
	public void showShare(boolean silent, String platformToShare,
			final boolean showContentEditor) {
		// Only Sina Weibo gets this early toast before the share is built.
		if ("SinaWeibo".equals(platformToShare)) {
			ToastMgr.display("正在分享", 2);
		}

		OnekeyShare oks = new OnekeyShare();

		oks.setTitle(CustomShareFieldsPage.getString("title", title));
		oks.setTitleUrl(CustomShareFieldsPage.getString("titleUrl", siteUrl)); // QQ和QQ空间分享时使用
		// The result is written back to the field, so a later showShare call passes this value
		// instead of the text from setText.
		customText = CustomShareFieldsPage.getString("text", customText);
		// A null text falls back to the fixed app name, so the share never goes out without text.
		if (customText != null) {
			oks.setText(customText);
		} else {
			oks.setText("兼差");
		}
		 oks.setImageUrl(CustomShareFieldsPage.getString("imageUrl", "http://203.0.113.10:8080/logo/logo.png"));
		oks.setUrl(CustomShareFieldsPage.getString("url", siteUrl));// 新浪微博不需要
		oks.setComment(CustomShareFieldsPage.getString("comment","来自兼差的分享"));// QQ分享时使用
		oks.setSite(CustomShareFieldsPage.getString("site", "兼差"));
		oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl", siteUrl));
		oks.setVenueName(CustomShareFieldsPage.getString("venueName", "兼差"));
		oks.setVenueDescription(CustomShareFieldsPage.getString(
				"venueDescription","兼差"));

		oks.setSilent(silent);
		// No setter changes this flag, so QQ auth support is always off.
		oks.setShareFromQQAuthSupport(shareFromQQLogin);

		String theme = CustomShareFieldsPage.getString("theme",
				"classic");
		// Only an exact match with the lowercased SKYBLUE name picks that theme; the default
		// "classic", any other value or a different case gives CLASSIC.
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}
		// 指定平台名  供快速分享
		if (platformToShare != null) {
			// With a null name no platform is set on the share.
			oks.setPlatform(platformToShare);
		}

		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();

		oks.disableSSOWhenAuthorize();

		// The listener is attached only here, so setCallBack must run before showShare to receive
		// this share's result.
		if (callBack != null) {
			oks.setCallback(callBack);
		}
		
		oks.show(context);
	}

	public void setCallBack(PlatformActionListener callBack) {
		this.callBack = callBack;
	}

}
