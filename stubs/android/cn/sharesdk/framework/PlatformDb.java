// Stand-in for ShareSDK's PlatformDb: the signed-in user a Platform stand-in keeps; it has no icon and no gender.
package cn.sharesdk.framework;

public class PlatformDb {
	String token;
	String userName;
	String userId;

	public String getToken() {
		return token;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserGender() {
		return null;
	}
}
