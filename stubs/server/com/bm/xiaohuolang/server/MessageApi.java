// Backend stand-in, a member's messages. What creates them (the stand-in's choice):
// - type 0 (pushed jobs): one per recruiting job in the member's city (the intended work city, else the home city),
//   made when the job starts recruiting, when the member sets a city, and for the seed members at load; isApply turns 1
//   when the member applies to (or grabs) that job, and back to 0 when the application is cancelled.
// - type 1 (notices): one on each step of the member's applications (messageType 1 for a failure, else 0).
// No push is sent from here (the app's push service stand-in delivers pushes).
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

class MessageApi implements StandInServer.Area {
	@Override
	public String[] names() {
		return new String[] { "getAllMessage", "deleteMessage" };
	}

	static void notice(Store st, long memberId, String content, int messageType) {
		st.insert("messages", map("memberId", memberId, "type", 1L, "messageType", (long) messageType, "content", content));
	}

	private static long city(Map<String, Object> m) {
		return n(m.get("workAreaId")) > 0 ? n(m.get("workAreaId")) : n(m.get("areaId"));
	}

	private static void push(Store st, Map<String, Object> m, Map<String, Object> job) {
		if (city(m) > 0 && city(m) == JobApi.city(st, job)
				&& st.find("messages", "memberId", m.get("id"), "type", 0, "parttimeId", job.get("id")) == null) {
			st.insert("messages", map("memberId", m.get("id"), "type", 0L, "messageType", 0L, "parttimeId", job.get("id"),
					"isApply", st.application(n(m.get("id")), n(job.get("id"))) != null ? 1L : 0L, "content",
					"新兼职：" + job.get("name")));
		}
	}

	/** A job started recruiting: pushed to the members of its city. */
	static void pushJob(Store st, Map<String, Object> job) {
		for (Map<String, Object> m : st.table("members")) {
			push(st, m, job);
		}
	}

	/** A member set a city: the recruiting jobs there are pushed to them. */
	static void pushCity(Store st, Map<String, Object> m) {
		for (Map<String, Object> job : st.findAll("parttimes", "status", 3)) {
			push(st, m, job);
		}
	}

	static void setApplied(Store st, long memberId, long parttimeId, long isApply) {
		for (Map<String, Object> msg : st.findAll("messages", "memberId", memberId, "type", 0, "parttimeId", parttimeId)) {
			msg.put("isApply", isApply);
		}
	}

	@Override
	public Object call(String name, Req r) {
		Store st = r.st;
		if (name.equals("deleteMessage")) {
			Map<String, Object> msg = st.get("messages", r.l("messageId"));
			if (msg == null) {
				return fail("消息不存在");
			}
			st.table("messages").remove(msg);
			return ok("删除成功");
		}
		if (st.get("members", r.l("memberId")) == null) {
			return fail("请先登录");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> msg : Store.newest(st.findAll("messages", "memberId", r.l("memberId"), "type", r.l("type")))) {
			Map<String, Object> row = pick(msg, "id,messageType,content,parttimeId,isApply");
			Map<String, Object> job = st.job(n(msg.get("parttimeId")));
			if (job != null) {
				Map<String, Object> a = st.area(n(job.get("areaId")));
				row.putAll(pick(job, "name,money,workTreatment,settlementType,address,areaId"));
				row.putAll(map("title", job.get("name"), "provinceName", a.get("provinceName"), "cityName", a.get("cityName"),
						"areaName", a.get("name")));
			}
			out.add(row);
		}
		return page(r, "获取成功", "messageList", out);
	}
}
