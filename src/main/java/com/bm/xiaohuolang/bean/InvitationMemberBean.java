package com.bm.xiaohuolang.bean;

import java.io.Serializable;

public class InvitationMemberBean implements Serializable {

	private static final long serialVersionUID = -5580822536456480878L;
	/**
	 * id : 用户ID 
	 * account: 用户账号
	 * score: 信用分（XX.X分） 
	 * memId: 会员ID 
	 * contact:联系方式
	 */
	public long id;
	public String account;
	public String score;
	public String memId;
	public String contact;
	//头像
	public String icon;

	/**
	 * Starts false for every new instance. score is a String in the XX.X form, for example "85.5".
	 */
	public boolean isOpen = false;

}
