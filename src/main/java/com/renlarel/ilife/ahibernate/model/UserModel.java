/*
 * Mutable, serializable record of the logged-in user: member id, phone, name, avatar URL and a
 * login flag, each with a getter and setter pair.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserModel implements Serializable {
	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String memberId;
	private String userPhone;
	private String userName;
	private String imageUrl;
	/**
	 * Starts false; only setIsLogin changes it, and IsLogin reads it.
	 */
	private boolean isLogin;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean IsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
