/*
 * Event payload carrying a tag, a position and a refresh flag.
 */
package com.bm.xiaohuolang.bean;

public class EventBusBean {

    public EventBusBean() {
        super();
    }

    /**
     * Sets tag and position only; needrefresh stays false.
     */
    public EventBusBean(String tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    public String tag;
    public int position;

    // 事件：需要刷新
    public boolean needrefresh = false;


}
