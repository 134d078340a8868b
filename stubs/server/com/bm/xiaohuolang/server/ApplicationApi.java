// Backend stand-in, applications: one per member and job, holding its timeline "rows" (Enroll), oldest first; the last
// row is the state. Rows (statusId, status, message, attendMsg), by the step that appends them:
//  1 投递成功 apply (doRegistration, robOrders)          5 安排面试 interview notice (callInterview 2)
//  7 安排面试 / 9 失败 member accepts / declines (5)      10 等待上岗 / 11 失败 interview passed / failed (8)
//  6 通过筛选 direct hire (justPassWork)                12 成功上岗 / 13 失败 started / no-show (callInterview 6|10, sureWorkOn)
// 14 已投诉 complaint, 15 已评价 member's comment        4 失败 the job became full before this member was hired
// Enterprise tabs (infoType): 1 = last row 1; 2 = 5, 7; 3 = 6, 10; 4 = 12, 14, 15.
// A job is full (5) when the members hired (rows 6 or 10, not later a no-show) reach its headcount.
// Each step also leaves the member a type-1 notice (MessageApi).
package com.bm.xiaohuolang.server;

import static com.bm.xiaohuolang.server.StandInServer.fail;
import static com.bm.xiaohuolang.server.StandInServer.map;
import static com.bm.xiaohuolang.server.StandInServer.ok;
import static com.bm.xiaohuolang.server.StandInServer.page;
import static com.bm.xiaohuolang.server.Store.n;
import static com.bm.xiaohuolang.server.Store.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.bm.xiaohuolang.server.StandInServer.Req;

class ApplicationApi implements StandInServer.Area {
	/** statusId → status, message, attendMsg. */
	private static final Object[][] STEPS = { { 1, "投递成功", "成功投递简历", null },
			{ 4, "失败", "招聘结束", "人员已招满，未通过录用，祝下次再接再厉哦！" }, { 5, "安排面试", "企业通知面试", null },
			{ 6, "通过筛选", "通过了筛选", "该兼职不需要面试，您可以直接上岗" }, { 7, "安排面试", "接受了面试邀请", null },
			{ 9, "失败", "拒绝了面试邀请", null }, { 10, "等待上岗", "面试成功,等待上岗", null }, { 11, "失败", "面试失败", null },
			{ 12, "成功上岗", "确认成功上岗", null }, { 13, "失败", "未上岗", "若三次面试通过不上岗，账户将会被冻结" },
			{ 14, "已投诉", "已投诉企业拖欠工资", null }, { 15, "已评价", "已评价该兼职", null } };
	private static final List<Integer> TAB2 = Arrays.asList(5, 7), TAB3 = Arrays.asList(6, 10), TAB4 = Arrays.asList(12, 14, 15);

