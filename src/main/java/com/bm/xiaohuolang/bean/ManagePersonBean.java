/*
 * Person entry with name, remark, record, int score and evaluation, exposed through getters and
 * setters.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

public class ManagePersonBean implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Field names start with capitals, so the setters assign without this, while evaluate needs
     * this because its parameter shadows it.
     */
    public String Name;
    public String Remark;
    public String Record;

    public int Score;
    public String evaluate;

    /**
     * There is no no-arg constructor, so every instance is built with all five values; score is
     * stored as given, with no range check.
     */
    public ManagePersonBean(String name, String remark, String record, int score, String evaluate) {
        super();
        Name = name;
        Remark = remark;
        Record = record;
        Score = score;
        this.evaluate = evaluate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRecord() {
        return Record;
    }

    public void setRecord(String record) {
        Record = record;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

}
