// Backend stand-in, an enterprise's staff management rows.
package com.bm.xiaohuolang.server;

import static com.bm.xiaohuolang.server.StandInServer.fail;
import static com.bm.xiaohuolang.server.StandInServer.map;
import static com.bm.xiaohuolang.server.StandInServer.ok;
import static com.bm.xiaohuolang.server.StandInServer.page;

import com.bm.xiaohuolang.server.StandInServer.Req;

class ManageApi implements StandInServer.Area {
	@Override
	public String[] names() {
		return new String[] { "getAllWorkManagement", "addWorkManagement" };
	}

	@Override
	public Object call(String name, Req r) {
		Store st = r.st;
		long eid = r.l("enterpriseId");
		if (st.get("enterprises", eid) == null) {
			return fail("请先登录");
		}
		if (name.equals("getAllWorkManagement")) {
			return page(r, "获取成功", "resultList", Store.newest(st.findAll("workManagements", "enterpriseId", eid)));
		}
		if (r.s("name") == null) {
			return fail("请填写姓名");
		}
		st.insert("workManagements", map("enterpriseId", eid, "name", r.s("name"), "remarks",
				r.s("remarks"), "record", r.s("record"), "score", r.l("score"), "content", r.s("content")));
		return ok("添加成功");
	}
}
