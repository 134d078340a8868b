// Stand-in for ShareSDK's OnekeyShare: the content goes nowhere and no page is shown; show() answers
// the callback with onComplete (action 9, share) on the main looper, from the platform set.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private String platform;
	private PlatformActionListener callback;

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setSilent(boolean silent) {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		// With no callback nothing happens here, while OnekeyShare shares anyway.
		if (callback == null) {
			return;
		}
		// With no platform set, a Platform named null is used here, whereas OnekeyShare then shows
		// its list of platforms to pick from.
		final Platform plat = ShareSDK.getPlatform(context, platform);
		final PlatformActionListener l = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(plat, 9, new HashMap<String, Object>());
			}
		});
	}
}
