/*
 * Gathers the fields of a part-time job posting. Every field is held as a string, including
 * numeric ones such as money, age, areaId and recruitmentNum, so callers must convert them
 * themselves. The parttimeId value chooses between editing a posting and creating a new one.
 * toString renders every field on one line.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

public class ReleaseJobBean implements Serializable {

    /**
     * The fixed serial version lets stored or passed instances be read back as long as the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 4555345541L;

    public String name;
    public String parttimeTypeId;
    public String workTypeId;
    public String workTime;
    public String validityDate;
    public String sex;
    public String age;
    public String high;
    public String education;
    public String money;
    public String workTreatment;
    public String isInterview;
    public String settlementType;
    public String recruitmentNum;
    public String areaId;
    public String address;
    public String workContent;
    public String otherDescription;
    public String workingHoursEveryDay;
    public String IsOut;
    public String parttimeId;//兼职招聘id（大于0兼职招聘修改，等于0新增招聘）

    @Override
    public String toString() {
        // Lists the fields in declaration order as name=value pairs inside brackets; a null field
        // prints as the text null, as in name=null.
        return "ReleaseJobBean [name=" + name + ", parttimeTypeId="
                + parttimeTypeId + ", workTypeId=" + workTypeId
                + ", workTime=" + workTime + ", validityDate=" + validityDate
                + ", sex=" + sex + ", age=" + age + ", high=" + high
                + ", education=" + education + ", money=" + money
                + ", workTreatment=" + workTreatment + ", isInterview="
                + isInterview + ", settlementType=" + settlementType
                + ", recruitmentNum=" + recruitmentNum + ", areaId=" + areaId
                + ", address=" + address + ", workContent=" + workContent
                + ", otherDescription=" + otherDescription
                + ", workingHoursEveryDay=" + workingHoursEveryDay + ", IsOut="
                + IsOut + ", parttimeId=" + parttimeId + "]";
    }
}
