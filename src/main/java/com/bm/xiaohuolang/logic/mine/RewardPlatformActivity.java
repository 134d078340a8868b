/*
 * Lets the user pick a reward amount from a fixed list and passes it to ChoosePayActivity. The
 * loginType intent extra, which defaults to 1, chooses the table: 0 gives five enterprise amounts
 * and any other value gives four. The selection lives only in positionSelected. Tapping a row or
 * checking its box calls SetOthersFalse, which stores the position and redraws so that only that
 * row is checked. Confirm requires a selection, sends the matching amount and then closes this
 * screen.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.views.NavigationBar;

/***
 * 打赏平台
 *
 */
public class RewardPlatformActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private NavigationBar navbar;
	private ListView list_reward_money;
	private Button btn_confirm_reward;
	
	/**
	 * -1 means nothing is chosen. Any other value indexes moneys or Enterprisemoneys.
	 */
	private int positionSelected = -1;
	private RewradPlatformAdapter mAdapter;
	/**
	 * Must stay in the same order as the labels in getView. For example, position 2 shows ¥5 and
	 * sends 5.
	 */
	private int[] moneys = {1,2,5,10};
	/**
	 * Used when loginType is 0. For example, position 4 shows ¥100 and sends 100.
	 */
	private int[] Enterprisemoneys = {5,10,20,50,100};
	private int loginType =1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_platform);
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar_reward_platform);
		list_reward_money = (ListView) findViewById(R.id.list_reward_money);
		btn_confirm_reward = (Button) findViewById(R.id.btn_confirm_reward);
	}

	@Override
	public void init() {
		mAdapter = new RewradPlatformAdapter(this);
		list_reward_money.setAdapter(mAdapter);
		// With the default of 1, the four-amount table is used unless the caller passes 0.
		loginType = getIntent().getIntExtra("loginType", 1);
	}

	@Override
	public void addListeners() {
		navbar.setMyBaseInfoDetailButtons(this);
		navbar.setTitle("打赏平台");
		list_reward_money.setOnItemClickListener(this);
		btn_confirm_reward.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm_reward:
			if(positionSelected == -1){
				ToastMgr.display("请选择付款金额", 2);
				return;
			}else{
				if(loginType == 0){
					Intent it = new Intent(RewardPlatformActivity.this,com.bm.xiaohuolang.logic.mine.ChoosePayActivity.class);
					// The enterprise path also sends type 1. The other path sends no type extra.
					it.putExtra("money", Enterprisemoneys[positionSelected]);
					it.putExtra("type", 1);
					startActivity(it);
				}else{
					Intent it = new Intent(RewardPlatformActivity.this,com.bm.xiaohuolang.logic.mine.ChoosePayActivity.class);
					it.putExtra("money", moneys[positionSelected]);
					startActivity(it);
				}
				// Closes right after launching payment, so this screen is not kept behind it.
				finish();
			}
			break;
		case R.id.ll_back_operate:
			finish();
			break;
		default:
			break;
		}
	}

	private class RewradPlatformAdapter extends BaseAdapter{

		private LayoutInflater mLayoutInflater;
		public RewradPlatformAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Must match the length of the arrays: 5 entries in Enterprisemoneys and 4 in moneys.
			return loginType == 0 ? 5 : 4;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			// A new row is inflated on every call, so each redraw builds its checkbox state from
			// positionSelected alone.
			View itemView =mLayoutInflater.inflate(R.layout.item_list_reward_money, null);
			TextView text_reward_money = (TextView) itemView.findViewById(R.id.text_reward_money);
			CheckBox chk_item_reward_money = (CheckBox) itemView.findViewById(R.id.chk_item_reward_money);
			chk_item_reward_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Skips the row that is already selected. This way the setChecked call below,
					// which runs after the listener is attached, does not start another redraw.
					if(isChecked && positionSelected != position){
						
						SetOthersFalse(position);
					}
				}
			});
			// Only the selected row is checked. Every other row starts unchecked because it was
			// just inflated.
			if(positionSelected == position){
				chk_item_reward_money.setChecked(true);
			}
			if(loginType == 0){
				switch (position) {
				case 0:
					text_reward_money.setText("¥5");
					break;
				case 1:
					text_reward_money.setText("¥10");
					break;
				case 2:
					text_reward_money.setText("¥20");
					break;
				case 3:
					text_reward_money.setText("¥50");
					break;
				case 4:
					text_reward_money.setText("¥100");
					break;
				default:
					break;
				}
			}else{
				switch (position) {
				case 0:
					text_reward_money.setText("¥1");
					break;
				case 1:
					text_reward_money.setText("¥2");
					break;
				case 2:
					text_reward_money.setText("¥5");
					break;
				case 3:
					text_reward_money.setText("¥10");
					break;
				default:
					break;
				}
			}
			return itemView;
		}
		public void SetOthersFalse(int position){
			positionSelected = position;
			// Redrawing every row is what clears the other checkboxes.
			notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Row taps come here, and checkbox checks reach the same method through the row listener.
		mAdapter.SetOthersFalse(position);
	}
}
