/*
 * Shows received applications in four tabs (status 1 to 4) as a paged pull-up list whose data and
 * adapter live in ReceivedApplicationManager. A tap opens a detail screen, while a long press
 * switches into a multi-select mode with batch action buttons. Selections live in the adapter's
 * isItemSelected map, keyed by list index. concatSelectedIds turns the selected rows into
 * comma-separated id strings, which are either posted straight to the server or handed to
 * InterViewNoticeActivity. Successful batch responses, OK activity results and EventBus events
 * leave multi-select mode and reload the affected tab from page 1.
 */
package com.bm.xiaohuolang.logic.enterprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.activity.BaseActivity;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.EventBusBean;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.ReceivedApplicationBean;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.NoTitleDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 收到的申请界面
 */
public class ReceivedApplicationActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private NavigationBar navbar;
	private LinearLayout ll_ra_pendingapplication;
	private TextView tv_ra_pendingapplication;
	private View v_ra_pendingapplication;
	private LinearLayout ll_ra_isinterviewed;
	private TextView tv_ra_isinterviewed;
	private View v_ra_isinterviewed;
	private LinearLayout ll_ra_mountguard;
	private TextView tv_ra_mountguard;
	private View v_ra_mountguard;
	private LinearLayout ll_ra_posts;
	private TextView tv_ra_posts;
	private View v_ra_posts;
	private TextView tv_showlong;
	private PullToRefreshListView lv_ra_content;
	private LinearLayout ll_ra_common;
	private LinearLayout ll_ra_1;
	private Button btn_ra_onekeybroadcast;
	private LinearLayout ll_ra_2;
	private Button btn_ra_onekey_fail;
	private Button btn_ra_onekey_success;
	private ReceivedApplicationManager mRaManager;

	/**
	 * current and previous track the highlighted tab header; setHeaderView copies current into
	 * previous, greys that tab, then stores the new tab. Starting at 1 matches the pending tab
	 * that init selects.
	 */
	public int current = 1;
	public int previous = 0;
	/**
	 * NORMAL_PRESS means a tap opens the detail screen; LONG_PRESS means a tap toggles that row's
	 * checkbox. Only onItemLongClick (tabs 1 to 3) sets LONG_PRESS, and changeToNormalStatus sets
	 * it back.
	 */
	private int pressstaus = 0;
	private static final int NORMAL_PRESS = 0;
	private static final int LONG_PRESS = 1;
	/**
	 * One Page object is shared by every tab: ClickStatus* reset pageNo to 1, pull-up advances it,
	 * and failures roll it back. pageCount is copied from the last successful response.
	 */
	private Page page = new Page(0, 1, 10, 0);
	/**
	 * Current tab, 1 to 4. It is sent with every list request and decides which batch request the
	 * success and fail buttons send.
	 */
	private int status = 1;
	/**
	 * Filled by concatSelectedIds; null when nothing is selected, because splitAndCut returns null
	 * for an empty buffer.
	 */
	private String memberIds;
	private String partTimeIds;
	/**
	 * Used to queue the refresh-complete call so it runs after the pull-up callback has returned,
	 * not inside it.
	 */
	private Handler handler = new Handler();
	/**
	 * Interview type of the first row selected in tab 1. It keeps later selections to the same
	 * type and drives select-all.
	 */
	private int isInterView;
	/**
	 * Kept as a field so the positive-button listener can dismiss the same dialog it belongs to.
	 */
	private NoTitleDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivedapplication);
		// Registered here and unregistered in onDestroy, so onEvent only arrives while the
		// activity exists. findViews must run before init and addListeners, because both use the
		// views.
		EventBus.getDefault().register(this);
		findViews();
		init();
		addListeners();
	}
	@Override
	public void findViews() {
		navbar = (NavigationBar) findViewById(R.id.navbar);
		ll_ra_pendingapplication = (LinearLayout) findViewById(R.id.ll_ra_pendingapplication);
		tv_ra_pendingapplication = (TextView) findViewById(R.id.tv_ra_pendingapplication);
		v_ra_pendingapplication = findViewById(R.id.v_ra_pendingapplication);
		ll_ra_isinterviewed = (LinearLayout) findViewById(R.id.ll_ra_isinterviewed);
		tv_ra_isinterviewed = (TextView) findViewById(R.id.tv_ra_isinterviewed);
		v_ra_isinterviewed = findViewById(R.id.v_ra_isinterviewed);
		ll_ra_mountguard = (LinearLayout) findViewById(R.id.ll_ra_mountguard);
		tv_ra_mountguard = (TextView) findViewById(R.id.tv_ra_mountguard);
		v_ra_mountguard = findViewById(R.id.v_ra_mountguard);
		ll_ra_posts = (LinearLayout) findViewById(R.id.ll_ra_posts);
		tv_ra_posts = (TextView) findViewById(R.id.tv_ra_posts);
		v_ra_posts = findViewById(R.id.v_ra_posts);
		tv_showlong = (TextView) findViewById(R.id.tv_showlong);
		lv_ra_content = (PullToRefreshListView) findViewById(R.id.lv_ra_content);
		ll_ra_common = (LinearLayout) findViewById(R.id.ll_ra_common);
		ll_ra_1 = (LinearLayout) findViewById(R.id.ll_ra_1);
		btn_ra_onekeybroadcast = (Button) findViewById(R.id.btn_ra_onekeybroadcast);
		ll_ra_2 = (LinearLayout) findViewById(R.id.ll_ra_2);
		btn_ra_onekey_success = (Button) findViewById(R.id.btn_ra_onekey_success);
		btn_ra_onekey_fail = (Button) findViewById(R.id.btn_ra_onekey_fail);
	}

	@Override
	public void init() {
		navbar.setTitle("收到的申请");
		ll_ra_pendingapplication.setSelected(true);
		mRaManager = new ReceivedApplicationManager(this);
		lv_ra_content.setAdapter(mRaManager.getmAdapter());
		// Only pulling from the end is enabled, so onPullDownToRefresh is never triggered and can
		// stay empty.
		lv_ra_content.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_ra_content.setOnRefreshListener(this);

		loadingDialog.show();
		// First load: status 1 with the page at its initial values.
		mRaManager.getData(status, page, successListener(), errorListener());
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// This listener is shared by list loads and batch posts, so any failed request
				// also ends the pull-up and leaves multi-select mode.
				loadingDialog.dismiss();
				// 加载更多失败时回退页码
				if (page.isUpToLoad) {
					page.pageNo--;
				}
				lv_ra_content.onRefreshComplete();
				// Clears every selection flag, so a failed batch post leaves no rows still
				// checked.
				changeToNormalStatus();
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				lv_ra_content.onRefreshComplete();
				// Responses with any other status are ignored and leave the list as it was.
				if (response.status.equals("1")) {
					if (response.data != null && response.data.EnterpriseJobList != null) {
						// Appends rather than replaces, so callers must clear the list before
						// loading page 1, as every ClickStatus* method does.
						mRaManager.list.addAll(response.data.EnterpriseJobList);
						mRaManager.refreshListView(status);
						// The new pageCount becomes the upper bound checked in onPullUpToRefresh.
						page.pageCount = response.page.pageCount;
					} else {
						// A response with no job list empties the whole list, even during a
						// pull-up load.
						mRaManager.list.clear();
						mRaManager.refreshListView(status);
					}
				}
			}
		};
	}

	@Override
	public void addListeners() {
		ll_ra_isinterviewed.setOnClickListener(this);
		ll_ra_pendingapplication.setOnClickListener(this);
		ll_ra_mountguard.setOnClickListener(this);
		ll_ra_posts.setOnClickListener(this);
		lv_ra_content.setOnItemClickListener(this);
		lv_ra_content.getRefreshableView().setOnItemLongClickListener(this);
		btn_ra_onekeybroadcast.setOnClickListener(this);
		btn_ra_onekey_success.setOnClickListener(this);
		btn_ra_onekey_fail.setOnClickListener(this);
		lv_ra_content.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ra_pendingapplication:
			// Tab switches are ignored in multi-select mode, so the selection map stays tied to
			// the list it was built from.
			if (pressstaus == NORMAL_PRESS) {
				tv_showlong.setVisibility(View.VISIBLE);
				// The hint names the batch action a long press offers. Tab 4 hides the hint
				// because a long press there does nothing.
				tv_showlong.setText("长按一键处理");
				ClickStatus1();
			}

			break;
		case R.id.ll_ra_isinterviewed:
			if (pressstaus == NORMAL_PRESS) {
				tv_showlong.setVisibility(View.VISIBLE);
				tv_showlong.setText("长按一键面试通过");
				ClickStatus2();
			}

			break;
		case R.id.ll_ra_mountguard:
			if (pressstaus == NORMAL_PRESS) {
				tv_showlong.setVisibility(View.VISIBLE);
				tv_showlong.setText("长按一键上岗");
				ClickStatus3();
			}
			break;
		case R.id.ll_ra_posts:
			if (pressstaus == NORMAL_PRESS) {
				tv_showlong.setVisibility(View.GONE);
				ClickStatus4();
			}
			break;
		// 一键通知
		case R.id.btn_ra_onekeybroadcast:
			// The tag holds the first row selected in tab 1, set by onItemLongClick or
			// onItemClick. Its isInterview chooses between direct hire (0) and interview notice
			// (1).
			ReceivedApplicationBean bean = (ReceivedApplicationBean) btn_ra_onekeybroadcast
					.getTag();
			//掉用下面的方法初始化 memberlds partTimeIds
			concatSelectedIds();
			// Direct hire asks for confirmation first, then opens the notice screen with flag 9
			// through startActivity, so no result comes back to onActivityResult.
			if (bean.isInterview == 0) {
				dialog = new NoTitleDialog(this, "确定直接录用?", NoTitleDialog.DIALOG_OK_CANCEL);
				dialog.show();
				dialog.setPositiveListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ReceivedApplicationActivity.this, InterViewNoticeActivity.class);
						intent.putExtra("memberIds", memberIds);
						intent.putExtra("partTimeIds", partTimeIds);
						intent.putExtra("flag", 9);
						startActivity(intent);
						dialog.dismiss();
					}
				});
			} else if (bean.isInterview == 1) {
				Intent intent = new Intent(this,InterViewNoticeActivity.class );
				intent.putExtra("memberIds", memberIds);
				intent.putExtra("partTimeIds", partTimeIds);
				// Request code 1 makes an OK result leave multi-select mode and reload tab 1.
				startActivityForResult(intent,1);
			}

			break;
		// 一键面试通过
		case R.id.btn_ra_onekey_success:
			//掉用下面的方法初始化 memberlds partTimeIds
			concatSelectedIds();
			// Tab 2 opens the notice screen (flag 8, YesOrNo 1, request code 2). Tab 3 posts
			// straight away with YESNO 1. Any other status does nothing.
			switch (status) {
			case 2:
				Intent intent = new Intent(this, InterViewNoticeActivity.class);
				intent.putExtra("memberIds", memberIds);
				intent.putExtra("partTimeIds", partTimeIds);
				intent.putExtra("flag", 8);
				intent.putExtra("YesOrNo", 1);
				startActivityForResult(intent, 2);
				break;
			case 3:
				doOneKeyConfirm(memberIds, partTimeIds, stateIDs, 1);
				break;
			}
			break;
		// 一键面试不通过
		case R.id.btn_ra_onekey_fail:
			//掉用下面的方法初始化 memberlds partTimeIds
			concatSelectedIds();
			switch (status) {
			case 2:
				Log.i("wanglei", "memberIds:" + memberIds + "|partTimeIds:"
						+ partTimeIds);
				// Rejecting in tab 2 needs no extra screen: it posts at once with statusId "8" and
				// YESNO 0, and successListener2 reloads tab 2.
				doGetWaitInterview(memberIds, partTimeIds, "8", 0);
				break;
			case 3:
				// Sends the per-row status ids gathered by concatSelectedIds, with YESNO 0.
				doOneKeyConfirm(memberIds, partTimeIds, stateIDs, 0);
				break;
			}
			break;
			// 长按跳转操作区域
		case R.id.ll_longstaus_left:
			showToast("取消");
			changeToNormalStatus();
			break;
		case R.id.ll_setting_text:
			// In tab 1, select-all needs at least one row already selected. It then selects
			// exactly the rows whose isInterview equals isInterView. Example: types [0,1,0] with
			// row 2 selected and isInterView 0 give {0:true, 1:false, 2:true}.
			if (status == 1) {
				boolean allStatus = false;
				for (int i = 0; i < mRaManager.getmAdapter().getCount(); i++) {
					allStatus = mRaManager.getmAdapter().isItemSelected.get(i);
					if (allStatus) {
						for (int j = 0; j < mRaManager.getmAdapter()
								.getCount(); j++) {
							if (isInterView == mRaManager.list.get(j).isInterview) {
								mRaManager.getmAdapter().isItemSelected.put(j,
										true);

							} else {
								mRaManager.getmAdapter().isItemSelected.put(j,
										false);
							}

						}
						// The first selected row found is enough; the inner loop has already
						// rewritten every flag.
						break;
					}
				}
				if (!allStatus) {

					ToastMgr.display("请至少选择一个面试通知或直接录用类型进行全选", 2);
				} else {
					mRaManager.getmAdapter().notifyDataSetChanged();
				}

			} else {

				// The other tabs have no type rule, so every row is selected.
				for (int i = 0; i < mRaManager.getmAdapter().getCount(); i++) {
					mRaManager.getmAdapter().isItemSelected.put(i, true);
				}
				mRaManager.getmAdapter().notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Only greys out the previous tab; the caller highlights the new one. The parameter hides the
	 * status field, which the caller sets afterwards.
	 */
	private void setHeaderView(int status) {
		previous = current;
		switch (previous) {
		case 1:
			tv_ra_pendingapplication.setTextColor(getResources().getColor(
					R.color.general_dividing_line_color));
			v_ra_pendingapplication.setVisibility(View.GONE);
			break;
		case 2:
			tv_ra_isinterviewed.setTextColor(getResources().getColor(
					R.color.general_dividing_line_color));
			v_ra_isinterviewed.setVisibility(View.GONE);
			break;
		case 3:
			tv_ra_mountguard.setTextColor(getResources().getColor(
					R.color.general_dividing_line_color));
			v_ra_mountguard.setVisibility(View.GONE);
			break;
		case 4:
			tv_ra_posts.setTextColor(getResources().getColor(
					R.color.general_dividing_line_color));
			v_ra_posts.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		current = status;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReceivedApplicationBean bean = (ReceivedApplicationBean) parent
				.getItemAtPosition(position);
		if (pressstaus == LONG_PRESS) {
			CheckBox cb_box = (CheckBox) view
					.findViewById(R.id.cb_ra_currentstatus);
			cb_box.setVisibility(View.VISIBLE);
			// 申请中只能选择同类型的数据
			if (status == 1) {
				// The first selection in tab 1 fixes the type and the button label. A row of the
				// other type is refused before its checkbox is toggled.
				if (!isAnySelected()) {
					isInterView = bean.isInterview;
					btn_ra_onekeybroadcast.setTag(bean);
					btn_ra_onekeybroadcast.setText(bean.isInterview == 0 ? "一键直接录用" : "一键通知面试");
				} else if (isInterView != bean.isInterview) {
					ToastMgr.display("请选择同类型的数据!", 2);
					return;
				}

			}
			if (cb_box.isChecked()) {
				cb_box.setChecked(false);
			} else {
				cb_box.setChecked(true);
			}
			// 列表带头部，数据下标比 position 少 1
			int positionindex = position - 1;
			boolean isChecked = cb_box.isChecked();
			mRaManager.getmAdapter().isItemSelected.put(positionindex,
					isChecked);
			System.out.println("positionindex:" + positionindex + " isChecked:"
					+ isChecked);
		} else if (pressstaus == NORMAL_PRESS) {
			Intent intent = new Intent(this, ApplicationDetailActivity.class);
			intent.putExtra("memberId", bean.memberId);
			intent.putExtra("INTERVIEW_TYPE", mRaManager.getmAdapter()
					.getType());
			intent.putExtra("JobReceive", bean);
			// The request code is the tab number, so an OK result from the detail screen reloads
			// the same tab through onActivityResult.
			startActivityForResult(intent, status);
		}
	}

	/**
	 * 长按列表调节布局
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter's type, not the status field, decides which action bar appears.
		int type = mRaManager.getmAdapter().getType();
		CheckBox cb_box = (CheckBox) view
				.findViewById(R.id.cb_ra_currentstatus);
		switch (type) {
		// 申请中
		case 1:
			// The pressed row is checked at once and stored at position - 1, the same header
			// offset onItemClick uses.
			cb_box.setVisibility(View.VISIBLE);
			cb_box.setChecked(true);
			navbar.setLongStatusButton(this, this);
			ll_ra_common.setVisibility(View.VISIBLE);
			// ll_ra_1 holds the single batch button for tab 1; ll_ra_2 holds the success/fail pair
			// used by tabs 2 and 3.
			ll_ra_1.setVisibility(View.VISIBLE);
			ll_ra_2.setVisibility(View.GONE);
			ReceivedApplicationBean bean = (ReceivedApplicationBean) parent.getItemAtPosition(position);
			// A long press resets the selection type to the pressed row's type and points the
			// batch button's tag at that row.
			isInterView = bean.isInterview ;
				if (bean.isInterview == 0) {
						btn_ra_onekeybroadcast.setTag(bean);
						btn_ra_onekeybroadcast.setText("一键直接录用");
				} else if(bean.isInterview == 1){
						btn_ra_onekeybroadcast.setTag(bean);
						btn_ra_onekeybroadcast.setText("一键通知面试");
				}
			mRaManager.getmAdapter().isItemSelected.put(position - 1,
					cb_box.isChecked());
			System.out.println("position:" + position + "position-1:"
					+ (position - 1));

			pressstaus = LONG_PRESS;
			break;
		// 待面试
		case 2:
			cb_box.setVisibility(View.VISIBLE);
			cb_box.setChecked(true);
			navbar.setLongStatusButton(this, this);
			ll_ra_common.setVisibility(View.VISIBLE);
			ll_ra_1.setVisibility(View.GONE);
			ll_ra_2.setVisibility(View.VISIBLE);
			mRaManager.getmAdapter().isItemSelected.put(position - 1,
					cb_box.isChecked());
			pressstaus = LONG_PRESS;
			break;
		// 待上岗和已上岗公用一个操作区域
		case 3:
			cb_box.setVisibility(View.VISIBLE);
			cb_box.setChecked(true);
			navbar.setLongStatusButton(this, this);
			// Tab 3 gives the shared success/fail buttons work-start labels. onClick then sends
			// them to doOneKeyConfirm because status is 3.
			btn_ra_onekey_success.setText("一键通过上岗");
			btn_ra_onekey_fail.setText("一键不通过上岗");
			ll_ra_common.setVisibility(View.VISIBLE);
			ll_ra_1.setVisibility(View.GONE);
			ll_ra_2.setVisibility(View.VISIBLE);
			mRaManager.getmAdapter().isItemSelected.put(position - 1,
					cb_box.isChecked());
			pressstaus = LONG_PRESS;
			break;
		// 已上岗
		// 无操作
		case 4:
			// No batch action here, so pressstaus stays NORMAL_PRESS.
			break;
		}
		// Returning true consumes the long press, so the same touch does not also fire
		// onItemClick.
		return true;
	}

	// 去掉拼接字符串末尾的分隔符
	public String splitAndCut(StringBuffer sb) {
		// Drops the trailing comma left by concatSelectedIds, e.g. "12,34," becomes "12,34". A
		// null or empty buffer gives null.
		String str = null;
		if (sb != null && sb.toString().length() > 0) {
			str = sb.toString().substring(0, sb.toString().length() - 1);
		}
		return str;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: pageNo 3 with pageCount 3 becomes 4, which is over the limit, so a toast shows,
		// pageNo goes back to 3 and only the refresh spinner is closed.
		page.pageNo = page.pageNo + 1;
		page.isUpToLoad = true;
		if (page.pageNo > page.pageCount) {
			ToastMgr.display("已到最后一页，再无数据", 2);
			page.pageNo--;
			handler.post(refreshCompleteRunnable);
		} else {
			mRaManager.getData(status, page, successListener(), errorListener());
		}
	}

	private Runnable refreshCompleteRunnable = new Runnable() {
		public void run() {
			lv_ra_content.onRefreshComplete();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Codes 1 and 2 come from the batch notice screen or the detail screen; 3 and 4 only from
		// the detail screen. Any result other than OK changes nothing.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				changeToNormalStatus();
				ClickStatus1();
			}
		} else if (requestCode == 2) {

			if (resultCode == Activity.RESULT_OK) {
				changeToNormalStatus();
				ClickStatus2();
			}
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				ClickStatus3();
			}
		} else if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {
				ClickStatus4();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void OneKeyDirect(String memberIds,String partTimeIds) {
		// Posts the selected ids; successListener_Onekey then reloads tab 1.
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberIds", memberIds);
		params.put("partTimeIds", partTimeIds);
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		String url = "http://203.0.113.10:8080/xhl/app/justPassWork.htm";
		request.HttpVolleyRequestPost(url, params, BaseData.class, null,
				successListener_Onekey(), errorListener());
	}

	private Response.Listener<BaseData> successListener_Onekey() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				// Leaves multi-select mode before the status check, so the selection is cleared
				// whatever the server answered.
				changeToNormalStatus();
				if (response.status.equals("1")) {
					showToast(response.msg);
					ClickStatus1();
				} else {
					showToast(response.msg);
				}
			}
		};
	}

	/**
	 * Hides both action bars and the navigation bar buttons, clears every selection flag up to the
	 * adapter count, and redraws so no checkbox stays visible as checked.
	 */
	private void changeToNormalStatus() {
		navbar.hideLongStatusButton();
		ll_ra_common.setVisibility(View.GONE);
		ll_ra_1.setVisibility(View.GONE);
		ll_ra_2.setVisibility(View.GONE);
		pressstaus = NORMAL_PRESS;
		for (int i = 0; i < mRaManager.getmAdapter().getCount(); i++) {
			mRaManager.getmAdapter().isItemSelected.put(i, false);
		}
		mRaManager.getmAdapter().notifyDataSetChanged();
	}

	private String stateIDs = "";
	// 把选中项的 partTimeId、memberId、statusId 分别拼成逗号分隔的字符串
		private void concatSelectedIds(){
			StringBuffer sb_memmber = new StringBuffer();
			StringBuffer sb_pt = new StringBuffer();
			StringBuffer sb_stateID = new StringBuffer();
			// Walks the adapter rows but reads ids from mRaManager.list at the same index, so
			// adapter count and list size must match. Example: rows 0 and 2 selected with
			// partTimeIds 5 and 9 give "5,9".
			for (int i = 0; i < mRaManager.getmAdapter().getCount(); i++) {

				if (mRaManager.getmAdapter().isItemSelected.get(i)) {
					int id = mRaManager.list.get(i).partTimeId;
					int id_mmber = mRaManager.list.get(i).memberId;
					int stateID = mRaManager.list.get(i).statusId;
					
					sb_pt.append(id).append(",");
					sb_memmber.append(id_mmber).append(",");
					sb_stateID.append(stateID).append(",");
					
				}
			}
			// All three strings come from the same selected rows in the same order, so the server
			// can pair them by position.
			stateIDs = splitAndCut(sb_stateID);
			memberIds = splitAndCut(sb_memmber);
			partTimeIds = splitAndCut(sb_pt);
		}
	// 批量提交面试结果
	public void doGetWaitInterview(String memberIds, String partTimeIds,
			String statusIds, int yesorno) {

		// Sends empty work date, address and phone fields; successListener2 reloads tab 2 when the
		// server reports success.
		loadingDialog.show();

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("memberIds", memberIds);
		params.put("partTimeIds", partTimeIds);
		params.put("statusId", statusIds);
		params.put("YESNO", yesorno + "");
		params.put("workDate", "");
		params.put("workAddress", "");
		params.put("workPH", "");
		System.out.println(params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		String url = "http://203.0.113.10:8080/xhl/app/callInterview.htm";
		request.HttpVolleyRequestPost(url, params, BaseData.class, null,
				successListener2(), errorListener());
	}

	private Response.Listener<BaseData> successListener2() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				loadingDialog.dismiss();
				System.out.println("response:" + response.msg);
				// Leaves multi-select mode before the status check. Only a successful response
				// shows a toast and reloads.
				changeToNormalStatus();
				if (response.status.equals("1")) {
					showToast(response.msg);
					ClickStatus2();

				}
			}
		};
	}

	/**
	 * Every tab switch follows the same order: move the header highlight, set status, reset to
	 * page 1, clear the list and show it empty, then fetch, because successListener appends.
	 */
	public void ClickStatus1() {
		setHeaderView(1);
		tv_ra_pendingapplication.setTextColor(getResources().getColor(
				R.color.black));
		v_ra_pendingapplication.setVisibility(View.VISIBLE);
		loadingDialog.show();
		status = 1;
		page.pageNo = 1;
		mRaManager.list.clear();
		mRaManager.refreshListView(status);
		mRaManager.getData(status, page, successListener(), errorListener());
	}

	public void ClickStatus2() {
		setHeaderView(2);
		tv_ra_isinterviewed.setTextColor(getResources().getColor(R.color.black));
		v_ra_isinterviewed.setVisibility(View.VISIBLE);
		loadingDialog.show();
		status = 2;
		page.pageNo = 1;
		mRaManager.list.clear();
		mRaManager.refreshListView(status);
		mRaManager.getData(status, page, successListener(), errorListener());
	}

	public void ClickStatus3() {
		setHeaderView(3);
		tv_ra_mountguard.setTextColor(getResources().getColor(R.color.black));
		v_ra_mountguard.setVisibility(View.VISIBLE);
		loadingDialog.show();
		status = 3;
		page.pageNo = 1;
		mRaManager.list.clear();
		mRaManager.refreshListView(status);
		mRaManager.getData(status, page, successListener(), errorListener());
	}

	public void ClickStatus4() {
		setHeaderView(4);
		tv_ra_posts.setTextColor(getResources().getColor(R.color.black));
		v_ra_posts.setVisibility(View.VISIBLE);
		loadingDialog.show();
		status = 4;
		page.pageNo = 1;
		mRaManager.list.clear();
		mRaManager.refreshListView(status);
		mRaManager.getData(status, page, successListener(), errorListener());
	}

	// 已上岗（待上岗）
	public void doConfirm(String memberIds, String partTimeIds, String statusId,
			int yesorno) {
		// Posts one statusId key, where doOneKeyConfirm posts statusIds; both replies go to
		// successListener3, which reloads tab 3.
		loadingDialog.setTitle("加载数据中...");
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberIds", memberIds);
		params.put("partTimeIds", partTimeIds);
		params.put("statusId", statusId);
		params.put("YESNO", yesorno + "");
		System.out.println(params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		String url = "http://203.0.113.10:8080/xhl/app/callInterview.htm";
		request.HttpVolleyRequestPost(url, params, BaseData.class, null,
				successListener3(), errorListener());
	}

	private Response.Listener<BaseData> successListener3() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				Log.i("wanglei", "response:" + response.msg + "|status:"
						+ response.status);
				// Uses ToastMgr rather than showToast. Selection mode ends whether or not the
				// status is "1".
				loadingDialog.dismiss();
				changeToNormalStatus();
				if (response.status.equals("1")) {
					ToastMgr.display(response.msg, 2);
					ClickStatus3();
				}
			}
		};
	}

	// 一键通过 未通过上岗
	public void doOneKeyConfirm(String memberIds, String partTimeIds,
			String statusIds, int yesorno) {
		// Sends the comma-separated status ids collected for the selected rows, with YESNO 1 for
		// pass and 0 for fail.
		loadingDialog.setTitle("加载数据中...");
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberIds", memberIds);
		params.put("partTimeIds", partTimeIds);
		params.put("statusIds", statusIds);
		params.put("YESNO", yesorno + "");
		System.out.println(params.toString());
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		String url = "http://203.0.113.10:8080/xhl/app/sureWorkOn.htm";
		request.HttpVolleyRequestPost(url, params, BaseData.class, null,
				successListener3(), errorListener());
	}

	/**
	 * 判断是否有选中的item
	 */
	private boolean isAnySelected() {
		// Stops at the first selected row. An empty adapter gives false, so the next tap in tab 1
		// sets the type afresh.
		boolean isselected = false;
		for (int i = 0; i < mRaManager.getmAdapter().getCount(); i++) {
			isselected = mRaManager.getmAdapter().isItemSelected.get(i);
			if (isselected) {
				break;
			}
		}
		return isselected;
	}

	@Override
	protected void onDestroy() {
		// Matches the register call in onCreate, so the bus keeps no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The event bus finds this handler by its onEvent name. Positions 1 and 2 leave multi-select
	 * mode, and a tag of "0" also reloads that tab; other positions are ignored.
	 */
	public void onEvent(EventBusBean bean) {
		switch (bean.position) {
		case 1:
			changeToNormalStatus();
			if ("0".equals(bean.tag)) {
				ClickStatus1();
			}
			break;
		case 2:
			changeToNormalStatus();
			if ("0".equals(bean.tag)) {
				ClickStatus2();
			}
			break;
		default:
			break;
		}
	}
}
