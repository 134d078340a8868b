/*
 * Lets the user switch JPush notifications on or off with one checkbox. init reads the current
 * state from JPushInterface.isPushStopped and checks the box to match before addListeners attaches
 * the listener, so setting up the box does not trigger a push change. Checking the box resumes
 * push at once and stores true under CLOSE_KEY in the "jpush" preferences. Unchecking does not
 * stop push directly; it opens a confirmation dialog. Cancelling that dialog re-checks the box,
 * while confirming reaches getChildenInfo with tag "close", which stops push and stores false.
 */
package com.bm.xiaohuolang.logic.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesUtil;
import com.bm.xiaohuolang.views.CommonPickerDialog;
import com.bm.xiaohuolang.views.NavigationBar;

/**
 * 功能设置
 */
public class FunctionSettingActivity extends BaseActivity implements
        View.OnClickListener, CommonPickerDialog.InitContentChildren {
    /**
     * Key in the "jpush" preferences. It holds true after push is resumed here and false after it
     * is stopped here.
     */
    private static final String CLOSE_KEY = "isclose";
    // 标题栏
    private NavigationBar navbar;
    // 是否启动接受消息推送
    private CheckBox chk_register_protocol;
    /**
     * Only read in init to set the checkbox; later changes are not written back to it.
     */
    private boolean is_push_on;//是否启动推送消息
    private SharedPreferencesUtil spu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_settings);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        navbar = (NavigationBar) findViewById(R.id.navbar_function_setting);
        // 是否启动接受消息推送
        chk_register_protocol = (CheckBox) findViewById(R.id.chk_register_protocol);
    }

    @Override
    public void init() {
        spu =new SharedPreferencesUtil(this, "jpush");
        // The initial state comes from the SDK, not from the stored preference.
        is_push_on = !JPushInterface.isPushStopped(getApplicationContext());
        // Runs before the listener is attached in addListeners, so this call cannot resume or stop
        // push.
        chk_register_protocol.setChecked(is_push_on);
    }

    @Override
    public void addListeners() {
        navbar.setMyBaseInfoDetailButtons(this);
        navbar.setTitle("关于平台");
        chk_register_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					            {
					                @Override
					                public void onCheckedChanged(CompoundButton buttonView,
					                                             boolean isChecked) {
					                    //重启推送
					                    if (isChecked) {
					                        JPushInterface.resumePush(getApplicationContext());
					                        spu.saveBool(CLOSE_KEY, true);
					                    } else {
					                    	//是否选择停止推送
					                    	showStopPushDialog();
					                    }
					                }
					
					            }
				        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
            case R.id.ll_back_operate:
                finish();
                break;
            default:
                break;
        }
    }
    
	/**
	 * The dialog cannot be dismissed with the back key or an outside tap, so the user must either
	 * cancel or confirm.
	 */
	private void showStopPushDialog() {
		final CommonPickerDialog cd_stop_push = new CommonPickerDialog(this,"提示",0,true,-1);
		cd_stop_push.setInitContentLister(this);
		cd_stop_push.setTag("close");
		cd_stop_push.setCancelable(false);
		cd_stop_push.setCancelCallBack(new CommonPickerDialog.CancelCallBack() {
			@Override
			public void isCallBack(boolean flag) {
				// Re-checking fires the change listener again, so push is resumed and true is
				// stored, restoring the earlier state.
				chk_register_protocol.setChecked(true);
			}
		});
		cd_stop_push.show();
	}
	/**
	 * Same warning text for any tag: without push, order notifications cannot be received.
	 */
	@Override
	public View initContentView(Context context, String Tag) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,200));
		textView.setTextColor(getResources().getColor(R.color.general_dividing_line_color));
		textView.setPadding(15, 5, 15, 5);
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER);
		textView.setText("不接收推送消息，无法接收抢单通知");
		return textView;
	}

	@Override
	public void changeData(int changeID) {}

	@Override
	public void getChildenInfo(String string, String tag) {
		// On confirm, the box is already unchecked, so setChecked(false) does not fire the
		// listener again. Push is stopped and false is stored.
		if ("close".equals(tag)) {
			JPushInterface.stopPush(getApplicationContext());
			chk_register_protocol.setChecked(false);
			spu.saveBool(CLOSE_KEY, false);
		}
	}   
}
