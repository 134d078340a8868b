package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xiaohuolang.logic.mine.JobApplicationActivty;
import com.bm.xiaohuolang.logic.mine.JobApplicationDetailActivity;
import com.bm.xiaohuolang.logic.mine.JobCommentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** [applications] J29–J34: my applications, their timeline and the member's answers to it. */
public class ApplicationJobsTest extends AppTestBase {

	/** A step the app or the enterprise takes on the stand-in, for the seed member and a job; it must succeed. */
	static void step(String name, int job, String... kv) throws IOException {
		StringBuilder q = new StringBuilder("memberId=1&memberIds=1&partTimeId=" + job + "&partTimeIds=" + job);
		for (int i = 0; i < kv.length; i += 2) {
			q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		try (Scanner s = new Scanner(new URL(server.baseUrl() + "/xhl/app/" + name + ".htm?" + q).openStream(), "UTF-8")) {
			String out = s.useDelimiter("\\A").next();
			assertTrue(out, out.contains("\"status\":\"1\""));
		}
	}

	/** Data rows of a list (PullToRefresh adds a header and a footer). */
	static int rows(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The view the list shows for data row i. */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static void clickRow(ListView lv, int i) {
		lv.performItemClick(row(lv, i), i + lv.getHeaderViewsCount(), 0);
		idleFor(50);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private List<Map<String, Object>> timeline(int job) {
		return (List<Map<String, Object>>) store.application(1, job).get("rows");
	}

	private Object last(int job) {
		List<Map<String, Object>> rows = timeline(job);
		return rows.get(rows.size() - 1).get("statusId");
	}

	private JobApplicationActivty myApplications() {
		final JobApplicationActivty a = start(JobApplicationActivty.class);
		final ListView lv = list(a);
		idleUntil(() -> rows(lv) > 0 || a.findViewById(R.id.rl_jobapplication_empty).getVisibility() == View.VISIBLE);
		return a;
	}

	static ListView list(JobApplicationActivty a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_jobapplication_list)).getRefreshableView();
	}

	/** Member 1 applied to job 2; the enterprise then invited to an interview (row 5). */
	static void invited(int job) throws IOException {
		step("doRegistration", job);
		step("callInterview", job, "statusId", "2", "interviewDate", "2015.08.01", "addTime", "09:00", "address", "会展中心",
				"interviewPerson", "王经理", "interviewPH", "13800138000");
	}

	/** Member 1 was hired for job 3 without an interview and started work (row 12). */
	static void started() throws IOException {
		step("doRegistration", 3);
		step("justPassWork", 3, "workDate", "2015.08.0109:00", "workAddress", "五一广场", "workPerson", "王经理", "workPH", "1");
		step("callInterview", 3, "statusId", "6", "YESNO", "1");
	}

	private JobApplicationActivty applications;

	/** Opens row i of my applications, once its header is loaded. */
	private JobApplicationDetailActivity detail(int i) {
		JobApplicationActivty a = applications = myApplications();
		clickRow(list(a), i);
		final JobApplicationDetailActivity d = follow(a, JobApplicationDetailActivity.class);
		idleUntil(() -> text(d, R.id.tv_jobapplication_title).length() > 0);
		return d;
	}

	@Test
	public void j29MyApplicationsListedNewestFirstWithEmptyStateAndLastPage() throws Exception {
		loginMember(MEMBER);
		JobApplicationActivty empty = myApplications();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_jobapplication_empty).getVisibility());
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
		a.onPullUpToRefresh((PullToRefreshListView) a.findViewById(R.id.lv_jobapplication_list)); // the list's pull up
		awaitToast("已到最后一页，再无数据");
		clickRow(lv, 1);
		JobApplicationDetailActivity d = follow(a, JobApplicationDetailActivity.class);
		idleUntil(() -> text(d, R.id.tv_jobapplication_title).length() > 0);
		assertEquals("超市饮料促销员", text(d, R.id.tv_jobapplication_title));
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
		click(d, R.id.btn_interviewd_agree);
		awaitToast("已接受面试邀请");
		idleUntil(() -> rows(tl) == 3);
		assertEquals("接受了面试邀请", text(row(tl, 2), R.id.tv_timeline_details));
		assertEquals(View.GONE, d.findViewById(R.id.ll_interviewd).getVisibility());
		assertEquals(7, last(2));

