/*
 * End-to-end Robolectric tests of the job seeker's account screens: logging in by password or QQ,
 * registering, recovering and changing a password, switching between the job-seeker and enterprise
 * sides, logging out, the inviter entry, the settings pages and push notifications. Each test
 * drives real activities with the AppTestBase helpers, typing and clicking, and waits for the
 * expected toast or started activity before going on. Results are checked both in the app's
 * SharedPreferences and in store, the server's data, which is reset to the seed before every test,
 * so a test may change seed members freely.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.activity.WelcomeActivity;
import com.bm.xiaohuolang.logic.enterprice.AgreementActivity;
import com.bm.xiaohuolang.logic.enterprice.EnterpriceRegisterActivity;
import com.bm.xiaohuolang.logic.enterprice.GetPasswordBackActivity;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.logic.enterprice.ResetPasswordActivity;
import com.bm.xiaohuolang.logic.mine.AboutPlatformActivity;
import com.bm.xiaohuolang.logic.mine.ChangePasswordActivity;
import com.bm.xiaohuolang.logic.mine.CustomerConsultActivity;
import com.bm.xiaohuolang.logic.mine.FunctionSettingActivity;
import com.bm.xiaohuolang.logic.mine.SettingsActivity;

/** [account] J6–J11, J20, J40, J42–J45: the job seeker's account, the settings and push. */
public class AccountJobsTest extends AppTestBase {
	private LoginActivity userLogin() {
		// The type is set before the activity is created, so the screen starts as the job seeker's
		// login.
		prefs().setLoginType("User");
		return start(LoginActivity.class);
	}

	/**
	 * Fills both fields and taps log in; click only idles 50 ms, so callers still await the
	 * resulting toast or next activity.
	 */
	private static void login(LoginActivity a, String account, String password) {
		type(a, R.id.edit_get_count, account);
		type(a, R.id.edit_get_password, password);
		click(a, R.id.btn_login);
	}

	/** A logged-in member taps item of the settings list; the screen it opens is started. */
	private <T extends Activity> T fromSettings(int item, Class<T> cls) {
		// item is the data row index of list_settings_layout: the tests use 0 for change password,
		// 1 for customer service, 3 for about and 4 for function settings.
		loginMember(MEMBER);
		SettingsActivity s = start(SettingsActivity.class);
		clickRow(s.findViewById(R.id.list_settings_layout), item);
		// Fails the test if the row started any activity other than cls.
		return follow(s, cls);
	}

	private static View dot(MainActivity main) {
		// The news tab's unread marker; the push tests read its visibility as the sign that a
		// notification reached MainActivity.
		return main.findViewById(R.id.iv_menu_news_message_note);
	}

