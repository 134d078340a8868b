/*
 * Shows the about-platform page in a WebView, but only after a form request to the server
 * succeeds. onCreate binds the views, then init installs the link-handling client and sends the
 * POST. The success listener loads the page only when the response status is "1" and its form is
 * non-null. doPostGetForm opens the loading dialog, and both listeners close it.
 */
package com.bm.xiaohuolang.logic.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.Form;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;

import java.util.HashMap;

/**
 * 关于平台
 * 
 */
public class AboutPlatformActivity extends BaseActivity implements
		View.OnClickListener {
	private NavigationBar navbar;
	private WebView wv_about_platform;
	/**
	 * Set from the response's data.form, and only checked for null before the page is loaded.
	 */
	private Form form;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_platform);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_about_platform);
		wv_about_platform = (WebView) findViewById(R.id.wv_about_platform);
	}

	@Override
	public void init() {
		wv_about_platform.getSettings();
		// 页面内的链接继续在当前WebView中打开
		wv_about_platform.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Sent after the client is installed, so the page loaded on success already keeps its
		// links inside this view.
		doPostGetForm();
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("关于平台");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_operate:
			finish();
			break;
		}
	}

	/**
	 * 获取表单信息，成功后加载关于平台网页
	 */
	private void doPostGetForm() {
		// Whichever listener runs dismisses this dialog, so every outcome of the request closes
		// it.
		loadingDialog.show();
		// Left empty, so the request carries no parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/getFrom.htm", params,
				BaseData.class, null, successListener(),
				errorListener());
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("applog", "VolleyError");
				ToastMgr.display("加载失败", 2);
				loadingDialog.dismiss();
			}
		};

	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				// A status other than "1", or a null form, leaves the WebView blank and only
				// closes the dialog.
				if (response.status.equals("1")) {
					form = response.data.form;
					if (form != null) {
						wv_about_platform
								.loadUrl("http://mp.weixin.qq.com/s?__biz=MzIwNzA5MTQ0Nw==&mid=400724827&idx=1&sn=683f3e4f43f0d9d9dc692c77b19d2ff5&scene=18&from=singlemessage&isappinstalled=0#wechat_redirect");
						// Moves focus to the WebView so key events go to the loaded page.
						wv_about_platform.requestFocus();
					}
				}
				loadingDialog.dismiss();
			}
		};
	}
}
