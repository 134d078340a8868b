/*
 * Shows the user's messages in two tabs that share one request path: a push list (type 0) and a
 * reminder list (type 1), each with its own adapter, list view and page counter. The is_msg_table
 * flag decides which tab every fetch, load-more, delete and reload acts on, so it must be set
 * before doGetAllMessage runs. Each fetched page goes into the current tab's adapter and advances
 * that tab's pageNo, and a handler message stops the loading indicators after every response or
 * error. Reloads come from an EventBus event or a broadcast and both go through reloadMessages.
 * Listeners are registered while the view is built and released in onDestroyView.
 */
package com.bm.xiaohuolang.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.xiaohuolang.R;
import com.bm.xiaohuolang.bean.BaseData;
import com.bm.xiaohuolang.bean.CompanyDetailBean;
import com.bm.xiaohuolang.bean.EventBusBean;
import com.bm.xiaohuolang.bean.Page;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.logic.news.PushMessageAdapter;
import com.bm.xiaohuolang.logic.parttimelist.PartTimeDetailActivity;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.utils.common.ToastMgr;
import com.bm.xiaohuolang.utils.http.HttpVolleyRequest;
import com.bm.xiaohuolang.views.CommonDialog;
import com.bm.xiaohuolang.views.NavigationBar;
import com.bm.xiaohuolang.views.SwipeDeleteListView.SwipeMenu;
import com.bm.xiaohuolang.views.SwipeDeleteListView.SwipeMenuCreator;
import com.bm.xiaohuolang.views.SwipeDeleteListView.SwipeMenuItem;
import com.bm.xiaohuolang.views.SwipeDeleteListView.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Acts as the listener for tab clicks, push-list item clicks, push-list refresh and load-more, and
 * the adapter's per-row button.
 */