	@Test
	public void j6LogInWithAccountAndPassword() {
		MainActivity guest = start(MainActivity.class);
		// A guest tapping news gets a dialog, and confirming it is what leads to the login screen.
		click(guest, R.id.ll_menu_news);
		tap(dialog(), R.id.btn_dialog_confir);
		LoginActivity login = follow(guest, LoginActivity.class);
		// Three failing attempts come before the right one: a 10-digit account fails the account
		// check, a 5-character password fails the format check, and a wrong password of valid form
		// is refused by the server.
		login(login, "1380013800", PASSWORD);
		awaitToast("请正确输入账户");
		login(login, MEMBER, "12345");
		awaitToast("输入密码格式有误！");
		login(login, MEMBER, "654321");
		awaitToast("账号或密码错误");
		login(login, MEMBER, PASSWORD);
		MainActivity main = follow(login, MainActivity.class);
		// Both the guest's MainActivity and the login screen close, leaving only the new
		// MainActivity.
		assertTrue(guest.isFinishing() && login.isFinishing());
		Map<String, Object> m = store.member(MEMBER);
		assertEquals(String.valueOf(m.get("id")), prefs().getUserID());
		assertEquals(PASSWORD, prefs().getUserPassWord());
		assertEquals(m.get("memId"), prefs().getInviteNum());
		assertEquals(m.get("name"), prefs().getUserNickName());
		// The push alias joins "member_" and the member id, e.g. id 1 gives member_1.
		assertEquals("member_" + m.get("id"), prefsOf("jpush_sdk").getString("alias", ""));
		click(main, R.id.ll_menu_mine);
		// The mine tab opens as a fragment tagged "mine", which needs the log-in done above.
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("mine"));
	}

	@Test
	public void j7LogInWithQQThenAgainAtTheNextLaunch() {
		// Counted before the QQ login, so the new member's row is expected at exactly this index,
		// appended at the end of the table.
		int members = store.table("members").size();
		LoginActivity login = userLogin();
		click(login, R.id.img_login_qq);
		awaitToast("登录成功");
		follow(login, MainActivity.class);
		assertTrue(MainActivity.isLogin);
		assertEquals(members + 1, store.table("members").size());
		Map<String, Object> m = store.table("members").get(members);
		assertEquals("QQ_user_1", m.get("thirdId"));
		assertEquals(1L, m.get("loginType"));
		assertEquals(String.valueOf(m.get("id")), prefs().getUserID());
		assertEquals("QQ用户", prefs().getThirdAccount());

		// Clearing only the user id leaves the saved third-party account, so the next launch must
		// log in with it again; the unchanged member count shows the existing row is reused rather
		// than a second one added.
		prefs().setUserID("");
		notFirstLaunch();
		follow(launch(), MainActivity.class);
		assertEquals(members + 1, store.table("members").size());
		assertEquals(String.valueOf(m.get("id")), prefs().getUserID());
	}

	@Test
	public void j8RegisterAJobSeeker() {
		Map<String, Object> inviter = store.member(MEMBER);
		// Read before registering; the later assertion reads this same map, so it expects the
		// store to raise the count on this very object, as a Long.
		long invited = ((Number) inviter.get("inviteCount")).longValue();
		LoginActivity login = userLogin();
		click(login, R.id.btn_register);
		EnterpriceRegisterActivity reg = follow(login, EnterpriceRegisterActivity.class);
		assertEquals("注册", text(reg, R.id.tv_top_title));
		click(reg, R.id.text_agreement);
		WebView page = (WebView) follow(reg, AgreementActivity.class).findViewById(R.id.wv1);
		// The agreement is a bundled asset page, checked through the WebView's last loaded URL.
		assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());
		String phone = "13900000009";
		type(reg, R.id.edit_user_phone, phone);
		click(reg, R.id.btn_get_message);
		awaitToast("获取成功，请等待！");
		// store.lastCode gives the code the server recorded for this phone, in place of a received
		// SMS.
		type(reg, R.id.edit_get_code, store.lastCode(phone));
		// The inviter's memId is entered as the invite number, which should link the new member to
		// the inviter through parentUId.
		type(reg, R.id.edit_user_invitenum, (String) inviter.get("memId"));
		((CheckBox) reg.findViewById(R.id.chk_choose_agreement)).setChecked(true);
		click(reg, R.id.btn_next);
		awaitToast("验证成功！");
		ResetPasswordActivity set = follow(reg, ResetPasswordActivity.class);
		assertEquals("设置密码", text(set, R.id.tv_top_title));
		type(set, R.id.edit_input_password, "abc123");
		type(set, R.id.edit_input_password_again, "abc123");
		click(set, R.id.btn_get);
		// Setting the password ends on the login screen, with the new phone already saved as the
		// account.
		follow(set, LoginActivity.class);
		Map<String, Object> m = store.member(phone);
		assertEquals("abc123", m.get("password"));
		assertEquals(inviter.get("id"), m.get("parentUId"));
		assertEquals(invited + 1, inviter.get("inviteCount"));
		assertEquals(phone, prefs().getUserAccount());
	}

	@Test
	public void j8RegisterChecks() {
		prefs().setLoginType("User");
		EnterpriceRegisterActivity reg = start(EnterpriceRegisterActivity.class);
		// Each step leaves one problem for the app to report, in order: a 10-digit phone, an
		// already registered phone, no code, no agreement, and finally a code the server refuses.
		type(reg, R.id.edit_user_phone, "1390000000");
		click(reg, R.id.btn_get_message);
		awaitToast("输入的手机号不正确");
		type(reg, R.id.edit_user_phone, MEMBER);
		click(reg, R.id.btn_get_message);
		awaitToast("获取失败，此手机号已注册！");
		click(reg, R.id.btn_next);
		awaitToast("请填写验证码！");
		type(reg, R.id.edit_get_code, "000000");
		click(reg, R.id.btn_next);
		awaitToast("请同意本应用协议。");
		((CheckBox) reg.findViewById(R.id.chk_choose_agreement)).setChecked(true);
		click(reg, R.id.btn_next);
		awaitToast("注册失败，此手机号是否已注册");

		// The password screen is started directly with the extras a registration would pass, type
		// 0 and an empty invite number, so its own checks can be run without a valid code.
		ResetPasswordActivity set = start(ResetPasswordActivity.class, new Intent(app(), ResetPasswordActivity.class)
				.putExtra("type", 0).putExtra("phone", "13900000009").putExtra("invitenum", ""));
		// A 5-character password fails the type check, then differing entries fail the match
		// check; neither creates the member, as the final assertion shows.
		type(set, R.id.edit_input_password, "abc12");
		type(set, R.id.edit_input_password_again, "abc12");
		click(set, R.id.btn_get);
		awaitToast("请输入正确密码类型");
		type(set, R.id.edit_input_password, "abc123");
		type(set, R.id.edit_input_password_again, "abc124");
		click(set, R.id.btn_get);
		awaitToast("请输入相同密码");
		assertNull(store.member("13900000009"));
	}

	@Test
	public void j9GetALostPasswordBack() {
		LoginActivity login = userLogin();
		click(login, R.id.txt_forget_password);
		GetPasswordBackActivity back = follow(login, GetPasswordBackActivity.class);
		// An unregistered phone is refused a code, while the seed member receives one.
		type(back, R.id.edit_input_phone, "13900000009");
		click(back, R.id.btn_get_message);
		awaitToast("获取失败");
		type(back, R.id.edit_input_phone, MEMBER);
		click(back, R.id.btn_get_message);
		awaitToast("获取成功，请等待！");
		// Next before any code is typed must be refused.
		click(back, R.id.btn_next);
		awaitToast("请填写验证码");
		type(back, R.id.edit_vcode, store.lastCode(MEMBER));
		click(back, R.id.btn_next);
		ResetPasswordActivity reset = follow(back, ResetPasswordActivity.class);
		assertEquals("重置密码", text(reset, R.id.tv_top_title));
		type(reset, R.id.edit_input_password, "654321");
		type(reset, R.id.edit_input_password_again, "654321");
		click(reset, R.id.btn_get);
		awaitToast("操作成功");
		LoginActivity again = follow(reset, LoginActivity.class);
		// The old password must now fail and the new one succeed, and the new one is what the
		// prefs keep.
		login(again, MEMBER, PASSWORD);
		awaitToast("账号或密码错误");
		login(again, MEMBER, "654321");
		follow(again, MainActivity.class);
		assertEquals("654321", prefs().getUserPassWord());
	}

	@Test
	public void j10SwitchSides() {
		loginMember(MEMBER);
		MainActivity main = start(MainActivity.class);
		// The image reveals the switch label; tapping the label performs the switch.
		click(main, R.id.img_change_login);
		assertEquals("切换到企业端", text(main, R.id.tv_change_login));
		click(main, R.id.tv_change_login);
		// Switching to the enterprise side also clears the job seeker's user id and closes
		// MainActivity.
		assertEquals("Business", prefs().getLoginType());
		assertEquals("", prefs().getUserID());
		LoginActivity business = follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		click(business, R.id.img_change_login);
		assertEquals("进入求职端", text(business, R.id.tv_change_login));
		click(business, R.id.tv_change_login);
		assertEquals("User", prefs().getLoginType());
		follow(business, MainActivity.class);
		assertTrue(business.isFinishing());

		// A login screen started while the type is "User" switches to "Business" and opens another
		// login screen, now labelled for going back to the job seeker's side.
		LoginActivity user = start(LoginActivity.class);
		click(user, R.id.tv_change_login);
		assertEquals("Business", prefs().getLoginType());
		assertEquals("进入求职端", text(follow(user, LoginActivity.class), R.id.tv_change_login));
	}

	@Test
	public void j11LogOutFromSettings() {
		loginMember(MEMBER);
		// An alias is set first so that its clearing on log-out can be observed.
		JPushInterface.setAlias(app(), "member_1", null);
		// With the guide marked as seen, log-out lands on the welcome screen with its choice panel
		// visible.
		notFirstLaunch();
		SettingsActivity settings = start(SettingsActivity.class);
		click(settings, R.id.btn_quit_current_account);
		assertTrue(settings.isFinishing());
		WelcomeActivity welcome = follow(settings, WelcomeActivity.class);
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_welcome).getVisibility());
		assertEquals("", prefs().getUserID());
		// Log-out clears the id and the login type but keeps the account, which the next test
		// expects to find prefilled.
		assertEquals("", prefs().getLoginType());
		assertEquals(MEMBER, prefs().getUserAccount());
		assertEquals("", prefsOf("jpush_sdk").getString("alias", null));
	}

	@Test
	public void j11TheLogInScreenAfterLogOutKeepsNoPassword() {
		loginMember(MEMBER);
		notFirstLaunch();
		SettingsActivity settings = start(SettingsActivity.class);
		click(settings, R.id.btn_quit_current_account);
		WelcomeActivity welcome = follow(settings, WelcomeActivity.class);
		// Choosing the job seeker's side leads back to the main screen, where the mine tab asks
		// for a log-in as it does for a guest.
		click(welcome, R.id.btn_welcome_jobwanted);
		MainActivity main = follow(welcome, MainActivity.class);
		click(main, R.id.ll_menu_mine);
		tap(dialog(), R.id.btn_dialog_confir);
		LoginActivity login = follow(main, LoginActivity.class);
		assertEquals(MEMBER, text(login, R.id.edit_get_count));
		// The account comes back from the prefs but the password field stays empty.
		assertEquals("", text(login, R.id.edit_get_password));
	}

	@Test
	public void j20APushReachesTheApp() {
		loginMember(MEMBER);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.ll_menu_news);
		ListView push = main.findViewById(R.id.list_message);
		// The seed member has five messages, and the list must show them before the push arrives.
		awaitRows(push, 5);
		Map<String, Object> msg = new HashMap<String, Object>();
		// A message for member 1 is added straight to the store, as if the server had just created
		// it, and then a received notification is delivered.
		msg.put("id", 200L);
		msg.put("memberId", 1L);
		msg.put("type", 0L);
		msg.put("parttimeId", 6L);
		store.table("messages").add(msg);
		JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		idleFor(50);
		assertEquals(View.VISIBLE, dot(main).getVisibility());
		// the list reloads from its first page: the new message on top, no row twice
		awaitRows(push, 6);
		assertEquals("商场礼仪模特", text(row(push, 0), R.id.text_push_title));
		boolean refresh = false;
		// Delivering the notification must also send the com.bm.jpush.refresh broadcast; any of
		// the recorded broadcasts may carry it.
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			refresh |= "com.bm.jpush.refresh".equals(i.getAction());
		}
		assertTrue(refresh);
		JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_OPENED, null);
		idleFor(50);
		// Opening the notification starts MainActivity with startType 2, and starting it with that
		// intent must show the news fragment.
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(2, opened.getIntExtra("startType", 0));
		MainActivity news = start(MainActivity.class, opened);
		assertTrue(news.getSupportFragmentManager().findFragmentByTag("news").isVisible());
	}

	@Test
	public void j40EnterWhoInvitedMe() {
		// A second member with no invites is added directly to the members table; the map stays
		// the store's own row, so the count read at the end reflects the server's change.
		Map<String, Object> inviter = new HashMap<String, Object>();
		inviter.put("id", 9L);
		inviter.put("account", "13900000009");
		inviter.put("memId", "800009");
		inviter.put("inviteCount", 0L);
		store.table("members").add(inviter);
		loginMember(MEMBER);
		SettingsActivity settings = start(SettingsActivity.class);
		assertEquals("邀请人", text(settings, R.id.tv_setting_text));
		// Three tries, each paired with its toast: empty input, an unknown memId, then the new
		// member's memId.
		String[] typed = { "", "999999", "800009" };
		String[] toasts = { "请填写邀请人ID", "邀请失败", "邀请成功" };
		for (int i = 0; i < typed.length; i++) {
			click(settings, R.id.tv_setting_text);
			Dialog d = dialog();
			((TextView) d.findViewById(R.id.edit_content)).setText(typed[i]);
			tap(d, R.id.btn_dialog_confir);
			awaitToast(toasts[i]);
		}
		assertEquals(1L, inviter.get("inviteCount"));
		// After success the entry hides at once, and it stays hidden in a newly started settings
		// screen.
		assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_text).getVisibility());
		assertFalse(start(SettingsActivity.class).findViewById(R.id.ll_setting_text).isShown());
	}

	@Test
	public void j42ChangePasswordForAMemberAndAnEnterprise() {
		ChangePasswordActivity c = fromSettings(0, ChangePasswordActivity.class);
		// Four submissions, each fixing one problem: no original password, a wrong one, differing
		// new ones, then all correct.
		click(c, R.id.btn_quit_current_account);
		awaitToast("请输入原始密码");
		type(c, R.id.edit_origin_pwd, "654321");
		click(c, R.id.btn_quit_current_account);
		awaitToast("原密码输入有误 ");
		type(c, R.id.edit_origin_pwd, PASSWORD);
		type(c, R.id.edit_repeat_password1, "abc123");
		type(c, R.id.edit_repeat_password2, "abc124");
		click(c, R.id.btn_quit_current_account);
		awaitToast("两次输入密码不相同");
		type(c, R.id.edit_repeat_password2, "abc123");
		click(c, R.id.btn_quit_current_account);
		awaitToast("密码修改成功");
		// Success closes the screen and writes the new password to both the store and the prefs.
		assertTrue(c.isFinishing());
		assertEquals("abc123", store.member(MEMBER).get("password"));
		assertEquals("abc123", prefs().getUserPassWord());

		// The same screen under an enterprise login changes the enterprise's password instead of
		// the member's.
		loginEnterprise(ENTERPRISE);
		c = start(ChangePasswordActivity.class);
		type(c, R.id.edit_origin_pwd, PASSWORD);
		type(c, R.id.edit_repeat_password1, "xyz789");
		type(c, R.id.edit_repeat_password2, "xyz789");
		click(c, R.id.btn_quit_current_account);
		// The server-side change is awaited first, then the prefs update made from the answer.
		idleUntil(() -> "xyz789".equals(store.enterprise(ENTERPRISE).get("password")));
		// the first half's toast still shows: wait for the answer's own effect
		idleUntil(() -> "xyz789".equals(prefs().getEnterprisePassword()));
		awaitToast("密码修改成功");
	}

	@Test
	public void j43CustomerService() {
		CustomerConsultActivity c = fromSettings(1, CustomerConsultActivity.class);
		click(c, R.id.txt_call_costumer);
		// Tapping the number starts a call intent whose tel: URI is exactly the number shown.
		Intent call = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + text(c, R.id.txt_call_costumer), call.getDataString());
		click(c, R.id.ll_qq);
		// The QQ row opens an mqqwpa chat link for a fixed uin.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", shadowOf(c).getNextStartedActivity().getDataString());
	}

	@Test
	public void j44AboutThePlatform() {
		WebView page = (WebView) fromSettings(3, AboutPlatformActivity.class).findViewById(R.id.wv_about_platform);
		// Passes once the about page's WebView has loaded any URL.
		idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
	}

	@Test
	public void j45PushOnAndOff() {
		// MainActivity is started first so that its news marker can be checked after each push
		// below.
		MainActivity main = start(MainActivity.class);
		CheckBox box = (CheckBox) fromSettings(4, FunctionSettingActivity.class).findViewById(R.id.chk_register_protocol);
		// push is on after a log-in, and the box says so
		assertTrue(box.isChecked());
		box.performClick();
		Dialog d = dialog();
		// The confirmation dialog can only be left through its buttons, not by back or an outside
		// touch.
		assertFalse(shadowOf(d).isCancelable());
		// Cancelling leaves push running and the box still checked.
		d.findViewById(R.id.btn_dialog_cancel).performClick();
		assertTrue(box.isChecked() && !JPushInterface.isPushStopped(app()));
		assertTrue(prefsOf("jpush").getBoolean("isclose", false));
		box.performClick();
		tap(dialog(), R.id.btn_dialog_confir);
		// isclose is read with a default of true, so this passes only if confirming wrote false
		// and the box is unchecked.
		assertFalse(box.isChecked() || prefsOf("jpush").getBoolean("isclose", true));
		assertTrue(JPushInterface.isPushStopped(app()));
		JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		idleFor(50);
		// With push stopped, a delivered notification must not show the marker.
		assertEquals(View.GONE, dot(main).getVisibility());
		// A new settings screen shows the stopped state; checking the box again resumes push
		// without a dialog, and the next notification shows the marker.
		box = (CheckBox) start(FunctionSettingActivity.class).findViewById(R.id.chk_register_protocol);
		assertFalse(box.isChecked());
		box.performClick();
		JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		idleFor(50);
		assertEquals(View.VISIBLE, dot(main).getVisibility());
	}
}
