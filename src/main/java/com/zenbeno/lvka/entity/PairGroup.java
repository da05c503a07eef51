/*
 * Serializable holder for one travel-partner group: a record id, a separate group id, its name and
 * a date kept as text.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 结伴群组。
 */
public class PairGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Distinct from id above; the two are stored apart and nothing here relates them.
	 */
	private String groupid;
	private String groupname;
	private String date; // yyyy.MM.dd

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
