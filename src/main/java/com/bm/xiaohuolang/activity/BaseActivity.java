/*
 * Registers every activity with AppManager for its lifetime and gives subclasses a loading dialog,
 * a handler and a short toast helper.
 */
package com.bm.xiaohuolang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.views.LoadingDialog;

/**
 * 描述: 所有Activity的基类。子类在自己的onCreate中依次调用findViews、init、addListeners；
 * 无标题栏由主题设定。
 */
public abstract class BaseActivity extends FragmentActivity {

	protected LoadingDialog loadingDialog;

	/**
	 * Activities are constructed on the main thread, so this handler posts to the UI thread.
	 */
	protected Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so that AppManager never keeps an activity past its
		// destruction.
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 描述: 查找控件
	 */
	public abstract void findViews();

	/**
	 * 描述: 初始化数据
	 */
	public abstract void init();

	/**
	 * 描述: 设置监听
	 */
	public abstract void addListeners();
}
