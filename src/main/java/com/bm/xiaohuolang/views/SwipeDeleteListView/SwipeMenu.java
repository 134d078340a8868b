/*
 * Collects the items shown behind one swiped row, in the order they are added.
 */
package com.bm.xiaohuolang.views.SwipeDeleteListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行左滑后露出的菜单，由 SwipeMenuCreator 往里加菜单项。
 */
public class SwipeMenu {

	/**
	 * Returned directly by getMenuItems, so callers see and can change this list.
	 */
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

}
