/*
 * Builds a shared title bar by inflating one layout that holds every possible control, so each
 * screen can show, hide and wire just the parts it needs. The show methods make a group visible
 * and attach listeners, while the hide methods only set it GONE and leave listeners in place. The
 * page presets combine these calls, and none of them resets the other groups. So what a screen
 * shows is the sum of every call made on it.
 */
package com.bm.xiaohuolang.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.xiaohuolang.R;

public class NavigationBar extends FrameLayout {
	private TextView title;
	private LinearLayout back, location, askToBuy, product_detail, ll_address, ll_setting_text, ll_setting_image,
			ll_longstaus_left, ll_cart;
	private ImageView more, card, iv_delete, iv_setting_image, Navi_img_back, iv_address_delete, iv_cart_delete;
	private TextView tv_setting_text, tv_address_alter, tv_cart_selectall;
	/**
	 * Used for the inflater and for the default back handler's cast to Activity.
	 */
	private Context mContext;

	public NavigationBar(Context context) {
		super(context);
		mContext = context;
		initBar();
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initBar();
	}

	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initBar();
	}

	/**
	 * 初始化标题
	 */
	private void initBar() {
		// Inflating with this bar as root attaches the layout's views as its children, which lets
		// findViewById below reach them.
		LayoutInflater.from(mContext).inflate(R.layout.common_title_layout, this);
		title = (TextView) findViewById(R.id.tv_top_title);
		back = (LinearLayout) findViewById(R.id.ll_back_operate);
		location = (LinearLayout) findViewById(R.id.ll_location);
		askToBuy = (LinearLayout) findViewById(R.id.ll_ask_to_buy);
		product_detail = (LinearLayout) findViewById(R.id.product_detail);
		card = (ImageView) findViewById(R.id.product_detail_card);
		more = (ImageView) findViewById(R.id.product_detail_more);
		ll_cart = (LinearLayout) findViewById(R.id.ll_cart);
		iv_cart_delete = (ImageView) findViewById(R.id.iv_cart_delete);
		tv_cart_selectall = (TextView) findViewById(R.id.tv_cart_selectall);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		iv_address_delete = (ImageView) findViewById(R.id.iv_right_arrow);
		tv_address_alter = (TextView) findViewById(R.id.tv_right_city);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ll_setting_image = (LinearLayout) findViewById(R.id.ll_setting_image);
		iv_setting_image = (ImageView) findViewById(R.id.iv_setting_image);
		ll_setting_text = (LinearLayout) findViewById(R.id.ll_setting_text);
		tv_setting_text = (TextView) findViewById(R.id.tv_setting_text);
		setListener();

		Navi_img_back = (ImageView) findViewById(R.id.Navi_img_back);
		ll_longstaus_left = (LinearLayout) findViewById(R.id.ll_longstaus_left);
	}

	/**
	 * listener 设置
	 */
	// 设置返回按钮的监听
	private void setListener() {
		// defaltListener is a field initializer, which Java runs before the constructor body calls
		// initBar, so it is already set here.
		back.setOnClickListener(defaltListener);
	}

	// 默认监听：关闭当前页面
	private OnClickListener defaltListener = new OnClickListener() {

		// Throws ClassCastException if the bar was built with a Context that is not an Activity.
		@Override
		public void onClick(View v) {
			((Activity) mContext).finish();
		}
	};

	/**
	 * 设置返回按钮的监听方法
	 * 
	 * @param listener
	 */
	public void setBackListener(OnClickListener listener) {
		// Replaces the default finish handler, since a view keeps one click listener at a time.
		back.setOnClickListener(listener);
	}

	// 右侧地址区域的监听
	public void setSearchListener(OnClickListener listener) {
		ll_address.setVisibility(View.VISIBLE);
		ll_address.setOnClickListener(listener);
	}

	public void setRightCity(String name) {
		ll_address.setVisibility(View.VISIBLE);
		// Assumes the first child of ll_address is a TextView; any other child type makes this
		// cast fail.
		TextView cityname = (TextView) ll_address.getChildAt(0);
		cityname.setText(name);
	}

	// 初始化ll_setting_text 内容
	public void setRightTextButtonListener(String str, OnClickListener rightbuttonListener) {
		ll_setting_text.setVisibility(View.VISIBLE);
		tv_setting_text.setText(str);
		tv_setting_text.setTextColor(getResources().getColor(R.color.main_selected));
		tv_setting_text.setOnClickListener(rightbuttonListener);

	}

	/**
	 * 初始化右侧图片按钮内容
	 */
	public void setRightImageButtonListener(int imgid, OnClickListener rightbuttonListener) {
		ll_setting_image.setVisibility(View.VISIBLE);
		iv_setting_image.setBackgroundResource(imgid);
		ll_setting_image.setOnClickListener(rightbuttonListener);
	}

	/**
	 * 设置右边图片隐藏
	 */
	public void hideRightImage() {
		ll_setting_image.setVisibility(View.GONE);
	}

	/**
	 * 设置右边按钮隐藏
	 */
	public void hideRightButton() {
		ll_setting_text.setVisibility(View.GONE);
	}

	// 长状态按钮
	public void setLongStatusButton(OnClickListener leftlistener, OnClickListener rightlistenr) {
		// Swaps the back area for the left long-status control and turns the right text into a
		// fixed label. Unlike setRightTextButtonListener, the listener goes on the ll_setting_text
		// container.
		hideBackButton();
		ll_longstaus_left.setVisibility(View.VISIBLE);
		ll_longstaus_left.setOnClickListener(leftlistener);
		ll_setting_text.setVisibility(View.VISIBLE);
		tv_setting_text.setText("全选");
		tv_setting_text.setTextColor(getResources().getColor(R.color.main_selected));
		ll_setting_text.setOnClickListener(rightlistenr);
	}

	/**
	 * 长状态按钮消失
	 */
	public void hideLongStatusButton() {
		// Leaves the right text's label and listener in place, so they come back if
		// ll_setting_text is shown again.
		showBackButton();
		ll_longstaus_left.setVisibility(View.GONE);
		ll_setting_text.setVisibility(View.GONE);
	}

	// 删除按钮的监听
	public void setDeleteButtonListener(OnClickListener listener) {
		iv_delete.setVisibility(View.VISIBLE);
		iv_delete.setOnClickListener(listener);
	}

	public void setTitle(String _title) {
		title.setText(_title);
	}

	public void setTitle(int _resId) {
		title.setText(_resId);
	}

	public void showBackButton() {
		back.setVisibility(View.VISIBLE);
	}

	public void hideBackButton() {
		back.setVisibility(View.GONE);
	}

	// 显示定位按钮
	public void showLocationButton(OnClickListener locationListener) {
		location.setVisibility(View.VISIBLE);
		location.setOnClickListener(locationListener);
	}

	// 设置定位
	public void setLocateCity(String cityName) {
		location.setVisibility(View.VISIBLE);
		// Relies on the same first-child TextView layout as setRightCity, here for the location
		// group.
		TextView cityname = (TextView) location.getChildAt(0);
		cityname.setText(cityName);

	}

	public void hideLocationButton() {
		location.setVisibility(View.GONE);
	}

	// 求购单
	public void showAskToBuyButton(OnClickListener askToBuyListener) {
		askToBuy.setVisibility(View.VISIBLE);
		askToBuy.setOnClickListener(askToBuyListener);
	}

	public void hideAskToBuyButton() {
		askToBuy.setVisibility(View.GONE);
	}

	public void showProductDetailButtons() {
		product_detail.setVisibility(View.VISIBLE);
	}

	public void showProductDetailButtons(OnClickListener cardListener, OnClickListener moreListener) {
		product_detail.setVisibility(View.VISIBLE);
		card.setOnClickListener(cardListener);
		more.setOnClickListener(moreListener);
	}

	public void showCartButtons(OnClickListener delectListener, OnClickListener selectListener) {
		ll_cart.setVisibility(View.VISIBLE);
		iv_cart_delete.setOnClickListener(delectListener);
		tv_cart_selectall.setOnClickListener(selectListener);
	}

	/**
	 * Hides the select-all text. The two-listener form never makes it visible again, so it stays
	 * hidden after this call.
	 */
	public void showCartButtons(OnClickListener delectListener) {
		ll_cart.setVisibility(View.VISIBLE);
		tv_cart_selectall.setVisibility(View.GONE);
		iv_cart_delete.setOnClickListener(delectListener);
	}

	public void hideCartButtons() {
		ll_cart.setVisibility(View.GONE);
	}

	public void showAddressButtons(OnClickListener delectListener, OnClickListener alterListener) {
		ll_address.setVisibility(View.VISIBLE);
		iv_address_delete.setOnClickListener(delectListener);
		tv_address_alter.setOnClickListener(alterListener);
	}

	/**
	 * Shares the ll_address group with setSearchListener and setRightCity. tv_address_alter stays
	 * GONE for any later showAddressButtons call.
	 */
	public void showDeleteButtons(OnClickListener delectListener) {
		ll_address.setVisibility(View.VISIBLE);
		iv_address_delete.setOnClickListener(delectListener);
		tv_address_alter.setVisibility(View.GONE);
	}

	public void hideAddressButtons() {
		ll_address.setVisibility(View.GONE);
	}

	/**
	 * Uses the product-detail group as one icon button by hiding card. showProductDetailButtons
	 * does not show card again.
	 */
	public void setHomeRightButtons(int backgroundid, OnClickListener rightbuttonListener) {
		hideBackButton();
		product_detail.setVisibility(View.VISIBLE);
		card.setVisibility(View.GONE);
		more.setImageResource(backgroundid);
		more.setOnClickListener(rightbuttonListener);
	}

	public void hideProductDetailButtons() {
		product_detail.setVisibility(View.GONE);
	}

	// 首页按钮
	public void setHomePageButtons(OnClickListener addressListener, OnClickListener askToBuyListener) {
		hideBackButton();
		showLocationButton(addressListener);
		showAskToBuyButton(askToBuyListener);
	}

	// 我的页面
	public void setMyInfoPageButtons(OnClickListener rightbuttonListener) {
		setTitle(R.string.title_my_info);
		showOnlyRightChar(rightbuttonListener);
		hideBackButton();
	}

	/**
	 * 显示右侧文本框
	 * 
	 * @param onClickListener
	 */
	public void showOnlyRightChar(OnClickListener onClickListener) {
		ll_setting_text.setVisibility(View.VISIBLE);
		tv_setting_text.setText(R.string.title_my_info_settings);
		tv_setting_text.setTextColor(getResources().getColor(R.color.main_selected));
		tv_setting_text.setOnClickListener(onClickListener);

	}

	/**
	 * 为右侧文本框赋值
	 * 
	 * @param str
	 */
	public void setRightCharText(String str) {
		tv_setting_text.setText(str);
	}

	/**
	 * 隐藏右上角
	 */
	public void setRightCharTextDismiss() {
		// Hides only the TextView, not ll_setting_text. Because showOnlyRightChar and
		// setRightTextButtonListener only make the container visible, they do not bring the text
		// back.
		tv_setting_text.setVisibility(View.GONE);
	}

	// 基本信息详情页按钮
	public void setMyBaseInfoDetailButtons(OnClickListener settingTextListener) {
		setTitle(R.string.title_my_detail_info_title);
		showBackButton();
		Navi_img_back.setImageResource(R.drawable.img_navi_back);
		// The given listener replaces the default finish handler, so the back area no longer
		// closes the activity by itself.
		setBackListener(settingTextListener);
	}

	// 简历
	public void setResumeNaviButtons(OnClickListener settingTextListener) {
		showBackButton();
		Navi_img_back.setImageResource(R.drawable.img_navi_back);
		setBackListener(settingTextListener);
		// One listener serves both the back area and the right text, so it must tell them apart by
		// the View it receives.
		showOnlyRightChar(settingTextListener);
	}

	/***
	 * 
	 * 隐藏删除按钮
	 */
	public void hideDeleteButton() {
		iv_delete.setVisibility(View.GONE);
	}

}
