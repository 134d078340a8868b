/*
 * Robolectric tests of the member side: the home page, city choice, keyword search, the filtered
 * list, job detail with applying and favourites, push messages and notes, and the "mine" page.
 * They run against the fake server's `store`, the saved `prefs` and the LitePal area table, which
 * the home screen rewrites when the city changes. Helpers at the end build raw touch events
 * (`touch`, `tap`, `drag`, `pullUp`) for views that respond to gestures and not to item clicks,
 * pick filter values in the list's dialogs, and add job copies to the store before a screen loads.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.litepal.crud.DataSupport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.bean.AreaList;
import com.bm.xiaohuolang.bean.Message;
import com.bm.xiaohuolang.bean.PartTimeListBean;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.logic.homepage.SearchActivity;
import com.bm.xiaohuolang.logic.homepage.SelectedCityActivity;
import com.bm.xiaohuolang.logic.homepage.SelectedProvinceActivity;
import com.bm.xiaohuolang.logic.mine.ExperienceDetailsActivity;
import com.bm.xiaohuolang.logic.mine.InvitationCodeActivity;
import com.bm.xiaohuolang.logic.mine.JobApplicationActivty;
import com.bm.xiaohuolang.logic.mine.JobHuntIntentActivity;
import com.bm.xiaohuolang.logic.mine.LookOverResumeActivity;
import com.bm.xiaohuolang.logic.mine.MyExperienceActivity;
import com.bm.xiaohuolang.logic.mine.MyFavoritesActivity;
import com.bm.xiaohuolang.logic.mine.MyWorkExpActivity;
import com.bm.xiaohuolang.logic.mine.RewardPlatformActivity;
import com.bm.xiaohuolang.logic.mine.SettingsActivity;
import com.bm.xiaohuolang.logic.news.PushMessageAdapter;
import com.bm.xiaohuolang.logic.parttimelist.PartTimeDetailActivity;
import com.bm.xiaohuolang.views.CustomDialog;
import com.bm.xiaohuolang.views.HorizontalListView;
import com.bm.xiaohuolang.views.ScrollerNumberPicker;
import com.bm.xiaohuolang.views.SwipeDeleteListView.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** J12–J19 and J21: finding part-time jobs, applying, messages and my page. */
public class FindJobsTest extends AppTestBase {

	@Test
	public void j12HomePage() {
		MainActivity main = start(MainActivity.class);
		PullToRefreshListView guess = main.findViewById(R.id.lv_homepage_guesswhat);
		// The home page loads its parts separately, so each assertion waits for its own part.
		awaitRows(guess.getRefreshableView(), 5);
		// first run: 长沙市 and its districts
		assertEquals("430100", prefs().getLocationId());
		assertEquals("长沙市", city(main));
		assertEquals(7, DataSupport.findAll(AreaList.class).size());
		awaitText(main, R.id.tv_count_person, "1");
		ViewPager ads = main.getSupportFragmentManager().findFragmentById(R.id.fr_ads).getView().findViewById(R.id.vp_ads);
		HorizontalListView exp = main.findViewById(R.id.hlv_homepage_parttimelist);
		HorizontalListView hot = main.findViewById(R.id.hlv_homepage_hotjoblist);
		// The ads pager and both horizontal lists fill on their own, so the test waits until all
		// three have their counts together.
		idleUntil(() -> ads.getAdapter().getCount() == 3 && exp.getChildCount() == 2 && hot.getChildCount() == 2);
		ListView lv = guess.getRefreshableView();
		View row = row(lv, 0);
		// The row's labels are joined into one string: title, price and its unit, district, and
		// company.
		assertEquals("周末数学家教 80元/小时 雨花区 长沙星火会展服务有限公司", text(row, R.id.tv_homepage_guess_title) + " "
				+ text(row, R.id.tv_homepage_guess_price) + text(row, R.id.tv_homepage_guess_moneyway) + " "
				+ text(row, R.id.tv_homepage_guess_location) + " " + text(row, R.id.tv_homepage_companyname));
		pullUp(guess);
		awaitToast("已到最后一页，再无数据");
		// Pulling past the last page shows the toast and adds no rows.
		assertEquals(5, rows(lv));
		// The tap is made 5 pixels inside the second child's left edge, in the list's own
		// coordinates.
		tap(exp, exp.getChildAt(1).getLeft() + 5, 5);
		assertEquals(1, follow(main, ExperienceDetailsActivity.class).getIntent().getIntExtra("innerwordId", 0));
		tap(hot, hot.getChildAt(1).getLeft() + 5, 5);
		PartTimeDetailActivity detail = follow(main, PartTimeDetailActivity.class);
		awaitText(detail, R.id.tv_parttimedetail_title, "超市饮料促销员");
	}

