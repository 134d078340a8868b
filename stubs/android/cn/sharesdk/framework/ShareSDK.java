// Stand-in for ShareSDK (sign-in and sharing): nothing to set up, and each platform is a local one
// that answers through its listener without leaving the device.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		// Any name gives a Platform here, whereas ShareSDK gives null for a name it has no
		// platform for.
		return new Platform(name);
	}
}
