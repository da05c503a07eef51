/*
 * Holds one person who liked the user: a record id, the liker's id, nickname and head image, a
 * state, member status, and the time.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 喜欢我的人。
 */
public class UserSiLike implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String xhUserid;
	private String xhUserNickname;
	private String xhUserHeadImgPath;
	/**
	 * state and isMember are primitives, so absent values read as 0; no meaning is given to their
	 * values here.
	 */
	private int state;
	private int isMember;
	/**
	 * Null until set, so check it before formatting or comparing times.
	 */
	private Date createtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXhUserid() {
		return xhUserid;
	}

	public void setXhUserid(String xhUserid) {
		this.xhUserid = xhUserid;
	}

	public String getXhUserNickname() {
		return xhUserNickname;
	}

	public void setXhUserNickname(String xhUserNickname) {
		this.xhUserNickname = xhUserNickname;
	}

	public String getXhUserHeadImgPath() {
		return xhUserHeadImgPath;
	}

	public void setXhUserHeadImgPath(String xhUserHeadImgPath) {
		this.xhUserHeadImgPath = xhUserHeadImgPath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIsMember() {
		return isMember;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
