/*
 * Represents one industry entry in a resume, with its id, name, and create and update dates kept
 * as strings.
 */
package com.bm.xiaohuolang.bean.resumeBeans;

import java.io.Serializable;

public class IndustryListBean implements Serializable {

    private static final long serialVersionUID = 12211L;

    public int id;
    public String createDate;
    public String name;
    public String updateDate;
}
