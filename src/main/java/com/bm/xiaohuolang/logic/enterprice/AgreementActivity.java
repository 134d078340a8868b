/*
 * Shows the registration agreement, a bundled HTML asset, in a WebView. The nav bar's back button
 * closes the screen.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.views.NavigationBar;

/**
 * 注册协议界面
 * 
 * 
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

	private NavigationBar navbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_invite_friends);
		WebView wView = (WebView) findViewById(R.id.wv1);
		//注册网页协议
		wView.getSettings().setJavaScriptEnabled(true);
		// The page loads from the app's assets folder during findViews, before the nav bar
		// listeners are attached in addListeners.
		wView.loadUrl("file:///android_asset/agreement.html");
	}

	@Override
	public void init() {
		
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("注册协议");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// This back button is wired to this activity through setMyBaseInfoDetailButtons in
		// addListeners.
		case R.id.ll_back_operate:
			finish();
			break;

		default:
			break;
		}
	}
}
