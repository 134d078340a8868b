/*
 * Carries the detail of one part-time job: job terms, the isApply and isStore flags, payment
 * figures, and the company's name, address and contact account. toString renders nearly all of
 * these fields as one bracketed line.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

public class CompanyDetailBean implements Serializable {

    public int id;
    public String name;
    public String workTypeName;
    /**
     * money is kept as text, while payPrice, payMoney and totalMoney are doubles, so any
     * arithmetic on money needs a parse first.
     */
    public String money;
    public String areaFullName;
    public String settlementType;
    public int workTreatment;
    public int isInterview;
    public String parttimeTypeName;
    public String recruitmentNum;
    public String validtime;
    public String startDate;
    public String validityDate;
    public String workTime;
    public int sex;
    public String education;
    public String age;
    public String high;
    public String workContent;
    public String otherDescription;
    public String publishDate;
    public int status;
    public int workingHoursEveryDay;
    public boolean isApply;
    /**
     * isOut is a String, unlike the boolean isApply and isStore beside it.
     */
    public String isOut;
    public boolean isStore;
    public String orderNumber;
    public double payPrice;
    //商家地址
    public String companyAddress;
    //商家名称
    public String companyName;
    //商家的联系方式
    public String account;

    /**
     * These two type ids are long, while id and the int flags above are int.
     */
    public long workTypeId;
    public long parttimeTypeId;

    //加后的数据
    public double payMoney;
    public double totalMoney;


    //地址
    public String address;
    public String areaName;


    @Override
    public String toString() {
        // Concatenates the fields in declaration order into one bracketed line; payMoney and
        // totalMoney are left out, and null strings appear as the text null.
        return "CompanyDetailBean [id=" + id + ", name=" + name + ", workTypeName=" + workTypeName + ", money=" + money
                + ", areaFullName=" + areaFullName + ", settlementType=" + settlementType + ", workTreatment="
                + workTreatment + ", isInterview=" + isInterview + ", parttimeTypeName=" + parttimeTypeName
                + ", recruitmentNum=" + recruitmentNum + ", validtime=" + validtime + ", startDate=" + startDate
                + ", validityDate=" + validityDate + ", workTime=" + workTime + ", sex=" + sex + ", education="
                + education + ", age=" + age + ", high=" + high + ", workContent=" + workContent + ", otherDescription="
                + otherDescription + ", publishDate=" + publishDate + ", status=" + status + ", workingHoursEveryDay="
                + workingHoursEveryDay + ", isApply=" + isApply + ", isOut=" + isOut + ", isStore=" + isStore
                + ", orderNumber=" + orderNumber + ", payPrice=" + payPrice + ", companyAddress=" + companyAddress
                + ", companyName=" + companyName + ", account=" + account + ", workTypeId=" + workTypeId
                + ", parttimeTypeId=" + parttimeTypeId + ", address=" + address + ", areaName=" + areaName + "]";
    }


}
