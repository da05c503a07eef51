/*
 * Holds the smallest user view: id, nickname and head image path, as three strings with accessors
 * and no checks. It has the same three values as PoiSignViews under different names, so mapping
 * between the two goes field by field.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 用户的 id、昵称和头像。
 */
public class UserSimple implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String nickname;
	private String headimgPath;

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
}
