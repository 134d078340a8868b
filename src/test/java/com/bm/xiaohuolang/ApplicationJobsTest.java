/*
 * Runs Robolectric UI tests of a member's job applications, favourites and experiences against the
 * server and data store that AppTestBase provides. Helpers such as step, invited, started, jobs
 * and favourites post server actions for member 1 to set up each case. Each test then starts an
 * activity, waits for its asynchronous loads with the base class's idle helpers, works its views,
 * and checks both the screen and the store's tables. The applications field keeps the list that
 * detail opened, so a later step can hand that list the detail's result. offline and online
 * rewrite the xhl.server system property, so a test that goes offline must call online before it
 * expects a request to succeed.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.bean.MyExperienceBean;
import com.bm.xiaohuolang.logic.mine.ExperienceDetailsActivity;
import com.bm.xiaohuolang.logic.mine.JobApplicationActivty;
import com.bm.xiaohuolang.logic.mine.JobApplicationDetailActivity;
import com.bm.xiaohuolang.logic.mine.JobCommentActivity;
import com.bm.xiaohuolang.logic.mine.MyExperienceActivity;
import com.bm.xiaohuolang.logic.mine.MyFavoritesActivity;
import com.bm.xiaohuolang.logic.mine.ReleaseExperienceActivity;
import com.bm.xiaohuolang.logic.parttimelist.PartTimeDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** [applications] J29–J38: my applications and their timeline, my favourites, experiences. */
public class ApplicationJobsTest extends AppTestBase {

	/** A step the app or the enterprise takes on the stand-in, for the seed member and a job; it must succeed. */
	static void step(String name, int job, String... kv) throws IOException {
		// Member 1 and the job go in both singular and plural keys, so one builder serves actions
		// that read either form; for example step("doRegistration", 2) sends
		// memberId=1&memberIds=1&partTimeId=2&partTimeIds=2.
		StringBuilder q = new StringBuilder("memberId=1&memberIds=1&partTimeId=" + job + "&partTimeIds=" + job);
		// kv is read as key/value pairs, so its length must be even; an odd length makes kv[i + 1]
		// throw ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < kv.length; i += 2) {
			// Only values are URL-encoded as UTF-8, which keeps the Chinese text intact; keys are
			// appended raw and must already be URL-safe.
			q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		call(name, q.toString());
	}

	/** The statusId of the last timeline row of member 1's application to the job. */
	private Object last(int job) {
		// The result is typed Object, so assertEquals(7, last(2)) compares a boxed Integer with
		// equals, which means the stored statusId must be an Integer rather than a Long for such
		// asserts to pass.
		return lastRow(store.application(1, job)).get("statusId");
	}

	private JobApplicationActivty myApplications() {
		final JobApplicationActivty a = start(JobApplicationActivty.class);
		final ListView lv = list(a);
		// Waiting on the empty view as well as on rows keeps this from hanging for a member with
		// no applications, as in j29's first check.
		idleUntil(() -> rows(lv) > 0 || a.findViewById(R.id.rl_jobapplication_empty).getVisibility() == View.VISIBLE);
		return a;
	}

	static ListView list(JobApplicationActivty a) {
		// The pull-to-refresh widget wraps the real ListView: row counts and clicks go to
		// getRefreshableView, while onPullUpToRefresh takes the wrapper itself.
		return ((PullToRefreshListView) a.findViewById(R.id.lv_jobapplication_list)).getRefreshableView();
	}

	/** Member 1 applied to the job; the enterprise then invited to an interview (row 5). */
	static void invited(int job) throws IOException {
		// Registration has to come first, because callInterview acts on an existing application;
		// j30 then reads the applied row as timeline row 0 and the invitation as row 1.
		step("doRegistration", job);
		step("callInterview", job, "statusId", "2", "interviewDate", "2015.08.01", "addTime", "09:00", "address", "会展中心",
				"interviewPerson", "王经理", "interviewPH", "13800138000");
	}

	/** Member 1 was hired for job 3 without an interview and started work (row 12). */
	static void started() throws IOException {
		// The three steps must run in this order; j33 later expects four timeline rows once its
		// complaint has added one.
		step("doRegistration", 3);
		step("justPassWork", 3, "workDate", "2015.08.0109:00", "workAddress", "五一广场", "workPerson", "王经理", "workPH", "1");
		step("callInterview", 3, "statusId", "6", "YESNO", "1");
	}

	/**
	 * Stays null until detail runs; j32 reads it after the detail finishes, so that it can deliver
	 * RESULT_OK to the same list the detail was opened from.
	 */
	private JobApplicationActivty applications;

