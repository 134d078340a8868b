/*
 * Carries one recommended part-time entry with its icon, recommendation flag, and publish and
 * recommend dates.
 */
package com.bm.xiaohuolang.bean;

public class RecommendParttimeBean {
    public int id;
    //主页-推荐兼职
    public String name;
    public String recommendIcon;//推荐图标
    public int isRecommend;//是否被推荐(0-未推荐,1-已推荐)
    public String publishDate;//发布时间
    public String recommendDate;//推荐时间

}
