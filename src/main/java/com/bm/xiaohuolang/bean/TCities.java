/*
 * Holds the full list of selectable cities as TCity entries under leverArea.
 */
package com.bm.xiaohuolang.bean;

import java.util.List;

/**
 * 添加城市的所有城市
 */
public class TCities {
    public List<TCity> leverArea;
}
