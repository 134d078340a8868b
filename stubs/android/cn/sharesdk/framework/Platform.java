// Stand-in for ShareSDK's Platform: showUser answers onComplete (action 8, user info) on the main looper,
// with a plain user of this platform in its db: the same user id every time, a name, no icon, a token.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void showUser(String account) {
		db.userId = name + "_user_1";
		db.userName = name + "用户";
		db.token = name + "_token_1";
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The result map stays empty here, while ShareSDK passes the platform's user
				// fields in it.
				l.onComplete(Platform.this, 8, new HashMap<String, Object>());
			}
		});
	}
}
