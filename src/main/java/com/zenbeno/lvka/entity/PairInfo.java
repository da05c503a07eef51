/*
 * Serializable holder for one travel-partner record: its id, the user's id, the mark text, when it
 * was created, and a member's nickname and avatar path.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 结伴信息。
 */
public class PairInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String userid;
	private String mark;
	/**
	 * A java.util.Date, not a string as the other entities' times are; the getter and setter pass
	 * the same mutable object, so changing it later also changes this record.
	 */
	private Date createtime;
	private String memberNickname;
	private String memberHeadimgPath;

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

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public String getMemberNickname() {
		return memberNickname;
	}

	public void setMemberNickname(String memberNickname) {
		this.memberNickname = memberNickname;
	}

	public String getMemberHeadimgPath() {
		return memberHeadimgPath;
	}

	public void setMemberHeadimgPath(String memberHeadimgPath) {
		this.memberHeadimgPath = memberHeadimgPath;
	}
}
