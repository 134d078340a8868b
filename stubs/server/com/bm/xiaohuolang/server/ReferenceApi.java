// Backend stand-in, reference data from seed.json (areas, types, industries, guide pages, ads, the about form, the
// latest version) and counts computed from the state. The about form is empty: the app only checks that it is there,
// then shows a fixed page.
package com.bm.xiaohuolang.server;

import static com.bm.xiaohuolang.server.StandInServer.ok;
import static com.bm.xiaohuolang.server.Store.n;

import java.util.Map;

import com.bm.xiaohuolang.server.StandInServer.Req;

class ReferenceApi implements StandInServer.Area {
	@Override
	public String[] names() {
		return new String[] { "loadAreaList", "loadingData", "findFirstPageList", "findAdList", "checkVersion", "getFrom",
				"sumRegCount", "getParttimeCount" };
	}

	@Override
	public Object call(String name, Req r) {
		Map<String, Object> ref = r.st.ref;
		if (name.equals("loadAreaList")) {
			return ok("获取成功", "leverArea", ref.get("areas"));
		}
		if (name.equals("loadingData")) {
			return ok("获取成功", "industryList", ref.get("industries"), "parttimeTypeList", ref.get("parttimeTypes"),
					"workTypeList", ref.get("workTypes"));
		}
		if (name.equals("findFirstPageList")) {
			return ok("获取成功", "firstPagelist", ref.get("guides"));
		}
		if (name.equals("findAdList")) {
			return ok("获取成功", "adverList", ref.get("ads"));
		}
		if (name.equals("checkVersion")) {
			// msg null (left out) tells the app that an update exists.
			return newer(String.valueOf(ref.get("versionName")), r.s("versionCode")) ? ok(null, "versionUrl", ref.get("versionUrl"))
					: ok("当前已是最新版本");
		}
		if (name.equals("getFrom")) {
			return ok("获取成功", "form", ref.get("form"));
		}
		if (name.equals("sumRegCount")) {
			return ok("获取成功", "sumCount", String.valueOf(r.st.table("members").size()));
		}
		// getParttimeCount: members whose expected pay in this unit (hour, day, month) the offered money meets.
		String unit = new String[] { "hopeSalaryHour", "hopeSalaryDay", "hopeSalary" }[Math.min(2, Math.max(0, r.i("workTreatment")))];
		int count = 0;
		for (Map<String, Object> m : r.st.table("members")) {
			if (n(m.get(unit)) <= r.l("money")) {
				count++;
			}
		}
		return ok("获取成功", "parttimeCount", String.valueOf(count));
	}

	/** Whether dotted version a is later than b ("1.1" > "1.0"). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? n(x[i]) : 0, q = i < y.length ? n(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}
}