	@Test
	public void j13ChooseCity() {
		MainActivity main = start(MainActivity.class);
		// The location id has to be set before the province list opens.
		idleUntil(() -> "430100".equals(prefs().getLocationId()));
		click(main, R.id.ll_location);
		SelectedProvinceActivity provinces = follow(main, SelectedProvinceActivity.class);
		ListView pl = provinces.findViewById(R.id.lv_selectedcity);
		// The province list loads after the screen opens; three provinces are expected.
		idleUntil(() -> pl.getCount() == 3);
		clickRow(pl, 0);
		SelectedCityActivity cities = follow(provinces, SelectedCityActivity.class);
		clickRow(cities.findViewById(R.id.lv_selectedcity), 1);
		assertEquals("株洲市", prefs().getLocation());
		assertEquals("430200", prefs().getLocationId());
		List<String> areas = new ArrayList<String>();
		// After 株洲市 is picked, the local area table holds only its three districts, as id plus
		// name.
		for (AreaList a : DataSupport.findAll(AreaList.class)) {
			areas.add(a.getAid() + a.getName());
		}
		assertEquals("[430202荷塘区, 430203芦淞区, 430211天元区]", areas.toString());
		assertTrue(cities.isFinishing());
		MainActivity again = follow(cities, MainActivity.class);
		assertEquals("株洲市", city(again));
		ListView guess = ((PullToRefreshListView) again.findViewById(R.id.lv_homepage_guesswhat)).getRefreshableView();
		awaitRows(guess, 1);
		// `getItemAtPosition` counts header rows, so the first job is read past them.
		assertEquals("商场礼仪模特", ((PartTimeListBean) guess.getItemAtPosition(guess.getHeaderViewsCount())).name);
	}

