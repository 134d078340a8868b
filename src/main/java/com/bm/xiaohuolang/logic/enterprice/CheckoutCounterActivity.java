/*
 * Runs the checkout step for an order whose number and amount arrive in the launching intent. The
 * screen shows the amount and offers three payment choices through checkboxes that are kept
 * mutually exclusive. The pay button records the chosen payType, shows the loading dialog and
 * posts the order number and payType to the server. On a successful reply the same payType picks
 * the next step: type 1 takes the server's order number and payPrice and runs Alipay on a worker
 * thread, whose result comes back through mPayHandler; type 2 starts a GetPrepayIdTask; type 0
 * opens CustomerConsultActivity.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.alipay.AlipayHelper;
import com.bm.xiaohuolang.alipay.PayResult;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.orderInfo;
import com.bm.xiaohuolang.logic.mine.CustomerConsultActivity;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.wechatpay.GetPrepayIdTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class CheckoutCounterActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Stays -1 until the pay button is pressed. It is then set to 1 (platform box), 0 (downline
	 * box) or 2 (wechat box) before doPostOrder, which sends it and later reads it again in the
	 * success listener to pick the follow-up.
	 */
	private int payType=-1;
	private Button btn_pay_zhifubao;
	private LinearLayout ll_reward_platform;
	private LinearLayout ll_reward_downline;
	private LinearLayout ll_reward_wechatpay;
	private CheckBox chk_reward_wechatpay;
	private CheckBox chk_reward_platform;
	private CheckBox chk_reward_downline;
	/**
	 * Comes from the intent and is replaced by the server's order number after a successful type 1
	 * or type 2 submission.
	 */
	private String orderNumber;

	private NavigationBar navbar;
	private TextView text_money;

	/**
	 * Starts as the intent amount; for types 1 and 2 it is overwritten with the server's payPrice
	 * before payment.
	 */
	private double money;
	/**
	 * The message "what" code the payment thread uses, so the handler recognises an Alipay result.
	 */
	public static final int RQF_PAY = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout_counter);

		// findViews must run first because init and addListeners use the views it assigns.
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		ll_reward_platform=(LinearLayout) findViewById(R.id.ll_reward_platform);
		ll_reward_downline=(LinearLayout) findViewById(R.id.ll_reward_downline);
		ll_reward_wechatpay=(LinearLayout) findViewById(R.id.ll_reward_wechatpay);
		
		chk_reward_wechatpay=(CheckBox) findViewById(R.id.chk_reward_wechatpay);
		chk_reward_platform=(CheckBox) findViewById(R.id.chk_reward_platform);
		chk_reward_downline=(CheckBox) findViewById(R.id.chk_reward_downline);
		btn_pay_zhifubao=(Button) findViewById(R.id.btn_pay_zhifubao);
		text_money=(TextView) findViewById(R.id.text_money);
	}

	@Override
	public void init() {
		//获取界面传递的参数
		if(getIntent().getStringExtra("orderNumber")!=null){
			orderNumber = getIntent().getStringExtra("orderNumber");
		}
		// Falls back to 0 when no "money" extra was passed.
		money = getIntent().getDoubleExtra("money", 0);
		text_money.setText(money+"");
		Log.i("wanglei", "orderNumber:"+orderNumber);
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("收银台");
		ll_reward_platform.setOnClickListener(this);
		ll_reward_downline.setOnClickListener(this);
		ll_reward_wechatpay.setOnClickListener(this);
		btn_pay_zhifubao.setOnClickListener(this);
		// Each listener only acts when its box becomes checked, and then clears the other two, so
		// at most one box is ever checked while none checked is still allowed. Unchecking triggers
		// the other listeners with false, which do nothing, so the listeners cannot loop.
		chk_reward_platform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					chk_reward_downline.setChecked(!isChecked);
					chk_reward_wechatpay.setChecked(false);
				}
			}
		});
		chk_reward_downline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					chk_reward_platform.setChecked(!isChecked);
					chk_reward_wechatpay.setChecked(false);
				}
			}
		});
		chk_reward_wechatpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					chk_reward_downline.setChecked(false);
					chk_reward_platform.setChecked(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping a row toggles its checkbox, which then runs the exclusivity listener above.
			case R.id.ll_reward_platform:
				if(chk_reward_platform.isChecked()){
					chk_reward_platform.setChecked(false);
				}else{
					chk_reward_platform.setChecked(true);
				}
				break;
			case R.id.ll_reward_wechatpay:
				if(chk_reward_wechatpay.isChecked()){
					chk_reward_wechatpay.setChecked(false);
				}else{
					chk_reward_wechatpay.setChecked(true);
				}
				break;
			case R.id.ll_reward_downline:
				if(chk_reward_downline.isChecked()){
					chk_reward_downline.setChecked(false);
				}else{
					chk_reward_downline.setChecked(true);
				}
					break;
			case R.id.btn_pay_zhifubao:
				// The boxes are checked in a fixed order, but the listeners leave at most one
				// checked. With none checked, no request is sent.
				if(chk_reward_platform.isChecked()){
					payType = 1;
					doPostOrder();
					ToastMgr.display("正在支付，请稍等", 2);
				}else if(chk_reward_downline.isChecked()){
					payType = 0;
					doPostOrder();
				}else if(chk_reward_wechatpay.isChecked()){
					payType = 2;
					doPostOrder();
				}else{
					ToastMgr.display("请选择支付方式", 2);
				}
				break;
			// The navigation bar's back control reaches this listener because addListeners passes
			// this to the bar.
			case R.id.ll_back_operate:
				finish();
				break;
		}
	}
	
	/**
	 * 使用支付宝支付
	 * @param money
	 */
	private void payWithAilpay(final double money) {
		// PayTask.pay blocks until Alipay returns, so it runs on a new thread. The result string
		// is sent to mPayHandler, which was created on the main thread, so it is handled there.
		new Thread(){
			@Override
			public void run() {
				String subject="支付金额："+money;
				String notify_url=AlipayHelper.getNotifyUrl(orderNumber);
				Log.i("wanglei", "orderNumber"+orderNumber+"");
				System.out.println(notify_url);
				// The order string is built from the subject text, the amount as a string and a
				// notify URL derived from orderNumber. These values come from the success
				// listener, which sets orderNumber and money before calling this method.
				String orderInfo=AlipayHelper.getOrderInfo(subject, "支付", money+"", notify_url, null);
				System.out.println(orderInfo);
				String sign=AlipayHelper.sign(orderInfo);
				System.out.println(sign);
				try {
					// If encoding fails, the unencoded signature is used as-is.
					sign=URLEncoder.encode(sign,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The final string is orderInfo, then &sign="<encoded sign>", then & and the
				// sign-type part from AlipayHelper.
				String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayHelper.getSignType();
				System.out.println(payInfo);
				PayTask alipay=new PayTask(CheckoutCounterActivity.this);
				String result=alipay.pay(payInfo);
				System.out.println(result);

				// 支付结果交由mPayHandler处理。
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mPayHandler.sendMessage(msg);
			};
		}.start();
	}
	
	private Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Parses the result before checking msg.what, so every message is expected to carry a
			// result string.
			PayResult resultObj = new PayResult((String) msg.obj);
			String resultStatus = resultObj.getResultStatus();
			switch (msg.what) {
			case RQF_PAY: {
					// Status strings map to toasts: "9000" success, "8000" result pending, "6001"
					// cancelled, anything else failure.
					if (TextUtils.equals(resultStatus, "9000")) {
						ToastMgr.display("支付成功", 2000);
					} else if (TextUtils.equals(resultStatus, "8000")) {
						ToastMgr.display("支付结果确认中", 2000);
					} else if (TextUtils.equals(resultStatus, "6001")) {
						ToastMgr.display( "支付取消", 2000);
					} else {
						// 其余状态均视为支付失败
						ToastMgr.display("支付失败", 2000);
					}
			}
				break;
			default: {

			}
			}
		}
	};
	// 订单提交
	private void doPostOrder() {
		// The dialog is dismissed in both the error and the success listener.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderNumber",orderNumber);
		params.put("payType", payType+"");
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		// orderInfo.class is passed with BaseData.class so the request can type the nested order
		// data read later as response.data.orderInfo.
		request.HttpVolleyRequestPost("http://203.0.113.10:8080/xhl/app/payOrder.htm",
				params, BaseData.class,orderInfo.class,successListenerOrder(), errorListenerOrder());
	}

	private Response.ErrorListener errorListenerOrder() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError errors) {
				Log.i("wanglei", "VolleyError");
				loadingDialog.dismiss();
			}
		};
	}
	private Response.Listener<BaseData> successListenerOrder() {
		return new Response.Listener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				// Only status "1" counts as success; any other status shows the failure toast.
				if (response.status.equals("1")) {
					ToastMgr.display("提交成功" , 2);
					if(payType==1){
						// Uses the server's order number and payPrice, not the intent values, for
						// the Alipay payment.
						orderInfo orderinfo = response.data.orderInfo;
						orderNumber = orderinfo.orderNumber;
						money = orderinfo.payPrice;
						payWithAilpay(money);
						
					}else if(payType==0){
						// Type 0 starts no payment and opens CustomerConsultActivity with type 1.
						Intent it = new Intent(CheckoutCounterActivity.this,CustomerConsultActivity.class);
						it.putExtra("type", 1);
						startActivity(it);
					}else if(payType==2){
						orderInfo orderinfo = response.data.orderInfo;
						orderNumber = orderinfo.orderNumber;
						money = orderinfo.payPrice;
						// The order number is passed twice, as two string arguments, together with
						// the amount.
						GetPrepayIdTask getPrepayId = new GetPrepayIdTask(CheckoutCounterActivity.this,money,orderNumber+"",orderNumber+"");
						getPrepayId.execute();
					}
				} else {
					ToastMgr.display("提交失败", 2);
				}
				// Runs after either branch, so the dialog closes whether or not submission
				// succeeded.
				loadingDialog.dismiss();
			}
		};
	}
}
