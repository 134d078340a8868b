// Backend stand-in, part-time jobs and favourites.
// A job's life (status 0..7): addParttime creates one job per (district, address, headcount), awaiting payment (0),
// with a fee of FEE yuan per person (totalMoney = payMoney); submitOrder (OrderApi) makes it 1; a confirmed payment
// (Store.confirmPayment) moves it to review (2); the review (Store.review) to recruiting (3) or failed (7); editing a job
// in review or failed (updateParttime) sends it back to review (2). It is full (5) when as many members were hired as it
// wants (ApplicationApi), and expired (4) after its validity date. Members find recruiting jobs (3) only.
package com.bm.xiaohuolang.server;

import static com.bm.xiaohuolang.server.StandInServer.fail;
import static com.bm.xiaohuolang.server.StandInServer.map;
import static com.bm.xiaohuolang.server.StandInServer.ok;
import static com.bm.xiaohuolang.server.StandInServer.page;
import static com.bm.xiaohuolang.server.StandInServer.pick;
import static com.bm.xiaohuolang.server.Store.n;
import static com.bm.xiaohuolang.server.Store.str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.bm.xiaohuolang.server.StandInServer.Req;

class JobApi implements StandInServer.Area {
	static final long FEE = 10;

	@Override
	public String[] names() {
		return new String[] { "getAllParttime", "searchParttime", "interestedParttime", "getRecommendParttime",
				"getParttimeInfo", "addParttime", "updateParttime", "getAllMyParttime", "deleteParttime",
				"addStoreParttime", "getMyAllStore", "deleteStore" };
	}

	/** A job as a list row (PartTimeListBean). */
	static Map<String, Object> row(Store st, Map<String, Object> job) {
		Map<String, Object> out = pick(job, "id,name,workTypeId,parttimeTypeId,money,workTreatment,settlementType,"
				+ "publishDate,recruitmentNum,isInterview,status,validityDate,workTime,workContent,otherDescription,"
				+ "address,sex,age,high,education");
		Map<String, Object> wt = st.refRow("workTypes", job.get("workTypeId"));
		out.put("workTypeName", wt.get("name"));
		out.put("workTypeIcon", wt.get("icon"));
		out.put("parttimeTypeName", st.refRow("parttimeTypes", job.get("parttimeTypeId")).get("name"));
		out.put("areaName", st.area(n(job.get("areaId"))).get("name"));
		out.put("areaFullName", st.fullName(n(job.get("areaId"))));
		Map<String, Object> e = st.get("enterprises", n(job.get("enterpriseId")));
		out.put("companyName", e == null ? null : e.get("companyName"));
		return out;
	}

	static long city(Store st, Map<String, Object> job) {
		return n(st.area(n(job.get("areaId"))).get("city"));
	}

