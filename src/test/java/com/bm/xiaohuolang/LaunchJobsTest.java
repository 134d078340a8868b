/*
 * Walks the launch path: the guide pages fetched on first run, the choice between the job-seeker
 * and enterprise sides, automatic log-in from saved accounts, the update prompt, and the main
 * screen's tabs. Each test sets its starting state through the shared preferences and the store,
 * then starts an activity and follows the screen it opens. The update checks count
 * CommonPickerDialog instances among all dialogs shown so far, so a later count of one means no
 * second prompt appeared. The tab helpers look fragments up by tag in MainActivity's support
 * FragmentManager, and remake forces a tab's view to be rebuilt.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bm.xiaohuolang.activity.GuidancePagerActivity;
import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.activity.WelcomeActivity;
import com.bm.xiaohuolang.fragment.MyInfoFragment;
import com.bm.xiaohuolang.fragment.NewsFragment;
import com.bm.xiaohuolang.logic.enterprice.EnterpriceMainActivity;
import com.bm.xiaohuolang.logic.enterprice.LoginActivity;
import com.bm.xiaohuolang.logic.homepage.HomePageFragment;
import com.bm.xiaohuolang.logic.parttimelist.PartTimeListFragment;
import com.bm.xiaohuolang.views.CommonPickerDialog;

/** [start] J1–J5: first launch, choosing a side, automatic log-in, the update check and the main tabs. */
public class LaunchJobsTest extends AppTestBase {

