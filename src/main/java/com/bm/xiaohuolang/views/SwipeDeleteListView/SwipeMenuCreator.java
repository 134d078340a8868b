/*
 * Single-method callback: implementations receive a SwipeMenu in create and return nothing.
 */
package com.bm.xiaohuolang.views.SwipeDeleteListView;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
