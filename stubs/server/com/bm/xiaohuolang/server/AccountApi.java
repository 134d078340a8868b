// Backend stand-in, accounts: SMS codes, registration, logins, passwords, invitations.
// The SMS code is not sent: it is kept (table "codes") and printed to stdout; tests read it with Store.lastCode(phone).
// A member's invite code is memId; a registration whose parentUId names it counts for the inviter (inviteCount).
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
import java.util.Random;

import com.bm.xiaohuolang.server.StandInServer.Req;

class AccountApi implements StandInServer.Area {
	@Override
	public String[] names() {
		return new String[] { "obtainVCode", "checkVCode", "register", "login", "forThirdLogin", "findBackPassword",
				"updatePassword", "updateStatisticCount", "my/apprenticeList" };
	}

	static Map<String, Object> memberOut(Map<String, Object> m) {
		return pick(m, "id,account,password,name,sex,photo,contact,memId,thirdId,thirdAccount,loginType,hopeSalaryHour,hopeSalaryDay");
	}

	static Map<String, Object> enterpriseOut(Store st, Map<String, Object> e) {
		Map<String, Object> out = pick(e, "id,account,password,companyName,icon,address,areaId,industryId,description,"
				+ "licenceImage,taxImage");
		Map<String, Object> a = st.area(n(e.get("areaId")));
		out.put("provinceName", a.get("provinceName"));
		out.put("cityName", a.get("cityName"));
		return out;
	}

	private static String table(Req r) {
		return "0".equals(r.s("role")) ? "enterprises" : "members";
	}

	/** A member found by its invite code (memId), account or id, as a user may type it; or null. */
	static Map<String, Object> inviter(Store st, String code) {
		if (code == null) {
			return null;
		}
		if (code.contains("inviteCode=")) {
			code = code.substring(code.indexOf("inviteCode=") + 11);
		}
		Map<String, Object> m = st.find("members", "memId", code);
		if (m == null) {
			m = st.find("members", "account", code);
		}
		return m != null || !code.matches("\\d{1,9}") ? m : st.get("members", Long.parseLong(code));
	}

	static Map<String, Object> newMember(Store st, Map<String, Object> fields) {
		Map<String, Object> m = st.insert("members", map("sex", 2L, "loginType", 0L, "inviteCount", 0L, "hopeSalary", 0L,
				"hopeSalaryDay", 0L, "hopeSalaryHour", 0L));
		m.putAll(fields);
		m.put("memId", String.valueOf(800000 + n(m.get("id"))));
		return m;
	}

