/*
 * Shared machinery for the app's Robolectric tests. Before each test, startServer resets the
 * server to its seed data, points the app at it and clears the app's static state; after each
 * test, every activity built through start is torn down. The helpers drive the UI as a user would:
 * starting and following activities, typing, clicking, tapping dialogs and rows, and turning
 * wheels. They keep pace with the asynchronous app by stepping the main looper in 10 ms slices
 * while real threads run, as idleUntil and idleFor do, until a toast, text, list size or started
 * activity appears.
 */
package com.bm.xiaohuolang;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.activity.WelcomeActivity;
import com.bm.xiaohuolang.fragment.NewsFragment;
import com.bm.xiaohuolang.server.StandInServer;
import com.bm.xiaohuolang.server.Store;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;
import com.bm.xiaohuolang.views.ScrollerNumberPicker;

/**
 * Base of the job tests: the app under Robolectric against the server stand-in, started in-process once and reset to
 * its seed before each test. The app's requests reach it through the xhl.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The seed job seeker and the seed enterprise of stubs/server/.../seed.json. */
	protected static final String MEMBER = "13800138001", ENTERPRISE = "13800138000", PASSWORD = "123456";
	/**
	 * Static, so one server is started lazily and shared by every later test; each test still gets
	 * its seed data back through reset.
	 */
	protected static StandInServer server;
	/**
	 * The server's data, fetched again for each test after reset.
	 */
	protected Store store;
	/**
	 * Every activity built through start, so destroyActivities can end each one after the test.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
		}
		server.reset();
		store = server.store();
		// The app reads this property for its server address, so it is set before any activity
		// starts.
		System.setProperty("xhl.server", server.baseUrl());
		// the app's process-wide state outlives a Robolectric test: start each test as a fresh process would
		setStatic(SharedPreferencesHelper.class, "instance", null);
		setStatic(SharedPreferencesHelper.class, "spf", null);
		MainActivity.isLogin = false;
		NewsFragment.isForeground = false;
		NewsFragment.isCanRefresh = false;
	}

	@After
	public void destroyActivities() {
		for (ActivityController<?> c : controllers) {
			try {
				// The rest of the lifecycle is run so each activity's pause, stop and destroy code
				// finishes before the next test.
				c.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// finished by the app itself
			}
		}
	}

	/**
	 * Writes a static field through reflection, private ones included; the tests use it to null
	 * singletons.
	 */
	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The app under test (Robolectric's Application). */
	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferencesHelper prefs() {
		return SharedPreferencesHelper.getInstance(app());
	}

	/** The app's SharedPreferences file of that name. */
	protected static SharedPreferences prefsOf(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The guide pages count as seen, as at every launch after the first. */
	protected static void notFirstLaunch() {
		// commit writes synchronously, so an activity started right after already sees the flag.
		prefsOf("IS_FIRST").edit().putString("IS_FIRST_KEY", "1").commit();
	}

	/** Calls endpoint name of the server stand-in as another party would (the enterprise, another user); it must succeed. */
	protected static void call(String name, String query) throws IOException {
		// The \A delimiter matches only at the start of input, so next returns the whole body; if
		// "status":"1" is absent, the assertion fails with the body as its message.
		try (Scanner s = new Scanner(new URL(server.baseUrl() + "/xhl/app/" + name + ".htm?" + query).openStream(), "UTF-8")) {
			String out = s.useDelimiter("\\A").next();
			assertTrue(out, out.contains("\"status\":\"1\""));
		}
	}

	/** The last row of an application's timeline ({@code store.application(member, job)}). */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> lastRow(Map<String, Object> application) {
		List<Map<String, Object>> rows = (List<Map<String, Object>>) application.get("rows");
		// Throws if the timeline has no rows.
		return rows.get(rows.size() - 1);
	}

	/** The prefs LoginActivity saves for a job seeker of the stand-in, in the default city 长沙市. */
	protected Map<String, Object> loginMember(String account) {
		// Every value is copied through String.valueOf, so a field the store lacks becomes the
		// string "null".
		Map<String, Object> m = store.member(account);
		SharedPreferencesHelper spf = prefs();
		spf.setLoginType("User");
		spf.setUserAccount(account);
		spf.setUserPassWord(String.valueOf(m.get("password")));
		spf.setUserID(String.valueOf(m.get("id")));
		spf.setSex(String.valueOf(m.get("sex")));
		spf.setInviteNum(String.valueOf(m.get("memId")));
		spf.setUserPhone(String.valueOf(m.get("contact")));
		spf.setUserNickName(String.valueOf(m.get("name")));
		spf.setLocation("长沙市");
		spf.setLocationId("430100");
		return m;
	}

	/** The prefs LoginActivity saves for an enterprise of the stand-in. */
	protected Map<String, Object> loginEnterprise(String account) {
		Map<String, Object> e = store.enterprise(account);
		SharedPreferencesHelper spf = prefs();
		spf.setLoginType("Business");
		spf.setEnterpriseAccount(account);
		spf.setEnterprisePassword(String.valueOf(e.get("password")));
		spf.setEnterpriseID(String.valueOf(e.get("id")));
		spf.setEnterpriseCompanyName(String.valueOf(e.get("companyName")));
		spf.setEnterpriseAddress(String.valueOf(e.get("address")));
		spf.setEnterpriseAreaId(String.valueOf(e.get("areaId")));
		spf.setEnterpriseIndustryID(String.valueOf(e.get("industryId")));
		spf.setEnterpriseDescription(String.valueOf(e.get("description")));
		return e;
	}

	/** Starts an activity as Android would for that intent (create, start, resume), destroyed after the test. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup runs create, start, resume and makes the window visible; then 100 ms of app time
		// lets startup requests and posted work run.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		idleFor(100);
		return c.get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app(), cls));
	}

	/** Starts the launcher screen and lets its 2 s wait pass. */
	protected WelcomeActivity launch() {
		WelcomeActivity w = start(WelcomeActivity.class);
		// Two seconds of app time pass in one step without any real sleep, so the welcome screen's
		// delay elapses at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return w;
	}

	/** Starts the activity that {@code from} starts next (waiting for the app to start it), with its intent. */
	protected <T extends Activity> T follow(final Activity from, Class<T> expected) {
		// Peeking first leaves the intent in place; getNextStartedActivity then consumes it, so
		// each started activity can be followed only once.
		awaitStarted(from);
		Intent next = shadowOf(from).getNextStartedActivity();
		// The started class must be expected's exactly; a subclass or another screen fails the
		// test.
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to be started, got " + next);
		}
		return start(expected, next);
	}

	/** Runs the main looper (and the fake clock) until cond holds; real threads (network, Picasso) run meanwhile. */
	protected static void idleUntil(BooleanSupplier cond) {
		// The deadline is 30 s of real time, not app time, because the wait is mostly on real
		// threads.
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// The condition is checked again after each step, so a condition that is already met
			// skips the sleep.
			if (cond.getAsBoolean()) {
				break;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets about ms of app time pass, with real threads running meanwhile. */
	protected static void idleFor(long ms) {
		// Runs ceil(ms / 10) steps, e.g. 50 gives 5 and 55 gives 6, each one 10 ms of app time
		// with only 2 ms of real sleep.
		for (long i = 0; i < ms; i += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the toast that says text. */
	protected static void awaitToast(final String text) {
		// Only the latest toast counts, so waiting for a text that is already the latest toast
		// passes at once.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until a has started another activity. */
	protected static void awaitStarted(Activity a) {
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	/** Waits until a finishes itself. */
	protected static void awaitFinish(Activity a) {
		idleUntil(() -> a.isFinishing());
	}

	/** Waits until the text view id of a says value. */
	protected static void awaitText(Activity a, int id, String value) {
		idleUntil(() -> value.equals(text(a, id)));
	}

	/** Waits until the text view shows some text (its data came). */
	protected static void awaitShown(Activity a, int id) {
		idleUntil(() -> text(a, id).length() > 0);
	}

	/** Waits until a list has n data rows (see {@link #rows}). */
	protected static void awaitRows(ListView lv, int n) {
		idleUntil(() -> rows(lv) == n);
	}

	/** Waits until a list's adapter has n items (headers and footers too), or a layout n children. */
	protected static void awaitCount(View v, int n) {
		// For an AdapterView the count includes headers and footers, unlike rows.
		idleUntil(() -> (v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter().getCount() : ((ViewGroup) v).getChildCount()) == n);
	}

	/** Waits until a dialog of this class is showing. */
	protected static void awaitDialog(Class<?> c) {
		idleUntil(() -> c.isInstance(dialog()) && dialog().isShowing());
	}

	/** Waits until the latest dialog (the loading one) has closed. */
	protected static void settled() {
		// The latest dialog must exist; this passes once that dialog is no longer showing.
		idleUntil(() -> !dialog().isShowing());
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of text view id inside v (a list row...). */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of text view id of a dialog. */
	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false when no listener is set, so a wrong id or an unwired view
		// fails the test instead of silently doing nothing.
		if (!v.performClick()) {
			fail("nothing listens to clicks on " + a.getResources().getResourceEntryName(id));
		}
		idleFor(50);
	}

	/** Data rows of a list, without its headers and footers (PullToRefresh adds one of each). */
	protected static int rows(ListView lv) {
		// For example, 7 entries with one header and one footer make 5 data rows.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The view the list's adapter makes for data row i. */
	protected static View row(ListView lv, int i) {
		// The adapter builds a new view with nothing to reuse, so this works for rows off screen
		// but is not the view on screen.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Taps data row i of a list or grid (the row's view on screen, if shown). */
	protected static void clickRow(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		// Children are numbered from the first visible position; a row off screen gives null, and
		// the item click is still sent for its position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idleFor(50);
	}

	/** Whether views a and b overlap on screen (text takes its real size under @GraphicsMode(NATIVE)). */
	protected static boolean overlap(View a, View b) {
		Rect ra = new Rect(), rb = new Rect();
		// Both views must show some part on screen; if either is hidden, they do not count as
		// overlapping.
		return a.getGlobalVisibleRect(ra) && b.getGlobalVisibleRect(rb) && Rect.intersects(ra, rb);
	}

	/** The dialog shown last. */
	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of a prompt (CommonPickerDialog): the first view of its ll_common_addview. */
	protected static String message(Dialog d) {
		// Expects the message to be the first child of ll_common_addview and a TextView.
		return ((TextView) ((ViewGroup) d.findViewById(R.id.ll_common_addview)).getChildAt(0)).getText().toString();
	}

	/** Taps view id of a dialog. */
	protected static void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		idleFor(50);
	}

	/** Taps star n (1..5) of a rating row. */
	protected static void rate(Activity a, int ratingView, int n) {
		int[] stars = { R.id.iv_rating1, R.id.iv_rating2, R.id.iv_rating3, R.id.iv_rating4, R.id.iv_rating5 };
		// n counts from 1: n 3 taps iv_rating3, while 0 or 6 throws.
		a.findViewById(ratingView).findViewById(stars[n - 1]).performClick();
	}

	/** Drags a wheel (ScrollerNumberPicker) by rows: positive rows move the selection down the list. */
	protected static void spin(View wheel, int rows) {
		// The drag runs from y 100 to y, 40 dp per row: 2 rows at density 1.5 end at y -20, an
		// upward drag that moves the selection down.
		float y = 100 - rows * 40 * wheel.getResources().getDisplayMetrics().density;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/** Drags the wheel until text is its middle row. */
	protected static void spin(ScrollerNumberPicker w, String text) {
		assertTrue(text, w.getData().contains(text));
		// The rows to move are the target's index minus the current selection, e.g. index 5 with 2
		// selected gives 3; the text must be among the wheel's data.
		spin(w, w.getData().indexOf(text) - w.getSelected());
	}

	/** Adds the wheels inside v to out, in layout order. */
	protected static List<ScrollerNumberPicker> wheels(View v, List<ScrollerNumberPicker> out) {
		// Wheels are collected depth-first, so their order follows the layout, and a wheel's own
		// children are not searched.
		if (v instanceof ScrollerNumberPicker) {
			out.add((ScrollerNumberPicker) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				wheels(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** In the latest dialog, turns its wheels to the texts in order and confirms. */
	protected static void choose(String... texts) {
		Dialog d = dialog();
		List<ScrollerNumberPicker> ws = wheels(d.getWindow().getDecorView(), new ArrayList<ScrollerNumberPicker>());
		// The i-th text goes to the i-th wheel; with fewer texts the later wheels stay as they
		// are, and with more this throws.
		for (int i = 0; i < texts.length; i++) {
			spin(ws.get(i), texts[i]);
		}
		// Confirming taps btn_dialog_confir and then idles 50 ms.
		tap(d, R.id.btn_dialog_confir);
	}
}
