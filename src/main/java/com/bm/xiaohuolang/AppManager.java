/*
 * Tracks live activities in creation order so that any code can finish the current one, every
 * instance of a class, or all of them. BaseActivity adds each activity in onCreate and removes it
 * in onDestroy, and the last element is treated as the current activity. getAppManager creates the
 * instance lazily with no locking.
 */
package com.bm.xiaohuolang;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 描述: Activity栈管理，栈顶为当前Activity
 */
public class AppManager {

	private static AppManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到栈顶
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从栈中移除Activity（在其onDestroy中调用），不结束它
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束当前Activity（栈顶）
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		activity.finish();
	}

	/**
	 * 结束指定类名的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity(Activity) removes entries during the loop,
		// which would otherwise throw ConcurrentModificationException. Only exact class matches
		// count, so subclasses are skipped.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 取栈中指定类名的最近一个Activity，没有时返回null
	 */
	public Activity getActivity(Class<?> cls) {
		// Scans from the top so that the most recently added match wins.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).getClass().equals(cls)) {
				return activityStack.get(i);
			}
		}
		return null;
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// Finishes from a copy, then clears the stack directly instead of waiting for each
		// onDestroy to call removeActivity.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}

	/**
	 * 退出应用：结束所有Activity，进程留给系统回收
	 */
	public void appExit() {
		finishAllActivity();
	}
}
