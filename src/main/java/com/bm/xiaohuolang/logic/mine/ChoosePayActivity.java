/*
 * Lets the user pay a given amount with either Alipay or WeChat Pay. The amount and a type arrive
 * in the launching intent, and the user's login type decides whether the order is filed for a
 * member or for an enterprise. Tapping the pay button posts the amount to the server. On success,
 * the returned order number drives either an Alipay payment on a worker thread or a
 * GetPrepayIdTask. The Alipay result comes back through mPayHandler on the main thread, which
 * opens IsSuccessRewardActivity with the outcome and the original type and then closes this
 * screen.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.wechatpay.GetPrepayIdTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 
 * 
 * description:选择支付方式
 * 
 */
public class ChoosePayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Amount to pay, parsed once in init and then reused for the display, the server request and
     * both payment paths.
     */
    private double money;
    /**
     * Holds "1" when the logged-in account type is User and "0" otherwise; it picks both the id
     * parameter and the endpoint in doPostMemberRewardPlat.
     */
    private String role;
    /**
     * Read from the intent extra and passed unchanged to IsSuccessRewardActivity; it stays 0 when
     * the extra is absent.
     */
    private int type = 0;
    private NavigationBar navbar;
    private LinearLayout ll_reward_platform;
    private Button btn_pay_zhifubao;
    private CheckBox chk_reward_platform;
    private TextView text_money;
    private LinearLayout ll_reward_wechatpay;
    private CheckBox chk_reward_wechatpay;
    /**
     * Set from the server response before either payment path starts; payWithAilpay later reads it
     * from its worker thread.
     */
    private String orderNumber;
    /**
     * The what code of the message that carries an Alipay result to mPayHandler.
     */
    public static final int RQF_PAY = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay);
        findViews();
        // init must run after findViews because it writes the amount into text_money.
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        navbar = (NavigationBar) findViewById(R.id.navbar_choose_pay);
        chk_reward_platform = (CheckBox) findViewById(R.id.chk_reward_platform);
        ll_reward_platform = (LinearLayout) findViewById(R.id.ll_reward_platform); 
        btn_pay_zhifubao = (Button) findViewById(R.id.btn_pay_zhifubao);  
        text_money= (TextView) findViewById(R.id.text_money);
        ll_reward_wechatpay = (LinearLayout) findViewById(R.id.ll_reward_wechatpay);
        chk_reward_wechatpay = (CheckBox) findViewById(R.id.chk_reward_wechatpay);
    }

    @Override
    public void init() {
        Intent it = getIntent();
        // Concatenating with an empty string turns any extra type into text first, so an Integer
        // 50 and a String "50" both parse to 50.0; a missing extra becomes "null" and parseDouble
        // throws.
        money = Double.parseDouble(it.getExtras().get("money") + "");
        text_money.setText(money+"");
        type = it.getIntExtra("type", 0);
        role = SharedPreferencesHelper.getInstance(this).getLoginType()
                .equals("User") ? "1" : "0";
    }
    @Override
    public void addListeners() {
        navbar.setMyBaseInfoDetailButtons(ChoosePayActivity.this);
        navbar.setTitle("收银台");
        ll_reward_platform.setOnClickListener(this);
        btn_pay_zhifubao.setOnClickListener(this);
        ll_reward_wechatpay.setOnClickListener(this);
    } 

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ll_reward_platform:
            // The two rows act as a radio pair: checking one unchecks the other, so at most one
            // method is selected when paying.
            chk_reward_platform.setChecked(true);
            chk_reward_wechatpay.setChecked(false);
            break;
        case R.id.ll_reward_wechatpay:
            chk_reward_platform.setChecked(false);
            chk_reward_wechatpay.setChecked(true);
            break;
        case R.id.btn_pay_zhifubao:
            // With neither method chosen, only the toast is shown and no request is sent.
            if(!chk_reward_platform.isChecked()&&!chk_reward_wechatpay.isChecked()){
                ToastMgr.display("请选择支付方式",2);
            }else{
                doPostMemberRewardPlat();
            }
            break;
        case R.id.ll_back_operate: 
            this.finish();
            break;
        default:
            break;
        }
    }
    
    /**
     * Sends the amount and the account id to the member or the enterprise endpoint. The response
     * goes to successListener or errorListener, and both close the loading dialog shown here.
     */
    private void doPostMemberRewardPlat() {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        SharedPreferencesHelper spf = SharedPreferencesHelper.getInstance(this);
        if ("1".equals(role)) {
            params.put("memberId", spf.getUserID());
        } else {
            params.put("enterpriseId", spf.getEnterpriseID());
        }
        // Sent in Java's double text form, so an amount of 50 goes out as "50.0".
        params.put("money", money + "");
        if ("1".equals(role)) {
            HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
            request.HttpVolleyRequestPost(
                    "http://203.0.113.10:8080/xhl/app/memberRewardPlatform.htm", params,
                    BaseData.class, null, successListener(), errorListener());
        } else {
            HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
            request.HttpVolleyRequestPost(
                    "http://203.0.113.10:8080/xhl/app/enterpriseRewardPlatform.htm", params,
                    BaseData.class, null, successListener(), errorListener());
        }
    }
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("devuser", "VolleyError");
                // This only closes the dialog, so the user stays on this screen and can tap pay
                // again.
                loadingDialog.dismiss();
            }
        };
    }

    private Response.Listener<BaseData> successListener() {
        return new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                loadingDialog.dismiss();
                // Only status "1" continues to payment; any other status shows the server's msg
                // and nothing else happens.
                if (response.status.equals("1")) {
                    loadingDialog.show();
                    ToastMgr.display("提交服务器成功,请稍等。", 2);
                    orderNumber = response.data.orderNumber;
                    // The payment method is read again when the response arrives, so the checkbox
                    // state at that moment, not at tap time, picks the path.
                    if (chk_reward_platform.isChecked()) {
                        payWithAilpay(money);
                        // payWithAilpay returns as soon as its thread starts, so the dialog closes
                        // before the payment itself ends.
                        loadingDialog.dismiss();
                    }else{
                        GetPrepayIdTask getPrepayId = new GetPrepayIdTask(ChoosePayActivity.this,
                                money,orderNumber+"", orderNumber+"");
                        getPrepayId.execute();
                        loadingDialog.dismiss();
                    }
                } else {
                    ToastMgr.display("失败:" + response.msg, 2);
                }
            }
        };
    }

    /**
     * Created as a field, so it is bound to the main thread's looper; results posted from the
     * Alipay worker thread are therefore handled on the UI thread, where starting an activity is
     * allowed.
     */
    private Handler mPayHandler = new Handler() {
        @Override
            public void handleMessage(Message msg) {
            // The result string is wrapped before the switch, so every message sent here is
            // expected to carry a String in obj.
            PayResult payResult = new PayResult((String) msg.obj);
            String reultStatus = payResult.getResultStatus();
            switch (msg.what) {
                case RQF_PAY: {
                    Intent it = new Intent(ChoosePayActivity.this,IsSuccessRewardActivity.class);
                    // Going by the toasts, 9000 counts as success; 8000, 6001 and every other code
                    // all send is_success false and differ only in the toast text.
                    if (TextUtils.equals(reultStatus, "9000")) {
                        ToastMgr.display("支付成功",2000);
                        it.putExtra("is_success", true);
                    } else {
                        it.putExtra("is_success", false);
                        if (TextUtils.equals(reultStatus, "8000")) {
                            ToastMgr.display("支付结果确认中",2000);
                        } else if(TextUtils.equals(reultStatus, "6001")){
                            ToastMgr.display("支付取消",2000);
                        }else{
                          ToastMgr.display("支付失败",2000);
                        }
                    }
                    it.putExtra("type", type);
                    startActivity(it);
                    // This screen closes after the hand-off, so going back from the result screen
                    // skips the cashier.
                    ChoosePayActivity.this.finish();
                    break;
                }
                default:
                    break;
                }
            };
    };
    /**
     * Builds and signs the Alipay order string, then runs the SDK payment on a new thread and
     * posts the raw result string to mPayHandler as an RQF_PAY message.
     */
    private void payWithAilpay(final double amount){
        new Thread() {
            public void run() {
                //生成订单信息
                String subject = "支付金额：" + amount;
                // Derived from orderNumber, which successListener must already have set.
                String out_trade_no = AlipayHelper.getNotifyUrl(orderNumber);
                System.out.println(out_trade_no);
                String orderInfo = AlipayHelper.getOrderInfo(
                        subject,
                        "支付",
                        amount+"",
                        out_trade_no,null);
                // 对订单做签名
                System.out.println(orderInfo);
                String sign = AlipayHelper.sign(orderInfo);
                System.out.println(sign);
                try {
                    // 仅需对sign 做URL编码
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 完整的符合支付宝参数规范的订单信息
                final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayHelper.getSignType();
                System.out.println(payInfo);
                PayTask alipay = new PayTask(ChoosePayActivity.this);
                // pay runs on this worker thread and returns the result string only when the
                // Alipay flow finishes, which is why the whole method runs off the main thread.
                String result = alipay.pay(payInfo);
                System.out.println(result);
                // 结果交给主线程处理
                Message msg = new Message();
                msg.what = RQF_PAY;
                msg.obj = result;
                // Hands the result to the main thread, where the result screen is opened.
                mPayHandler.sendMessage(msg);
            }
        }.start();
    }
}