	@Test
	public void j13BackToTheListsOfTheCityLeft() {
		// The activity is built through its controller so the test can pause and resume it, and
		// destroy it in `finally`.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		try {
			MainActivity main = c.get();
			ListView guess = ((PullToRefreshListView) main.findViewById(R.id.lv_homepage_guesswhat)).getRefreshableView();
			awaitRows(guess, 5);
			click(main, R.id.ll_menu_parttimelist);
			ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_parttime_result)).getRefreshableView();
			awaitRows(list, 5);
			// another city picked (SelectedCityActivity), then back to this screen
			prefs().setLocation("株洲市");
			prefs().setLocationId("430200");
			c.pause().resume();
			awaitRows(list, 1);
			awaitRows(guess, 1);
			assertEquals("商场礼仪模特", ((PartTimeListBean) list.getItemAtPosition(list.getHeaderViewsCount())).name);
		} finally {
			c.pause().stop().destroy();
		}
	}

	@Test
	public void j12TheHeaderOfTheGuessListOpensNoDetail() {
		MainActivity main = start(MainActivity.class);
		ListView guess = ((PullToRefreshListView) main.findViewById(R.id.lv_homepage_guesswhat)).getRefreshableView();
		awaitRows(guess, 5);
		// This is the index of the last header row; clicking it must start nothing.
		int header = guess.getHeaderViewsCount() - 1;
		guess.performItemClick(guess.getChildAt(header), header, 0);
		idleFor(50);
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void j14SearchByKeyword() {
		// Ten copies of job 3 are added, so together with the seeded job the keyword finds eleven,
		// one more than the ten-row first page.
		addJobs(10);
		MainActivity main = start(MainActivity.class);
		idleUntil(() -> "430100".equals(prefs().getLocationId()));
		click(main, R.id.ll_ask_to_buy);
		SearchActivity search = follow(main, SearchActivity.class);
		assertEquals("长沙市", text(search, R.id.tv_right_city));
		click(search, R.id.tv_search_confirm);
		// An empty keyword is refused with a toast.
		awaitToast("请输入查询关键字");
		PullToRefreshListView result = search.findViewById(R.id.lv_search_result);
		type(search, R.id.et_search, "发单");
		click(search, R.id.tv_search_confirm);
		awaitRows(result.getRefreshableView(), 10);
		pullUp(result);
		awaitRows(result.getRefreshableView(), 11);
		pullUp(result);
		awaitToast("已到最后一页，再无数据");
		// a new keyword starts again at page 1
		type(search, R.id.et_search, "促销");
		click(search, R.id.tv_search_confirm);
		awaitRows(result.getRefreshableView(), 1);
		clickRow(result.getRefreshableView(), 0);
		PartTimeDetailActivity detail = follow(search, PartTimeDetailActivity.class);
		awaitText(detail, R.id.tv_parttimedetail_title, "超市饮料促销员");
	}

	@Test
	public void j15ListWithFilters() {
		addJobs(10);
		MainActivity main = start(MainActivity.class);
		// The filters read districts from the local area table, so the test waits for all seven.
		idleUntil(() -> DataSupport.findAll(AreaList.class).size() == 7);
		click(main, R.id.ll_menu_parttimelist);
		PullToRefreshListView list = main.findViewById(R.id.lv_parttime_result);
		ListView lv = list.getRefreshableView();
		awaitRows(lv, 10);
		pullUp(list);
		// Ten added plus five seeded jobs give 10 rows, then 15, then the last-page toast.
		awaitRows(lv, 15);
		pullUp(list);
		awaitToast("已到最后一页，再无数据");
		filter(main, R.id.tv_parttime_filter1, "小时工");
		awaitRows(lv, 10);
		// The district filter lists the seven districts in table order with 不限 last; `filter`
		// returns these choices.
		assertEquals("[芙蓉区, 天心区, 岳麓区, 开福区, 雨花区, 望城区, 长沙县, 不限]", filter(main, R.id.tv_parttime_filter4, "天心区").toString());
		awaitRows(lv, 1);
		assertEquals("会展中心客服", ((PartTimeListBean) lv.getItemAtPosition(lv.getHeaderViewsCount())).name);
		assertEquals("天心区", text(main, R.id.tv_parttime_filter4));
		filter(main, R.id.tv_parttime_filter4, "不限");
		awaitRows(lv, 10);
		filter(main, R.id.tv_parttime_filter2, "客服");
		awaitRows(lv, 1);
		filter(main, R.id.tv_parttime_filter3, "日结");
		// Filters add up: 客服 leaves one job, and 日结 on top of that leaves none.
		awaitRows(lv, 0);
	}

	@Test
	public void j16j17j18DetailApplyAndFavourite() {
		loginMember(MEMBER);
		// This screen is opened by id only; j17 passes a whole bean instead.
		Intent intent = new Intent(app(), PartTimeDetailActivity.class).putExtra("id", 2);
		PartTimeDetailActivity d = start(PartTimeDetailActivity.class, intent);
		awaitText(d, R.id.tv_parttimedetail_title, "会展中心客服");
		assertEquals("湖南省长沙市天心区湘府中路国际会展中心", text(d, R.id.tv_parttimedetail_location));
		// The company phone is shown masked.
		assertEquals("18元/小时 是 女 3 138*****000", text(d, R.id.tv_parttimedetail_price) + text(d, R.id.tv_pt_workTreatment) + " "
				+ text(d, R.id.tv_ptdetail_interview) + " " + text(d, R.id.tv_ptdetail_sex) + " "
				+ text(d, R.id.tv_ptdetail_people) + " " + text(d, R.id.tv_company_phone));
		click(d, R.id.btn_ptdetail_register);
		awaitToast("报名成功");
		awaitText(d, R.id.btn_ptdetail_register, "已报名");
		assertFalse(d.findViewById(R.id.btn_ptdetail_register).isEnabled());
		Map<String, Object> row = lastRow(store.application(1, 2));
		// Applying adds an application row with status 1 and its message.
		assertEquals("1 投递成功 成功投递简历", row.get("statusId") + " " + row.get("status") + " " + row.get("message"));
		click(d, R.id.btn_ptdetail_collection);
		awaitToast("收藏成功");
		assertEquals("收藏成功", text(dialog(), R.id.tv_notitle_msg));
		Button fav = d.findViewById(R.id.btn_ptdetail_collection);
		// The favourite button changes text and is disabled only after the request returns, so the
		// test waits for both.
		idleUntil(() -> "已收藏".equals(fav.getText().toString()) && !fav.isEnabled());
		assertTrue(store.table("stores").toString().contains("parttimeId=2"));
	}

	@Test
	public void j17GuestIsAskedToLogIn() {
		PartTimeListBean bean = new PartTimeListBean();
		bean.id = 1;
		// The detail can also start from a list bean under "PartTimeList".
		Intent intent = new Intent(app(), PartTimeDetailActivity.class).putExtra("PartTimeList", bean);
		PartTimeDetailActivity d = start(PartTimeDetailActivity.class, intent);
		awaitText(d, R.id.tv_parttimedetail_title, "超市饮料促销员");
		click(d, R.id.btn_ptdetail_register);
		Dialog dialog = dialog();
		assertEquals("请先登录", text(dialog, R.id.tv_notitle_msg));
		tap(dialog, R.id.btn_notitle_confir);
		follow(d, LoginActivity.class);
		// A guest is sent to login, and no application is stored.
		assertTrue(store.table("applications").isEmpty());
	}

	@Test
	public void j19Messages() {
		loginMember(MEMBER);
		// Six extra messages for member 1 on job 3 give eleven with the seeded ones, so a second
		// page is needed.
		for (int i = 0; i < 6; i++) {
			Map<String, Object> msg = new LinkedHashMap<String, Object>();
			msg.put("id", 100L + i);
			msg.put("memberId", 1L);
			msg.put("type", 0L);
			msg.put("messageType", 0L);
			msg.put("parttimeId", 3L);
			msg.put("isApply", 0L);
			store.table("messages").add(msg);
		}
		MainActivity main = start(MainActivity.class);
		click(main, R.id.ll_menu_news);
		SwipeMenuListView push = main.findViewById(R.id.list_message);
		awaitRows(push, 10);
		// The list is scrolled to the last row before the upward drag, because only a drag there
		// loads the next page.
		push.setSelection(9);
		idleFor(50);
		drag(push, 100, push.getHeight() - 10, 0, -200);
		awaitRows(push, 11);
		// past the last page the footer just goes
		drag(push, 100, push.getHeight() - 10, 0, -200);
		idleFor(300);
		assertEquals(11, rows(push));
		// With no more pages the footer is hidden.
		assertEquals(View.GONE, push.findViewById(R.id.listview_foot_more).getVisibility());
		push.setSelection(0);
		idleFor(50);
		View first = push.getChildAt(0);
		// Title and salary are joined with no space, so this expects the title 地铁口发单员 followed by
		// 15.
		assertEquals("地铁口发单员15", text(first, R.id.text_push_title) + text(first, R.id.text_salary));
		assertEquals("湖南省长沙市芙蓉区", text(first, R.id.text_address));
		assertEquals("立即抢单", text(first, R.id.btn_grap_now));
		first.findViewById(R.id.btn_grap_now).performClick();
		Dialog dialog = dialog();
		assertEquals("是否确定抢单?", text(dialog, R.id.textv_msg));
		tap(dialog, R.id.btn_dialog_confir);
		awaitToast("抢单成功");
		assertNotNull(store.application(1, 3));
		// swipe the row left and tap 删除
		int before = store.table("messages").size();
		// A 150-pixel left swipe on the first row slides its content off to the left and shows the
		// menu under it; the next assertion checks that slide.
		drag(push, push.getWidth() - 10, first.getTop() + 10, -150, 0);
		assertTrue(((ViewGroup) push.getChildAt(0)).getChildAt(0).getLeft() < 0);
		clickText((ViewGroup) push.getChildAt(0), "删除");
		awaitToast("删除成功");
		assertEquals(before - 1, store.table("messages").size());
		assertEquals(10, rows(push));
		clickRow(push, 0);
		// The detail is built from the intent the row click started, which keeps its controller so
		// the test can close it later.
		ActivityController<PartTimeDetailActivity> detail = Robolectric.buildActivity(PartTimeDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		awaitText(detail.get(), R.id.tv_parttimedetail_title, "地铁口发单员");
		click(main, R.id.text_table_msg);
		SwipeMenuListView notes = main.findViewById(R.id.list_message_note);
		awaitRows(notes, 1);
		assertEquals("您报名的「地铁口发单员」：成功投递简历", text(notes.getChildAt(0), R.id.text_worning_content));
		// closing the detail reloads the sub-tab on screen from its first page and leaves the other as it was
		detail.pause().stop().destroy();
		idleFor(300);
		assertEquals(1, rows(notes));
		click(main, R.id.text_table_push_msg);
		assertEquals(10, rows(push));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void j21MyPage() {
		loginMember(MEMBER);
		// The icon URL points at the fake server, so Picasso can load it.
		prefs().setUserIcon(server.baseUrl() + "/xhl/img/member1.png");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.ll_menu_mine);
		assertEquals("李小明 13800138001", text(main, R.id.txt_user_name) + " " + text(main, R.id.txt_user_phone_number));
		android.widget.ImageView face = main.findViewById(R.id.cicle_img_face);
		// Picasso sets its own drawable once the image has loaded.
		idleUntil(() -> String.valueOf(face.getDrawable()).contains("PicassoDrawable"));
		AdapterView<?> grid = main.findViewById(R.id.mGridView);
		assertFalse(overlap(main.findViewById(R.id.btn_reward), grid.getChildAt(4).findViewById(R.id.text_item)));
		// Grid entries 0 to 5 open these screens in order; the unchecked cast lets `follow` take
		// each class.
		Class<?>[] screens = { JobHuntIntentActivity.class, JobApplicationActivty.class, MyFavoritesActivity.class,
				MyExperienceActivity.class, InvitationCodeActivity.class, MyWorkExpActivity.class };
		for (int i = 0; i < screens.length; i++) {
			clickRow(grid, i);
			follow(main, (Class<Activity>) screens[i]);
		}
		// The settings text is looked up inside the "mine" fragment's view.
		main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.tv_setting_text).performClick();
		follow(main, SettingsActivity.class);
		click(main, R.id.btn_reward);
		follow(main, RewardPlatformActivity.class);
		click(main, R.id.rl_uer_info_layout);
		follow(main, LookOverResumeActivity.class);
		// With no nickname, the invitation entry (4) only shows a toast.
		prefs().setUserNickName("");
		clickRow(grid, 4);
		awaitToast("请完善资料后再来邀请好友");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// ---- helpers ----

	/** n more recruiting copies of seed job 3 (地铁口发单员, 长沙市芙蓉区). */
	@Test
	public void j19AMessageRowOfTheOtherLayoutIsNotReused() {
		// The message only needs a name and content for the title to render.
		Message m = new Message();
		m.name = "地铁口发单员";
		m.content = "成功投递简历";
		PushMessageAdapter adapter = new PushMessageAdapter(app(), new ArrayList<Message>(Arrays.asList(m)), true);
		// The view is built in remind mode (`true`); after the mode switches, passing it as
		// convertView must still give a row with the push title.
		View note = adapter.getView(0, null, null);
		adapter.setIsRemind(false);
		assertEquals("地铁口发单员", text(adapter.getView(0, note, null), R.id.text_push_title));
	}

	private void addJobs(int n) {
		for (int i = 0; i < n; i++) {
			// Each copy is a new map of job 3 with a new id from 100, so the seeded job itself
			// stays unchanged.
			Map<String, Object> job = new LinkedHashMap<String, Object>(store.job(3));
			job.put("id", 100L + i);
			store.table("parttimes").add(job);
		}
	}

	/** Opens a filter of the list, picks value in its dialog and confirms; returns the dialog's choices. */
	private static List<String> filter(Activity a, int tab, String value) {
		click(a, tab);
		CustomDialog dialog = (CustomDialog) dialog();
		// The choices are read from the dialog's wheel; `value` must be among them for
		// `setDefault` to get a real index.
		List<String> choices = ((ScrollerNumberPicker) dialog.findViewById(R.id.picker)).getData();
		dialog.setDefault(choices.indexOf(value));
		tap(dialog, R.id.btn_dialog_confir);
		return choices;
	}

	private static String city(Activity a) {
		// The city name is the first child of the location layout.
		return ((TextView) ((ViewGroup) a.findViewById(R.id.ll_location)).getChildAt(0)).getText().toString();
	}

	private static void clickText(ViewGroup g, String text) {
		// The search recurses into child groups and clicks every text view whose text matches.
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof ViewGroup) {
				clickText((ViewGroup) v, text);
			} else if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
			}
		}
		idleFor(50);
	}

	private static void touch(View v, int action, float x, float y, long down, long at) {
		// Down time and event time are passed separately, so the events of one gesture share their
		// down time.
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// The event is recycled after dispatch because it came from `obtain`.
		e.recycle();
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, x, y, t, t);
		// Up comes 50 ms after down at the same point, which counts as a tap and not a drag.
		touch(v, MotionEvent.ACTION_UP, x, y, t, t + 50);
		idleFor(50);
	}

	/** Drags v by dx, dy from (x, y) in steps and lets go. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, x, y, t, t);
		// Ten moves 30 ms apart each cover a tenth of the offset; for dy = -200, each move goes 20
		// pixels up.
		for (int i = 1; i <= 10; i++) {
			touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, t, t + i * 30);
		}
		// Up is sent at the end point 330 ms after down, and `idleFor` then lets the list react.
		touch(v, MotionEvent.ACTION_UP, x + dx, y + dy, t, t + 330);
		idleFor(50);
	}

	/** The user scrolls to the end of the list and pulls it up. */
	private static void pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// The last data row is selected, with footers skipped, so the list is at its end before
		// the pull.
		lv.setSelection(lv.getCount() - lv.getFooterViewsCount() - 1);
		idleFor(50);
		// The pull starts 10 pixels above the bottom edge and drags 400 pixels up.
		drag(ptr, ptr.getWidth() / 2, ptr.getHeight() - 10, 0, -400);
	}
}