public class NewsFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeMenuListView.SwipeOnRefreshListener,
		PushMessageAdapter.ButtonCallBack {
	

	/**
	 * False while the push tab is shown, true for the reminder tab. Responses read it when they
	 * arrive, not when the request was sent, so the tab on screen at that moment receives the
	 * data.
	 */
	private boolean is_msg_table = false;
	/**
	 * Backing list for the push adapter. dataRemind below plays the same role for the reminder
	 * adapter.
	 */
	private List<com.bm.xiaohuolang.bean.Message> data = new ArrayList<com.bm.xiaohuolang.bean.Message>();
	private List<com.bm.xiaohuolang.bean.Message> dataRemind = new ArrayList<com.bm.xiaohuolang.bean.Message>();

	private Activity mActivity;

	private TextView text_table_push_msg, text_table_msg;

	private TextView text_warning;

	private RelativeLayout rl_no_message;

	private View view_divide_right, view_divide_left;
	private SwipeMenuListView list_message, list_message_note;

	private PushMessageAdapter swipeListAdapter;
	private PushMessageAdapter swipeListAdapterRemind;
	private NavigationBar navbar;

	/**
	 * Only pageNo and pageSize are read here. Reloads reset pageNo to 1, and each loaded page
	 * increments it, so it names the next page to request for its tab.
	 */
	private Page CurrentPushPage = new Page(0, 1, 10, 0);
	private Page CurrentMsgPage = new Page(0, 1, 10, 0);
	private List<com.bm.xiaohuolang.bean.Message> messageList;

	public static final int IS_LAST_ITEM_PUSH = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached before the view exists, because findViews (through setJpushMode) and init both
		// need it.
		mActivity = getActivity();
		
		return inflater.inflate(R.layout.fragment_news, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views must be found before init wires adapters to them, and listeners are added last,
		// once the lists have adapters.
		findViews(view);
		init();
		addListeners();
		// Needed for onEventMainThread to receive EventBusBean posts. It is paired with the
		// unregister call in onDestroyView.
		EventBus.getDefault().register(this);
		super.onViewCreated(view, savedInstanceState);
	}
	
	private CompanyDetailBean bean;
	
	private void findViews(View view) {
		// Static switch read by MyDoRefreshReceiver. Until this runs, refresh broadcasts are
		// ignored.
		isCanRefresh = true;
		setJpushMode();
		navbar = (NavigationBar) view.findViewById(R.id.navbar);
		text_table_push_msg = (TextView) view
				.findViewById(R.id.text_table_push_msg);
		text_table_msg = (TextView) view.findViewById(R.id.text_table_msg);
		text_warning = (TextView) view.findViewById(R.id.text_warning);
		view_divide_right = view.findViewById(R.id.view_divide_right);
		view_divide_left = view.findViewById(R.id.view_divide_left);
		list_message = (SwipeMenuListView) view.findViewById(R.id.list_message);
		list_message_note = (SwipeMenuListView) view
				.findViewById(R.id.list_message_note);
		rl_no_message = (RelativeLayout) view
				.findViewById(R.id.rl_no_message);
	}

	private void setJpushMode() {
		// The alias is "member_" plus the stored user id, binding this install's pushes to the
		// logged-in member. The callback only logs the result code.
		JPushInterface.setAlias(mActivity, "member_"+SharedPreferencesHelper
				.getInstance(mActivity).getUserID(), new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1,
							Set<String> arg2) {
						Log.i("devtag", "arg0:" + arg0 + ",arg1:" + arg1
								+ ",arg2" + arg2);
					}
				});
	}

	/**
	 * Builds both adapters and their empty-state callbacks, the swipe delete menus and the
	 * receivers. It then fetches the first page of the push tab, since is_msg_table starts false.
	 */
	private void init() {
		navbar.hideBackButton();
		navbar.setTitle("\u6d88\u606f");
		swipeListAdapterRemind = new PushMessageAdapter(mActivity, dataRemind,
				true);
		swipeListAdapter = new PushMessageAdapter(getActivity(), data, false);
		swipeListAdapter.setData(data);
		swipeListAdapterRemind.setData(dataRemind);
		list_message.setAdapter(swipeListAdapter);
		swipeListAdapter.setBtnCallBack(this);
		// On the push tab the empty view and the warning text switch together: one is visible
		// exactly when the other is gone.
		swipeListAdapter
				.setNoDataCallBack(new PushMessageAdapter.DataCallBack() {

					@Override
					public void IsDataCallBack(boolean isNoData) {
						if (isNoData) {
							rl_no_message.setVisibility(View.VISIBLE);
							text_warning.setVisibility(View.GONE);
						} else {
							rl_no_message.setVisibility(View.GONE);
							text_warning.setVisibility(View.VISIBLE);
						}
					}
				});
		// The reminder callback touches only the empty view, because setViewAttr already hides the
		// warning on that tab.
		swipeListAdapterRemind
				.setNoDataCallBack(new PushMessageAdapter.DataCallBack() {

					@Override
					public void IsDataCallBack(boolean isNoData) {
						if (isNoData) {
							rl_no_message.setVisibility(View.VISIBLE);
						} else {
							rl_no_message.setVisibility(View.GONE);
						}
					}
				});
		
		// Sets the empty state at once, since no data has arrived before the first response.
		if (swipeListAdapter.getCount() == 0) {
			text_warning.setVisibility(View.GONE);
			rl_no_message.setVisibility(View.VISIBLE);
		}
		setDeleteMenu(getActivity());
		registerMessageReceiver();
		doGetAllMessage();
	}

	/**
	 * The main-thread method name makes EventBus deliver this on the UI thread, so views can be
	 * touched directly.
	 */
	public void onEventMainThread(EventBusBean event) {
		if (event.needrefresh) {
			if (messageList != null) {
				messageList.clear();
			}
			reloadMessages();
		}
	}

	// reloads the sub-tab on screen from its first page
	private void reloadMessages() {
		// Only the visible tab is reset and refetched. The hidden tab keeps its rows and page
		// position.
		if (is_msg_table) {
			CurrentMsgPage.pageNo = 1;
			swipeListAdapterRemind.reSetAll();
		} else {
			CurrentPushPage.pageNo = 1;
			swipeListAdapter.reSetAll();
		}
		doGetAllMessage();
	}

	/**
	 * One creator serves both lists, so each row gets a single delete item 90dp wide on a red
	 * background.
	 */
	private void setDeleteMenu(final Context context) {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("\u5220\u9664");
				deleteItem.setTitleSize(20);
				deleteItem.setTitleColor(mActivity.getResources().getColor(
						R.color.white));
				menu.addMenuItem(deleteItem);
			}
		};
		list_message_note.setMenuCreator(creator);
		list_message_note
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						if (is_msg_table) {
							// The id is read before removeData, because after removal the same
							// position points at the next row.
							messageId = swipeListAdapterRemind.getItem(position).id+"";
							swipeListAdapterRemind.removeData(position);
							doDeleteMessage(messageId);
						} else {
							messageId = swipeListAdapter.getItem(position).id+"";
							swipeListAdapter.removeData(position);
							doDeleteMessage(messageId);
						}

						return false;
					}
				});

		list_message.setMenuCreator(creator);
		list_message.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				if (is_msg_table) {
					swipeListAdapterRemind.removeData(position);
				} else {
					// Same order as on the reminder list: capture the id, remove the row locally,
					// then ask the server to delete it.
					messageId = swipeListAdapter.getItem(position).id+"";
					swipeListAdapter.removeData(position);
					doDeleteMessage(messageId);
				}
				return false;
			}
		});
	}

	/**
	 * Holds the id of the row most recently chosen for deletion. It is also passed directly to
	 * doDeleteMessage.
	 */
	private String messageId;

	private void addListeners() {
		text_table_push_msg.setOnClickListener(this);
		text_table_msg.setOnClickListener(this);

		list_message.setOnItemClickListener(this);
		list_message.setOnRefreshListener(this);

		// The reminder list gets its own load-more logic, mirroring onLoadingMore but using
		// msgPage and CurrentMsgPage.
		list_message_note.setOnRefreshListener(new SwipeMenuListView.SwipeOnRefreshListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadingMore() {
				if (msgPage != null) {
					// Example: with pageCount 3 and loading from pageNo 1, three successful loads
					// leave pageNo at 4. Since 4 > 3, no request is sent and only the loading
					// indicator is stopped.
					if (CurrentMsgPage.pageNo > msgPage.pageCount) {
						mHandler.sendEmptyMessage(1);
					} else {
						doGetAllMessage();
					}
				} else {
					// msgPage is null until the first reminder response succeeds, so the page
					// limit is unknown and a fetch is always made.
					doGetAllMessage();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.text_table_push_msg
				|| view.getId() == R.id.text_table_msg) {
			// Clicking either tab sends this broadcast with the "Icon" extra set to false.
			Intent it1 = new Intent("com.bm.jpush.SENDBROADCAST");
			it1.putExtra("Icon", false);
			mActivity.sendBroadcast(it1);
		}

		switch (view.getId()) {
		case R.id.text_table_push_msg:
			is_msg_table = false;
			// The push tab's empty state is recomputed from the adapter count, because the
			// reminder tab may have changed it.
			if (swipeListAdapter.getCount() == 0) {
				text_warning.setVisibility(View.GONE);
				rl_no_message.setVisibility(View.VISIBLE);
			} else {
				text_warning.setVisibility(View.VISIBLE);
				rl_no_message.setVisibility(View.GONE);
			}
			setViewAttr(is_msg_table);
			break;
		case R.id.text_table_msg:
			if (swipeListAdapterRemind.getCount() == 0) {
				rl_no_message.setVisibility(View.VISIBLE);
			} else {
				rl_no_message.setVisibility(View.GONE);
			}
			// Set before setViewAttr and the fetch, so the request carries type 1 and the reminder
			// page counter.
			is_msg_table = true;
			setViewAttr(is_msg_table);
			// 第一次打开消息页时取第一页
			if (msgPage == null) {
				doGetAllMessage();
			}
			break;

		}

	}

	/**
	 * Converts using the screen density and truncates. For example, 90dp at a density of 2.0 gives
	 * 180 px, and at 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {

		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Swaps the highlighted title colour and the divider under the active tab, then shows that
	 * tab's list and hides the other.
	 */
	private void setViewAttr(boolean isMsgTable) {
		if (isMsgTable) {// true代消息界面
			text_warning.setVisibility(View.GONE);
			text_table_msg.setTextColor(getResources().getColor(R.color.black));
			text_table_push_msg.setTextColor(getResources().getColor(
					R.color.general_dividing_line_color));
			view_divide_right.setVisibility(View.VISIBLE);
			view_divide_left.setVisibility(View.INVISIBLE);
			showRemindList();
		} else {
			text_table_push_msg.setTextColor(getResources().getColor(
					R.color.black));
			text_table_msg.setTextColor(getResources().getColor(
					R.color.general_dividing_line_color));
			view_divide_left.setVisibility(View.VISIBLE);
			view_divide_right.setVisibility(View.INVISIBLE);
			showPushList();
		}
	}

	private void showRemindList() {
		list_message_note.setFresh(true);
		swipeListAdapterRemind.setIsRemind(true);
		// The adapter is set again each time the tab is shown, rebinding the list to the current
		// reminder rows.
		list_message_note.setAdapter(swipeListAdapterRemind);
		list_message_note.setVisibility(View.VISIBLE);
		list_message.setVisibility(View.GONE);
	}

	private void showPushList() {
		list_message.setFresh(true);
		swipeListAdapterRemind.setIsRemind(false);
		list_message.setAdapter(swipeListAdapter);
		list_message_note.setVisibility(View.GONE);
		list_message.setVisibility(View.VISIBLE);
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Creates and registers fresh receivers on each call. init calls it once per view creation,
	 * and onDestroyView unregisters both, so the two calls must stay paired.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority affects only the order among receivers of an ordered broadcast with this
		// action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		mActivity.registerReceiver(mMessageReceiver, filter);
		myDoRefreshReceiver = new MyDoRefreshReceiver();
		mActivity.registerReceiver(myDoRefreshReceiver, new IntentFilter(
                "com.bm.jpush.refresh"));
	}

	private MessageReceiver mMessageReceiver;
	private MyDoRefreshReceiver myDoRefreshReceiver;
	/**
	 * Static flag that is true between onResume and onPause.
	 */
	public static boolean isForeground = false;

	public static boolean isCanRefresh = false;

	/**
	 * Page info from the latest successful push response. It is null until then, which makes
	 * onLoadingMore fetch without a limit check.
	 */
	private Page PushPage;

	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
			}
		}
	}

	private class MyDoRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("devtag", "\u83b7\u53d6\u6570\u636e");
			// isCanRefresh is set in findViews, so a broadcast is acted on only once the views
			// exist.
			if (isCanRefresh) {
				Log.i("devtag", "MyDoRefreshReceiver");
				reloadMessages();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Both receivers and the EventBus subscription are released here, matching their
		// registration during view creation.
		mActivity.unregisterReceiver(mMessageReceiver);
		mActivity.unregisterReceiver(myDoRefreshReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from whichever adapter the clicked list holds. Only list_message has this
		// listener, so it is a push message.
		com.bm.xiaohuolang.bean.Message msg=(com.bm.xiaohuolang.bean.Message) parent.getAdapter().getItem(position);
		Intent intent = new Intent(mActivity, PartTimeDetailActivity.class);
		intent.putExtra("PartTimeList", new PartTimeListBean());
		// The detail screen receives an empty PartTimeListBean plus the message's parttimeId.
		intent.putExtra("id", msg.parttimeId);
		startActivity(intent);
	}
	
	
	@Override
	public void onRefresh() {
		Log.i("devtag", "onRefresh");

	}

	@Override
	public void onLoadingMore() {
		// Same page-limit check as the reminder list, using PushPage and CurrentPushPage.
		if (PushPage != null) {
			if (CurrentPushPage.pageNo > PushPage.pageCount) {
				mHandler.sendEmptyMessage(1);
			} else {
				doGetAllMessage();
			}
		} else {
			doGetAllMessage();
		}
	}

	// what == 1: stop the loading-more indicator on both lists
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Both lists are stopped whichever tab made the request. Calling this on the
				// hidden list is harmless to its data.
				list_message.onLoadingMoreComplete(false);
				list_message_note.onLoadingMoreComplete(false);
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void doPostGrapJob(final int id) {
		// Nothing is sent until the user confirms in the dialog. Cancelling simply leaves it
		// dismissed.
		final CommonDialog commonDialog =new CommonDialog(mActivity,"\u63d0\u793a", "\u662f\u5426\u786e\u5b9a\u62a2\u5355?", 2, "\u53d6\u6d88", "\u786e\u5b9a");
		commonDialog.show();
		commonDialog.setPositiveListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request, so it cannot be confirmed twice
				// while the request is pending.
				commonDialog.dismiss();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("memberId", SharedPreferencesHelper.getInstance(
						mActivity).getUserID());
				params.put("parttimeId", id + "");
				HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
				request.HttpVolleyRequestPost(
						"http://203.0.113.10:8080/xhl/app/robOrders.htm", params, BaseData.class,
						null, successListener(), errorListener());
			}
		});
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("devtag", "VolleyError");
			}
		};
	}

	private Response.Listener<BaseData> successListener() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// A status of "1" means success, but both outcomes show the server's msg the same
				// way.
				if (response.status.equals("1")) {
					ToastMgr.display(response.msg, 2);
				} else {
					ToastMgr.display(response.msg, 2);
				}
			}
		};
	}

	@Override
	public void BtnCallBack(int position) {
		// Positions map into the push adapter only, because that is the only adapter given this
		// callback.
		doPostGrapJob(swipeListAdapter.getItem(position).parttimeId);
	}

	/**
	 * Page info from the latest successful reminder response. onClick uses null here to mean the
	 * tab has never loaded.
	 */
	private Page msgPage;

	private void doGetAllMessage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId",
				SharedPreferencesHelper.getInstance(mActivity).getUserID());
		// Example: on the push tab after two loaded pages, the request carries type 0 with pageNo
		// 3 and CurrentPushPage's pageSize.
		params.put("type", is_msg_table ? "1" : "0");
		if (is_msg_table) {
			params.put("pageNo", CurrentMsgPage.pageNo + "");
			params.put("pageSize", CurrentMsgPage.pageSize + "");
		} else {
			params.put("pageNo", CurrentPushPage.pageNo + "");
			params.put("pageSize", CurrentPushPage.pageSize + "");
		}
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost(
				"http://203.0.113.10:8080/xhl/app/getAllMessage.htm", params, BaseData.class, null,
				successListenerMsg(), errorListenerMSG());
	}

	private Response.ErrorListener errorListenerMSG() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("devtag", "VolleyError");
				// Stops the indicators. pageNo is not advanced on error, so the next load-more
				// asks for the same page again.
				mHandler.sendEmptyMessage(1);
			}
		};
	}

	private Response.Listener<BaseData> successListenerMsg() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				if (response.status.equals("1")) {
					// The list is kept in a field for setLoadedData and for the EventBus handler,
					// which clears it before reloading.
					messageList = response.data.messageList;
					if (is_msg_table) {
						msgPage = response.page;
					} else {
						PushPage = response.page;
					}
					// A null list still updates the page info but leaves the adapter and pageNo
					// untouched.
					if (messageList != null) {
						setLoadedData();
					}
				} else {
					ToastMgr.display(response.msg, 2);
				}
				// Runs after both success and failure status, so the loading indicator never stays
				// spinning after a reply.
				mHandler.sendEmptyMessage(1);
			}
		};
	}

	/**
	 * The adapter is given the new list first, then the page number advances, so the next fetch
	 * requests the following page.
	 */
	private void setLoadedData() {
		if (is_msg_table) {
			swipeListAdapterRemind.setData(messageList);
			CurrentMsgPage.pageNo++;
		} else {
			swipeListAdapter.setData(messageList);
			CurrentPushPage.pageNo++;
		}
	}

	/**
	 * The row has already been removed locally. A failed request is only logged and the row is not
	 * put back.
	 */
	private void doDeleteMessage(String messageId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("messageId", messageId);
		HttpVolleyRequest<BaseData> request = new HttpVolleyRequest<BaseData>();
		request.HttpVolleyRequestPost(
				"http://203.0.113.10:8080/xhl/app/deleteMessage.htm", params, BaseData.class, null,
				successListenerdelete(), errorListenerdelete());
	}

	private Response.ErrorListener errorListenerdelete() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("devtag", "VolleyError");
			}
		};
	}

	private Response.Listener<BaseData> successListenerdelete() {
		return new Response.Listener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// On success the server message is logged and a fixed toast is shown. Otherwise
				// the server's msg is displayed.
				if (response.status.equals("1")) {
					Log.i("devtag", "\u5220\u9664\uff1a" + response.msg);
					ToastMgr.display("\u5220\u9664\u6210\u529f", 2);
				} else {
					ToastMgr.display(response.msg, 2);
				}
			}
		};
	}
}
