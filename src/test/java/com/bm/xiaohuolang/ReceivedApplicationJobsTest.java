/*
 * Covers the enterprise's received-applications screen: four tabs of applications (pending,
 * interviewed, awaiting work, at work), each row's own action button, multi-select one-key
 * actions, the interview and work notices, worker appraisals, the application detail screen, and
 * the staff list. Applications are created through the server's doRegistration call, and some are
 * moved on with callInterview or justPassWork before the screen opens. Each step is then checked
 * through the intents the screen starts and the statusId stored on the application's latest row.
 * Results of finished screens are handed back by hand with back, in the order Android would return
 * them, so the list reloads its current tab.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bm.xiaohuolang.bean.ReceivedApplicationBean;
import com.bm.xiaohuolang.logic.enterprice.AddManagePersonActivity;
import com.bm.xiaohuolang.logic.enterprice.ApplicationDetailActivity;
import com.bm.xiaohuolang.logic.enterprice.EnterpriceCommentActivity;
import com.bm.xiaohuolang.logic.enterprice.InterViewNoticeActivity;
import com.bm.xiaohuolang.logic.enterprice.PersonnelManagementActivity;
import com.bm.xiaohuolang.logic.enterprice.ReceivedApplicationActivity;
import com.bm.xiaohuolang.views.RatingView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** [received-applications] J55–J60: the enterprise handles the applications to its jobs, and manages its staff. */
public class ReceivedApplicationJobsTest extends AppTestBase {

	/**
	 * Each call adds one application of that member to that job through the server, the same way
	 * the app registers one.
	 */
	private void apply(long member, long job) throws IOException {
		call("doRegistration", "memberId=" + member + "&partTimeId=" + job);
	}

