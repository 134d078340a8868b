/*
 * Shows customer-support contacts: tapping the phone text dials that number, and tapping the QQ
 * row opens a QQ chat link. When the intent's type is 1, the same screen is retitled for offline
 * payment and shows a note, a payment section and a back-to-main button.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.xiaohuolang.AppManager;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.logic.enterprice.EnterpriceMainActivity;
import com.bm.xiaohuolang.views.NavigationBar;

/**
 * 
 * 
 * description:客服咨询
 * 
 */
public class CustomerConsultActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar navbar;
    private TextView txt_call_costumer;
    /**
     * Read from the launching intent in init, which runs before addListeners, so the layout switch
     * for type 1 sees the real value.
     */
    private int type = 0;
    private LinearLayout ll_qq;
    private TextView tv_note;
    private LinearLayout ll_pay;
    private Button btn_back_main;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_consult);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        navbar = (NavigationBar) findViewById(R.id.navbar_consult); 
        txt_call_costumer = (TextView) findViewById(R.id.txt_call_costumer);
        tv_note = (TextView) findViewById(R.id.tv_note);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        btn_back_main = (Button) findViewById(R.id.btn_back_main);
    }

    @Override
    public void init() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void addListeners() { 
        navbar.setMyBaseInfoDetailButtons(CustomerConsultActivity.this);
        navbar.setTitle("客服咨询");
        txt_call_costumer.setOnClickListener(this);
        btn_back_main.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        if(type == 1){
            navbar.setTitle("线下支付");
            tv_note.setVisibility(View.VISIBLE);
            ll_pay.setVisibility(View.VISIBLE);
            btn_back_main.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.txt_call_costumer:
            // The number dialled is whatever the phone TextView shows, trimmed. ACTION_CALL dials
            // directly and needs the CALL_PHONE permission.
            String phone = txt_call_costumer.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phone));
            startActivity(intent);
            break;
        case R.id.ll_qq:
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
            // If no installed app handles the mqqwpa scheme, startActivity throws
            // ActivityNotFoundException, and nothing here catches it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            break;
        case R.id.btn_back_main:
            Intent it = new Intent(CustomerConsultActivity.this, EnterpriceMainActivity.class);
            // AppManager's finishAllActivity runs first, and only then is the main enterprise
            // screen started from this activity.
            AppManager.getAppManager().finishAllActivity();
            startActivity(it);
            break;
        case R.id.ll_back_operate: 
            this.finish();
            break;
        default:
            break;
        }
    }
}
