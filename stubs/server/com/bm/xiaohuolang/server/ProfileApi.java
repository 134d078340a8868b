// Backend stand-in, profiles: a member's resume and job intention, an enterprise's company information.
// Work experience = the member's applications that reached "成功上岗" (timeline row 12).
package com.bm.xiaohuolang.server;

import static com.bm.xiaohuolang.server.StandInServer.fail;
import static com.bm.xiaohuolang.server.StandInServer.map;
import static com.bm.xiaohuolang.server.StandInServer.ok;
import static com.bm.xiaohuolang.server.StandInServer.pick;
import static com.bm.xiaohuolang.server.Store.n;
import static com.bm.xiaohuolang.server.Store.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bm.xiaohuolang.server.StandInServer.Req;

class ProfileApi implements StandInServer.Area {
	@Override
	public String[] names() {
		return new String[] { "findMyResume", "updateMember", "updateIcon", "getJobIntention", "updateHopeSalary",
				"updateMemberWorkType", "updateMemberParttimeType", "updateMemberIndustry", "updateMemberWorkarea",
				"findMyworkExperience", "getEnterpriseInfo", "updateEnterprise", "checkEnterprise" };
	}

	/** {id,name} rows of a reference list for the ids a member chose; null when none (the app reads list.get(0)). */
	@SuppressWarnings("unchecked")
	private static List<Object> chosen(Store st, Map<String, Object> m, String ids, String list) {
		List<Object> out = new ArrayList<Object>();
		if (m.get(ids) != null) {
			for (Object id : (List<Object>) m.get(ids)) {
				out.add(pick(st.refRow(list, id), "id,name"));
			}
		}
		return out.isEmpty() ? null : out;
	}

	/** The timeline rows 12 (started work) of the member's applications, with their job. */
	static List<Map<String, Object>> started(Store st, long memberId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : st.findAll("applications", "memberId", memberId)) {
			for (Map<String, Object> row : ApplicationApi.rows(a)) {
				Map<String, Object> job = st.job(n(a.get("parttimeId")));
				if (n(row.get("statusId")) == 12 && job != null) {
					out.add(map("row", row, "job", job));
				}
			}
		}
		return out;
	}

	/** Missing company information, for checkEnterprise and the publishing of jobs; null when complete. */
	static String incomplete(Map<String, Object> e) {
		for (String k : "companyName,address,areaId,industryId,licenceImage,taxImage,description".split(",")) {
			if (str(e.get(k)).isEmpty() || str(e.get(k)).equals("0")) {
				return "请先完善信息后再发布兼职";
			}
		}
		return Boolean.TRUE.equals(e.get("blacklisted")) ? "您的企业已被列入黑名单，不能发布兼职" : null;
	}

	@Override
	public Object call(String name, Req r) {
		Store st = r.st;
		if (name.endsWith("Enterprise") || name.equals("getEnterpriseInfo")) {
			Map<String, Object> e = st.get("enterprises", r.l("enterpriseId"));
			if (e == null) {
				return fail("企业不存在");
			}
			if (name.equals("getEnterpriseInfo")) {
				return ok("获取成功", "enterprise", AccountApi.enterpriseOut(st, e));
			}
			if (name.equals("checkEnterprise")) {
				return incomplete(e) == null ? ok("可以发布兼职") : fail(incomplete(e));
			}
			for (String k : "icon,address,companyName,description,licenceImage,taxImage,password".split(",")) {
				if (r.s(k) != null) {
					e.put(k, r.s(k));
				}
			}
			for (String k : "areaId,industryId".split(",")) {
				if (r.s(k) != null) {
					e.put(k, r.l(k));
				}
			}
			return ok("修改成功");
		}
		if (name.equals("updateIcon")) {
			Map<String, Object> u = st.get("0".equals(r.s("role")) ? "enterprises" : "members", r.l("id"));
			if (u == null || r.s("icon") == null) {
				return fail("修改失败");
			}
			u.put("0".equals(r.s("role")) ? "icon" : "photo", r.s("icon"));
			return ok("头像修改成功");
		}
		Map<String, Object> m = st.get("members", r.l("memberId"));
		if (m == null) {
			return fail("用户不存在，请先登录");
		}
		if (name.equals("findMyResume")) {
			Map<String, Object> res = pick(m, "name,sex,photo,birthDay,areaId,high,weigth,healthy,isOut,education,"
					+ "majorName,nowAddress,workStatus,workAreaId,hopeSalary,hopeSalaryDay,hopeSalaryHour,contact");
			res.put("fullName", st.fullName(n(m.get("areaId"))));
			res.put("workCity", st.area(n(m.get("workAreaId"))).get("cityName"));
			res.put("workTypeList", chosen(st, m, "workTypeIds", "workTypes"));
			res.put("partTimeTypeList", chosen(st, m, "parttimeTypeIds", "parttimeTypes"));
			res.put("industryList", chosen(st, m, "industryIds", "industries"));
			List<Object> exp = new ArrayList<Object>();
			for (Map<String, Object> s : started(st, n(m.get("id")))) {
				exp.add(map("id", ((Map<?, ?>) s.get("job")).get("id"), "name", ((Map<?, ?>) s.get("job")).get("name")));
			}
			res.put("workExperence", exp);
			return ok("获取成功", "Resume", res);
		}
		if (name.equals("findMyworkExperience")) {
			List<Object> exp = new ArrayList<Object>();
			for (Map<String, Object> s : started(st, n(m.get("id")))) {
				exp.add(map("name", ((Map<?, ?>) s.get("job")).get("name"), "enrollDate", ((Map<?, ?>) s.get("row")).get("enrollDate")));
			}
			return ok("获取成功", "workExperience", exp);
		}
		if (name.equals("getJobIntention")) {
			return ok("获取成功", "member", AccountApi.memberOut(m));
		}
		if (name.equals("updateHopeSalary")) {
			if (!str(r.s("hopeSalaryHour")).matches("\\d+") || !str(r.s("hopeSalaryDay")).matches("\\d+")) {
				return fail("请输入正确的期望薪资");
			}
			m.put("hopeSalaryHour", r.l("hopeSalaryHour"));
			m.put("hopeSalaryDay", r.l("hopeSalaryDay"));
			m.put("hopeSalary", r.l("hopeSalaryDay"));
			return ok("期望薪资已保存");
		}
		if (name.startsWith("updateMember") && !name.equals("updateMember")) {
			if (name.equals("updateMemberWorkarea")) {
				if (st.areas.get(r.l("areaId")) == null) {
					return fail("请选择工作城市");
				}
				m.put("workAreaId", r.l("areaId"));
				m.put("isOut", r.s("isOut"));
				MessageApi.pushCity(st, m);
				return ok("保存成功");
			}
			String key = name.equals("updateMemberWorkType") ? "workTypeIds"
					: name.equals("updateMemberParttimeType") ? "parttimeTypeIds" : "industryIds";
			m.put(key, r.ids(key));
			return ok("保存成功");
		}
		// updateMember
		for (String k : "name,contact,nowAddress,majorName,education,workStatus,birthDay,photo".split(",")) {
			if (r.s(k) != null) {
				m.put(k, r.p.get(k)); // as sent: the app adds spaces (" "+detail address, major+" ")
			}
		}
		for (String k : "sex,areaId,high,weigth,healthy".split(",")) {
			if (r.s(k) != null) {
				m.put(k, r.l(k));
			}
		}
		MessageApi.pushCity(st, m);
		return ok("保存成功");
	}
}
