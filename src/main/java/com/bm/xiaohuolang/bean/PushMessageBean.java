/*
 * Holds the text of one push message plus a reminder and an image type. The fields are
 * package-private, so code outside the package goes through the getters and setters.
 */
package com.bm.xiaohuolang.bean;

public class PushMessageBean {
    /**
     * Not Serializable, unlike most beans here.
     */
    String title;
    String salary;
    String address;
    String pay;
    String grap;
    String msg_remind;
    /**
     * img_type is an int code; this class attaches no meaning to its values.
     */
    int img_type;

    /**
     * Sets all seven fields.
     */
    public PushMessageBean(String title, String salary, String address, String pay, String grap,String msg_remind,int img_type) {
        this.title = title;
        this.salary = salary;
        this.address = address;
        this.pay = pay;
        this.grap = grap;
        this.msg_remind = msg_remind;
        this.img_type = img_type;
    }

    public String getMsg_remind() {
        return msg_remind;
    }

    public void setMsg_remind(String msg_remind) {
        this.msg_remind = msg_remind;
    }

    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    /**
     * Omits msg_remind and img_type, so getImg_type returns 0 and getMsg_remind returns null until
     * their setters run.
     */
    public PushMessageBean(String title, String salary, String address, String pay, String grap) {
        this.title = title;
        this.salary = salary;
        this.address = address;
        this.pay = pay;
        this.grap = grap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getGrap() {
        return grap;
    }

    public void setGrap(String grap) {
        this.grap = grap;
    }
}