	@Override
	public Object call(String name, Req r) {
		Store st = r.st;
		String phone = r.s("phone");
		if (name.equals("obtainVCode")) {
			if (phone == null || !phone.matches("1\\d{10}")) {
				return fail("请输入正确的手机号");
			}
			boolean known = st.find(table(r), "account", phone) != null;
			if (r.s("type") == null && known) {
				return fail("获取失败，此手机号已注册！");
			}
			if ("fp".equals(r.s("type")) && !known) {
				return fail("该手机号尚未注册");
			}
			String code = String.format("%06d", new Random().nextInt(1000000));
			st.insert("codes", map("phone", phone, "code", code, "expires", System.currentTimeMillis() + 600000L));
			System.out.println("[stand-in] SMS code for " + phone + ": " + code);
			return ok("验证码已发送");
		}
		if (name.equals("checkVCode")) {
			List<Map<String, Object>> codes = st.findAll("codes", "phone", phone);
			Map<String, Object> c = codes.isEmpty() ? null : codes.get(codes.size() - 1);
			if (c == null || !str(c.get("code")).equals(r.s("vCode"))) {
				return fail("验证码错误");
			}
			if (n(c.get("expires")) < System.currentTimeMillis()) {
				return fail("验证码已过期");
			}
			return ok("验证成功", "phone", phone);
		}
		if (name.equals("register")) {
			if (phone == null || r.s("password") == null) {
				return fail("请填写手机号和密码");
			}
			if (st.find(table(r), "account", phone) != null) {
				return fail("该手机号已注册");
			}
			if ("0".equals(r.s("role"))) {
				Map<String, Object> e = st.insert("enterprises", map("account", phone, "password", r.s("password"),
						"companyName", r.s("companyName"), "icon", r.s("icon"), "address", r.s("address"), "areaId",
						r.l("cityId"), "industryId", r.l("industryId"), "description", r.s("description"),
						"licenceImage", r.s("licenceImage"), "taxImage", r.s("taxImage")));
				return ok("注册成功", "enterprise", enterpriseOut(st, e));
			}
			Map<String, Object> parent = inviter(st, r.s("parentUId"));
			Map<String, Object> m = newMember(st, map("account", phone, "contact", phone, "password", r.s("password"),
					"parentUId", parent == null ? null : parent.get("id")));
			if (parent != null) {
				parent.put("inviteCount", n(parent.get("inviteCount")) + 1);
			}
			return ok("注册成功", "member", memberOut(m));
		}
		if (name.equals("login")) {
			Map<String, Object> u = st.find(table(r), "account", r.s("account"));
			if (u == null || !str(u.get("password")).equals(str(r.s("password")))) {
				return fail("账号或密码错误");
			}
			return "0".equals(r.s("role")) ? ok("登录成功", "enterprise", enterpriseOut(st, u)) : ok("登录成功", "member", memberOut(u));
		}
		if (name.equals("forThirdLogin")) {
			if (r.s("thirdId") == null) {
				return fail("登录失败");
			}
			Map<String, Object> m = st.find("members", "thirdId", r.s("thirdId"), "loginType", r.l("loginType"));
			if (m == null) {
				m = newMember(st, map("thirdId", r.s("thirdId"), "loginType", r.l("loginType"), "thirdAccount",
						r.s("thirdAccount"), "name", r.s("thirdAccount"), "photo", r.s("photo")));
			}
			return ok("登录成功", "member", memberOut(m));
		}
		if (name.equals("findBackPassword")) {
			Map<String, Object> u = st.find(table(r), "account", phone);
			if (u == null || r.s("newPassword") == null) {
				return fail("该手机号尚未注册");
			}
			u.put("password", r.s("newPassword"));
			return ok("密码已重置");
		}
		if (name.equals("updatePassword")) {
			Map<String, Object> u = r.s("memberId") != null ? st.get("members", r.l("memberId"))
					: st.get("enterprises", r.l("enterpriseId"));
			if (u == null || !str(u.get("password")).equals(str(r.s("password")))) {
				return fail("原密码错误");
			}
			if (r.s("newPassword") == null) {
				return fail("请输入新密码");
			}
			u.put("password", r.s("newPassword"));
			return ok("密码修改成功");
		}
		if (name.equals("updateStatisticCount")) {
			Map<String, Object> m = inviter(st, r.s("id"));
			if (m == null) {
				return fail("邀请人不存在");
			}
			m.put("inviteCount", n(m.get("inviteCount")) + 1);
			return ok("邀请成功");
		}
		// my/apprenticeList: the members this member invited, and the ones they invited.
		List<Object> sons = new ArrayList<Object>();
		List<Object> grandSons = new ArrayList<Object>();
		for (Map<String, Object> s : st.findAll("members", "parentUId", r.l("memberId"))) {
			sons.add(invitee(s));
			for (Map<String, Object> g : st.findAll("members", "parentUId", s.get("id"))) {
				grandSons.add(invitee(g));
			}
		}
		return ok(null, "sonMembers", sons, "grandSonMembers", grandSons);
	}

	private static Map<String, Object> invitee(Map<String, Object> m) {
		Map<String, Object> out = pick(m, "id,account");
		out.put("score", String.format("%.1f", (double) n(m.get("inviteCount"))));
		return out;
	}
}
