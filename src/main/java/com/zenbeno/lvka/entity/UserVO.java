/*
 * Carries one user as shown in a result row: identity, avatar path, a short mark text, the
 * viewer's follow relation, membership and fan count. It is a plain bean with no logic, and being
 * Serializable it can be passed in an Intent extra or Bundle.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 搜索结果、游记作者等处的用户。
 */
public class UserVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String nickname;
	private String headimgPath;
	private String mark;
	/**
	 * An int defaults to 0, so a record without this value matches none of the three listed
	 * states.
	 */
	private int gzstate; // 1 已关注，2 未关注，3 互相关注
	private int isMember;
	private int fansCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public int getGzstate() {
		return gzstate;
	}

	public void setGzstate(int gzstate) {
		this.gzstate = gzstate;
	}

	public int getIsMember() {
		return isMember;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
}