	/** Recruiting jobs, newest first, in the city (when one is given) that satisfy the filters. */
	private static List<Map<String, Object>> recruiting(Req r, String keyword) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> job : Store.newest(r.st.findAll("parttimes", "status", 3))) {
			Map<String, Object> row = row(r.st, job);
			if ((r.l("cityId") == 0 || city(r.st, job) == r.l("cityId"))
					&& (keyword == null || str(job.get("name")).contains(keyword))
					&& is(r, "workTypeName", row) && is(r, "parttimeTypeName", row) && is(r, "settlementType", row)
					&& is(r, "areaName", row)) {
				out.add(row);
			}
		}
		return out;
	}

	/** A filter sent as "" (the app's 不限) is no filter. */
	private static boolean is(Req r, String key, Map<String, Object> row) {
		return r.s(key) == null || r.s(key).equals(str(row.get(key)));
	}

	@Override
	public Object call(String name, Req r) {
		Store st = r.st;
		if (name.equals("getAllParttime")) {
			return page(r, "获取成功", "resultList", recruiting(r, null));
		}
		if (name.equals("searchParttime")) {
			return page(r, "获取成功", "resultList", recruiting(r, r.s("name")));
		}
		if (name.equals("interestedParttime")) {
			// The member's chosen work types and part-time types first, then the newest.
			final Map<String, Object> m = st.get("members", r.l("memberId"));
			List<Map<String, Object>> rows = recruiting(r, null);
			if (m != null) {
				Collections.sort(rows, new Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return score(m, b) - score(m, a);
					}
				});
			}
			return page(r, "获取成功", "resultList", rows);
		}
		if (name.equals("getRecommendParttime")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> job : Store.newest(st.findAll("parttimes", "status", 3, "isRecommend", true))) {
				Map<String, Object> row = pick(job, "id,name,recommendIcon");
				row.put("areaName", st.area(n(job.get("areaId"))).get("name"));
				out.add(row);
			}
			return ok("获取成功", "recommendParttimeList", out);
		}
		if (name.equals("getParttimeInfo")) {
			Map<String, Object> job = st.job(r.l("parttimeId", "partTimeId"));
			return job == null ? fail("该兼职不存在") : ok("获取成功", "parttime", detail(st, job, r.l("memberId")));
		}
		if (name.equals("getAllMyParttime")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> job : Store.newest(st.findAll("parttimes", "enterpriseId", r.l("enterpriseId")))) {
				out.add(row(st, job));
			}
			return page(r, "获取成功", "resultList", out);
		}
		if (name.equals("deleteParttime")) {
			// The app names the job alone (its list shows the enterprise's own jobs only), so there is no owner to check.
			Map<String, Object> job = st.job(r.l("parttimeId"));
			if (job == null) {
				return fail("该兼职不存在");
			}
			if (n(job.get("status")) != 4 && n(job.get("status")) != 7) {
				return fail("只能删除已失效或审核失败的兼职");
			}
			st.table("parttimes").remove(job);
			st.table("stores").removeAll(st.findAll("stores", "parttimeId", job.get("id")));
			st.table("messages").removeAll(st.findAll("messages", "parttimeId", job.get("id")));
			for (Map<String, Object> a : st.findAll("applications", "parttimeId", job.get("id"))) {
				a.put("hidden", true);
			}
			return ok("删除成功");
		}
		if (name.equals("addStoreParttime")) {
			Map<String, Object> job = st.job(r.l("parttimeId", "partTimeId"));
			if (st.get("members", r.l("memberId")) == null || job == null) {
				return fail("请先登录");
			}
			if (st.find("stores", "memberId", r.l("memberId"), "type", 0, "parttimeId", job.get("id")) != null) {
				return fail("您已收藏过该兼职");
			}
			st.insert("stores", map("memberId", r.l("memberId"), "type", 0L, "parttimeId", job.get("id"), "createDate", Store.now()));
			return ok("收藏成功");
		}
		if (name.equals("getMyAllStore")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> s : Store.newest(st.findAll("stores", "memberId", r.l("memberId"), "type", r.l("type")))) {
				Map<String, Object> row;
				if (r.l("type") == 0) {
					Map<String, Object> job = st.job(n(s.get("parttimeId")));
					row = job == null ? null : pick(row(st, job), "workTypeIcon,workTypeName,name,areaName,money,workTreatment");
				} else {
					Map<String, Object> w = st.get("innerwords", n(s.get("innerwordId")));
					row = w == null ? null : pick(w, "image,title,description");
				}
				if (row != null) {
					row.putAll(pick(s, "id,parttimeId,innerwordId,createDate"));
					out.add(row);
				}
			}
			return page(r, "获取成功", "resultList", out);
		}
		if (name.equals("deleteStore")) {
			List<Object> ids = r.ids("storeIds");
			if (ids.isEmpty()) {
				return fail("请选择要删除的收藏");
			}
			for (Object id : ids) {
				st.table("stores").remove(st.get("stores", (Long) id));
			}
			return ok("删除成功");
		}
		// addParttime / updateParttime
		Map<String, Object> e = st.get("enterprises", r.l("enterpriseId"));
		if (e == null || ProfileApi.incomplete(e) != null) {
			return fail(e == null ? "企业不存在" : ProfileApi.incomplete(e));
		}
		if (r.s("name") == null || r.s("workTime") == null || !r.s("workTime").contains("/") || r.l("money") <= 0) {
			return fail("请填写完整的兼职信息");
		}
		Map<String, Object> fields = map("enterpriseId", e.get("id"), "name", r.s("name"), "parttimeTypeId",
				r.l("parttimeTypeId"), "workTypeId", r.l("workTypeId"), "workTime", r.s("workTime").replaceAll(",+$", ""),
				"validityDate", r.s("validityDate"), "sex", r.l("sex"), "age", r.s("age"), "high", r.s("high"), "education",
				r.s("education"), "settlementType", r.s("settlementType"), "isInterview", r.l("isInterview"), "isOut",
				r.s("isOut"), "workContent", r.s("workContent"), "otherDescription", r.s("otherDescription"), "money",
				r.l("money"), "workTreatment", r.l("workTreatment"), "workingHoursEveryDay", r.l("workingHoursEveryDay"));
		if (name.equals("updateParttime")) {
			Map<String, Object> job = st.job(r.l("id"));
			if (job == null || n(job.get("enterpriseId")) != n(e.get("id"))) {
				return fail("该兼职不存在");
			}
			if (n(job.get("status")) != 2 && n(job.get("status")) != 7) {
				return fail("该兼职当前状态不能修改");
			}
			if (st.areas.get(r.l("areaId")) == null || r.l("recruitmentNum") <= 0 || r.s("address") == null) {
				return fail("请填写工作地点和招聘人数");
			}
			job.putAll(fields);
			job.put("areaId", r.l("areaId"));
			job.put("address", r.s("address"));
			job.put("recruitmentNum", r.l("recruitmentNum"));
			job.put("status", 2L);
			return ok("修改成功，请等待审核！");
		}
		String[] areas = r.list("areaIds", ","), addresses = r.list("addresses", "∯"), nums = r.list("recruitmentNums", ",");
		if (areas.length == 0 || areas.length != addresses.length || areas.length != nums.length) {
			return fail("请填写工作地点和招聘人数");
		}
		for (int i = 0; i < areas.length; i++) {
			if (st.areas.get(n(areas[i])) == null || n(nums[i]) <= 0 || addresses[i].trim().isEmpty()) {
				return fail("请填写工作地点和招聘人数");
			}
		}
		for (int i = 0; i < areas.length; i++) {
			Map<String, Object> job = st.insert("parttimes", fields);
			job.putAll(map("status", 0L, "publishDate", Store.now(), "areaId", n(areas[i]), "address", addresses[i].trim(),
					"recruitmentNum", n(nums[i]), "totalMoney", FEE * n(nums[i]), "payMoney", FEE * n(nums[i])));
		}
		return ok("发布成功，请等待审核！");
	}

	private static int score(Map<String, Object> m, Map<String, Object> row) {
		return (has(m.get("workTypeIds"), row.get("workTypeId")) ? 2 : 0) + (has(m.get("parttimeTypeIds"), row.get("parttimeTypeId")) ? 1 : 0);
	}

	private static boolean has(Object list, Object id) {
		if (list instanceof List) {
			for (Object o : (List<?>) list) {
				if (Store.same(o, id)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A job's detail (CompanyDetailBean) as the member memberId (0 for none) or its enterprise sees it. */
	static Map<String, Object> detail(Store st, Map<String, Object> job, long memberId) {
		Map<String, Object> out = row(st, job);
		out.putAll(pick(job, "workingHoursEveryDay,isOut,orderNumber,payMoney,totalMoney"));
		Map<String, Object> e = st.get("enterprises", n(job.get("enterpriseId")));
		out.put("companyAddress", e == null ? null : e.get("address"));
		out.put("account", e == null ? "" : e.get("account"));
		out.put("startDate", str(job.get("workTime")).matches("\\d{4}-\\d{2}-\\d{2}.*") ? str(job.get("workTime")).substring(0, 10)
				: str(job.get("publishDate")).split(" ")[0]);
		out.put("workTime", str(job.get("workTime")));
		out.put("isApply", memberId > 0 && st.application(memberId, n(job.get("id"))) != null);
		out.put("isStore", memberId > 0 && st.find("stores", "memberId", memberId, "type", 0, "parttimeId", job.get("id")) != null);
		return out;
	}
}
