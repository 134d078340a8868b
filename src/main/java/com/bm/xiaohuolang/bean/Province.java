/*
 * Top level of the area tree; its id is a String, unlike City and Area.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 所有省张list网络bean
 */
public class Province implements Serializable {
    private static final long serialVersionUID = -7884283842711412592L;
    public String id;
    public String name;
    public List<City> nextArea;
}
