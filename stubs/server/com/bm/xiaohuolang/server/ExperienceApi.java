// Backend stand-in, experiences ("innerword", 心得): publish, lists, detail, collect (favourite of type 1).
package com.bm.xiaohuolang.server;

import static com.bm.xiaohuolang.server.StandInServer.fail;
import static com.bm.xiaohuolang.server.StandInServer.map;
import static com.bm.xiaohuolang.server.StandInServer.ok;
import static com.bm.xiaohuolang.server.StandInServer.page;
import static com.bm.xiaohuolang.server.StandInServer.pick;
import static com.bm.xiaohuolang.server.Store.n;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bm.xiaohuolang.server.StandInServer.Req;

class ExperienceApi implements StandInServer.Area {
	@Override
	public String[] names() {
		return new String[] { "addInnerword", "getAllMyInnerword", "getAllInnerword", "getInnerword", "addStoreInnerword" };
	}

	/** An experience with its author (MyExperienceBean). */
	private static Map<String, Object> row(Store st, Map<String, Object> w) {
		Map<String, Object> out = pick(w, "id,title,description,publishDate,image");
		Map<String, Object> m = st.get("members", n(w.get("memberId")));
		out.put("memberName", m == null ? null : m.get("name") != null ? m.get("name") : m.get("account"));
		out.put("memberIcon", m == null ? null : m.get("photo"));
		return out;
	}

	@Override
	public Object call(String name, Req r) {
		Store st = r.st;
		long memberId = r.l("memberId");
		if (name.equals("getAllInnerword") || name.equals("getAllMyInnerword")) {
			List<Object> out = new ArrayList<Object>();
			List<Map<String, Object>> all = name.equals("getAllInnerword") ? st.table("innerwords")
					: st.findAll("innerwords", "memberId", memberId);
			for (Map<String, Object> w : Store.newest(all)) {
				out.add(row(st, w));
			}
			return page(r, "获取成功", "innerwordList", out);
		}
		if (name.equals("getInnerword")) {
			Map<String, Object> w = st.get("innerwords", r.l("innerwordId"));
			if (w == null) {
				return fail("该心得不存在");
			}
			Map<String, Object> out = row(st, w);
			out.put("isStore", st.find("stores", "memberId", memberId, "type", 1, "innerwordId", w.get("id")) != null);
			return ok("获取成功", "innerword", out);
		}
		if (st.get("members", memberId) == null) {
			return fail("请先登录");
		}
		if (name.equals("addStoreInnerword")) {
			Map<String, Object> w = st.get("innerwords", r.l("innerwordId"));
			if (w == null || st.find("stores", "memberId", memberId, "type", 1, "innerwordId", w.get("id")) != null) {
				return fail(w == null ? "该心得不存在" : "您已收藏过该心得");
			}
			st.insert("stores", map("memberId", memberId, "type", 1L, "innerwordId", w.get("id"), "createDate", Store.now()));
			return ok("收藏成功");
		}
		// addInnerword
		if (r.s("title") == null || r.s("description") == null) {
			return fail("标题和内容不能为空");
		}
		st.insert("innerwords", map("memberId", memberId, "title", r.s("title"), "description", r.s("description"), "image",
				r.s("image"), "publishDate", Store.now()));
		return ok("发布成功");
	}
}
