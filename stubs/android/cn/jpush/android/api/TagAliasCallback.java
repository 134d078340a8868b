// Stand-in for the JPush SDK: the callback of alias and tag settings.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
