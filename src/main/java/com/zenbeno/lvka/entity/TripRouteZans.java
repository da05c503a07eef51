/*
 * Holds one like on a route: the liking user's id, nickname and head image, and the time the like
 * was made as a Date.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 路线的点赞记录。
 */
public class TripRouteZans implements Serializable {
	private static final long serialVersionUID = 1L;

	private String zanUserid;
	private String nickname;
	private String headimg;
	/**
	 * Null until set, so code that formats the time should check it first.
	 */
	private Date createtime;

	public String getZanUserid() {
		return zanUserid;
	}

	public void setZanUserid(String zanUserid) {
		this.zanUserid = zanUserid;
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