	/** Opens row i of my applications, once its header is loaded. */
	private JobApplicationDetailActivity detail(int i) {
		// Each call opens a fresh, newest-first list, so the index refers to that order; in j30,
		// row 1 is job 2 and row 0 is job 4, which was invited later.
		JobApplicationActivty a = applications = myApplications();
		clickRow(list(a), i);
		final JobApplicationDetailActivity d = follow(a, JobApplicationDetailActivity.class);
		// The header loads asynchronously, so callers would otherwise read empty text.
		awaitShown(d, R.id.tv_jobapplication_title);
		return d;
	}

	@Test
	public void j29MyApplicationsListedNewestFirstWithEmptyStateAndLastPage() throws Exception {
		loginMember(MEMBER);
		// Checked before any registration, so the empty view must show and the list must stay
		// bare.
		JobApplicationActivty empty = myApplications();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_jobapplication_empty).getVisibility());
		// Job 1 is only applied to and job 2 is invited afterwards, so newest first puts job 2
		// (安排面试) in row 0 and job 1 (投递成功) in row 1.
		step("doRegistration", 1);
		invited(2);
		JobApplicationActivty a = myApplications();
		ListView lv = list(a);
		assertEquals(2, rows(lv));
		View first = row(lv, 0);
		assertEquals("会展中心客服", text(first, R.id.tv_jobapplication_title));
		assertEquals("18", text(first, R.id.tv_jobapplication_price));
		assertEquals("元/小时", text(first, R.id.tv_jobapplcation_treatment));
		assertEquals("安排面试", text(first, R.id.tv_jobapplication_status));
		assertEquals("投递成功", text(row(lv, 1), R.id.tv_jobapplication_status));
		// Both applications fit on page 1, so pulling up asks for page 2, finds nothing and raises
		// the last-page toast.
		a.onPullUpToRefresh((PullToRefreshListView) a.findViewById(R.id.lv_jobapplication_list)); // the list's pull up
		awaitToast("已到最后一页，再无数据");
		clickRow(lv, 1);
		JobApplicationDetailActivity d = follow(a, JobApplicationDetailActivity.class);
		awaitShown(d, R.id.tv_jobapplication_title);
		assertEquals("超市饮料促销员", text(d, R.id.tv_jobapplication_title));
		// receiveResult runs the list's onActivityResult; with RESULT_OK the list reloads page 1,
		// and a reload that appended instead of replacing would show four rows.
		shadowOf(a).receiveResult(d.getIntent(), Activity.RESULT_OK, null); // the detail's back sets RESULT_OK
		awaitRows(lv, 2); // reloaded from page 1
	}

	@Test
	public void j30TimelineAndAnswersToAnInterviewInvitation() throws Exception {
		loginMember(MEMBER);
		invited(2);
		invited(4);
		final JobApplicationDetailActivity d = detail(1);
		assertEquals("会展中心客服", text(d, R.id.tv_jobapplication_title));
		assertEquals("安排面试", text(d, R.id.tv_jobapplication_status));
		final ListView tl = (ListView) d.findViewById(R.id.lv_timeline);
		assertEquals("成功投递简历", text(row(tl, 0), R.id.tv_timeline_details));
		assertEquals("面试地点：会展中心", text(row(tl, 1), R.id.tv_timeline_interViewAddress));
		assertEquals("联系人：王经理", text(row(tl, 1), R.id.tv_timeline_interViewContact_person));
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_interviewd).getVisibility());
		// Accepting adds a third timeline row, hides the answer buttons and leaves statusId 7 as
		// the last row for job 2.
		click(d, R.id.btn_interviewd_agree);
		awaitToast("已接受面试邀请");
		awaitRows(tl, 3);
		assertEquals("接受了面试邀请", text(row(tl, 2), R.id.tv_timeline_details));
		assertEquals(View.GONE, d.findViewById(R.id.ll_interviewd).getVisibility());
		assertEquals(7, last(2));

		// A fresh list is opened, and its row 0 is job 4; refusing there leaves statusId 9 and the
		// status text 失败.
		final JobApplicationDetailActivity other = detail(0);
		click(other, R.id.btn_interviewd_disagree);
		awaitToast("已拒绝面试邀请");
		awaitText(other, R.id.tv_jobapplication_status, "失败");
		assertEquals(9, last(4));
	}

	@Test
	public void j29AFailedLaterPageKeepsTheListAndIsAskedForAgain() throws Exception {
		loginMember(MEMBER);
		// The seed holds six jobs, so jobs 7 to 11 are copied in to allow eleven registrations,
		// one more than a page of 10.
		jobs(11);
		for (int i = 1; i <= 11; i++) {
			step("doRegistration", i);
		}
		JobApplicationActivty a = myApplications();
		ListView lv = list(a);
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.lv_jobapplication_list);
		assertEquals(10, rows(lv));
		offline();
		a.onPullUpToRefresh(pull); // the list's pull up
		// A fixed wait is used because a failed request changes nothing on screen that could be
		// awaited.
		idleFor(1000); // the request fails
		// After the failure the list stays visible and the empty view stays hidden, so the ten
		// rows already shown are kept.
		assertEquals(View.VISIBLE, pull.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rl_jobapplication_empty).getVisibility());
		online();
		// After going back online the same pull asks for page 2 again; reaching 11 rows shows that
		// the failed page was not counted as loaded.
		a.onPullUpToRefresh(pull);
		awaitRows(lv, 11);
	}

	@Test
	public void j30AnApplicationWithoutTimelineRowsOpens() throws Exception {
		loginMember(MEMBER);
		step("doRegistration", 1);
		JobApplicationActivty a = myApplications();
		((java.util.List<?>) store.application(1, 1).get("rows")).clear(); // the server answers an empty StatusList
		clickRow(list(a), 0);
		JobApplicationDetailActivity d = follow(a, JobApplicationDetailActivity.class);
		// Nothing on screen changes that could be awaited, so the test waits for all pending work
		// to settle before counting.
		settled();
		assertEquals(0, rows((ListView) d.findViewById(R.id.lv_timeline)));
	}

	@Test
	public void j31CancelAnApplicationStillInTheAppliedState() throws Exception {
		loginMember(MEMBER);
		step("doRegistration", 1);
		JobApplicationDetailActivity d = detail(0);
		assertEquals("投递成功", text(d, R.id.tv_jobapplication_status));
		assertEquals("取消投递", text(d, R.id.tv_setting_text));
		click(d, R.id.tv_setting_text);
		awaitToast("已取消报名");
		// Cancelling removes the application from the store, and the detail finishes after
		// starting a new list, which must then show the empty state.
		assertNull(store.application(1, 1));
		assertTrue(d.isFinishing());
		JobApplicationActivty again = follow(d, JobApplicationActivty.class);
		idleUntil(() -> again.findViewById(R.id.rl_jobapplication_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void j32DeleteAFailedApplication() throws Exception {
		loginMember(MEMBER);
		invited(2);
		// Status 5 with YESNO 0 turns the invitation into a failed application, and only that
		// state offers the delete icon checked below.
		step("callInterview", 2, "statusId", "5", "YESNO", "0");
		JobApplicationDetailActivity d = detail(0);
		assertEquals("失败", text(d, R.id.tv_jobapplication_status));
		click(d, R.id.iv_delete);
		Dialog dialog = dialog();
		assertEquals("确认删除?", text(dialog, R.id.tv_notitle_msg));
		tap(dialog, R.id.btn_notitle_confir);
		awaitToast("删除成功");
		assertTrue(d.isFinishing());
		// Deleting only marks the application hidden, so store.application still finds it.
		assertEquals(true, store.application(1, 2).get("hidden"));
		JobApplicationActivty a = applications;
		// Handing the earlier list RESULT_OK makes it reload, and the hidden application must no
		// longer appear, which leaves the list empty.
		shadowOf(a).receiveResult(d.getIntent(), Activity.RESULT_OK, null);
		idleUntil(() -> a.findViewById(R.id.rl_jobapplication_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void j33ComplainAboutUnpaidWages() throws Exception {
		loginMember(MEMBER);
		started();
		JobApplicationDetailActivity d = detail(0);
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_ptdetail_bottom).getVisibility());
		click(d, R.id.btn_ptdetail_complaint);
		Dialog dialog = dialog();
		assertEquals("确认投诉该公司未及时发放工资？", message(dialog));
		tap(dialog, R.id.btn_dialog_confir);
		awaitToast("投诉成功，我们会尽快处理");
		assertEquals(View.GONE, d.findViewById(R.id.ll_ptdetail_bottom).getVisibility());
		// The complaint hides the bottom bar, leaves statusId 14 last, and records enterpriseId as
		// the Long 1L, not an Integer.
		assertEquals(14, last(3));
		assertEquals(1L, store.table("complaints").get(0).get("enterpriseId"));
		awaitRows((ListView) d.findViewById(R.id.lv_timeline), 4);
	}

	@Test
	public void j34CommentOnAFinishedJobAfterEachRatingAndTheText() throws Exception {
		loginMember(MEMBER);
		started();
		JobApplicationDetailActivity d = detail(0);
		click(d, R.id.btn_ptdetail_comment);
		// Peeking leaves the intent in the queue, so follow can still take it; the same intent is
		// kept to match the result sent back later.
		Intent sent = shadowOf(d).peekNextStartedActivity();
		JobCommentActivity c = follow(d, JobCommentActivity.class);
		assertEquals("地铁口发单员", text(c, R.id.tv_jobapplication_title));
		String[] checks = { "请选择工作环境分数", "请选择工资结算时间分数", "请选择工作时间长度分数", "请选择工作培训分数" };
		int[] ratings = { R.id.rv_comment_common1, R.id.rv_comment_common2, R.id.rv_comment_common3, R.id.rv_comment_common4 };
		// Each send reports the first rating still missing; pass i then sets rating i+1 to i + 2,
		// so the four ratings end up as 2, 3, 4 and 5.
		for (int i = 0; i < 4; i++) {
			click(c, R.id.tv_setting_text);
			awaitToast(checks[i]);
			rate(c, ratings[i], i + 2);
		}
		click(c, R.id.tv_setting_text);
		awaitToast("请输入评价内容 不能为空");
		type(c, R.id.et_comment_content, "结算及时");
		click(c, R.id.tv_setting_text);
		awaitToast("评价成功");
		assertTrue(c.isFinishing());
		Map<String, Object> comment = store.table("comments").get(0);
		// The keys are listed in a different order from the ratings: common3, rated 4, lands in
		// workTime and common4, rated 5, lands in train, which is why the expected list reads 2,
		// 3, 5, 4.
		assertEquals("[2, 3, 5, 4, 结算及时, 1]", Arrays.asList(comment.get("environment"), comment.get("wageSttlementTime"),
				comment.get("train"), comment.get("workTime"), comment.get("content"), comment.get("enterpriseId")).toString());
		// The detail only hides its bottom bar and shows 已评价 once the comment screen's RESULT_OK
		// arrives; the last statusId is then 15.
		shadowOf(d).receiveResult(sent, Activity.RESULT_OK, null);
		assertEquals(View.GONE, d.findViewById(R.id.ll_ptdetail_bottom).getVisibility());
		awaitText(d, R.id.tv_jobapplication_status, "已评价");
		assertEquals(15, last(3));
	}

	@Test
	public void j35FavouritesOfBothKindsDeletedInEditModeNothingCheckedSendsNothing() throws Exception {
		loginMember(MEMBER);
		// Jobs 2 and then 1 are favourited, so newest first puts job 1 in row 0; together with the
		// experience favourite, the stores table holds three rows.
		step("addStoreParttime", 2);
		step("addStoreParttime", 1);
		step("addStoreInnerword", 0, "innerwordId", "1");
		MyFavoritesActivity f = start(MyFavoritesActivity.class);
		final ListView lv = (ListView) f.findViewById(R.id.list_my_favorities);
		awaitRows(lv, 2);
		assertEquals("超市饮料促销员", text(row(lv, 0), R.id.text_item_title));
		// opening a favourite shows its job and leaves the row's favourite id for a later delete
		clickRow(lv, 0);
		awaitText(follow(f, PartTimeDetailActivity.class), R.id.tv_parttimedetail_title, "超市饮料促销员");
		// Entering edit mode and pressing 删除 with nothing ticked must leave edit mode without a
		// toast and without any request, so all three favourites stay.
		click(f, R.id.tv_setting_text);
		assertEquals("删除", text(f, R.id.tv_setting_text));
		click(f, R.id.tv_setting_text);
		idleFor(200);
		assertEquals("编辑", text(f, R.id.tv_setting_text));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(3, store.table("stores").size());
		click(f, R.id.tv_setting_text);
		row(lv, 0).findViewById(R.id.chk_item_favorities).performClick();
		click(f, R.id.tv_setting_text);
		awaitToast("删除成功！");
		assertEquals(1, rows(lv));
		assertEquals("会展中心客服", text(row(lv, 0), R.id.text_item_title));
		assertEquals(2, store.table("stores").size());
		// Only job 1's row is gone, so the first remaining row in the store is job 2, held as a
		// Long.
		assertEquals(2L, store.table("stores").get(0).get("parttimeId"));

		click(f, R.id.text_my_experience);
		awaitRows(lv, 1);
		assertEquals("第一次做促销员", text(row(lv, 0), R.id.text_my_experience_item_title));
		clickRow(lv, 0);
		assertEquals(1, follow(f, ExperienceDetailsActivity.class).getIntent().getIntExtra("innerwordId", 0));
		click(f, R.id.tv_setting_text);
		row(lv, 0).findViewById(R.id.chk_item_favorities_experience).performClick();
		click(f, R.id.tv_setting_text);
		idleUntil(() -> f.findViewById(R.id.img_is_empty).getVisibility() == View.VISIBLE);
		// The only favourite left in the store is job 2.
		assertEquals(1, store.table("stores").size());
	}

	/** Recruiting jobs 1..n: past the seed's 6, copies of job 1 named 兼职i. */
	private void jobs(int n) {
		// Numbering starts at 7 because the seed holds six jobs; for n of 6 or less nothing is
		// added.
		for (int i = 7; i <= n; i++) {
			// Copying into a new map keeps job 1's own map unchanged when id and name are
			// overwritten; ids are stored as Long because kept compares with Long.equals.
			Map<String, Object> job = new HashMap<String, Object>(store.job(1));
			job.put("id", (long) i);
			job.put("name", "兼职" + i);
			store.table("parttimes").add(job);
		}
	}

	/** Member 1's favourites, newest first: jobs n..1 (see {@link #jobs}), experiences n..1. */
	private void favourites(int n) throws IOException {
		jobs(n);
		for (int i = 1; i <= n; i++) {
			// Experiences 1 and 2 exist in the seed, so only 3 to n are written; each one is
			// created before it is favourited.
			if (i > 2) {
				step("addInnerword", 0, "title", "心得" + i, "description", "内容" + i);
			}
			// Within each i the job favourite comes before the experience favourite, so a larger i
			// is newer on both tabs; n = 11 gives 22 store rows.
			step("addStoreParttime", i);
			step("addStoreInnerword", 0, "innerwordId", "" + i);
		}
	}

	/** Whether member 1 still has the favourite whose key (parttimeId, innerwordId) is id. */
	private boolean kept(String key, long id) {
		// The match is done with Long.equals, so a key stored as an Integer would never count as
		// kept.
		return store.table("stores").stream().anyMatch(s -> Long.valueOf(id).equals(s.get(key)));
	}

	/** Scrolls the favourites to their last row, where the list stops (the next page loads). */
	private static void toEnd(MyFavoritesActivity f, ListView lv) {
		// The idle pause lets the list lay out at the new position before the activity's scroll
		// listener is told the list stopped, just as a stopped fling would.
		lv.setSelection(rows(lv) - 1);
		idleFor(50);
		f.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** In edit mode, ticks row i of the favourites and taps 删除 (the toast of an earlier delete goes). */
	private static void delete(MyFavoritesActivity f, ListView lv, int checkBox, int i) {
		// Clearing the toast first makes awaitToast wait for this delete's own toast, rather than
		// matching an identical one left by an earlier delete.
		ShadowToast.reset();
		// Three taps are needed: enter edit mode, tick the row's checkbox for this tab, then press
		// 删除.
		click(f, R.id.tv_setting_text);
		row(lv, i).findViewById(checkBox).performClick();
		click(f, R.id.tv_setting_text);
	}

	/** The tabs of 我的收藏: tab, a row's checkbox and title, the favourite's key, the title of row i (prefix + i). */
	private static final Object[][] TABS = { { R.id.text_my_part_time_job, R.id.chk_item_favorities, R.id.text_item_title, "parttimeId", "兼职" },
			{ R.id.text_my_experience, R.id.chk_item_favorities_experience, R.id.text_my_experience_item_title, "innerwordId", "心得" } };

	/** Member 1 with n favourites of each kind on the favourites screen, its first page shown. */
	private MyFavoritesActivity favouritesShown(int n) throws IOException {
		loginMember(MEMBER);
		favourites(n);
		MyFavoritesActivity f = start(MyFavoritesActivity.class);
		// One page holds 10 rows, so for n = 11 the wait ends at 10, and for n = 3 it ends at 3.
		awaitRows((ListView) f.findViewById(R.id.list_my_favorities), Math.min(n, 10));
		return f;
	}

	/** Shows a tab of the favourites, its first 10 rows. */
	private static void show(MyFavoritesActivity f, Object[] tab) {
		click(f, (Integer) tab[0]);
		// Callers pass n of at least 10, because the wait expects a full first page.
		awaitRows((ListView) f.findViewById(R.id.list_my_favorities), 10);
	}

	/** Which of member 1's favourites 3, 2, 1 (by key) are kept. */
	private String kept321(String key) {
		// For example, "[true, false, true]" means favourite 2 was deleted while 3 and 1 were
		// kept.
		return Arrays.asList(kept(key, 3), kept(key, 2), kept(key, 1)).toString();
	}

	@Test
	public void j35AFavouriteTickedAfterTheNextPageLoadedIsTheOneDeleted() throws Exception {
		MyFavoritesActivity f = favouritesShown(11);
		ListView lv = (ListView) f.findViewById(R.id.list_my_favorities);
		for (final Object[] tab : TABS) {
			show(f, tab);
			// Loading page 2 before ticking checks that row 0 still maps to favourite 11, the
			// newest one, once rows have been appended.
			toEnd(f, lv);
			awaitRows(lv, 11);
			delete(f, lv, (Integer) tab[1], 0);
			awaitToast("删除成功！");
			assertFalse(kept((String) tab[3], 11));
			assertEquals(tab[4] + "10", text(row(lv, 0), (Integer) tab[2]));
		}
		// 22 favourites minus one deleted on each tab leaves 20.
		assertEquals(20, store.table("stores").size());
	}

	@Test
	public void j35ALaterPageArrivingEmptyLeavesTheRowsShown() throws Exception {
		final MyFavoritesActivity f = favouritesShown(11);
		final ListView lv = (ListView) f.findViewById(R.id.list_my_favorities);
		for (final Object[] tab : TABS) {
			show(f, tab);
			// Deleting favourite 11 leaves 10 on the server, so page 2 will come back empty.
			delete(f, lv, (Integer) tab[1], 0); // the server now has 10: page 2 is empty
			awaitToast("删除成功！");
			ShadowToast.reset();
			// The scroll is repeated until any toast appears, because the page-2 request may not
			// have gone out on the first attempt.
			idleUntil(() -> {
				toEnd(f, lv);
				return ShadowToast.getTextOfLatestToast() != null; // page 2 came: 已经是全部信息了
			});
			// 10 rows from page 1 minus the deleted one leaves 9; the empty page must neither
			// clear them nor show the empty image.
			assertEquals(9, rows(lv));
			assertEquals(View.GONE, f.findViewById(R.id.img_is_empty).getVisibility());
		}
	}

	@Test
	public void j35AFailedDeleteKeepsTheRowsAsShown() throws Exception {
		MyFavoritesActivity f = favouritesShown(3);
		ListView lv = (ListView) f.findViewById(R.id.list_my_favorities);
		offline();
		// The offline delete of row 0 (favourite 3) fails, and all three rows must stay on screen.
		delete(f, lv, R.id.chk_item_favorities, 0);
		settled();
		online();
		assertEquals(3, rows(lv));
		// Only row 1 (favourite 2) is ticked this time, so the failed tick on row 0 must not be
		// carried into this delete.
		delete(f, lv, R.id.chk_item_favorities, 1);
		awaitToast("删除成功！");
		assertEquals("[true, false, true]", kept321("parttimeId"));
		assertEquals("地铁口发单员", text(row(lv, 0), R.id.text_item_title));
		assertEquals("超市饮料促销员", text(row(lv, 1), R.id.text_item_title));
	}

	@Test
	public void j35ATickLeftOnTheOtherTabIsNotDeletedLater() throws Exception {
		MyFavoritesActivity f = favouritesShown(3);
		ListView lv = (ListView) f.findViewById(R.id.list_my_favorities);
		click(f, R.id.text_my_experience);
		awaitRows(lv, 3);
		click(f, R.id.tv_setting_text);
		// Experience 3 is ticked here and then abandoned by switching tabs.
		row(lv, 0).findViewById(R.id.chk_item_favorities_experience).performClick();
		click(f, R.id.text_my_part_time_job);
		awaitRows(lv, 3);
		// 删除 with nothing ticked on the job tab only leaves edit mode, and it must not delete the
		// experience ticked on the other tab.
		click(f, R.id.tv_setting_text); // leaves edit mode: nothing ticked on this tab
		click(f, R.id.text_my_experience);
		awaitRows(lv, 3);
		// The later delete ticks only experience 2, so experience 3 must survive.
		delete(f, lv, R.id.chk_item_favorities_experience, 1);
		awaitToast("删除成功！");
		assertEquals("[true, false, true]", kept321("innerwordId"));
	}

	@Test
	public void j35ATabLeftBeforeItsPageCameShowsNothingOfIt() throws Exception {
		MyFavoritesActivity f = favouritesShown(3);
		ListView lv = (ListView) f.findViewById(R.id.list_my_favorities);
		// performClick is used instead of click so that no idling runs between the two taps, and
		// the experiences' page arrives after the job tab has already been chosen.
		f.findViewById(R.id.text_my_experience).performClick();
		f.findViewById(R.id.text_my_part_time_job).performClick(); // before the experiences came
		awaitRows(lv, 3);
		// The pause gives the late experiences page time to arrive; it must not replace the three
		// job rows.
		idleFor(1000);
		assertEquals(3, rows(lv));
		assertEquals("地铁口发单员", text(row(lv, 0), R.id.text_item_title));
	}

	@Test
	public void j35ATicksStayWhenTheirRowsScrollAwayAndBack() throws Exception {
		MyFavoritesActivity f = favouritesShown(11);
		for (final Object[] tab : TABS) {
			show(f, tab);
			click(f, R.id.tv_setting_text);
			ListView lv = (ListView) f.findViewById(R.id.list_my_favorities);
			lv.getChildAt(0).findViewById((Integer) tab[1]).performClick();
			// Scrolling to row 9 and back makes the list rebind row 0's view, so its tick must
			// come from kept state rather than from the old view.
			lv.setSelection(9);
			idleFor(50);
			lv.setSelection(0);
			idleFor(50);
			assertTrue(((CheckBox) lv.getChildAt(0).findViewById((Integer) tab[1])).isChecked());
			ShadowToast.reset();
			click(f, R.id.tv_setting_text);
			awaitToast("删除成功！");
			assertFalse(kept((String) tab[3], 11));
		}
	}

	private static Intent experiences(String type) {
		// The type extra is "public" or "private", which j36 uses to choose between the public
		// experiences and the member's own.
		return new Intent(app(), MyExperienceActivity.class).putExtra("type", type);
	}

	@Test
	public void j36ExperiencesPublicAndMinePaged() throws Exception {
		// With the two seeded experiences this makes 11, newest first, so the seeded 第一次做促销员 is
		// the 11th row and sits on page 2.
		for (int i = 3; i <= 11; i++) {
			step("addInnerword", 0, "title", "心得" + i, "description", "内容" + i);
		}
		MyExperienceActivity p = start(MyExperienceActivity.class, experiences("public"));
		final ListView lv = (ListView) p.findViewById(R.id.list_my_experience);
		awaitRows(lv, 10);
		assertEquals("心得体验", text(p, R.id.tv_top_title));
		assertEquals("心得11", text(row(lv, 0), R.id.text_my_experience_title));
		lv.setSelection(9);
		idleFor(50);
		p.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the list stops at its end
		awaitRows(lv, 11);
		assertEquals("第一次做促销员", text(row(lv, 10), R.id.text_my_experience_title));
		lv.setSelection(10);
		idleFor(50);
		// A second stop at the end finds nothing more, and the list raises the all-loaded toast.
		p.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitToast("已经是全部信息了");
		click(p, R.id.tv_setting_text); // 填写, logged out
		assertEquals("请先登录！", message(dialog()));

		// The experiences added above were posted for member 1, so 我的心得 also shows a full first
		// page with experience 11 on top.
		loginMember(MEMBER);
		MyExperienceActivity mine = start(MyExperienceActivity.class, experiences("private"));
		final ListView ml = (ListView) mine.findViewById(R.id.list_my_experience);
		awaitRows(ml, 10);
		assertEquals("我的心得", text(mine, R.id.tv_top_title));
		clickRow(ml, 0);
		assertEquals(11, follow(mine, ExperienceDetailsActivity.class).getIntent().getIntExtra("innerwordId", 0));
		click(mine, R.id.tv_setting_text);
		follow(mine, ReleaseExperienceActivity.class);
		// Opening the release screen from this list also finishes the list.
		assertTrue(mine.isFinishing());
	}

	private static Intent experience(int id) {
		return new Intent(app(), ExperienceDetailsActivity.class).putExtra("innerwordId", id);
	}

	private ExperienceDetailsActivity readExperience(int id) {
		final ExperienceDetailsActivity e = start(ExperienceDetailsActivity.class, experience(id));
		awaitShown(e, R.id.text_experence_title);
		return e;
	}

	@Test
	public void j37ReadCollectOnceAndShareAnExperience() throws Exception {
		loginMember(MEMBER);
		ExperienceDetailsActivity e = readExperience(2);
		assertEquals("发传单的小技巧", text(e, R.id.text_experence_title));
		assertEquals("微笑、递到手边、别挡路，效率高很多。", text(e, R.id.text_content));
		assertEquals("李小明", text(e, R.id.text_user_name));
		click(e, R.id.img_collect);
		awaitToast("收藏成功！");
		assertEquals(2L, store.table("stores").get(0).get("innerwordId"));
		// A second detail instance collects the same experience, is told it is already collected,
		// and adds no second store row.
		click(readExperience(2), R.id.img_collect);
		awaitToast("已经收藏！");
		assertEquals(1, store.table("stores").size());

		click(e, R.id.tv_setting_text);
		Dialog sheet = dialog();
		assertEquals("分享到朋友圈", text(sheet, R.id.btn_takephoto1));
		// Choosing the first share button closes the sheet; the share's completion is then awaited
		// in the log.
		sheet.findViewById(R.id.btn_takephoto1).performClick();
		assertFalse(sheet.isShowing());
		idleUntil(() -> ShadowLog.getLogsForTag("chenyu").toString().contains("complete")); // the share's answer
	}

	/** Points the app at a closed port, so that its next requests fail as without a network. */
	private static void offline() {
		System.setProperty("xhl.server", "http://127.0.0.1:1");
	}

	private static void online() {
		// Restores the address that the test server reports.
		System.setProperty("xhl.server", server.baseUrl());
	}

	@Test
	public void j37CollectAnExperienceWhoseDetailFailedToLoad() {
		loginMember(MEMBER);
		offline();
		// The detail is opened offline, so its content never loads.
		ExperienceDetailsActivity e = start(ExperienceDetailsActivity.class, experience(2));
		settled();
		online();
		// The collect still reaches the store with innerwordId 2, taken from the screen that
		// failed to load.
		click(e, R.id.img_collect);
		awaitToast("收藏成功！");
		assertEquals(2L, store.table("stores").get(0).get("innerwordId"));
	}

	/** Takes a photo for the experience and waits for its upload. */
	private static void photo(ReleaseExperienceActivity r) {
		click(r, R.id.img_my_experience_upload);
		tap(dialog(), R.id.btn_takephoto1);
		// getNextStartedActivity takes the camera intent off the queue, and it is used as the key
		// when the result is delivered below.
		Intent camera = shadowOf(r).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// The 40 by 40 bitmap goes under the "data" extra, where an ACTION_IMAGE_CAPTURE result
		// without an output file carries its thumbnail; settled then waits for the upload.
		shadowOf(r).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		settled();
	}

	@Test
	public void j38PublishAnExperienceWithItsPictureOrWithoutTheDeletedOne() throws Exception {
		loginMember(MEMBER);
		ReleaseExperienceActivity r = start(ReleaseExperienceActivity.class);
		type(r, R.id.edit_release_title, "第一次做客服");
		click(r, R.id.tv_setting_text);
		// A title without content is refused.
		awaitToast("请填写标题或者内容");
		photo(r);
		click(r, R.id.img_upload_delete);
		type(r, R.id.edit_release_content, "没有图片");
		click(r, R.id.tv_setting_text);
		awaitToast("发布成功");
		// The third innerword row, after the two seeded ones, is this post, whose picture was
		// removed before publishing.
		assertNull(store.table("innerwords").get(2).get("image"));

		ReleaseExperienceActivity r2 = start(ReleaseExperienceActivity.class);
		type(r2, R.id.edit_release_title, "展会客服心得");
		type(r2, R.id.edit_release_content, "耐心解答每位观众的问题。");
		photo(r2);
		click(r2, R.id.tv_setting_text);
		awaitFinish(r2);
		String image = (String) store.table("innerwords").get(3).get("image");
		// The stored image is looked up in the uploads by its path from "/xhl/" onward, which
		// proves the picture was uploaded.
		assertTrue(image, store.upload(image.substring(image.indexOf("/xhl/"))) != null);
		MyExperienceActivity list = follow(r2, MyExperienceActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.list_my_experience);
		idleUntil(() -> rows(lv) > 0);
		assertEquals("展会客服心得", text(row(lv, 0), R.id.text_my_experience_title));
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.img_release_experience).getVisibility());
		final MainActivity home = start(MainActivity.class);
		final Adapter strip = ((AdapterView<?>) home.findViewById(R.id.hlv_homepage_parttimelist)).getAdapter();
		// The home page's strip loads asynchronously, so the wait lasts until its first item is
		// the new experience.
		idleUntil(() -> strip.getCount() > 0 && "展会客服心得".equals(((MyExperienceBean) strip.getItem(0)).title));
	}
}
