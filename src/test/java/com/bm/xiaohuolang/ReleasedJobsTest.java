/*
 * Drives the enterprise screens under Robolectric against the test store: the released-jobs lists
 * with paging and swipe-to-delete, editing a job in review, sharing a full job for a coupon,
 * ordering and paying with a coupon, and the paged coupon list. Every test changes store rows
 * first, then logs in and starts a screen, because the screens read the store when they load.
 * addJob and the status puts arrange the lists, drag feeds real touch gestures to a view, and
 * detail opens one job's detail screen and waits for it.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bm.xiaohuolang.logic.enterprice.CheckoutCounterActivity;
import com.bm.xiaohuolang.logic.enterprice.CommitOrderActivity;
import com.bm.xiaohuolang.logic.enterprice.MyCouponActivity;
import com.bm.xiaohuolang.logic.enterprice.PartTimeJobDetailActivity;
import com.bm.xiaohuolang.logic.enterprice.PublishPartTimeActivity;
import com.bm.xiaohuolang.logic.enterprice.ReleasedPartTimeJobActivity;
import com.bm.xiaohuolang.logic.enterprice.SubmitPartTimeActivity;
import com.bm.xiaohuolang.logic.enterprice.UseCouponActivity;
import com.bm.xiaohuolang.logic.mine.CustomerConsultActivity;
import com.bm.xiaohuolang.views.NoTitleDialog;

/** Issue 12 [released-jobs]: J51–J54. */
public class ReleasedJobsTest extends AppTestBase {

	/** A copy of seed job 1 under another id, owner and status. */
	Map<String, Object> addJob(long id, long enterpriseId, long status) {
		// Copying job 1 into a new LinkedHashMap gives the row every field the screens read, and
		// the puts below change only the copy, so seed job 1 keeps its own id, owner and status.
		Map<String, Object> j = new LinkedHashMap<String, Object>(store.job(1));
		j.put("id", id);
		j.put("enterpriseId", enterpriseId);
		j.put("status", status);
		store.table("parttimes").add(j);
		return j;
	}