		final JobApplicationDetailActivity other = detail(0);
		click(other, R.id.btn_interviewd_disagree);
		awaitToast("已拒绝面试邀请");
		idleUntil(() -> "失败".equals(text(other, R.id.tv_jobapplication_status)));
		assertEquals(9, last(4));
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
		assertNull(store.application(1, 1));
		assertTrue(d.isFinishing());
		JobApplicationActivty again = follow(d, JobApplicationActivty.class);
		idleUntil(() -> again.findViewById(R.id.rl_jobapplication_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void j32DeleteAFailedApplication() throws Exception {
		loginMember(MEMBER);
		invited(2);
		step("callInterview", 2, "statusId", "5", "YESNO", "0");
		JobApplicationDetailActivity d = detail(0);
		assertEquals("失败", text(d, R.id.tv_jobapplication_status));
		click(d, R.id.iv_delete);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认删除?", text(dialog.findViewById(android.R.id.content), R.id.tv_notitle_msg));
		dialog.findViewById(R.id.btn_notitle_confir).performClick();
		awaitToast("删除成功");
		assertTrue(d.isFinishing());
		assertEquals(true, store.application(1, 2).get("hidden"));
		JobApplicationActivty a = applications;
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
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) dialog.findViewById(R.id.ll_common_addview);
		assertEquals("确认投诉该公司未及时发放工资？", ((TextView) content.getChildAt(0)).getText().toString());
		dialog.findViewById(R.id.btn_dialog_confir).performClick();
		awaitToast("投诉成功，我们会尽快处理");
		assertEquals(View.GONE, d.findViewById(R.id.ll_ptdetail_bottom).getVisibility());
		assertEquals(14, last(3));
		assertEquals(1L, store.table("complaints").get(0).get("enterpriseId"));
		idleUntil(() -> rows((ListView) d.findViewById(R.id.lv_timeline)) == 4);
	}

	@Test
	public void j34CommentOnAFinishedJobAfterEachRatingAndTheText() throws Exception {
		loginMember(MEMBER);
		started();
		JobApplicationDetailActivity d = detail(0);
		click(d, R.id.btn_ptdetail_comment);
		Intent sent = shadowOf(d).peekNextStartedActivity();
		JobCommentActivity c = follow(d, JobCommentActivity.class);
		assertEquals("地铁口发单员", text(c, R.id.tv_jobapplication_title));
		String[] checks = { "请选择工作环境分数", "请选择工资结算时间分数", "请选择工作时间长度分数", "请选择工作培训分数" };
		int[] ratings = { R.id.rv_comment_common1, R.id.rv_comment_common2, R.id.rv_comment_common3, R.id.rv_comment_common4 };
		int[] stars = { R.id.iv_rating2, R.id.iv_rating3, R.id.iv_rating4, R.id.iv_rating5 };
		for (int i = 0; i < 4; i++) {
			click(c, R.id.tv_setting_text);
			awaitToast(checks[i]);
			c.findViewById(ratings[i]).findViewById(stars[i]).performClick();
		}
		click(c, R.id.tv_setting_text);
		awaitToast("请输入评价内容 不能为空");
		type(c, R.id.et_comment_content, "结算及时");
		click(c, R.id.tv_setting_text);
		awaitToast("评价成功");
		assertTrue(c.isFinishing());
		Map<String, Object> comment = store.table("comments").get(0);
		assertEquals("[2, 3, 4, 5, 结算及时, 1]", Arrays.asList(comment.get("environment"), comment.get("wageSttlementTime"),
				comment.get("train"), comment.get("workTime"), comment.get("content"), comment.get("enterpriseId")).toString());
		shadowOf(d).receiveResult(sent, Activity.RESULT_OK, null);
		assertEquals(View.GONE, d.findViewById(R.id.ll_ptdetail_bottom).getVisibility());
		idleUntil(() -> "已评价".equals(text(d, R.id.tv_jobapplication_status)));
		assertEquals(15, last(3));
	}
}
