/*
 * Bottom popup offering invite sharing to QQ, WeChat and WeChat Moments. The constructor stores
 * its arguments and then calls init, which inflates the layout, sizes and styles the window and
 * shows it at once anchored to the given layout. Creating the object is therefore enough to
 * display it. Each platform row fills the invite text with the stored url, starts a silent share
 * for that platform through one shared OneKeyShareUtils and closes the popup.
 */
package com.bm.xiaohuolang.ThreePartLogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;

public class ThirdShareView extends  PopupWindow {
	private Context context;
	private LinearLayout ll_shareview_qq,ll_shareview_wechart,ll_shareview_wechartmoment;
	private Button btn_shareview_cancle;
	private LinearLayout linearLayout;
	private static ThirdShareView thirdShareView;
	private Handler handler;
	private OneKeyShareUtils oneKeyShareUtils;

	private String url;
	public ThirdShareView(Context context, LinearLayout linearLayout,Handler mhandler,String url){
		this.context = context;
		this.linearLayout = linearLayout;
		handler = mhandler;
		this.url = url;
		// Runs last because init reads context, handler, linearLayout and url and shows the window
		// with linearLayout as parent.
		init();
	}
	private void init(){
		// Built before any click so all rows share one helper, which means ShareSDK is initialized
		// as soon as the popup is created.
		oneKeyShareUtils = new OneKeyShareUtils(context, handler);
		View view = LayoutInflater.from(context).inflate(R.layout.view_thirdshareview, null);
		setContentView(view);
		ll_shareview_qq = (LinearLayout)view.findViewById(R.id.ll_shareview_qq);
		ll_shareview_wechart = (LinearLayout)view.findViewById(R.id.ll_shareview_wechart);
		ll_shareview_wechartmoment =(LinearLayout)view.findViewById(R.id.ll_shareview_wechartmoment);
		btn_shareview_cancle = (Button)view.findViewById(R.id.btn_shareview_cancle);
		btn_shareview_cancle.setVisibility(View.GONE);
        //设置PopupWindow弹出窗体的宽
        setWidth( ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        setHeight( ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置PopupWindow弹出窗体的背景
        setBackgroundDrawable(dw);
        //设置PopupWindow弹出窗体动画效果
        setAnimationStyle(R.style.popwin_anim_style);
        //在底部显示
        showAtLocation(linearLayout, Gravity.BOTTOM , 0, 0);

        // setShareParms must run before showShare, because showShare reads the text, title and url
        // fields it fills; dismiss follows only after the share is launched.
        ll_shareview_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setShareParms();
				// silent is true, so per showShare's documentation the share goes directly to QQ.
				oneKeyShareUtils.showShare(true,QQ.NAME,false);
				dismiss();
			}
		});
        ll_shareview_wechart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setShareParms();
				oneKeyShareUtils.showShare(true,Wechat.NAME,false);
				dismiss();
			}
		});
        ll_shareview_wechartmoment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setShareParms();
				oneKeyShareUtils.showShare(true,WechatMoments.NAME,false);
				dismiss();
			}
		});
        // Dismisses the popup, then offers the invite code from SharedPreferencesHelper as plain
        // text through the system chooser.
        btn_shareview_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				Intent intent=new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "兼差的邀请码");
				intent.putExtra(Intent.EXTRA_TEXT, SharedPreferencesHelper.getInstance(context).getInviteNum());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(Intent.createChooser(intent, "选择分享"));
			}
		});
	}
	
	/**
	 * 设置邀请分享的文本、标题和链接
	 */
	public void setShareParms(){
		// url fills both the image URL and site URL arguments, and showShare uses the site URL as
		// the title link, link and site link.
		ToastMgr.display("分享中...", 2);
		oneKeyShareUtils.setText("邀请您一起玩兼差,找好兼职就是这么简单" , "能赚钱的APP,赶快邀请好友下载吧",url,url);
	}

}