	@Override
	public String[] names() {
		return new String[] { "doRegistration", "robOrders", "findMyPartList", "findMyPartDetail", "deleteRobOrder",
				"deleteMyEnroll", "enterpriseFindPartList", "callInterview", "justPassWork", "sureWorkOn", "doComment",
				"doComplain", "doAppraise" };
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(Map<String, Object> app) {
		return (List<Map<String, Object>>) app.get("rows");
	}

	static Map<String, Object> last(Map<String, Object> app) {
		return rows(app).get(rows(app).size() - 1);
	}

	static int state(Map<String, Object> app) {
		return (int) n(last(app).get("statusId"));
	}

	/** Appends timeline row statusId (with extra fields) and leaves the member a notice. */
	static void step(Store st, Map<String, Object> app, int statusId, Object... extra) {
		Object[] s = null;
		for (Object[] x : STEPS) {
			if ((Integer) x[0] == statusId) {
				s = x;
			}
		}
		Map<String, Object> job = st.job(n(app.get("parttimeId")));
		Map<String, Object> row = map("id", st.nextId("enrolls"), "statusId", statusId, "status", s[1], "message", s[2],
				"attendMsg", s[3], "enrollDate", Store.now(), "enterpriseId", str(job.get("enterpriseId")));
		row.putAll(map(extra));
		rows(app).add(row);
		MessageApi.notice(st, n(app.get("memberId")), "您报名的「" + job.get("name") + "」：" + s[2], s[1].equals("失败") ? 1 : 0);
	}

	private static Object apply(Store st, long memberId, long parttimeId, String done) {
		Map<String, Object> job = st.job(parttimeId);
		if (st.get("members", memberId) == null) {
			return fail("请先登录");
		}
		if (job == null || n(job.get("status")) != 3) {
			return fail("该兼职已停止招聘");
		}
		if (st.application(memberId, parttimeId) != null) {
			return fail("您已报名该兼职");
		}
		Map<String, Object> app = st.insert("applications", map("memberId", memberId, "parttimeId", parttimeId,
				"enterpriseId", job.get("enterpriseId"), "hidden", false, "hasApraised", 0L, "rows", new ArrayList<Object>()));
		step(st, app, 1);
		MessageApi.setApplied(st, memberId, parttimeId, 1);
		return ok(done);
	}

	/** The next statusId for an action on an application in state last, or -1 when the action does not fit. */
	private static int next(int action, boolean yes, int last) {
		switch (action) {
		case 2:
			return last == 1 ? 5 : -1;
		case 5:
			return last == 5 ? (yes ? 7 : 9) : -1;
		case 8:
			return TAB2.contains(last) ? (yes ? 10 : 11) : -1;
		case 6:
		case 10:
			return last == action ? (yes ? 12 : 13) : -1;
		default: // 0: direct hire
			return last == 1 ? 6 : -1;
		}
	}

	/** One action on each (memberIds[i], partTimeIds[i]) pair; nothing changes unless every pair fits. */
	private static Object act(Req r, String[] actions, String done) {
		Store st = r.st;
		String[] members = r.list("memberIds", ","), jobs = r.list("partTimeIds", ",");
		boolean yes = !"0".equals(r.s("YESNO"));
		List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < members.length; i++) {
			Map<String, Object> a = i < jobs.length ? st.application(n(members[i]), n(jobs[i])) : null;
			int action = (int) n(actions[Math.min(i, actions.length - 1)]);
			if (a == null || next(action, yes, state(a)) < 0) {
				return fail("报名状态已变化，请刷新后重试");
			}
			apps.add(a);
		}
		if (apps.isEmpty()) {
			return fail("请选择报名");
		}
		for (int i = 0; i < apps.size(); i++) {
			Map<String, Object> a = apps.get(i);
			int to = next((int) n(actions[Math.min(i, actions.length - 1)]), yes, state(a));
			Map<String, Object> job = st.job(n(a.get("parttimeId")));
			if (to == 5) {
				step(st, a, to, "interviewDate", r.s("interviewDate"), "interviewTime", r.s("addTime", "interviewTime"),
						"interviewAddress", r.s("address", "interviewAddress"), "interviewPerson", r.s("interviewPerson"),
						"interviewPH", r.s("interviewPH"));
			} else if (to == 6 || to == 10) {
				step(st, a, to, "workDate", r.s("workDate"), "workAddress", r.s("workAddress"), "workPerson",
						r.s("workPerson"), "workPH", r.s("workPH"), "workArea", st.fullName(n(job.get("areaId"))));
				full(st, job);
			} else {
				step(st, a, to);
			}
		}
		return ok(done);
	}

	/** When the hired members reach the headcount the job is full (5), and the applications still waiting fail (row 4). */
	private static void full(Store st, Map<String, Object> job) {
		List<Map<String, Object>> apps = st.findAll("applications", "parttimeId", job.get("id"));
		int hired = 0;
		for (Map<String, Object> a : apps) {
			hired += TAB3.contains(state(a)) || TAB4.contains(state(a)) ? 1 : 0;
		}
		if (hired >= n(job.get("recruitmentNum")) && n(job.get("status")) == 3) {
			job.put("status", 5L);
			for (Map<String, Object> a : apps) {
				if (state(a) == 1 || TAB2.contains(state(a))) {
					step(st, a, 4);
				}
			}
		}
	}

