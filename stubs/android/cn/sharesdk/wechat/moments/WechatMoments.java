// Stand-in for ShareSDK's WechatMoments platform: only its name, which the app passes to ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
