/*
 * Pairs a UserVO with a cover image path; both fields are public and also have accessors, and
 * toString embeds the UserVO's own toString.
 */
package com.zenbeno.lvka.entity;

public class UserVoAll {

	/**
	* 类型：object
	* 属性：user
	* 备注：个人用户信息
	*/
	public UserVO user;
	
	/**
	* 类型：String
	* 属性：faceimgPath
	* 备注：用户头像封面地址
	*/
	public String faceimgPath;

	public UserVO getUser() {
		return user;
	}

	public void setUser(UserVO user) {
		this.user = user;
	}

	public String getFaceimgPath() {
		return faceimgPath;
	}

	public void setFaceimgPath(String faceimgPath) {
		this.faceimgPath = faceimgPath;
	}

	@Override
	public String toString() {
		// String concatenation turns a null user or path into the text null instead of throwing.
		return "UserVoAll [user=" + user + ", faceimgPath=" + faceimgPath + "]";
	}
	
	
}
