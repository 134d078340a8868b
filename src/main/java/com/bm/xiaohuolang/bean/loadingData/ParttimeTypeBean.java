/*
 * Pairs a part-time type id with its name.
 */
package com.bm.xiaohuolang.bean.loadingData;

public class ParttimeTypeBean {
    public int id;
    public String  name;
}
