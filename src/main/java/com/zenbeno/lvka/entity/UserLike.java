/*
 * Holds one person the user liked in the meet feature: their id, nickname, head image, member
 * status and the time of the like.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * “遇见”中喜欢的人。
 */
public class UserLike implements Serializable {
	private static final long serialVersionUID = 1L;

	private String likeUserid;
	private String nickname;
	private String headimgPath;
	/**
	 * Boxed Integer, so a missing value stays null; this differs from UserSiLike, where isMember
	 * is a primitive and reads 0.
	 */
	private Integer isMember;
	private Date createtime;

	public String getLikeUserid() {
		return likeUserid;
	}

	public void setLikeUserid(String likeUserid) {
		this.likeUserid = likeUserid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgPath() {
		return headimgPath;
	}

	public void setHeadimgPath(String headimgPath) {
		this.headimgPath = headimgPath;
	}

	public Integer getIsMember() {
		return isMember;
	}

	public void setIsMember(Integer isMember) {
		this.isMember = isMember;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
