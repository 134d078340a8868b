/*
 * Serializable holder for the avatar, name, access token and id that ThirdPartLogin fills after
 * sign-in.
 */
package com.bm.xiaohuolang.ThreePartLogin;

import java.io.Serializable;

/**
 * @description: 第三方登录获取的个人数据
 */
public class ThirdPartUser implements Serializable {

	private static final long serialVersionUID = 6517275316425992355L;
	public String avatar;
	public String name;
	public String accessToken;
	public String userId;

}
