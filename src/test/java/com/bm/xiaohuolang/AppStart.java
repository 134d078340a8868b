/*
 * Runs the app once under Robolectric to look at its first screen, not to assert anything. start
 * makes sure the xhl.server setting names a server, then builds each activity the app asks for,
 * beginning with the launcher intent, while advancing the main looper in 10 ms steps. Once no
 * activity has started for QUIET_MS, the last one built counts as the screen: print writes its
 * visible texts and its decor view is drawn into target/screen.png.
 */
package com.bm.xiaohuolang;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.xiaohuolang.server.StandInServer;

/**
 * The app's start (not a test: mvn -q test -Dtest=AppStart). Starts the server stand-in in-process unless -Dxhl.server
 * names one, starts the app as Android does (Robolectric makes the manifest's Application, then the launcher activity,
 * then each activity the app starts), runs the main looper until the screen settles, prints the screen's visible texts
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/** App time in which no activity starts before the screen counts as settled. */
	private static final long QUIET_MS = 4000;

	@Test
	public void start() throws Exception {
		// An xhl.server given on the command line is kept; otherwise an in-process StandInServer
		// is started and its baseUrl used.
		if (System.getProperty("xhl.server", "").length() == 0) {
			System.setProperty("xhl.server", StandInServer.start(0).baseUrl());
		}
		System.out.println("server: " + System.getProperty("xhl.server"));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// quiet counts app time since the last start and is reset to 0 by each start, so the loop
		// ends 400 steps after the last one.
		for (long quiet = 0; quiet < QUIET_MS; quiet += 10) {
			if (launch != null) {
				System.out.println("start: " + launch.getComponent().getClassName());
				screen = (Activity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
						.setup().get();
				quiet = 0;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// A short real sleep lets the app's network threads progress between looper steps.
			Thread.sleep(5);
			launch = shadowOf(app).getNextStartedActivity();
			// Intents without a component or aimed at another package, such as a call or a web
			// link, cannot be built here and are only printed.
			if (launch != null && (launch.getComponent() == null
					|| !launch.getComponent().getPackageName().equals(app.getPackageName()))) {
				System.out.println("handed to Android: " + launch);
				launch = null;
			}
		}
		System.out.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
		View decor = screen.getWindow().getDecorView();
		print(decor);
		// The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality value
		// 100 has no effect.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + png.getAbsolutePath());
	}

	private static void print(View v) {
		// A hidden view and everything under it are skipped, so only what is on screen gets
		// printed.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
