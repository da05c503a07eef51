/*
 * Holds one viewer of a sign-in as three strings with getters and setters and no logic; because
 * the class is Serializable, serialVersionUID pins the stream version.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 签到的浏览记录。
 */
public class PoiSignViews implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Id of the viewing user; nothing here checks that it matches the nickname or head image path.
	 */
	private String viewUserid;
	private String viewNickname;
	private String viewHeadimgPath;

	public String getViewUserid() {
		return viewUserid;
	}

	public void setViewUserid(String viewUserid) {
		this.viewUserid = viewUserid;
	}

	public String getViewNickname() {
		return viewNickname;
	}

	public void setViewNickname(String viewNickname) {
		this.viewNickname = viewNickname;
	}

	public String getViewHeadimgPath() {
		return viewHeadimgPath;
	}

	public void setViewHeadimgPath(String viewHeadimgPath) {
		this.viewHeadimgPath = viewHeadimgPath;
	}
}
