/*
 * Bundles one submitted entry: a head count, a city id and an address string, all set once through
 * the constructor.
 */
package com.bm.xiaohuolang.bean;

/**
 * 提交表单的子bean
 */
public class SubmitChildBean {
    public int Count;//人数
    public int CityID;//城市id
    public String DetailAddr;//城市名
    public SubmitChildBean(int count,int cityID,String detailAddr){
        this.Count=count;
        this.CityID=cityID;
        this.DetailAddr=detailAddr;
    }
}
