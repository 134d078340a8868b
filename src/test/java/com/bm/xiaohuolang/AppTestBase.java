package com.bm.xiaohuolang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bm.xiaohuolang.activity.MainActivity;
import com.bm.xiaohuolang.fragment.NewsFragment;
import com.bm.xiaohuolang.server.StandInServer;
import com.bm.xiaohuolang.server.Store;
import com.bm.xiaohuolang.utils.common.SharedPreferencesHelper;

/**
 * Base of the job tests: the app under Robolectric against the server stand-in, started in-process once and reset to
 * its seed before each test. The app's requests reach it through the xhl.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The seed job seeker and the seed enterprise of stubs/server/.../seed.json. */
	protected static final String MEMBER = "13800138001", ENTERPRISE = "13800138000", PASSWORD = "123456";
	protected static StandInServer server;
	protected Store store;
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
		}
		server.reset();
		store = server.store();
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
				c.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// finished by the app itself
			}
		}
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected static SharedPreferencesHelper prefs() {
		return SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The prefs LoginActivity saves for a job seeker of the stand-in, in the default city 长沙市. */
	protected Map<String, Object> loginMember(String account) {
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
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		idleFor(100);
		return c.get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Starts the activity that {@code from} starts next (waiting for the app to start it), with its intent. */
	protected <T extends Activity> T follow(final Activity from, Class<T> expected) {
		idleUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to be started, got " + next);
		}
		return start(expected, next);
	}

	/** Runs the main looper (and the fake clock) until cond holds; real threads (network, Picasso) run meanwhile. */
	protected static void idleUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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
		idleUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (!v.performClick()) {
			fail("nothing listens to clicks on " + a.getResources().getResourceEntryName(id));
		}
		idleFor(50);
	}
}