	@Test
	public void j1FirstLaunchShowsTheGuidePagesFromTheServerThenTheWelcomeScreen() {
		// On a first run the welcome screen finishes at once and writes "1" under IS_FIRST_KEY, so
		// the next launch skips the guide.
		WelcomeActivity welcome = start(WelcomeActivity.class);
		assertTrue(welcome.isFinishing());
		assertEquals("1", prefsOf("IS_FIRST").getString("IS_FIRST_KEY", ""));
		GuidancePagerActivity guide = follow(welcome, GuidancePagerActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.whatsnew_viewpager);
		// The adapter is set only once the server's guide pages arrive; three pages are expected.
		idleUntil(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		awaitToast("正在加载，请稍后");
		ImageView first = (ImageView) pager.getChildAt(0).findViewById(R.id.img_guide_1);
		idleUntil(() -> first.getDrawable() != null);
		// Only the last guide page takes a click; the first has no listener.
		assertFalse(pager.getChildAt(0).hasOnClickListeners());
		// Jumps straight to page 2 without animation, then idles briefly so the page is laid out.
		pager.setCurrentItem(2, false);
		idleFor(50);
		// ViewPager child order need not match page positions, so every child is checked and
		// whichever one has a listener is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertTrue(guide.isFinishing());
		WelcomeActivity again = follow(guide, WelcomeActivity.class);
		// A welcome screen reached from the guide shows the side-choice layout, unlike the
		// auto-login case where it is hidden.
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_welcome).getVisibility());
	}

	@Test
	public void j1TheGuidePagesCannotBeFetched() {
		// Redirects the server to a loopback port where the request fails, so the guide fetch
		// errors, toasts, and the guide closes back to the welcome screen.
		System.setProperty("xhl.server", "http://127.0.0.1:9");
		GuidancePagerActivity guide = follow(start(WelcomeActivity.class), GuidancePagerActivity.class);
		awaitToast("网络与服务器暴动了，正在努力镇压中");
		assertTrue(guide.isFinishing());
		follow(guide, WelcomeActivity.class);
	}

	@Test
	public void j2ChooseASide() {
		// Marks the guide as already seen so that the welcome screen offers the two sides.
		notFirstLaunch();
		WelcomeActivity welcome = start(WelcomeActivity.class);
		click(welcome, R.id.btn_welcome_jobwanted);
		// The job-seeker side stores "User", sets App.isUser and opens the main screen as a guest,
		// with MainActivity.isLogin false.
		assertEquals("User", prefs().getLoginType());
		assertTrue(App.isUser);
		follow(welcome, MainActivity.class);
		assertFalse(MainActivity.isLogin);
		// The same welcome screen is reused; the enterprise button switches the stored type to
		// "Business" and opens the login screen.
		click(welcome, R.id.btn_welcome_enterprice);
		assertEquals("Business", prefs().getLoginType());
		assertFalse(App.isUser);
		LoginActivity login = follow(welcome, LoginActivity.class);
		assertEquals("进入求职端", text(login, R.id.tv_change_login));
		// The enterprise login offers a switch back to the job-seeker side and hides the
		// third-party login block.
		assertEquals(View.GONE, login.findViewById(R.id.ll_third_part_login).getVisibility());
	}

	@Test
	public void j3AutomaticLogInWithTheSavedAccount() {
		notFirstLaunch();
		loginMember(MEMBER);
		// The nickname is blanked so the check below shows that automatic log-in refills it from
		// the server's member record.
		prefs().setUserNickName("");
		WelcomeActivity welcome = launch();
		assertEquals(View.GONE, welcome.findViewById(R.id.ll_welcome).getVisibility());
		follow(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
		assertEquals(store.member(MEMBER).get("name"), prefs().getUserNickName());
		// After a member log-in the push alias becomes "member_" plus the member's id; an
		// enterprise gets "enterprise_" plus its id.
		assertEquals("member_" + store.member(MEMBER).get("id"), prefsOf("jpush_sdk").getString("alias", ""));
		assertTrue(MainActivity.isLogin);

		loginEnterprise(ENTERPRISE);
		follow(launch(), EnterpriceMainActivity.class);
		assertEquals("enterprise_1", prefsOf("jpush_sdk").getString("alias", ""));
	}

	@Test
	public void j3ASavedLoginThatTheServerRefuses() {
		notFirstLaunch();
		loginMember(MEMBER);
		// After the server-side password changes, the member still lands on the main screen, while
		// a refused enterprise is sent to the login screen and the welcome screen stays open.
		store.member(MEMBER).put("password", "changed1");
		follow(launch(), MainActivity.class);
		loginEnterprise(ENTERPRISE);
		store.enterprise(ENTERPRISE).put("password", "changed1");
		WelcomeActivity welcome = launch();
		follow(welcome, LoginActivity.class);
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void j3AThirdPartyLogInThatFails() {
		notFirstLaunch();
		// A saved third-party login of type "1" with no reachable server: the launch toasts the
		// error and still opens the main screen.
		prefs().setLoginType("User");
		prefs().setThirdId("qq-1");
		prefs().setThirdAccount("qq user");
		prefs().setThirdLoginType("1");
		System.setProperty("xhl.server", "http://127.0.0.1:9");
		WelcomeActivity welcome = launch();
		awaitToast("登录出错,请检查网络");
		follow(welcome, MainActivity.class);
	}

	@Test
	public void j4UpdateCheck() {
		// With a newer version on the store, MainActivity shows the update prompt, whose cancel
		// button reads 不再提示.
		store.setLatestVersion("1.1");
		Dialog update = showUpdate();
		assertEquals("检测到有新版本，立即更新?", message(update));
		assertEquals("不再提示", text(update, R.id.btn_dialog_cancel));
		update.findViewById(R.id.btn_dialog_cancel).performClick();
		assertFalse(update.isShowing());
		// Dismissing with 不再提示 stores "1" under the update key; the next start of MainActivity
		// then adds no new dialog, so the running count stays 1.
		assertEquals("1", prefs().getUpdate());
		start(MainActivity.class);
		idleFor(500);
		assertEquals(1, pickerDialogs());

		// Removing upDate from user_info lifts the opt-out, and the latest version is set to
		// "1.0"; the count still stays 1 after this start.
		prefsOf("user_info").edit().remove("upDate").commit();
		store.setLatestVersion("1.0");
		start(MainActivity.class);
		idleFor(500);
		assertEquals(1, pickerDialogs());
	}

	private Dialog showUpdate() {
		start(MainActivity.class);
		// Waits until the update prompt is among the shown dialogs before reading it.
		idleUntil(() -> pickerDialogs() == 1);
		return dialog();
	}

	/**
	 * Counts only CommonPickerDialog instances among every dialog shown so far, so dialogs of
	 * other types do not change the number.
	 */
	private static int pickerDialogs() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			n += d instanceof CommonPickerDialog ? 1 : 0;
		}
		return n;
	}

	@Test
	public void j5MainTabs() {
		MainActivity guest = start(MainActivity.class);
		click(guest, R.id.ll_menu_parttimelist);
		assertShown(guest, "parttimelist", PartTimeListFragment.class);
		// Switching tabs hides the previous tab's fragment rather than removing it.
		assertFalse(fragment(guest, "homepage").isVisible());
		click(guest, R.id.ll_menu_homepage);
		assertShown(guest, "homepage", HomePageFragment.class);
		click(guest, R.id.ll_menu_mine);
		// A guest tapping 我的 gets no mine fragment, only a prompt whose confirm opens the login
		// screen with the type kept as "User".
		assertNull(fragment(guest, "mine"));
		Dialog prompt = dialog();
		tap(prompt, R.id.btn_dialog_confir);
		follow(guest, LoginActivity.class);
		assertEquals("User", prefs().getLoginType());

		loginMember(MEMBER);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.ll_menu_news);
		assertShown(main, "news", NewsFragment.class);
		click(main, R.id.ll_menu_mine);
		assertShown(main, "mine", MyInfoFragment.class);
		View dot = main.findViewById(R.id.iv_menu_news_message_note);
		// The push broadcast's Icon extra toggles the news dot: true shows it and false hides it;
		// the short idle lets the receiver run.
		main.sendBroadcast(new Intent("com.bm.jpush.SENDBROADCAST").putExtra("Icon", true));
		idleFor(50);
		assertEquals(View.VISIBLE, dot.getVisibility());
		main.sendBroadcast(new Intent("com.bm.jpush.SENDBROADCAST").putExtra("Icon", false));
		idleFor(50);
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void j5TheNewsTabsViewMadeAgain() {
		loginMember(MEMBER);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.ll_menu_news);
		remake(main, "news");
		// The news tab must find its message list again in the view rebuilt after detach and
		// attach.
		assertTrue(fragment(main, "news").getView().findViewById(R.id.list_message) != null);
	}

	@Test
	public void j5MyPagesViewMadeAgain() {
		loginMember(MEMBER);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.ll_menu_mine);
		remake(main, "mine");
		// The rebuilt mine view must still populate its grid with six entries.
		assertEquals(6, ((GridView) fragment(main, "mine").getView().findViewById(R.id.mGridView)).getAdapter().getCount());
	}

	/** Detaches and attaches a tab's fragment: its view is destroyed and made again, the fragment stays. */
	private static void remake(MainActivity a, String tag) {
		Fragment f = fragment(a, tag);
		// Each commit is run at once so the detach destroys the view before the attach builds a
		// new one; queued together, the two steps would not be forced to run apart.
		a.getSupportFragmentManager().beginTransaction().detach(f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		a.getSupportFragmentManager().beginTransaction().attach(f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		// Gives posted work in the rebuilt view time to run before the caller inspects it.
		idleFor(100);
	}

	private static Fragment fragment(MainActivity a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void assertShown(MainActivity a, String tag, Class<?> cls) {
		// Idles first, so that a tab switch posted by the click has been applied before the
		// fragment is checked.
		idleFor(50);
		assertTrue(cls.isInstance(fragment(a, tag)));
		assertTrue(fragment(a, tag).isVisible());
	}
}
