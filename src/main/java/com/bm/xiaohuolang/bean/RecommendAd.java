package com.bm.xiaohuolang.bean;

import java.io.Serializable;

public class RecommendAd implements Serializable {
	private static final long serialVersionUID = 8858419971049276426L;

    public int id;
    
    public String image;
    
    public int count;
        //type=0,-1 跳转到标题url地址  1 主页 2 兼职信息  3 招聘信息发布 4 工资搞笑计算器 5 更改城市 6 申请详情(需要id) 7公告详情 8好友邀请 9 附近兼职 10搜索 11兼职详情
    public int type;
    public String linkSrc;

	/**
	 * Leaves type at 0 and linkSrc null, so an ad built here falls under the type 0 case above.
	 */
	public RecommendAd(int id, String imgsrc, int count) {
		this.id = id;
		this.image = imgsrc;
        this.count = count;

	}

    public RecommendAd(){}

}
