/*
 * Holds the chosen cities grouped under a list of Province entries.
 */
package com.bm.xiaohuolang.bean;

import java.util.List;

/**
 * 选中的城市类,用于传回选中的城市数据
 */
public class SelectCity {
    public List<Province> allCities;
}
