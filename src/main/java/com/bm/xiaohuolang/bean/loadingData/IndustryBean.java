/*
 * Holds one part-time type choice as a numeric id plus its display name, and can be serialized.
 */
package com.bm.xiaohuolang.bean.loadingData;

import java.io.Serializable;

//首页-发布兼职里面《选择兼职类型bean》
public class IndustryBean implements Serializable {

    private static final long serialVersionUID = 1112321312312L;

    //兼职类型数据
    public int id;
    public String  name;
}
