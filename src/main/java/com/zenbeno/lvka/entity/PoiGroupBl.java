/*
 * Serializable holder for one city tribe, made of a group id, a name and a city dictionary id;
 * nothing checks them.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 城市部落。
 */
public class PoiGroupBl implements Serializable {
	private static final long serialVersionUID = 1L;

	private String groupid;
	private String groupname;
	/**
	 * Boxed, so it can be null; unboxing it to look up the city would then throw.
	 */
	private Integer mapdictid; // 城市字典id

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

	public Integer getMapdictid() {
		return mapdictid;
	}

	public void setMapdictid(Integer mapdictid) {
		this.mapdictid = mapdictid;
	}
}
