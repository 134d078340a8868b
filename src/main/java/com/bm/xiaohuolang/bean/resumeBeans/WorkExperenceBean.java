/*
 * Holds one work experience as an id and a name, and prints both through toString.
 */
package com.bm.xiaohuolang.bean.resumeBeans;

import java.io.Serializable;

// 我的兼职头部数据
public class WorkExperenceBean implements Serializable {

    private static final long serialVersionUID = 1412411L;

    public int id;                    //我的工作经历ID
    public String name;            //我的工作经历名称

    @Override
    public String toString() {
        // Produces text such as WorkExperenceBean [id=3, name=Waiter].
        return "WorkExperenceBean [id=" + id + ", name=" + name + "]";
    }


}
