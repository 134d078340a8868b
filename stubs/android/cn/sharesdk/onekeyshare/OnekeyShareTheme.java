// Stand-in for ShareSDK's OnekeyShare themes.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	SKYBLUE, CLASSIC
}
