/*
 * Serializable copy of the logged-in job seeker as parsed from the server. The fields are public
 * and read directly; getters exist only for id, account, password and photo.
 */
package com.bm.xiaohuolang.bean;

import java.io.Serializable;

/**
 * 登录的求职者（data.member）。sex：0女 1男 2保密；loginType：1 QQ，2 微信。
 */
public class LoginMember implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String account;//账号（手机号）
	public String password;
	public String name;//昵称
	public int sex;
	public String photo;//头像
	public String contact;//联系电话
	public String memId;//自己的邀请码
	public String thirdId;//第三方账号ID
	public String thirdAccount;//第三方账号
	public int loginType;
	public int hopeSalaryHour;//期望时薪
	public int hopeSalaryDay;//期望日薪

	public int getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoto() {
		return photo;
	}
}
