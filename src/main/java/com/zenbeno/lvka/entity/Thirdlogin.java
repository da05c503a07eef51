/*
 * Returns the outcome of checking a phone number while binding a third-party login: a type code, a
 * description, and the account's id, username and password.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 第三方登录绑定手机时的检查结果。
 */
public class Thirdlogin implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so a missing value reads as 0, which is not the case that shows desc.
	 */
	private int type; // 2 时显示 desc
	private String desc;
	private String userid;
	private String username;
	private String password;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
