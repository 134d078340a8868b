/*
 * Holds a work type's id, name, icon and unit sign.
 */
package com.bm.xiaohuolang.bean.loadingData;

//#WorkTypeBeanloadingData
public class WorkTypeBean {//工种data（正在加载工种的data）
    public int id;
    public String name;
    public String icon;
    public String unitSign;
}
