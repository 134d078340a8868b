/*
 * Count, area id and address triple with a field-wise equals.
 */
package com.bm.xiaohuolang.bean;

public class MultiPartConditionBean {
    public MultiPartConditionBean(String count, long areaID, String addr) {
        super();
        Count = count;
        this.areaID = areaID;
        Addr = addr;
    }

    public String Count;
    public long areaID;
    public String Addr;

    @Override
    public String toString() {
        return "MultiPartConditionBean [Count=" + Count + ", areaID=" + areaID + ", Addr=" + Addr + "]";
    }

    /**
     * This equals takes MultiPartConditionBean, so it is chosen only when the argument's static
     * type is MultiPartConditionBean; Object-typed calls use identity. A null Count, Addr or
     * argument throws NullPointerException.
     */
    public boolean equals(MultiPartConditionBean o) {

        return this.Count.equals(o.Count) && this.areaID == o.areaID && this.Addr.equals(o.Addr);
    }

}