	/**
	 * Sends one DOWN, ten evenly spaced MOVEs 20 ms apart and an UP at 400 ms, then idles 500 ms
	 * so scrolling or the swipe menu can settle; for example, from x0 = 200 to x1 = 10, step 5
	 * lands at 200 + (10 - 200) * 5 / 10 = 105.
	 */
	static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Every event shares the down time t, which ties them into one gesture; the
			// coordinates are computed in float, so a step never rounds to a whole pixel.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x1, y1, 0));
		idleFor(500);
	}

	/**
	 * The id travels as a long extra under "parttimeTypeId", and settled lets the load finish so
	 * callers can read the status text at once.
	 */
	PartTimeJobDetailActivity detail(long id) {
		PartTimeJobDetailActivity d = start(PartTimeJobDetailActivity.class,
				new Intent(app(), PartTimeJobDetailActivity.class).putExtra("parttimeTypeId", id));
		settled();
		return d;
	}

	// ---- J51 ----

	@Test
	public void j51ReleasedJobsPagedAndDeleted() {
		// Status 4 and status 7 put seed jobs 5 and 6 in the invalid list, where job 6 shows first
		// with "审核失败" and job 5 comes second.
		store.job(5).put("status", 4L);
		store.job(6).put("status", 7L);
		for (long id = 11; id <= 15; id++) {
			addJob(id, 1, 3);
		}
		addJob(20, 2, 4); // another enterprise's expired job
		loginEnterprise(ENTERPRISE);
		ReleasedPartTimeJobActivity rel = start(ReleasedPartTimeJobActivity.class);
		ListView active = (ListView) rel.findViewById(R.id.list_released_job);
		ListView invalid = (ListView) rel.findViewById(R.id.list_released_job_invalid);
		awaitToast("加载完成！");
		// The first page holds 8 active and 2 invalid rows, ten in all.
		assertEquals(8, active.getAdapter().getCount());
		assertEquals(2 + 1, invalid.getAdapter().getCount()); // with the list's footer
		assertEquals("审核失败", text(row(invalid, 0), R.id.tv_common_type));
		assertEquals("编号： 5", text(row(invalid, 1), R.id.text_code));
		// Rows run newest id first: row 0 of the active list is job 15, as the click at the end
		// shows, while seed job 1 only arrives on page two.
		assertEquals("招人中", text(row(active, 0), R.id.tv_common_type));
		// scrolling to the bottom loads the next page, then says there is no more
		ScrollView scroll = (ScrollView) rel.findViewById(R.id.scrollview);
		// A scroll far past the content stops at the bottom, and reaching the bottom asks for the
		// next page.
		scroll.scrollTo(0, 100000);
		awaitCount(active, 9);
		assertEquals("超市饮料促销员", text(row(active, 8), R.id.tv_common_title));
		// Going back to the top makes the next scrollTo a real change of position; scrolling to
		// the point the view is already at reports no scroll, so no further load would be asked
		// for.
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000);
		awaitToast("已经是最新的数据了");
		// swipe the failed job left and delete it; the other enterprise's job is not listed, so it stays
		View first = invalid.getChildAt(0);
		// A leftward drag across the first invalid row, from near its right edge to x = 10 at a
		// fixed height, opens the row's menu.
		drag(invalid, first.getWidth() - 10, first.getTop() + 10, 10, first.getTop() + 10);
		assertTrue(((ViewGroup) first).getChildAt(0).getLeft() < 0); // the row moved aside for its menu
		((ViewGroup) ((ViewGroup) first).getChildAt(1)).getChildAt(0).performClick();
		awaitToast("删除成功");
		// Job 6 has left the store, so job 5 moves up to row 0.
		assertNull(store.job(6));
		assertEquals("编号： 5", text(row(invalid, 0), R.id.text_code));
		assertEquals(2L, store.job(20).get("enterpriseId"));
		clickRow(active, 0);
		// Robolectric records the intent instead of launching it, and its extra carries the
		// clicked job's id.
		Intent next = shadowOf(rel).getNextStartedActivity();
		assertEquals(15L, next.getLongExtra("parttimeTypeId", -1));
	}

	@Test
	public void j51QuickScrollsToTheBottomLoadTheNextPageOnce() {
		// Fifteen extra jobs give more rows than two pages hold, so one duplicate page request
		// would push the count past 20.
		for (long id = 11; id <= 25; id++) {
			addJob(id, 1, 3);
		}
		loginEnterprise(ENTERPRISE);
		ReleasedPartTimeJobActivity rel = start(ReleasedPartTimeJobActivity.class);
		ListView active = (ListView) rel.findViewById(R.id.list_released_job);
		ListView invalid = (ListView) rel.findViewById(R.id.list_released_job_invalid);
		awaitToast("加载完成！");
		// three scrolls to the bottom within the load's 100 ms wait ask for page 2 once
		ScrollView scroll = (ScrollView) rel.findViewById(R.id.scrollview);
		// Each pair reaches the bottom from the top, so every scroll to the bottom is a real
		// change.
		for (int i = 0; i < 3; i++) {
			scroll.scrollTo(0, 100000);
			scroll.scrollTo(0, 0);
		}
		// Subtracting one removes the invalid list's footer, and 20 rows are exactly the first two
		// pages.
		idleUntil(() -> active.getAdapter().getCount() + invalid.getAdapter().getCount() - 1 >= 20);
		// Another second of idling lets any duplicate request finish, so the exact count below
		// would catch it.
		idleFor(1000);
		assertEquals(20, active.getAdapter().getCount() + invalid.getAdapter().getCount() - 1);
	}

	// ---- J52 ----

	@Test
	public void j52EditAJobInReviewAndShareAFullOne() {
		store.job(2).put("status", 2L);
		// The first comma-separated range is kept before editing, because removing the second
		// range must leave only this one in workTime.
		String firstRange = String.valueOf(store.job(2).get("workTime")).split(",")[0];
		loginEnterprise(ENTERPRISE);
		PartTimeJobDetailActivity d = detail(2);
		assertEquals("审核中", text(d, R.id.text_is_paid));
		assertEquals("会展中心客服", text(d, R.id.tv_common_title));
		// A job in review hides the register button, and in this state the collection button opens
		// the edit form.
		assertEquals(View.GONE, d.findViewById(R.id.btn_ptdetail_register).getVisibility());
		click(d, R.id.btn_ptdetail_collection);
		PublishPartTimeActivity pub = follow(d, PublishPartTimeActivity.class);
		assertEquals("会展中心客服", text(pub, R.id.et_q_parttime_title));
		assertEquals("6", text(pub, R.id.et_work_per_hour));
		ListView times = (ListView) pub.findViewById(R.id.ls_publishparttime_worktime);
		assertEquals(2, times.getAdapter().getCount());
		// Clicking the second work-time row removes it, so the list drops from 2 rows to 1.
		clickRow(times, 1);
		awaitCount(times, 1);
		idleFor(100);
		// The shown children are counted as well as the adapter, so a stale list that was never
		// told of the removal would fail here.
		assertEquals(1, times.getChildCount()); // the list shown is the one told of the change
		type(pub, R.id.et_q_parttime_title, "会展中心咨询客服");
		click(pub, R.id.tv_setting_text);
		SubmitPartTimeActivity sub = follow(pub, SubmitPartTimeActivity.class);
		awaitCount(sub.findViewById(R.id.add_child), 1);
		// The first row added under add_child is the one that holds the people count and the area
		// choosers.
		View r = ((ViewGroup) sub.findViewById(R.id.add_child)).getChildAt(0);
		assertEquals("3", text(r, R.id.et_q_parttime_peoplecount));
		r.findViewById(R.id.tv_q_parttime_province).performClick();
		choose("湖南省");
		r.findViewById(R.id.tv_q_parttime_city).performClick();
		choose("长沙市");
		r.findViewById(R.id.tv_q_parttime_area).performClick();
		choose("雨花区");
		click(sub, R.id.tv_setting_text);
		awaitToast("修改兼职成功，请等待审核！");
		// A successful save finishes both the edit form and the submit screen.
		assertTrue(pub.isFinishing() && sub.isFinishing());
		Map<String, Object> job = store.job(2);
		assertEquals("会展中心咨询客服", job.get("name"));
		assertEquals(firstRange, job.get("workTime"));
		assertEquals(430111L, job.get("areaId"));
		// The edited job keeps status 2 and stays in review.
		assertEquals(2L, job.get("status"));
		// a full job is shared once for a coupon
		store.job(3).put("status", 5L);
		PartTimeJobDetailActivity full = detail(3);
		assertEquals("已招满", text(full, R.id.text_is_paid));
		// The first pass (null) expects the reward dialog, and the second pass expects the
		// "already shared" toast for the same job.
		for (String toast : new String[] { null, "该兼职已分享" }) {
			click(full, R.id.tv_setting_text);
			tap(dialog(), R.id.btn_takephoto1);
			if (toast == null) {
				awaitDialog(NoTitleDialog.class);
				assertEquals("通过本次分享，您总共获得了10元优惠券", text(dialog(), R.id.tv_notitle_msg));
				tap(dialog(), R.id.btn_notitle_confir);
			} else {
				awaitToast(toast);
			}
		}
		// The first share adds one coupon row and the repeat adds none, which leaves three.
		assertEquals(3, store.table("coupons").size());
	}

	// ---- J53 ----

	@Test
	public void j53PayForAJobWithACoupon() {
		// Status 0 shows "待付款", and in that state the register button leads to the order form.
		store.job(1).put("status", 0L);
		loginEnterprise(ENTERPRISE);
		PartTimeJobDetailActivity d = detail(1);
		assertEquals("待付款", text(d, R.id.text_is_paid));
		click(d, R.id.btn_ptdetail_register);
		CommitOrderActivity order = follow(d, CommitOrderActivity.class);
		assertEquals("超市饮料促销员", text(order, R.id.tv_q_order_title));
		// A total of 50.0 lets the coupon list open, unlike the 30.0 in j53NoCouponUnder50.
		assertEquals("50.0", text(order, R.id.et_q_order_total));
		click(order, R.id.tv_order_coupon);
		UseCouponActivity use = follow(order, UseCouponActivity.class);
		ListView coupons = (ListView) use.findViewById(R.id.lv_usecoupon);
		awaitCount(coupons, 2);
		assertEquals("20", text(row(coupons, 0), R.id.tv_usecoupon_price));
		clickRow(coupons, 0);
		assertTrue(use.isFinishing());
		// Robolectric does not pass one activity's result to another, so the coupon screen's
		// result code and intent are handed back to the order screen, matched to the intent it
		// started for a result.
		shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, shadowOf(use).getResultCode(),
				shadowOf(use).getResultIntent());
		assertEquals("使用20元优惠券", text(order, R.id.tv_order_coupon));
		// 50.0 minus the 20 coupon gives 30.0.
		assertEquals("30.0", text(order, R.id.tv_q_order_finalprice));
		click(order, R.id.btn_q_parttime_commit);
		awaitToast("提交订单成功");
		CheckoutCounterActivity pay = follow(order, CheckoutCounterActivity.class);
		assertEquals("30.0", text(pay, R.id.text_money));
		String number = String.valueOf(store.job(1).get("orderNumber"));
		Map<String, Object> o = store.table("orders").get(0);
		// The order row holds the job's order number, the price paid of 30, the coupon value of 20
		// and coupon id 2, the coupon at index 1 is now marked used, and the job's status has
		// moved from 0 to 1.
		assertEquals(Arrays.asList(number, 30L, 20L, 2L, true, 1L), Arrays.asList(o.get("orderNumber"), o.get("payPrice"),
				o.get("couponPrice"), o.get("couponId"), store.table("coupons").get(1).get("used"), store.job(1).get("status")));
		// no way chosen; Alipay (the billing stand-in answers unpaid); WeChat likewise; offline → customer service
		click(pay, R.id.btn_pay_zhifubao);
		awaitToast("请选择支付方式");
		// The ll_ rows choose a method, and the same btn_pay_zhifubao button then submits for
		// every method.
		click(pay, R.id.ll_reward_platform);
		click(pay, R.id.btn_pay_zhifubao);
		awaitToast("支付失败");
		assertEquals(1L, o.get("payType"));
		click(pay, R.id.ll_reward_wechatpay);
		// Choosing WeChat unticks the platform box, so only one method is ever chosen.
		assertTrue(!((CheckBox) pay.findViewById(R.id.chk_reward_platform)).isChecked());
		click(pay, R.id.btn_pay_zhifubao);
		awaitToast("微信支付未完成");
		click(pay, R.id.ll_reward_downline);
		click(pay, R.id.btn_pay_zhifubao);
		settled();
		CustomerConsultActivity consult = follow(pay, CustomerConsultActivity.class);
		assertEquals(1, consult.getIntent().getIntExtra("type", 0));
		// After the offline choice the order's payType is back to 0, and the order stays unpaid.
		assertEquals(Arrays.asList(0L, false), Arrays.asList(o.get("payType"), o.get("paid")));
		// the order waits: paying again goes straight to the checkout; a payment confirmed outside moves the job to review
		PartTimeJobDetailActivity again = detail(1);
		click(again, R.id.btn_ptdetail_register);
		CheckoutCounterActivity pay2 = follow(again, CheckoutCounterActivity.class);
		// Paying again reuses the same order number rather than making a new order, and the job's
		// payMoney is the coupon-reduced 30.
		assertEquals(number, pay2.getIntent().getStringExtra("orderNumber"));
		assertEquals("30.0", text(pay2, R.id.text_money));
		assertEquals(30L, store.job(1).get("payMoney"));
		store.confirmPayment(number);
		assertEquals("审核中", text(detail(1), R.id.text_is_paid));
	}

	@Test
	public void j53NoCouponUnder50() {
		loginEnterprise(ENTERPRISE);
		CommitOrderActivity order = start(CommitOrderActivity.class, new Intent(app(), CommitOrderActivity.class)
				.putExtra("name", "会展中心客服").putExtra("totalNum", 30.0).putExtra("parttimeId", "2").putExtra("payMoneys", "30.0"));
		click(order, R.id.tv_order_coupon);
		awaitToast("总金额过小不能使用优惠券");
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	// ---- J54 ----

	@Test
	public void j54MyCouponsPaged() {
		// Ten clones of coupon 0, with ids 3 to 12, make twelve coupons: a first page of ten and a
		// second page of two.
		for (long id = 3; id <= 12; id++) {
			Map<String, Object> c = new LinkedHashMap<String, Object>(store.table("coupons").get(0));
			c.put("id", id);
			store.table("coupons").add(c);
		}
		loginEnterprise(ENTERPRISE);
		MyCouponActivity my = start(MyCouponActivity.class);
		ListView list = (ListView) my.findViewById(R.id.list_coupon);
		awaitCount(list, 10);
		assertEquals("10", text(row(list, 0), R.id.tv_usecoupon_price));
		assertEquals("2015-06-01-", text(row(list, 0), R.id.tv_usecoupon_validate_start));
		// Dragging from y 400 to -2000 flings the list past its end, which loads the next page.
		drag(list, 100, 400, 100, -2000);
		awaitCount(list, 12);
		// Row 10 opens page two and is a 20 coupon, not one of the clones of the 10 coupon.
		assertEquals("20", text(row(list, 10), R.id.tv_usecoupon_price));
		drag(list, 100, 400, 100, -2000);
		awaitToast("已经是全部信息了");
	}

	@Test
	public void j54ScrollAfterAFailedLoadLoadsAgain() {
		loginEnterprise(ENTERPRISE);
		String server = System.getProperty("xhl.server");
		System.setProperty("xhl.server", "http://127.0.0.1:1"); // nothing answers
		MyCouponActivity my = start(MyCouponActivity.class);
		settled();
		// The server is restored after the failed first load but before the retry, so the retry
		// reaches the store.
		System.setProperty("xhl.server", server);
		ListView list = (ListView) my.findViewById(R.id.list_coupon);
		// The call is made directly because an empty list cannot be dragged into a scroll.
		my.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the empty list is at its bottom
		// Two rows arrive only if the failed load left paging open for another request.
		awaitCount(list, 2);
	}
}
