// Backend stand-in, orders, payments and coupons.
// submitOrder makes an order for a job awaiting payment (the job becomes 1 and carries the order number), using at most
// one coupon (order total at least 50). payOrder records the payment way only: no payment reaches the server (the app's
// billing stand-ins answer unpaid, and an offline payment is confirmed outside the app), so the order stays unpaid until
// Store.confirmPayment(orderNumber), which moves the job to review. payWeChatOrder answers a made-up prepay_id.
// Sharing a full job (addCoupon) gives its enterprise one coupon of COUPON yuan, valid 30 days, once per job.
// Rewards to the platform (member/enterpriseRewardPlatform) are orders of kind "reward", unpaid likewise.
package com.bm.xiaohuolang.server;

import static com.bm.xiaohuolang.server.StandInServer.fail;
import static com.bm.xiaohuolang.server.StandInServer.map;
import static com.bm.xiaohuolang.server.StandInServer.ok;
import static com.bm.xiaohuolang.server.StandInServer.page;
import static com.bm.xiaohuolang.server.StandInServer.pick;
import static com.bm.xiaohuolang.server.Store.n;
import static com.bm.xiaohuolang.server.Store.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bm.xiaohuolang.server.StandInServer.Req;

class OrderApi implements StandInServer.Area {
	static final long COUPON = 10;

	@Override
	public String[] names() {
		return new String[] { "submitOrder", "payOrder", "payWeChatOrder", "getAllMyCoupon", "addCoupon",
				"memberRewardPlatform", "enterpriseRewardPlatform" };
	}

	private static Map<String, Object> order(Store st, Map<String, Object> fields) {
		Map<String, Object> o = st.insert("orders", fields);
		o.putAll(map("orderNumber", "XHL" + Store.today().replace("-", "") + String.format("%05d", n(o.get("id"))), "paid",
				false));
		return o;
	}

	private static boolean usable(Map<String, Object> c) {
		return !Boolean.TRUE.equals(c.get("used")) && str(c.get("expiryDate")).compareTo(Store.today()) >= 0;
	}

	@Override
	public Object call(String name, Req r) {
		Store st = r.st;
		if (name.equals("payOrder") || name.equals("payWeChatOrder")) {
			Map<String, Object> o = st.find("orders", "orderNumber", r.s("orderNumber"));
			if (o == null || Boolean.TRUE.equals(o.get("paid"))) {
				return fail(o == null ? "订单不存在" : "订单已支付");
			}
			Map<String, Object> info = pick(o, "orderNumber,payPrice");
			if (name.equals("payWeChatOrder")) {
				info.put("prepay_id", "wx" + o.get("orderNumber"));
				return ok("获取成功", "orderInfo", info);
			}
			o.put("payType", r.l("payType"));
			return ok(r.l("payType") == 0 ? "请联系客服完成线下支付" : "订单已提交，等待支付结果", "orderInfo", info);
		}
		if (name.endsWith("RewardPlatform")) {
			boolean member = name.startsWith("member");
			if (st.get(member ? "members" : "enterprises", r.l(member ? "memberId" : "enterpriseId")) == null || r.d("money") <= 0) {
				return fail(r.d("money") <= 0 ? "请选择打赏金额" : "请先登录");
			}
			Map<String, Object> o = order(st, map("kind", "reward", member ? "memberId" : "enterpriseId",
					r.l(member ? "memberId" : "enterpriseId"), "payPrice", r.d("money")));
			return ok("订单已生成", "orderNumber", o.get("orderNumber"));
		}
		long eid = r.l("enterpriseId");
		if (name.equals("getAllMyCoupon")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : Store.newest(st.findAll("coupons", "enterpriseId", eid))) {
				if (usable(c)) {
					out.add(pick(c, "id,money,createDate,expiryDate"));
				}
			}
			return page(r, "获取成功", "resultList", out);
		}
		Map<String, Object> job = st.job(r.l("parttimeId"));
		if (job == null || n(job.get("enterpriseId")) != eid) {
			return fail("该兼职不存在");
		}
		if (name.equals("addCoupon")) {
			if (n(job.get("status")) != 5 || Boolean.TRUE.equals(job.get("shared"))) {
				return fail(n(job.get("status")) != 5 ? "招满的兼职分享后才能获得优惠券" : "该兼职已分享");
			}
			job.put("shared", true);
			st.insert("coupons", map("enterpriseId", eid, "money", COUPON, "createDate", Store.today(), "expiryDate",
					Store.date(30), "used", false));
			List<Object> list = new ArrayList<Object>();
			list.add(map("money", str(COUPON)));
			return ok("分享成功", "couponList", list);
		}
		// submitOrder
		long st0 = n(job.get("status"));
		if (st0 != 0 && st0 != 1 && st0 != 6) {
			return fail("该兼职不需要支付");
		}
		long total = n(job.get("payMoney"));
		Map<String, Object> c = null;
		if (r.l("couponId") > 0) {
			c = st.get("coupons", r.l("couponId"));
			if (c == null || n(c.get("enterpriseId")) != eid || !usable(c)) {
				return fail("优惠券不可用");
			}
			if (total < 50) {
				return fail("订单金额满50元才能使用优惠券");
			}
			c.put("used", true);
		}
		long coupon = c == null ? 0 : n(c.get("money"));
		Map<String, Object> o = order(st, map("kind", "job", "enterpriseId", eid, "parttimeId", job.get("id"), "couponId",
				c == null ? null : c.get("id"), "couponPrice", coupon, "payPrice", Math.max(0, total - coupon)));
		job.put("orderNumber", o.get("orderNumber"));
		job.put("payMoney", o.get("payPrice"));
		job.put("status", 1L);
		return ok("提交订单成功", "orderNumber", o.get("orderNumber"));
	}
}
