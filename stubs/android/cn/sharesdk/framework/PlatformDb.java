// Stand-in for ShareSDK's PlatformDb: the signed-in user a Platform stand-in keeps.
package cn.sharesdk.framework;

public class PlatformDb {
	String token;
	String userIcon;
	String userName;
	String userId;
	String userGender;

	public String getToken() {
		return token;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserGender() {
		return userGender;
	}
}
