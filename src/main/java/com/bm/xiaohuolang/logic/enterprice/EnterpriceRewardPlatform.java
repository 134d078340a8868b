/*
 * Takes a reward amount and hands it to ChoosePayActivity. On confirm, the trimmed text must be
 * non-empty and parse as a float greater than zero. The screen then toasts the amount and starts
 * the payment screen with that float as "money" and type 1.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.logic.mine.ChoosePayActivity;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.views.NavigationBar;

/**
 * 企业打赏
 */
public class EnterpriceRewardPlatform extends BaseActivity implements View.OnClickListener {

	private NavigationBar navbar ;
	private EditText edit_get_sum;
	private Button btn_confirm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprice_reward_platform);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		edit_get_sum=(EditText) findViewById(R.id.edit_get_sum);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
	}

	@Override
	public void init() {

	}

	@Override
	public void addListeners() {
		btn_confirm.setOnClickListener(this);
		// Navbar clicks come back to onClick, where R.id.ll_back_operate closes the screen.
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("打赏平台");
	}

	@Override
	public void onClick(View v) {
		Intent it ;
		switch (v.getId()) {
		case R.id.ll_back_operate:
			this.finish();
			break;
		case R.id.btn_confirm:
			// Empty or blank input stops here with the amount prompt and does not reach parsing.
			if(edit_get_sum.getText().toString().trim() == null || "".equals(edit_get_sum.getText().toString().trim())){
				ToastMgr.display("请输入金额", 2);
				return;
			}
			try {
				// Used only as a parse check: "abc" shows the prompt, while "1e2" parses as 100.0
				// and passes.
				Float.valueOf(edit_get_sum.getText().toString().trim());
			} catch (NumberFormatException e) {
				ToastMgr.display("请输入金额", 2);
				return;
			}
			// Zero or negative values, such as "-5", fall through with no toast and no navigation.
			if(Float.valueOf(edit_get_sum.getText().toString().trim()) > 0){
				ToastMgr.display("金额："+Float.valueOf(edit_get_sum.getText().toString().trim()),2);
				it = new Intent(EnterpriceRewardPlatform.this,ChoosePayActivity.class);
				// Stored as a float extra, so the receiver must read it as a float; type 1 marks
				// this payment.
				it.putExtra("money", Float.valueOf(edit_get_sum.getText().toString().trim()));
				it.putExtra("type", 1);
				startActivity(it);
			}
			break;
		}
	}

}
