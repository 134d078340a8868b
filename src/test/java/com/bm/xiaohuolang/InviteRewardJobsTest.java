/*
 * Drives the invitation-code page and the tip-the-platform pages through their screens and checks
 * each step against toasts, view text, the clipboard and the rows in the backing store. The
 * invitation test registers a second account under the member's code, so the inviter's page has
 * one invitee to count and list. The tipping tests go from the amount list to the payment-choice
 * screen and then to the result screen. The last row of the orders table is read back to check
 * what the server recorded for each payment attempt.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.logic.enterprice.EnterpriceRewardPlatform;
import com.bm.xiaohuolang.logic.mine.ChoosePayActivity;
import com.bm.xiaohuolang.logic.mine.InvitationCodeActivity;
import com.bm.xiaohuolang.logic.mine.IsSuccessRewardActivity;
import com.bm.xiaohuolang.logic.mine.RewardPlatformActivity;
import com.bm.xiaohuolang.logic.mine.SettingsActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** [invite-reward] J39 my invitation code, J41 tipping the platform. */
public class InviteRewardJobsTest extends AppTestBase {

	/** The amounts a reward page offers, as its rows read. */
	private static String amounts(RewardPlatformActivity r) {
		// Joins the visible row texts with single spaces; getChildCount counts only laid-out
		// children, so only rows on screen are read, which is every row for these short lists.
		ListView list = (ListView) r.findViewById(R.id.list_reward_money);
		String s = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row adds a trailing space and the trim below removes the last one, so four rows
			// give "¥1 ¥2 ¥5 ¥10".
			s += text(list.getChildAt(i), R.id.text_reward_money) + " ";
		}
		return s.trim();
	}

	private Map<String, Object> lastOrder() {
		List<Map<String, Object>> orders = store.table("orders");
		// The newest order is the last element; an empty orders table throws
		// IndexOutOfBoundsException instead of returning null.
		return orders.get(orders.size() - 1);
	}

	@Test
	public void j39MyInvitationCodeFromSettings() throws Exception {
		loginMember(MEMBER);
		// The new account carries the member's code as parentUId, which is what makes the
		// inviter's count read "1人" further down.
		call("register", "phone=13900139001&password=654321&parentUId=800001");
		// With a blank nickname, settings row 5 refuses with a toast instead of opening the
		// invitation page; the name is set before the second tap.
		prefs().setUserNickName("");
		SettingsActivity s = start(SettingsActivity.class);
		clickRow(s.findViewById(R.id.list_settings_layout), 5);
		awaitToast("请完善资料后再来邀请好友");
		prefs().setUserNickName("李小明");
		clickRow(s.findViewById(R.id.list_settings_layout), 5);
		final InvitationCodeActivity a = follow(s, InvitationCodeActivity.class);
		assertEquals("800001", text(a, R.id.tv_invite_mynum));
		// The casts require the image to hold a BitmapDrawable; any other drawable fails the test
		// with a ClassCastException.
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.im_invite_numpic)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] px = new int[w * h];
		// getPixels fills ARGB ints row by row with stride w, which is the layout
		// RGBLuminanceSource expects.
		qr.getPixels(px, 0, w, 0, 0, w, h);
		// The decoded QR text must end with the member's code as the inviteCode query parameter,
		// the same value shown in tv_invite_mynum.
		assertEquals("http://203.0.113.10:8080/xhl/app/download.jsp?inviteCode=800001", new QRCodeReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());

		// the member registered with this code is listed under the inviter
		idleUntil(() -> a.findViewById(R.id.tv_hasinvitation_count) != null && text(a, R.id.tv_hasinvitation_count).equals("1人"));
		clickRow(a.findViewById(R.id.ls_invitation), 0);
		assertEquals("13900139001", text(a, R.id.tv_invitation_son_account));
		// The store keeps inviteCount as a Long, so the expected value is written 1L and not 1.
		assertEquals(1L, store.member(MEMBER).get("inviteCount"));

		// 复制 is on its coloured box, which takes the taps
		assertTrue(a.findViewById(R.id.iv_invitation_copy).getWidth() > 0);
		click(a, R.id.iv_invitation_copy);
		awaitToast("邀请码已经复制到剪贴板");
		ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("800001", cb.getPrimaryClip().getItemAt(0).getText().toString());

		click(a, R.id.tv_invitation_share);
		// The share sheet is a PopupWindow and not an activity, so it is fetched from the
		// application's shadow.
		PopupWindow share = shadowOf(app()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.ll_shareview_qq).performClick();
		awaitToast("分享中...");
		// Choosing a share target dismisses the sheet as well as toasting.
		assertFalse(share.isShowing());
	}

	@Test
	public void j41MemberTipsWithAlipayPaid() {
		loginMember(MEMBER);
		RewardPlatformActivity r = start(RewardPlatformActivity.class);
		assertEquals("¥1 ¥2 ¥5 ¥10", amounts(r));
		click(r, R.id.btn_confirm_reward);
		awaitToast("请选择付款金额");
		// Row 2 of the member list is ¥5, which the payment screen then shows as "5.0".
		clickRow(r.findViewById(R.id.list_reward_money), 2);
		click(r, R.id.btn_confirm_reward);
		ChoosePayActivity p = follow(r, ChoosePayActivity.class);
		assertEquals("5.0", text(p, R.id.text_money));
		// Pressing pay before picking a method only toasts; the reward-platform row is then picked
		// as the method.
		click(p, R.id.btn_pay_zhifubao);
		awaitToast("请选择支付方式");
		click(p, R.id.ll_reward_platform);
		// Queues the status the next PayTask call reports; with 9000 the screen toasts 支付成功.
		PayTask.setNextResultStatus("9000");
		click(p, R.id.btn_pay_zhifubao);
		awaitStarted(p);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Even after the reported success, the stored reward order for member 1 at 5.0 still has
		// paid false.
		assertEquals("reward 1 5.0 false", lastOrder().get("kind") + " " + lastOrder().get("memberId") + " "
				+ lastOrder().get("payPrice") + " " + lastOrder().get("paid"));
		IsSuccessRewardActivity s = follow(p, IsSuccessRewardActivity.class);
		assertEquals("打赏成功", text(s, R.id.tv_top_title));
		click(s, R.id.btn_look_for_job);
		assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j41EnterpriseTipOfOnlyAPointAsksForAnAmount() {
		// The enterprise reward screen takes a typed amount instead of a list of fixed sums.
		loginEnterprise(ENTERPRISE);
		EnterpriceRewardPlatform r = start(EnterpriceRewardPlatform.class);
		// A lone decimal point counts as no amount: it gives the same toast as an empty field, and
		// no screen is started.
		type(r, R.id.edit_get_sum, ".");
		click(r, R.id.btn_confirm);
		awaitToast("请输入金额");
		assertEquals(null, shadowOf(r).getNextStartedActivity());
	}

	@Test
	public void j41EnterpriseTipsUnpaidThenAgainWithWeChat() {
		loginEnterprise(ENTERPRISE);
		// loginType 0 makes the list page offer the enterprise amounts, five rows from ¥5 to ¥100.
		Intent it = new Intent(app(), RewardPlatformActivity.class).putExtra("loginType", 0);
		RewardPlatformActivity r = start(RewardPlatformActivity.class, it);
		assertEquals("¥5 ¥10 ¥20 ¥50 ¥100", amounts(r));
		// Row 4 is ¥100, the sum checked on the stored order below.
		clickRow(r.findViewById(R.id.list_reward_money), 4);
		click(r, R.id.btn_confirm_reward);
		ChoosePayActivity p = follow(r, ChoosePayActivity.class);
		click(p, R.id.ll_reward_platform);
		// No PayTask status is queued this time, and the attempt ends with 支付失败; the order still
		// records enterpriseId 1 and 100.0 unpaid.
		click(p, R.id.btn_pay_zhifubao);
		awaitStarted(p);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("1 100.0 false", lastOrder().get("enterpriseId") + " " + lastOrder().get("payPrice") + " "
				+ lastOrder().get("paid"));
		IsSuccessRewardActivity s = follow(p, IsSuccessRewardActivity.class);
		assertEquals("打赏失败 继续打赏 回到主页", text(s, R.id.tv_top_title) + " " + text(s, R.id.btn_contune_reward) + " "
				+ text(s, R.id.btn_look_for_job));

		// 继续打赏 opens the amount list again with the same five enterprise sums.
		click(s, R.id.btn_contune_reward);
		r = follow(s, RewardPlatformActivity.class);
		assertEquals("¥5 ¥10 ¥20 ¥50 ¥100", amounts(r));
		clickRow(r.findViewById(R.id.list_reward_money), 3);
		click(r, R.id.btn_confirm_reward);
		p = follow(r, ChoosePayActivity.class);
		// With WeChat chosen, the same pay button starts that payment instead; it toasts 微信支付未完成
		// and leaves a 50.0 order, row 3, unpaid.
		click(p, R.id.ll_reward_wechatpay);
		click(p, R.id.btn_pay_zhifubao);
		awaitToast("微信支付未完成");
		assertEquals("50.0 false", lastOrder().get("payPrice") + " " + lastOrder().get("paid"));
	}
}
