/*
 * Switches pages in a single container. add shows the fragment for a tag, creating it from its
 * class and arguments the first time, and hides every other fragment this controller knows.
 * Fragments are cached by tag, and on a cache miss the FragmentManager is asked first, so a
 * fragment it restored is reused rather than added twice.
 */
package com.bm.xiaohuolang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部菜单切换页面：每个 tag 的 Fragment 只建一次，切换时显示它、隐藏其他的。
 */
public class FragmentController {

	private FragmentManager fragmentManager;
	private int containerId;
	private Map<String, Fragment> fragments = new HashMap<String, Fragment>();

	public FragmentController(FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	public void add(Class<? extends Fragment> clazz, String tag, Bundle args) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
			if (!entry.getKey().equals(tag)) {
				transaction.hide(entry.getValue());
			}
		}
		Fragment fragment = fragments.get(tag);
		if (fragment == null) {
			fragment = fragmentManager.findFragmentByTag(tag);
		}
		if (fragment == null) {
			try {
				// Requires a public no-argument constructor. args are applied only when the
				// fragment is created; later calls for the same tag ignore them.
				fragment = clazz.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("cannot create " + clazz.getName(), e);
			}
			fragment.setArguments(args);
			transaction.add(containerId, fragment, tag);
		} else {
			transaction.show(fragment);
		}
		fragments.put(tag, fragment);
		transaction.commit();
	}

}
