/*
 * Holds an account row for a user: its own id, the owning userid, the Long values cdnum and jfnum,
 * and the user's head image and nickname.
 */
package com.zenbeno.lvka.entity;

public class UserAccount {
	private String id;

	private String userid;

	/**
	 * Long wrappers, so either value is null until set; unbox only after a null check.
	 */
	private Long cdnum;

	private Long jfnum;
	
	private String headimgPath;
	
	private String nickname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public Long getCdnum() {
		return cdnum;
	}

	public void setCdnum(Long cdnum) {
		this.cdnum = cdnum;
	}

	public Long getJfnum() {
		return jfnum;
	}

	public void setJfnum(Long jfnum) {
		this.jfnum = jfnum;
	}

	public String getHeadimgPath() {
		return headimgPath;
	}

	public void setHeadimgPath(String headimgPath) {
		this.headimgPath = headimgPath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	
}
