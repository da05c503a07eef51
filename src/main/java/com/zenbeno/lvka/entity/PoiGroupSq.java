/*
 * Serializable holder for one place community, made of only a group id and a name, with no member
 * list or place link.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 地点社区。
 */
public class PoiGroupSq implements Serializable {
	private static final long serialVersionUID = 1L;

	private String groupid;
	private String groupname;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
}
