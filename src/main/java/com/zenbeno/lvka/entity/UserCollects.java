/*
 * Holds one save of a route: the saving user's id, nickname and head image, and the time of the
 * save as a Date.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 路线的收藏记录。
 */
public class UserCollects implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid;
	private String nickname;
	private String headimg;
	/**
	 * Null until set, so check it before formatting.
	 */
	private Date createtime;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
