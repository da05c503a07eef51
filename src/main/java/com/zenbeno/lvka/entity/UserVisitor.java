/*
 * Holds one visitor record as plain strings: the visitor's user id, nickname, avatar path and a
 * free remarks text, with no logic.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 访客。
 */
public class UserVisitor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String visitorUserid;
	/**
	 * The underscored names are used by both the field and its accessors. Java serialization
	 * matches fields by name, so renaming one drops its value from data written before.
	 */
	private String visitor_nickname;
	private String visitor_headimgPath;
	private String remarks;

	public String getVisitorUserid() {
		return visitorUserid;
	}

	public void setVisitorUserid(String visitorUserid) {
		this.visitorUserid = visitorUserid;
	}

	public String getVisitor_nickname() {
		return visitor_nickname;
	}

	public void setVisitor_nickname(String visitor_nickname) {
		this.visitor_nickname = visitor_nickname;
	}

	public String getVisitor_headimgPath() {
		return visitor_headimgPath;
	}

	public void setVisitor_headimgPath(String visitor_headimgPath) {
		this.visitor_headimgPath = visitor_headimgPath;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