	@Override
	public Object call(String name, Req r) {
		Store st = r.st;
		long memberId = r.l("memberId");
		long jobId = r.l("partTimeId", "parttimeId");
		if (name.equals("doRegistration") || name.equals("robOrders")) {
			return apply(st, memberId, jobId, name.equals("robOrders") ? "抢单成功" : "报名成功");
		}
		if (name.equals("callInterview")) {
			int a = r.i("statusId");
			String done = a == 2 ? "面试通知已发送" : a == 5 ? (r.l("YESNO") == 1 ? "已接受面试邀请" : "已拒绝面试邀请")
					: a == 8 ? (r.l("YESNO") == 1 ? "已通过面试，等待上岗" : "已设为面试未通过") : r.l("YESNO") == 1 ? "已确认上岗" : "已确认未上岗";
			return a == 2 || a == 5 || a == 8 || a == 6 || a == 10 ? act(r, new String[] { str(a) }, done) : fail("状态参数错误");
		}
		if (name.equals("justPassWork")) {
			return act(r, new String[] { "0" }, "已直接录用");
		}
		if (name.equals("sureWorkOn")) {
			return act(r, r.list("statusIds", ","), r.l("YESNO") == 1 ? "已确认上岗" : "已确认未上岗");
		}
		if (name.equals("enterpriseFindPartList")) {
			List<Integer> tab = r.i("infoType") == 1 ? Arrays.asList(1) : r.i("infoType") == 2 ? TAB2 : r.i("infoType") == 3 ? TAB3 : TAB4;
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> a : Store.newest(st.findAll("applications", "enterpriseId", r.l("enterpriseId")))) {
				Map<String, Object> job = st.job(n(a.get("parttimeId")));
				if (job != null && tab.contains(state(a))) {
					out.add(received(st, a, job));
				}
			}
			return page(r, "获取成功", "EnterpriseJobList", out);
		}
		if (name.equals("findMyPartList")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> a : Store.newest(st.findAll("applications", "memberId", memberId, "hidden", false))) {
				Map<String, Object> job = st.job(n(a.get("parttimeId")));
				if (job != null) {
					Map<String, Object> row = JobApi.row(st, job);
					out.add(map("id", a.get("id"), "partTimeId", job.get("id"), "partTitle", job.get("name"), "money",
							str(job.get("money")), "workTreatment", str(job.get("workTreatment")), "workArea", row.get("areaName"),
							"workType", row.get("workTypeName"), "status", last(a).get("status"), "statusId",
							last(a).get("statusId"), "enterpriseId", job.get("enterpriseId")));
				}
			}
			return page(r, "获取成功", "MyJobList", out);
		}
		Map<String, Object> a = st.application(memberId, jobId);
		if (a == null) {
			return fail("没有该报名记录");
		}
		if (name.equals("findMyPartDetail")) {
			return ok("获取成功", "StatusList", rows(a));
		}
		if (name.equals("deleteRobOrder")) {
			if (state(a) != 1) {
				return fail("企业已处理该报名，不能取消");
			}
			st.table("applications").remove(a);
			MessageApi.setApplied(st, memberId, jobId, 0);
			return ok("已取消报名");
		}
		if (name.equals("deleteMyEnroll")) {
			if (!"失败".equals(last(a).get("status"))) {
				return fail("只能删除失败的报名");
			}
			a.put("hidden", true);
			return ok("删除成功");
		}
		if (name.equals("doAppraise")) {
			if (!TAB4.contains(state(a)) || n(a.get("hasApraised")) == 1) {
				return fail(n(a.get("hasApraised")) == 1 ? "已经评价过了" : "该报名还不能评价");
			}
			st.insert("appraises", map("memberId", memberId, "parttimeId", jobId, "enterpriseId", r.l("enterpriseId"),
					"performance", r.l("performance"), "serviceAttitude", r.l("serviceAttitude"), "workTime",
					r.l("workTime"), "personalImage", r.l("personalImage"), "content", r.s("content")));
			a.put("hasApraised", 1L);
			return ok("评价成功");
		}
		// doComment, doComplain: after the start of work (row 12)
		if (state(a) != 12) {
			return fail("成功上岗后才能" + (name.equals("doComment") ? "评价" : "投诉"));
		}
		if (name.equals("doComment")) {
			st.insert("comments", map("memberId", memberId, "parttimeId", jobId, "enterpriseId", r.l("enterpriseId"),
					"environment", r.l("environment"), "wageSttlementTime", r.l("wageSttlementTime"), "train", r.l("train"),
					"workTime", r.l("workTime"), "content", r.s("content")));
			step(st, a, 15);
			return ok("评价成功");
		}
		st.insert("complaints", map("memberId", memberId, "parttimeId", jobId, "enterpriseId", r.l("enterpriseId")));
		step(st, a, 14);
		return ok("投诉成功，我们会尽快处理");
	}

	/** An application as the enterprise sees it (ReceivedApplicationBean). */
	private static Map<String, Object> received(Store st, Map<String, Object> a, Map<String, Object> job) {
		Map<String, Object> m = st.get("members", n(a.get("memberId")));
		Map<String, Object> row = JobApi.row(st, job);
		Map<String, Object> interview = map();
		for (Map<String, Object> x : rows(a)) {
			if (n(x.get("statusId")) == 5) {
				interview = x;
			}
		}
		return map("id", a.get("id"), "partTimeId", job.get("id"), "memberId", a.get("memberId"), "memberName",
				m.get("name") != null ? m.get("name") : m.get("account"), "sex", m.get("sex"), "workType", row.get("workTypeName"),
				"partTitle", job.get("name"), "publishDate", job.get("publishDate"), "money", job.get("money"), "payMoneyType",
				job.get("settlementType"), "workTreatment", str(job.get("workTreatment")), "workArea",
				row.get("areaFullName") + str(job.get("address")), "isInterview", job.get("isInterview"), "hasApraised",
				a.get("hasApraised"), "type", 0, "statusId", last(a).get("statusId"), "interviewDate",
				interview.get("interviewDate"), "interviewTime", interview.get("interviewTime"), "interviewAddress",
				interview.get("interviewAddress"));
	}
}
