/*
 * Pairs a city's numeric id with its display name.
 */
package com.bm.xiaohuolang.bean;

/**
 * 选中账号发布兼职权限城市
 */
public class SelectedCity {
    public int id;
    public String name;
}