	/**
	 * Writes a member straight into the store's members table; id 2 gives account 13800138002. The
	 * Long values match what the store holds.
	 */
	private void addMember(long id, String name) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("id", id);
		m.put("account", "1380013800" + id);
		m.put("name", name);
		m.put("sex", 0L);
		store.table("members").add(m);
	}

	private static ListView list(ReceivedApplicationActivity a) {
		// The pull-to-refresh widget wraps the real ListView, which holds the rows and the item
		// listeners.
		return ((PullToRefreshListView) a.findViewById(R.id.lv_ra_content)).getRefreshableView();
	}

	private static View row(ReceivedApplicationActivity a, int i) {
		return row(list(a), i);
	}

	private static void clickRowButton(ReceivedApplicationActivity a, int i) {
		// Idles after the click so the handler's follow-up work, such as a dialog or a started
		// activity, is in place before checking.
		row(a, i).findViewById(R.id.btn_ra_broad).performClick();
		idleFor(50);
	}

	private static void tapRow(ReceivedApplicationActivity a, int i) {
		// List positions run one ahead of the data rows because of the header the pull-to-refresh
		// list adds, so row i is at position i + 1 with id i.
		list(a).performItemClick(row(a, i), i + 1, i);
		idleFor(50);
	}

	private static void longPressRow(ReceivedApplicationActivity a, int i) {
		// The long-click listener is called directly with the same offset positions that a real
		// long press would report.
		list(a).getOnItemLongClickListener().onItemLongClick(list(a), row(a, i), i + 1, i);
		idleFor(50);
	}

	private static void tab(ReceivedApplicationActivity a, int id, int rows) {
		click(a, id);
		// After switching tabs, waits for that tab's first page to hold the given number of rows.
		awaitRows(list(a), rows);
	}

	private static void confirmDialog(String msg) {
		// Checks the confirmation text, then confirms on the same dialog.
		assertEquals(msg, text(dialog(), R.id.tv_notitle_msg));
		tap(dialog(), R.id.btn_notitle_confir);
	}

	/** The activity from started last, for a result with that request code. */
	private static Intent startedForResult(Activity from, Class<?> cls, int requestCode) {
		// Takes the next started-for-result intent off the queue; class name and request code are
		// compared as one string, so a mismatch shows both.
		IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName() + requestCode, r.intent.getComponent().getClassName() + r.requestCode);
		return r.intent;
	}

	private static Intent started(Activity from, Class<?> cls) {
		// Takes the next plain started intent off the queue, so a later call sees the one after
		// it.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** memberIds/partTimeIds/flag of a notice's intent. */
	private static String ids(Intent i) {
		// A missing flag reads as 0; an interview notice for member 3 to job 6 reads "3/6/0".
		return i.getStringExtra("memberIds") + "/" + i.getStringExtra("partTimeIds") + "/" + i.getIntExtra("flag", 0);
	}

	/** The finished screen's result goes back to the screen that started it, as Android hands it. */
	private static void back(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		// receiveResult matches the finished screen's starting intent to find the request code;
		// the result code is the one the screen set, and no data is passed.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), null);
		idleFor(50);
	}

	/** Fills the notice form field by field in the order it checks them; before field i, 确定 must toast toasts[i]. */
	private static void fillNotice(InterViewNoticeActivity n, String... toasts) {
		// Field 0 is the date, chosen by confirming the picker dialog at its default; the others
		// are typed, in the order the form checks them.
		int[] ids = { R.id.iv_notice_ymd, R.id.et_notice_detail_time, R.id.et_notice_detail_contact_person,
				R.id.et_notice_address, R.id.et_notice_detail_contact };
		String[] values = { null, "09:00", "张经理", "会展中心东门", "13900000000" };
		for (int i = 0; i < ids.length; i++) {
			// Only the first toasts.length fields are checked empty; for example fillNotice(n,
			// "上岗时间不能为空") checks just the date, and fillNotice(n) checks nothing.
			if (i < toasts.length) {
				click(n, R.id.tv_setting_text);
				assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			}
			if (i == 0) {
				click(n, ids[0]);
				tap(dialog(), R.id.btn_dialog_confir);
			} else {
				type(n, ids[i], values[i]);
			}
		}
		// The final tap submits the completed form.
		click(n, R.id.tv_setting_text);
	}

	private long statusOf(long member, long job) {
		// Reads the status from the application's newest row; the Number cast accepts either
		// Integer or Long in the store.
		return ((Number) lastRow(store.application(member, job)).get("statusId")).longValue();
	}

	@Test
	public void j55_tabsPagedWithEachRowsButton() throws Exception {
		loginEnterprise(ENTERPRISE);
		addMember(2, "王小红");
		addMember(3, "赵小刚");
		// Three members apply to six jobs, 18 applications; the three calls below move three of
		// them out of tab 1, which leaves 15 pending rows.
		for (long job = 1; job <= 6; job++) {
			for (long m = 1; m <= 3; m++) {
				apply(m, job);
			}
		}
		// Member 1's application to job 2 goes to the interviewed tab with a date and time that
		// the row later shows joined as "2030.01.029:00".
		call("callInterview", "memberIds=1&partTimeIds=2&statusId=2&interviewDate=2030.01.02&addTime=9:00&address=Hall-A");
		call("justPassWork", "memberIds=1,2&partTimeIds=1,1&workDate=2030.01.03");
		// Status 6 with YESNO=1 moves member 2's job-1 application on to the at-work tab.
		call("callInterview", "memberIds=2&partTimeIds=1&statusId=6&YESNO=1");
		ReceivedApplicationActivity a = start(ReceivedApplicationActivity.class);
		// Rows come newest first, ten to a page: member 3's job 6 on top, then pull-ups bring 15
		// and then the last-page toast.
		awaitRows(list(a), 10);
		assertEquals("商场礼仪模特", text(row(a, 0), R.id.tv_ra_title));
		assertEquals("赵小刚", text(row(a, 0), R.id.tv_ra_name));
		assertEquals("面试通知", text(row(a, 0), R.id.btn_ra_broad));
		a.onPullUpToRefresh(null); // what the list calls when the user lets go of a pull at its end
		awaitRows(list(a), 15);
		a.onPullUpToRefresh(null);
		awaitToast("已到最后一页，再无数据");

		clickRowButton(a, 0);
		Intent notice = startedForResult(a, InterViewNoticeActivity.class, 1);
		assertEquals("3/6/0", ids(notice));
		// Row 14 is member 3 to job 1, a job without an interview, so its button hires directly
		// with flag 9 after a confirmation.
		assertEquals("直接录用", text(row(a, 14), R.id.btn_ra_broad));
		clickRowButton(a, 14);
		confirmDialog("确定直接录用?");
		notice = started(a, InterViewNoticeActivity.class);
		assertEquals("3/1/9", ids(notice));
		tapRow(a, 0);
		Intent detail = startedForResult(a, ApplicationDetailActivity.class, 1);
		assertEquals(3, detail.getIntExtra("memberId", 0));
		assertEquals(1, detail.getIntExtra("INTERVIEW_TYPE", 0));
		// The detail screen gets the member id, interview type 1 and the row's bean, whose
		// partTimeId is 6.
		assertEquals(6, ((ReceivedApplicationBean) detail.getSerializableExtra("JobReceive")).partTimeId);

		tab(a, R.id.ll_ra_isinterviewed, 1); // from page 2 of tab 1: tab 2 starts at its page 1
		assertEquals("2030.01.029:00", text(row(a, 0), R.id.tv_ra_time));
		assertEquals("Hall-A", text(row(a, 0), R.id.tv_ra_location));
		assertEquals("面试通过", text(row(a, 0), R.id.btn_ra_broad));
		clickRowButton(a, 0);
		notice = started(a, InterViewNoticeActivity.class);
		// Passing the interview opens the notice with flag 8 and YesOrNo 1.
		assertEquals("1/2/8/1", ids(notice) + "/" + notice.getIntExtra("YesOrNo", 0));

		tab(a, R.id.ll_ra_mountguard, 1);
		// Rows in the awaiting-work tab show the no-interview block.
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.ll_common_nointerview).getVisibility());
		assertEquals("确认上岗", text(row(a, 0), R.id.btn_ra_broad));
		clickRowButton(a, 0);
		awaitToast("已确认上岗");
		awaitRows(list(a), 0);
		// Confirming that the worker started sets status 12 and empties the awaiting-work tab.
		assertEquals(12, statusOf(1, 1));

		// The at-work tab now holds two rows; row 0 belongs to member 2, whose appraisal screen is
		// started for request code 4.
		tab(a, R.id.ll_ra_posts, 2);
		assertEquals("评价", text(row(a, 0), R.id.btn_ra_broad));
		clickRowButton(a, 0);
		Intent comment = startedForResult(a, EnterpriceCommentActivity.class, 4);
		assertEquals(2, ((ReceivedApplicationBean) comment.getSerializableExtra("RecevicedBean")).memberId);
	}

	@Test
	public void j57_noticesOfInterviewAndWork() throws Exception {
		loginEnterprise(ENTERPRISE);
		apply(1, 1); // no interview
		apply(1, 2); // interview
		ReceivedApplicationActivity a = start(ReceivedApplicationActivity.class);
		awaitRows(list(a), 2);
		clickRowButton(a, 0);
		InterViewNoticeActivity n = follow(a, InterViewNoticeActivity.class);
		// The notice rejects each empty field in turn, then sends; the date picked in the form is
		// read back to compare with the stored row.
		fillNotice(n, "面试时间不能为空", "具体时间不能为空", "联系人不能为空", "面试地点不能为空", "联系方式不能为空");
		awaitToast("面试通知已发送");
		String date = text(n, R.id.tv_notice_ymd);
		back(n, a);
		awaitRows(list(a), 1);
		// A sent interview notice sets status 5 and stores the date, time, address, person and
		// phone.
		Map<?, ?> row = lastRow(store.application(1, 2));
		assertEquals("5 " + date + " 09:00 会展中心东门 张经理 13900000000", row.get("statusId") + " " + row.get("interviewDate") + " "
				+ row.get("interviewTime") + " " + row.get("interviewAddress") + " " + row.get("interviewPerson") + " "
				+ row.get("interviewPH"));

		clickRowButton(a, 0);
		confirmDialog("确定直接录用?");
		n = follow(a, InterViewNoticeActivity.class);
		// A direct-hire notice relabels its time and place fields for starting work; sending it
		// sets status 6.
		assertEquals("上岗时间", text(n, R.id.tv_notice_time));
		assertEquals("上岗地点", text(n, R.id.tv_jobaddress));
		fillNotice(n, "上岗时间不能为空");
		awaitFinish(n);
		awaitRows(list(a), 0); // the notice's event reloads tab 1
		row = lastRow(store.application(1, 1));
		assertEquals("6 " + date + " 09:00 张经理", row.get("statusId") + " " + row.get("workDate") + " " + row.get("workPerson"));

		tab(a, R.id.ll_ra_isinterviewed, 1);
		clickRowButton(a, 0);
		// Passing the interview with a filled notice sets status 10 with the work date and phone.
		fillNotice(follow(a, InterViewNoticeActivity.class));
		awaitRows(list(a), 0); // the notice's event reloads tab 2
		row = lastRow(store.application(1, 2));
		assertEquals("10 " + date + " 09:00 13900000000", row.get("statusId") + " " + row.get("workDate") + " " + row.get("workPH"));
	}

	@Test
	public void j57_oneKeyDirectHireRefusedStaysOnTheNotice() {
		// Flag 9 asks for a direct hire of member 1 to job 1, which has no application waiting.
		loginEnterprise(ENTERPRISE);
		// no application of member 1 to job 1 waits for a hire
		InterViewNoticeActivity n = start(InterViewNoticeActivity.class, new Intent(app(), InterViewNoticeActivity.class)
				.putExtra("memberIds", "1").putExtra("partTimeIds", "1").putExtra("flag", 9));
		fillNotice(n);
		// The server refuses, the notice toasts that the state changed and stays open.
		awaitToast("报名状态已变化，请刷新后重试");
		assertFalse(n.isFinishing());
	}

	private static boolean checked(ReceivedApplicationActivity a, int i) {
		View cb = row(a, i).findViewById(R.id.cb_ra_currentstatus);
		// A row counts as selected only when its checkbox is both shown and checked.
		return cb.getVisibility() == View.VISIBLE && ((CheckBox) cb).isChecked();
	}

	@Test
	public void j56_oneKeyActionsOnSeveralRows() throws Exception {
		loginEnterprise(ENTERPRISE);
		addMember(2, "王小红");
		apply(1, 1);
		apply(2, 1);
		apply(1, 2);
		apply(2, 2); // rows: (2,2) (1,2) interview, (2,1) (1,1) direct hire
		ReceivedApplicationActivity a = start(ReceivedApplicationActivity.class);
		awaitRows(list(a), 4);
		// The long press enters select mode with row 0 chosen; its interview kind sets the button
		// to 一键通知面试.
		longPressRow(a, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ra_1).getVisibility());
		assertEquals("一键通知面试 全选", text(a, R.id.btn_ra_onekeybroadcast) + " " + text(a, R.id.tv_setting_text));
		tapRow(a, 2);
		// A direct-hire row cannot join an interview selection, and tapping row 0 again leaves
		// nothing selected, so 全选 refuses.
		awaitToast("请选择同类型的数据!");
		tapRow(a, 0);
		click(a, R.id.ll_setting_text);
		awaitToast("请至少选择一个面试通知或直接录用类型进行全选");
		// Tapping row 2 starts a direct-hire selection; tapping it again clears it, and row 1
		// starts an interview one.
		tapRow(a, 2); // a new selection takes its row's kind
		assertEquals("一键直接录用", text(a, R.id.btn_ra_onekeybroadcast));
		tapRow(a, 2);
		tapRow(a, 1);
		click(a, R.id.ll_setting_text);
		// 全选 checks only the rows of the selection's kind: rows 0 and 1, the interview rows.
		assertEquals("true true false false", checked(a, 0) + " " + checked(a, 1) + " " + checked(a, 2) + " " + checked(a, 3));
		click(a, R.id.btn_ra_onekeybroadcast);
		// Member and job ids are joined in row order: members 2,1 for jobs 2,2, with flag 0 and
		// request code 1.
		assertEquals("2,1/2,2/0", ids(startedForResult(a, InterViewNoticeActivity.class, 1)));
		InterViewNoticeActivity n = follow(a, InterViewNoticeActivity.class);
		fillNotice(n);
		awaitToast("面试通知已发送");
		back(n, a);
		awaitRows(list(a), 2);
		assertEquals(5, statusOf(2, 2));

		longPressRow(a, 0);
		assertEquals("一键直接录用", text(a, R.id.btn_ra_onekeybroadcast));
		tapRow(a, 1);
		click(a, R.id.btn_ra_onekeybroadcast);
		confirmDialog("确定直接录用?");
		// peek leaves the intent queued, so follow can still open the notice screen.
		assertEquals("2,1/1,1/9", ids(shadowOf(a).peekNextStartedActivity()));
		fillNotice(follow(a, InterViewNoticeActivity.class));
		awaitRows(list(a), 0);
		// The direct hire moves both job-1 rows to status 6.
		assertEquals(6, statusOf(1, 1));

		tab(a, R.id.ll_ra_isinterviewed, 2);
		longPressRow(a, 0);
		click(a, R.id.ll_setting_text);
		click(a, R.id.btn_ra_onekey_success);
		Intent pass = startedForResult(a, InterViewNoticeActivity.class, 2);
		// 全选 on the interviewed tab plus one-key success opens a pass notice for both rows with
		// flag 8, request code 2 and YesOrNo 1.
		assertEquals("2,1/2,2/8/1", ids(pass) + "/" + pass.getIntExtra("YesOrNo", 0));
		click(a, R.id.ll_longstaus_left);
		assertEquals("取消", ShadowToast.getTextOfLatestToast());
		// The left-hand cancel leaves select mode, toasts 取消 and hides the action bar.
		assertEquals(View.GONE, a.findViewById(R.id.ll_ra_common).getVisibility());
		longPressRow(a, 0);
		tapRow(a, 1);
		click(a, R.id.btn_ra_onekey_fail);
		// One-key fail marks both selected rows as failed interviews, status 11, without opening a
		// notice.
		awaitToast("已设为面试未通过");
		awaitRows(list(a), 0);
		assertEquals(11, statusOf(1, 2));

		tab(a, R.id.ll_ra_mountguard, 2);
		longPressRow(a, 0);
		assertEquals("一键通过上岗 一键不通过上岗", text(a, R.id.btn_ra_onekey_success) + " " + text(a, R.id.btn_ra_onekey_fail));
		tapRow(a, 1);
		click(a, R.id.btn_ra_onekey_success);
		awaitToast("已确认上岗");
		awaitRows(list(a), 0);
		// One-key success on the awaiting-work tab confirms both starts, setting status 12.
		assertEquals(12, statusOf(2, 1));
	}

	@Test
	public void j58_appraiseAWorker() throws Exception {
		loginEnterprise(ENTERPRISE);
		apply(1, 1);
		// Hires directly, then sets status 6 with YESNO=1 so the application shows on the at-work
		// tab.
		call("justPassWork", "memberIds=1&partTimeIds=1");
		call("callInterview", "memberIds=1&partTimeIds=1&statusId=6&YESNO=1");
		ReceivedApplicationActivity a = start(ReceivedApplicationActivity.class);
		tab(a, R.id.ll_ra_posts, 1);
		clickRowButton(a, 0);
		EnterpriceCommentActivity c = follow(a, EnterpriceCommentActivity.class);
		assertEquals("李小明", text(c, R.id.tv_enterprice_username));
		click(c, R.id.tv_setting_text);
		// Ratings are checked in order; with none given the first toast asks for the performance
		// score, and after three the image score is still missing.
		assertEquals("请选择工作表现分数", ShadowToast.getTextOfLatestToast());
		rate(c, R.id.rv_comment_common1, 5);
		rate(c, R.id.rv_comment_common2, 4);
		rate(c, R.id.rv_comment_common3, 3);
		click(c, R.id.tv_setting_text);
		assertEquals("请选择人员形象分数", ShadowToast.getTextOfLatestToast());
		rate(c, R.id.rv_comment_common4, 2);
		type(c, R.id.et_comment_content, "认真负责");
		click(c, R.id.tv_setting_text);
		awaitToast("评价成功");
		Map<String, Object> ap = store.table("appraises").get(0);
		// The four scores are stored in the order they were rated, 5 4 3 2, together with the
		// text.
		assertEquals("5 4 3 2 认真负责", ap.get("performance") + " " + ap.get("serviceAttitude") + " " + ap.get("workTime") + " "
				+ ap.get("personalImage") + " " + ap.get("content"));
		back(c, a);
		awaitRows(list(a), 1);
		// Once appraised, the row's button is hidden and the detail screen shows 已评价.
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.btn_ra_broad).getVisibility());
		tapRow(a, 0);
		assertEquals("已评价", text(follow(a, ApplicationDetailActivity.class), R.id.btn_ad_broadcast));
	}

	@Test
	public void j59_resumeAndDecisionPerTab() throws Exception {
		loginEnterprise(ENTERPRISE);
		apply(1, 1);
		// Job 1's application is moved on at once, leaving only job 2's application on tab 1.
		call("justPassWork", "memberIds=1&partTimeIds=1");
		apply(1, 2);
		ReceivedApplicationActivity a = start(ReceivedApplicationActivity.class);
		awaitRows(list(a), 1);
		tapRow(a, 0);
		ApplicationDetailActivity d = follow(a, ApplicationDetailActivity.class);
		awaitText(d, R.id.tv_ad_name, "李小明");
		// The detail screen loads the job, salary unit, status and an empty work history, which
		// reads 工作经历(暂无).
		assertEquals("会展中心客服 编号:2 元/小时 待处理申请 工作经历(暂无)", text(d, R.id.tv_common_title) + " " + text(d, R.id.text_code)
				+ " " + text(d, R.id.tv_common_salary_unit) + " " + text(d, R.id.tv_ad_status) + " " + text(d, R.id.tv_work_exp));
		click(d, R.id.btn_ad_broadcast);
		assertEquals("面试通知", ShadowToast.getTextOfLatestToast());
		InterViewNoticeActivity n = follow(d, InterViewNoticeActivity.class);
		fillNotice(n);
		awaitToast("面试通知已发送");
		// Results pass back in order, notice to detail and then detail to list, so the list
		// reloads its tab.
		back(n, d);
		back(d, a);
		awaitRows(list(a), 0); // the list reloads its tab
		assertEquals(5, statusOf(1, 2));

		tab(a, R.id.ll_ra_isinterviewed, 1);
		tapRow(a, 0);
		d = follow(a, ApplicationDetailActivity.class);
		assertEquals("待面试 面试不通过", text(d, R.id.tv_ad_status) + " " + text(d, R.id.btn_ad_fail));
		// On the interviewed tab the detail's fail button sets status 11.
		click(d, R.id.btn_ad_fail);
		awaitToast("已设为面试未通过");
		back(d, a);
		awaitRows(list(a), 0);
		assertEquals(11, statusOf(1, 2));

		tab(a, R.id.ll_ra_mountguard, 1);
		tapRow(a, 0);
		d = follow(a, ApplicationDetailActivity.class);
		assertEquals("待上岗 确认未上岗", text(d, R.id.tv_ad_status) + " " + text(d, R.id.btn_ad_fail));
		// On the awaiting-work tab the same button marks the worker as not started, status 13.
		click(d, R.id.btn_ad_fail);
		awaitToast("已确认未上岗");
		back(d, a);
		awaitRows(list(a), 0);
		assertEquals(13, statusOf(1, 1));
	}

	@Test
	public void j60_addAWorkerToStaff() {
		loginEnterprise(ENTERPRISE);
		PersonnelManagementActivity p = start(PersonnelManagementActivity.class);
		click(p, R.id.tv_setting_text);
		// The staff page's right-hand text closes it and opens the add screen.
		assertTrue(p.isFinishing());
		AddManagePersonActivity add = follow(p, AddManagePersonActivity.class);
		type(add, R.id.edit_name, "周师傅");
		type(add, R.id.edit_remark, "仓库");
		click(add, R.id.tv_setting_text);
		// With record and content empty, a single toast names both missing fields.
		awaitToast("请输入：[记录, 内容]");
		type(add, R.id.edit_record, "三次准时");
		type(add, R.id.edit_evaluate, "踏实肯干");
		rate(add, R.id.ratingBar, 4);
		click(add, R.id.tv_setting_text);
		awaitFinish(add);
		// Saving stores the rating 4 as a Long score and opens a new staff page.
		assertEquals(4L, store.table("workManagements").get(0).get("score"));
		p = follow(add, PersonnelManagementActivity.class);
		ListView lv = (ListView) p.findViewById(R.id.list_add_person);
		awaitCount(lv, 1);
		View row = row(lv, 0);
		// The new row shows every field that was entered, and the rating view's level reads 4.
		assertEquals("周师傅 仓库 三次准时 踏实肯干 4", text(row, R.id.text_name) + " " + text(row, R.id.text_Remark) + " "
				+ text(row, R.id.text_Record) + " " + text(row, R.id.text_evaluate) + " "
				+ ((RatingView) row.findViewById(R.id.ratingBar)).getLevel());
	}
}
