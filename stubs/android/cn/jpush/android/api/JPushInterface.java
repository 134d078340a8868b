// Stand-in for the JPush SDK: no push service is reached. It keeps alias, tags and on/off in
// SharedPreferences of its own ("jpush_sdk"), answers each setting with code 0 on the main looper, and
// deliver() stands for a push arriving from the network: it sends the SDK's broadcast to the app's
// own receiver, unless push is stopped.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_sdk", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		setAliasAndTags(context, alias, tags, null);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		setAliasAndTags(context, null, tags, callback);
	}

	/** A null alias or null tags leave that setting as it was; "" and an empty set clear it. */
	private static void setAliasAndTags(Context context, String alias, Set<String> tags,
			final TagAliasCallback callback) {
		// Alias and tags are stored exactly as given and always answered with 0, whereas JPush
		// checks them first and answers an invalid alias or tag with a nonzero code.
		SharedPreferences.Editor editor = prefs(context).edit();
		if (alias != null) {
			editor.putString("alias", alias);
		}
		if (tags != null) {
			editor.putStringSet("tags", new HashSet<String>(tags));
		}
		editor.commit();
		if (callback != null) {
			final String nowAlias = prefs(context).getString("alias", "");
			final Set<String> nowTags = new HashSet<String>(prefs(context).getStringSet("tags",
					new HashSet<String>()));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, nowAlias, nowTags);
				}
			});
		}
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	/** A push from the network: broadcast to the app's own package, as the SDK delivers it. */
	public static void deliver(Context context, String action, Bundle extras) {
		if (isPushStopped(context)) {
			return;
		}
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.sendBroadcast(intent);
	}
}
