/*
 * Shows the outcome of a reward attempt, using two extras from the launching intent: is_success
 * picks the success or failure look, and type picks user or enterprise flow. The success look is
 * whatever the layout already shows. Failure swaps the title, face image, note text and button
 * label. Both buttons start the next screen and then finish this one, so it never stays on the
 * back stack behind them.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.logic.enterprice.EnterpriceMainActivity;
import com.bm.xiaohuolang.views.NavigationBar;

/**
 * 打赏成功或者失败
 * 
 */
public class IsSuccessRewardActivity extends BaseActivity implements
		View.OnClickListener {

	private NavigationBar navbar;
	private ImageView img_is_success_face; // 成功或者失败笑脸表情
	private TextView text_is_success_note; // 打赏说明
	private Button btn_contune_reward; // 继续打赏
	private Button btn_look_for_job; // 返回首页

	/**
	 * The default is overwritten in init, so the intent's extras decide the value.
	 */
	private boolean is_success = true;
	private int type = 0; // 0 用户端打赏 ，1 企业段打赏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_is_success);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_is_success);
		img_is_success_face = (ImageView) findViewById(R.id.img_is_success_face);
		text_is_success_note = (TextView) findViewById(R.id.text_is_success_note);
		btn_contune_reward = (Button) findViewById(R.id.btn_contune_reward);
		btn_look_for_job = (Button) findViewById(R.id.btn_look_for_job);
	}

	@Override
	public void init() {

		Intent it = getIntent();
		// getExtras() must return a bundle, so callers have to put at least one extra; a missing
		// is_success key reads as false and shows the failure screen.
		is_success = it.getExtras().getBoolean("is_success");
		type = it.getIntExtra("type", 0);
		// Only type 1 relabels the home button; any other value keeps the user-side label from the
		// layout.
		if (type == 1) {
			btn_look_for_job.setText("回到主页");
		}
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		// Only the failure branch touches the image and note, so the success look depends entirely
		// on the layout defaults.
		if (is_success) // 打赏成功
		{
			navbar.setTitle("打赏成功");
		} else { // 打赏失败
			navbar.setTitle("打赏失败");
			img_is_success_face.setImageResource(R.drawable.img_reward_fail_face);
			text_is_success_note.setText("很抱歉,打赏失败!\n您可以选择重新打赏。");
			btn_contune_reward.setText("继续打赏");
		}
		btn_contune_reward.setOnClickListener(this);
		btn_look_for_job.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_operate:
			finish();
			break;
		case R.id.btn_contune_reward: // 继续打赏
			// For the enterprise flow the reward platform screen gets loginType 0, while the user
			// flow starts it with no extra.
			if(type==1) // 企业打赏
			{
				Intent it = new Intent(this,RewardPlatformActivity.class);
				it.putExtra("loginType", 0);
				startActivity(it);
			}else{ // 用户打赏
				Intent it = new Intent(this,RewardPlatformActivity.class);
				startActivity(it);
			}
			finish();
			break;
		case R.id.btn_look_for_job: // 返回首页
			// The same type decides where home is: EnterpriceMainActivity for 1, MainActivity
			// otherwise.
			if(type==1) // 企业打赏
			{
				Intent it = new Intent(this,EnterpriceMainActivity.class);
				startActivity(it);
			}else{ // 用户打赏
				Intent it = new Intent(this,MainActivity.class);
				startActivity(it);
			}
			finish();
			break;
		default:
			break;
		}
	}

}
