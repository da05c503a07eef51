/*
 * Holds one points record: a note, the points amount and an update time stored as text.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 积分记录。
 */
public class UserRecordJf implements Serializable {
	private static final long serialVersionUID = 1L;

	private String beizhu;
	/**
	 * Boxed, so a missing amount stays null, and its sign is not checked here.
	 */
	private Integer jfnum;
	private String updatetime; // yyyy-MM-dd HH:mm:ss

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public Integer getJfnum() {
		return jfnum;
	}

	public void setJfnum(Integer jfnum) {
		this.jfnum = jfnum;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
