/*
 * Represents one part-time type attached to a resume, with its id, its name, and create and update
 * timestamps kept as strings.
 */
package com.bm.xiaohuolang.bean.resumeBeans;

import java.io.Serializable;

public class partTimeTypeListBean implements Serializable {

    private static final long serialVersionUID = 1111111111L;

    public int id;                    //兼职类型ID
    public String createDate;         //时间
    public String name;               //兼职类型-名称
    public String updateDate;         //时间

}
