/*
 * Describes a work type by its name, numeric id and icon string.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

public class WorkType implements Serializable {
    public String name;

    //	#workTypeId
    public int id;
    public String icon;
}
