/*
 * Count and address pair with a toString; it defines no equals, so comparisons use identity.
 */
package com.bm.xiaohuolang.bean;

public class PartTimeAdapterCheckBean {


    public String count;
    public String Addr;

    public PartTimeAdapterCheckBean(String count, String addr) {
        super();
        this.count = count;
        Addr = addr;
    }

    @Override
    public String toString() {
        return "PartTimeAdapterCheckBean [count=" + count + ", Addr=" + Addr + "]";
    }

}
